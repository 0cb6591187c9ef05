/*
 * Reads and writes BaseTemplate rows in the base_templates table through Room from suspend
 * functions. insertBaseTemplate hands the entity to BaseTemplateInsertAdapter inside an explicit
 * transaction, and getBaseTemplate maps the first row of a LIMIT 1 query, if there is one, to a
 * BaseTemplate.
 */
package app.content;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;

import entity.BaseTemplate;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

public final class BaseTemplateDaoImpl extends BaseTemplateDao {
   public final RoomDatabase database;
   public final BaseTemplateInsertAdapter insertAdapter;

   public BaseTemplateDaoImpl(final RoomDatabase __db) {
      this.database = __db;
      this.insertAdapter = new BaseTemplateInsertAdapter(__db);
   }

   @Override
   public Object insertBaseTemplate(final BaseTemplate baseTemplate, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            BaseTemplateDaoImpl.this.database.beginTransaction();

            try {
               BaseTemplateDaoImpl.this.insertAdapter.insert(baseTemplate);
               // Reached only if insert returned normally; otherwise endTransaction rolls the
               // insert back.
               BaseTemplateDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               BaseTemplateDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object getBaseTemplate(Continuation<? super BaseTemplate> $completion) {
      // Takes no bind arguments (count 0) and reads at most one row.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `base_templates`.`id` AS `id`, `base_templates`.`html` AS `html` FROM base_templates LIMIT 1", 0);
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<BaseTemplate>() {
         @Override
         public BaseTemplate call() throws Exception {
            Cursor _cursor = DBUtil.query(BaseTemplateDaoImpl.this.database, _statement, false, null);

            // Stays null when the table is empty, so callers receive null rather than an
            // exception.
            BaseTemplate _result = null;
            try {
               // Columns are read by position: 0 = id, 1 = html
               if (_cursor.moveToFirst()) {
                  long _tmpId = _cursor.getLong(0);
                  String _tmpHtml;
                  // html may be NULL in the table and is passed on as null.
                  if (_cursor.isNull(1)) {
                     _tmpHtml = null;
                  } else {
                     _tmpHtml = _cursor.getString(1);
                  }

                  _result = new BaseTemplate(_tmpId, _tmpHtml);
               }
            } finally {
               // The cursor is closed before the pooled statement is released, on success and on
               // failure alike.
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Empty, because both columns map straight to SQLite integer and text without any type
    * converter.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
