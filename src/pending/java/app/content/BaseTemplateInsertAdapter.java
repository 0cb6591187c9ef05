package app.content;

import androidx.room.RoomDatabase;

import model.BaseTemplate;

import c1.n_2;

import y0.g_2;

/**
 * Binds a BaseTemplate into the upsert below. Binding indexes are 1-based and follow the column
 * list order.
 */
public final class BaseTemplateInsertAdapter extends g_2 {
   public BaseTemplateInsertAdapter(RoomDatabase database) {
      super(database);
   }

   @Override
   public final String d() {
      // INSERT OR REPLACE overwrites any existing row with the same id instead of failing on the
      // conflict.
      return "INSERT OR REPLACE INTO `base_templates` (`id`,`html`) VALUES (?,?)";
   }

   @Override
   public final void g(n_2 statement, Object obj) {
      BaseTemplate entity = (BaseTemplate)obj;
      statement.S(1, entity.getId());
      // A null html is bound as SQL NULL.
      if (entity.getHtml() == null) {
         statement.x(2);
      } else {
         statement.m(2, entity.getHtml());
      }

   }
}
