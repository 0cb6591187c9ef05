/*
 * Carries one SDK failure as an immutable value: what went wrong, which kind of object it hit,
 * that object's optional id, a required message and an optional cause. equals and hashCode cover
 * all five fields, so two errors built from the same parts compare equal, with the cause matched
 * by instance because exceptions do not override equals.
 */
package app.calbedex;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;

// Describes a failure together with the kind and id of the object it concerns
public final class SdkError {

  public final ErrorType type;
  public final ErrorObjectType objectType;
  public final Long objectId;
  public final String message;
  public final Exception error;

  /**
   * type, objectType and message must be non-null, or the Kotlin checks throw at construction.
   * objectId and error may be null, for failures not tied to one object or with no underlying
   * exception.
   */
  public SdkError(ErrorType type, ErrorObjectType objectType, Long objectId, String message, Exception error) {
    Intrinsics.checkNotNullParameter(type, "type");
    Intrinsics.checkNotNullParameter(objectType, "objectType");
    Intrinsics.checkNotNullParameter(message, "message");
    this.type = type;
    this.objectType = objectType;
    this.objectId = objectId;
    this.message = message;
    this.error = error;
  }

  public final ErrorType getType() {
    return this.type;
  }

  public final ErrorObjectType getObjectType() {
    return this.objectType;
  }

  public final Long getObjectId() {
    return this.objectId;
  }

  public final String getMessage() {
    return this.message;
  }

  public final Exception getError() {
    return this.error;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof SdkError))
      return false;
    SdkError that = (SdkError) other;
    if (this.type != that.type)
      return false;
    if (this.objectType != that.objectType)
      return false;
    if (!Intrinsics.areEqual(this.objectId, that.objectId))
      return false;
    if (!Intrinsics.areEqual(this.message, that.message))
      return false;
    if (!Intrinsics.areEqual(this.error, that.error))
      return false;
    return true;
  }

  /**
   * Folds the fields in the order type, objectType, objectId, message, error, with multiplier 31,
   * and a null objectId or error adds 0. Enum hash codes are identity-based, so the result can
   * differ between runs and should not be persisted.
   */
  @Override
  public int hashCode() {
    int result = this.type.hashCode() * 31;
    result = (this.objectType.hashCode() + result) * 31;
    result = (result + (this.objectId == null ? 0 : this.objectId.hashCode())) * 31;
    result = HashUtils.addHash(this.message, result, 31);
    result += (this.error == null ? 0 : this.error.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Label stays CalbedexMeError, so logs or parsers keyed on that text keep working.
    return "CalbedexMeError(type=" + this.type + ", objectType=" + this.objectType + ", objectId=" + this.objectId
        + ", message=" + this.message + ", error=" + this.error + ")";
  }

  public enum ErrorType {
    NETWORK_ERROR, REMOTE_DECODE_FAILURE, STORY_LOAD_FAILED, AD_LOAD_FAILED
  }

  public enum ErrorObjectType {
    STORY, WIDGET, SHORTS, ADS
  }

}
