/*
 * Immutable value holder for one story's ten fields. The constructor rejects null for every
 * reference argument through Kotlin's checkNotNullParameter, so the getters never return null, and
 * equals, hashCode and toString all cover the same ten fields in the same order.
 */
package app.stories2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Story {
   private final String handle;
   private final String name;
   private final String thumbnail;
   /**
    * Stored as the passed reference with no copy, so if that list is mutable and its owner changes
    * it later, equals and hashCode results change with it.
    */
   private final List<String> tags;
   private final String originalPoster;
   private final boolean live;
   private final String resizedPoster;
   private final int id;
   private final long updatedAt;
   private final String url;

   /**
    * The three primitives live, id and updatedAt need no null check; a null in any of the seven
    * other arguments throws before any field is set.
    */
   public Story(String handle, String name, String thumbnail, List<String> tags, String originalPoster, boolean live, String resizedPoster, int id, long updatedAt, String url) {
      Intrinsics.checkNotNullParameter(handle, "handle");
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
      Intrinsics.checkNotNullParameter(tags, "tags");
      Intrinsics.checkNotNullParameter(originalPoster, "originalPoster");
      Intrinsics.checkNotNullParameter(resizedPoster, "resizedPoster");
      Intrinsics.checkNotNullParameter(url, "url");
      this.handle = handle;
      this.name = name;
      this.thumbnail = thumbnail;
      this.tags = tags;
      this.originalPoster = originalPoster;
      this.live = live;
      this.resizedPoster = resizedPoster;
      this.id = id;
      this.updatedAt = updatedAt;
      this.url = url;
   }

   public final String getHandle() {
      return this.handle;
   }

   public final int getId() {
      return this.id;
   }

   public final boolean getLive() {
      return this.live;
   }

   public final String getName() {
      return this.name;
   }

   public final String getOriginalPoster() {
      return this.originalPoster;
   }

   public final String getResizedPoster() {
      return this.resizedPoster;
   }

   public final List<String> getTags() {
      return this.tags;
   }

   public final String getThumbnail() {
      return this.thumbnail;
   }

   public final long getUpdatedAt() {
      return this.updatedAt;
   }

   public final String getUrl() {
      return this.url;
   }

   /**
    * Lists every field in constructor order, with tags rendered by the list's own toString.
    */
   public String toString() {
      return "Story(handle=" + this.handle + ", name=" + this.name + ", thumbnail=" + this.thumbnail + ", tags=" + this.tags + ", originalPoster=" + this.originalPoster + ", live=" + this.live + ", resizedPoster=" + this.resizedPoster + ", id=" + this.id + ", updatedAt=" + this.updatedAt + ", url=" + this.url + ")";
   }

   /**
    * Standard 31-multiplier fold in field order: live adds 1 or 0, id adds its value directly, and
    * updatedAt goes through Long.hashCode, which xors its high and low halves, so 4294967297 (2^32
    * + 1) hashes to 1 ^ 1 = 0.
    */
   public int hashCode() {
      int result = this.handle.hashCode();
      result = result * 31 + this.name.hashCode();
      result = result * 31 + this.thumbnail.hashCode();
      result = result * 31 + this.tags.hashCode();
      result = result * 31 + this.originalPoster.hashCode();
      result = result * 31 + (this.live ? 1 : 0);
      result = result * 31 + this.resizedPoster.hashCode();
      result = result * 31 + this.id;
      result = result * 31 + Long.hashCode(this.updatedAt);
      result = result * 31 + this.url.hashCode();
      return result;
   }

   /**
    * Compares fields in declaration order and stops at the first mismatch; areEqual is a null-safe
    * equals, and since the class is final, instanceof admits only Story objects.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Story)) {
         return false;
      } else {
         Story that = (Story)other;
         if (!Intrinsics.areEqual(this.handle, that.handle)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.thumbnail, that.thumbnail)) {
            return false;
         } else if (!Intrinsics.areEqual(this.tags, that.tags)) {
            return false;
         } else if (!Intrinsics.areEqual(this.originalPoster, that.originalPoster)) {
            return false;
         } else if (this.live != that.live) {
            return false;
         } else if (!Intrinsics.areEqual(this.resizedPoster, that.resizedPoster)) {
            return false;
         } else if (this.id != that.id) {
            return false;
         } else if (this.updatedAt != that.updatedAt) {
            return false;
         } else {
            return Intrinsics.areEqual(this.url, that.url);
         }
      }
   }
}
