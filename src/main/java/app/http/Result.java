/*
 * Carries either a value or an exception, together with a ResultStatus. Success sets SUCCESS with
 * no error, and Failure sets FAILED with a null value, so callers check the status before reading
 * either field.
 */
package app.http;

import kotlin.jvm.internal.Intrinsics;
import state.ResultStatus;

public class Result<T> {

    public T value;
    public Exception error;
    public ResultStatus status;

    public Result(T data, Exception error, ResultStatus status) {
        // Only status must be non-null; value and error may both be null.
        Intrinsics.checkNotNullParameter(status, "status");
        this.value = data;
        this.error = error;
        this.status = status;
    }

    public static final class Success<T> extends Result<T> {
        public Success(T data) {
            super(data, null, ResultStatus.SUCCESS);
        }
    }

    public static final class Failure<T> extends Result<T> {
        public Failure(Exception error) {
            super(null, error, ResultStatus.FAILED);
        }
    }

    public final T getValue() {
        return value;
    }

    public final Exception getError() {
        return error;
    }

    public final ResultStatus getStatus() {
        return status;
    }

}
