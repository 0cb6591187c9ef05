package app.content;

import androidx.room.RoomDatabase;

import y0.m_2;

/**
 * Shared statement that clears every row in stories, whatever its widget or tags.
 */
public final class DeleteAllStoriesQuery extends m_2 {
   public DeleteAllStoriesQuery(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String d() {
      return "DELETE FROM stories";
   }
}
