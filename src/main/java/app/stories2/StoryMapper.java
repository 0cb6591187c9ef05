/*
 * Converts the entity story type into the flat Story value, and Story into a JSONObject. toStory
 * fills each missing string with an empty string, a missing live flag with false and a missing
 * date with 0, while toJsonObject writes each field under a snake_case key.
 */
package app.stories2;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StoryMapper {

public static final Story toStory(entity.Story source) {
   Intrinsics.checkNotNullParameter(source, "<this>");
   // Narrowed by cast to the int that Story stores as its id.
   int storyId = (int)source.getId();
   // Tags get no default: a null list reaches the Story constructor, whose null check throws.
   List<String> tags = source.getTags();

   String handle = source.getHandle();
   if (handle == null) {
      handle = "";
   }

   String name = source.getName();
   if (name == null) {
      name = "";
   }

   String thumbnailUrl = source.getThumbnail();
   if (thumbnailUrl == null) {
      thumbnailUrl = "";
   }

   String originalPosterUrl = source.getOriginalPoster();
   if (originalPosterUrl == null) {
      originalPosterUrl = "";
   }

   Boolean live = source.getLive();
   boolean isLive = live != null ? live : false;
   String resizedPosterUrl = source.getResizedPoster();
   if (resizedPosterUrl == null) {
      resizedPosterUrl = "";
   }

   Date updatedAt = source.getUpdatedAt();
   // A missing date becomes 0. Otherwise the epoch milliseconds are kept whole.
   long updatedAtTimestamp = updatedAt != null ? updatedAt.getTime() : 0L;
   String storyUrl = source.getUrl();
   if (storyUrl == null) {
      storyUrl = "";
   }

   return new Story(handle, name, thumbnailUrl, tags, originalPosterUrl, isLive, resizedPosterUrl, storyId, updatedAtTimestamp, storyUrl);
}

/**
 * JSONObject.put declares a checked JSONException, which the catch rethrows unchecked through
 * sneakyThrow, so this method needs no throws clause.
 */
public static final JSONObject toJsonObject(Story story) {
   try {
      Intrinsics.checkNotNullParameter(story, "<this>");
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("handle", story.getHandle());
      jsonObject.put("name", story.getName());
      jsonObject.put("thumbnail", story.getThumbnail());
      // Wrapped in a JSONArray so the tags are written as a JSON array rather than as a string.
      jsonObject.put("tags", new JSONArray(story.getTags()));
      jsonObject.put("original_poster", story.getOriginalPoster());
      jsonObject.put("live", story.getLive());
      jsonObject.put("resized_poster", story.getResizedPoster());
      jsonObject.put("id", story.getId());
      jsonObject.put("updated_at", story.getUpdatedAt());
      jsonObject.put("url", story.getUrl());
      return jsonObject;
   } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
   }
}

// Rethrows a checked exception without declaring it.
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
   throw (T) thrown;
}
}
