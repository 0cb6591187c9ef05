package app.content;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;

import model.BaseTemplate;

import e7.t_2;

import g7.d_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import y0.l_2;

public final class BaseTemplateDaoImpl extends BaseTemplateDao {
   public final RoomDatabase database;
   public final BaseTemplateInsertAdapter insertAdapter;

   public BaseTemplateDaoImpl(final RoomDatabase __db) {
      this.database = __db;
      this.insertAdapter = new BaseTemplateInsertAdapter(__db);
   }

   @Override
   public Object insertBaseTemplate(final BaseTemplate baseTemplate, d_2<? super t_2> arg1) {
      // Runs as a write on the database's own executor. Begin, mark successful, then end, so the
      // row is committed only if the insert returns without throwing.
      return y0.f_2.b(this.database, true, new Callable<t_2>() {
         @Override
         public t_2 call() throws Exception {
            BaseTemplateDaoImpl.this.database.e();

            try {
               BaseTemplateDaoImpl.this.insertAdapter.i(baseTemplate);
               // Marks the transaction successful. If this is skipped, ending the transaction in
               // the finally block rolls back the insert.
               BaseTemplateDaoImpl.this.database.D();
               return t_2.a;
            } finally {
               BaseTemplateDaoImpl.this.database.i();
            }
         }
      }, arg1);
   }

   @Override
   public Object getBaseTemplate(d_2<? super BaseTemplate> arg1) {
      // LIMIT 1 reads one row at most. With no row, the result stays null.
      final l_2 _statement = l_2.c("SELECT `base_templates`.`id` AS `id`, `base_templates`.`html` AS `html` FROM base_templates LIMIT 1", 0);
      // The read runs with no transaction. The cursor and the statement are both released in the
      // finally block, even when reading a column throws.
      return y0.f_2.a(this.database, false, a1.c_2.a(), new Callable<BaseTemplate>() {
         @Override
         public BaseTemplate call() throws Exception {
            Cursor _cursor = a1.c_2.c(BaseTemplateDaoImpl.this.database, _statement, false, (CancellationSignal)null);

            BaseTemplate _result = null;
            try {
               // Columns are read by position: 0 = id, 1 = html
               if (_cursor.moveToFirst()) {
                  long _tmpId = _cursor.getLong(0);
                  String _tmpHtml;
                  // html is nullable in the table, so a NULL column stays null and is not read
                  // with getString.
                  if (_cursor.isNull(1)) {
                     _tmpHtml = null;
                  } else {
                     _tmpHtml = _cursor.getString(1);
                  }

                  _result = new BaseTemplate(_tmpId, _tmpHtml);
               }
            } finally {
               _cursor.close();
               // Releases the prepared query once it has run. The same query object must not be
               // bound or run again after this.
               _statement.n();
            }

            return _result;
         }
      }, arg1);
   }

   /**
    * No type converters are needed, because id and html map directly to INTEGER and TEXT.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
