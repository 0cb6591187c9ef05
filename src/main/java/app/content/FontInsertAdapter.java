/*
 * Room insertion adapter for FontEntry rows. createQuery supplies an INSERT OR REPLACE statement
 * for the fonts table, and bind fills its five placeholders from one entity, binding NULL for each
 * absent string.
 */
package app.content;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import entity.FontEntry;

public final class FontInsertAdapter extends EntityInsertionAdapter {
  public FontInsertAdapter(final RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // The column order here fixes the placeholder indexes used in bind. A row that conflicts on a
    // uniqueness constraint replaces the existing one.
    return "INSERT OR REPLACE INTO `fonts` (`widgetId`,`configProperty`,`type`,`family`,`fontId`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final void bind(final SupportSQLiteStatement statement, final Object item) {
    final FontEntry entity = (FontEntry) item;
    statement.bindLong(1, entity.getWidgetId());
    if (entity.getConfigProperty() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getConfigProperty());
    }
    if (entity.getType() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getType());
    }
    if (entity.getFamily() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getFamily());
    }
    if (entity.getFontId() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getFontId());
    }
  }
}
