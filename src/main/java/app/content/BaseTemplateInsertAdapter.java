/*
 * Binds a BaseTemplate to an INSERT OR REPLACE into base_templates, so a row that conflicts with
 * an existing key is overwritten rather than rejected.
 */
package app.content;

import androidx.room.RoomDatabase;

import entity.BaseTemplate;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;

public final class BaseTemplateInsertAdapter extends EntityInsertionAdapter {
   public BaseTemplateInsertAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "INSERT OR REPLACE INTO `base_templates` (`id`,`html`) VALUES (?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, Object obj) {
      BaseTemplate entity = (BaseTemplate)obj;
      // Indices are 1-based and follow the column order in createQuery; a null html is bound as
      // SQL NULL.
      statement.bindLong(1, entity.getId());
      if (entity.getHtml() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, entity.getHtml());
      }

   }
}
