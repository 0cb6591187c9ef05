package app.content;

import androidx.room.g0_2;

import c1.n_2;

import entity.FontEntry;

/**
 * Insert adapter for font rows. Binds go by position and must follow the column order in the SQL
 * string below.
 */
public final class FontInsertAdapter extends y0.g_2 {
  public FontInsertAdapter(final g0_2 db) {
    super(db);
  }

  @Override
  public final String d() {
    // INSERT OR REPLACE means a font row that conflicts with an existing key replaces it. There
    // are five columns with matching placeholders.
    return "INSERT OR REPLACE INTO `fonts` (`widgetId`,`configProperty`,`type`,`family`,`fontId`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final void g(final n_2 statement, final Object item) {
    final FontEntry entity = (FontEntry) item;
    // The widgetId is a primitive and is always bound. The four strings become SQL null when
    // absent.
    statement.S(1, entity.getWidgetId());
    if (entity.getConfigProperty() == null) {
      statement.x(2);
    } else {
      statement.m(2, entity.getConfigProperty());
    }
    if (entity.getType() == null) {
      statement.x(3);
    } else {
      statement.m(3, entity.getType());
    }
    if (entity.getFamily() == null) {
      statement.x(4);
    } else {
      statement.m(4, entity.getFamily());
    }
    if (entity.getFontId() == null) {
      statement.x(5);
    } else {
      statement.m(5, entity.getFontId());
    }
  }
}
