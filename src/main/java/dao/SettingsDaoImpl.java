/*
 * Room-backed SettingsDao whose two methods suspend through CoroutinesRoom.execute: the write runs
 * in a transaction with an insert adapter built once in the constructor, and the read runs a
 * pooled one-row query.
 */
package dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.ads.WidgetBaseTemplate;
import app.content.SettingsDao;

import entity.WidgetConfig;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for the single row of widget_base_template, written as a WidgetConfig and read back
 * as a WidgetBaseTemplate.
 */
public final class SettingsDaoImpl extends SettingsDao {
   public final RoomDatabase database;
   public final EntityInsertionAdapter<WidgetConfig> insertAdapter;

   public SettingsDaoImpl(final RoomDatabase __db) {
      this.database = __db;
      this.insertAdapter = new EntityInsertionAdapter<WidgetConfig>(__db) {
         @Override
         public final String createQuery() {
            // OR REPLACE makes this an upsert: a row with the same id (1 by WidgetConfig's
            // default) is overwritten, so the table keeps one row while the id stays 1.
            return "INSERT OR REPLACE INTO `widget_base_template` (`id`,`mode`,`baseWidgetJsUrl`,`baseTemplateLastHash`) VALUES (?,?,?,?)";
         }

         @Override
         public final void bind(SupportSQLiteStatement statement, WidgetConfig entity) {
            // Bind indexes are 1-based and follow the column list in the query; bindString takes
            // WidgetConfig's non-null String fields.
            statement.bindLong(1, entity.getId());
            statement.bindString(2, entity.getMode());
            statement.bindString(3, entity.getBaseWidgetJsUrl());
            statement.bindString(4, entity.getBaseTemplateLastHash());
         }
      };
   }

   @Override
   public Object upsertConfig(final WidgetConfig widgetConfig, Continuation<? super Unit> $completion) {
      // true runs the callable as a transaction on Room's transaction executor.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            SettingsDaoImpl.this.database.beginTransaction();

            try {
               SettingsDaoImpl.this.insertAdapter.insert(widgetConfig);
               // Without this mark endTransaction rolls the insert back; an exception from insert
               // skips it, leaving the previous row.
               SettingsDaoImpl.this.database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               SettingsDaoImpl.this.database.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object getConfig(Continuation<? super WidgetBaseTemplate> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `mode`, `baseWidgetJsUrl`, `baseTemplateLastHash` FROM widget_base_template LIMIT 1", 0);
      // false means a plain read; the cancellation signal lets a cancelled coroutine stop the
      // query.
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<WidgetBaseTemplate>() {
         @Override
         public WidgetBaseTemplate call() throws Exception {
            Cursor _cursor = DBUtil.query(SettingsDaoImpl.this.database, _statement, false, null);

            // Stays null on an empty table, so getConfig then returns null.
            WidgetBaseTemplate _result = null;
            try {
               // Columns are read by position: 0 = mode, 1 = baseWidgetJsUrl, 2 = baseTemplateLastHash
               if (_cursor.moveToFirst()) {
                  _result = new WidgetBaseTemplate(_cursor.getString(0), _cursor.getString(1), _cursor.getString(2));
               }
            } finally {
               // Done in finally so a failed read still closes the cursor and returns the query to
               // Room's pool.
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * No type converters are needed, because every column maps directly to INTEGER or TEXT.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
