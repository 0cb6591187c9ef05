/*
 * Reusable Room statement that deletes every row of the stories table, whatever its widget, when
 * executed.
 */
package app.content;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class DeleteAllStoriesQuery extends SharedSQLiteStatement {
   public DeleteAllStoriesQuery(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM stories";
   }
}
