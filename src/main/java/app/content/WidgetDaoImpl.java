/*
 * Implements WidgetDao on Room. Four suspending insert methods write widget, configuration,
 * ad-config and font rows through INSERT OR REPLACE adapters built in the constructor, and two
 * suspending loads read rows back. loadAdConfig maps the first matching adConfigs row. loadWidget
 * reads matching widget rows, collects their ids, fills related configurations, ad configs and
 * fonts with one batched IN query per table, and builds a WidgetWithDetails from the first row.
 * Each method runs its work in its own transaction through CoroutinesRoom.execute. The converter
 * fields and the two string-to-enum helpers must agree with the bind code, because each converted
 * value is read back by the matching inverse.
 */
package app.content;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.collection.LongSparseArray;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import converter.WidgetPlacementConverter;
import converter.DirectionConverter;
import converter.DateConverter;
import converter.AlignmentConverter;
import converter.TextAlignmentConverter;
import converter.LayoutStyleConverter;

import entity.AdConfig;
import entity.Configuration;
import entity.FontEntry;
import entity.WidgetEntity;

import relation.WidgetWithDetails;

import belnelin.model.AdProvider;
import belnelin.model.Alignment;
import belnelin.model.ContentType;
import belnelin.model.Direction;
import belnelin.model.LayoutStyle;
import belnelin.model.WidgetPlacement;

import app.ui.style.TextAlignment;

import androidx.room.RoomSQLiteQuery;

/**
 * The adapter fields use the raw EntityInsertionAdapter type, so calls on them raise unchecked
 * warnings; this annotation silences them for the whole class.
 */
@SuppressWarnings("unchecked")
public final class WidgetDaoImpl extends WidgetDao {
  /**
   * Database used by every query, transaction and insertion adapter in this class. It is set once
   * in the constructor, and each method begins and ends its transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * Writes one WidgetEntity per insert call into widgets. It is built in the constructor as an
   * anonymous adapter so that its bind can reach the converter fields.
   */
  public final EntityInsertionAdapter __widgetInsertAdapter;

  /**
   * Writes Configuration rows into configurations, converting the alignment, direction, placement
   * and text-alignment enums through the converter fields.
   */
  public final EntityInsertionAdapter __configurationInsertAdapter;

  /**
   * Writes AdConfig rows into adConfigs. The provider enum is stored by its constant name, which
   * __adProviderConverter reverses on read.
   */
  public final EntityInsertionAdapter __adConfigInsertAdapter;

  /**
   * Writes FontEntry rows through the separate FontInsertAdapter class; insertFonts hands it a
   * whole list at once.
   */
  public final FontInsertAdapter __fontInsertAdapter;

  /**
   * Maps LayoutStyle to the integer widgets.type column on insert and back again on read in
   * loadWidget. Both directions must use the same numbering, or stored widgets come back with the
   * wrong layout.
   */
  public final LayoutStyleConverter __layoutStyleConverter = new LayoutStyleConverter();

  /**
   * Turns updatedAt into a nullable Long for storage and back into a Date on read. A null Long is
   * bound as NULL, and a NULL column reaches toDate as null.
   */
  public final DateConverter __dateConverter = new DateConverter();

  /**
   * Converts the itemTextAlign column of configurations between Alignment and its string form in
   * both directions.
   */
  public final AlignmentConverter __alignmentConverter = new AlignmentConverter();

  /**
   * Shared by the live-label and new-label position columns of configurations, converting
   * Direction to text and back.
   */
  public final DirectionConverter __directionConverter = new DirectionConverter();

  /**
   * Converts storyTextPosition between WidgetPlacement and its string form.
   */
  public final WidgetPlacementConverter __widgetPlacementConverter = new WidgetPlacementConverter();

  /**
   * Converts headerAlign between TextAlignment and its string form.
   */
  public final TextAlignmentConverter __textAlignmentConverter = new TextAlignmentConverter();

  /**
   * Field initializers run before this body, so the converters already exist when an adapter's
   * bind first uses them. Each adapter is tied to the given database and prepares its statement
   * from the SQL that createQuery returns.
   */
  public WidgetDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__widgetInsertAdapter = new EntityInsertionAdapter(__db) {
      @Override
      public final String createQuery() {
        // Lists 23 columns with 23 placeholders. The position of each name is the index that bind
        // uses, so adding or reordering a column means changing both. On a uniqueness conflict
        // SQLite deletes the existing row and inserts this one.
        return "INSERT OR REPLACE INTO `widgets` (`id`,`accountId`,`arrowStyle`,`autoplay`,`autoplayDelay`,`backgroundColor`,`itemEffect`,`name`,`openLinksInModal`,`openLinksInModalDesktop`,`planName`,`published`,`showTitle`,`skipBookend`,`tags`,`contentType`,`defaultDirection`,`type`,`experienceType`,`widgetTitle`,`updatedAt`,`additionalProps`,`gridColumnsCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(final SupportSQLiteStatement statement,
          final Object item) {
        // Placeholders are 1-based and follow the column list above. Each nullable string is
        // checked first because a null value gets bindNull, while primitive fields bind directly.
        final WidgetEntity entity = (WidgetEntity) item;
        statement.bindLong(1, entity.getId());
        if (entity.getAccountId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAccountId());
        }
        if (entity.getArrowStyle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getArrowStyle());
        }
        // Booleans are stored as 1 for true and 0 for false; loadWidget turns any non-zero value
        // back into true.
        final int _tmp = entity.getAutoplay() ? 1 : 0;
        statement.bindLong(4, _tmp);
        // autoplayDelay is a primitive, so it has no null case and binds as a long.
        statement.bindLong(5, entity.getAutoplayDelay());
        if (entity.getBackgroundColor() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getBackgroundColor());
        }
        if (entity.getItemEffect() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getItemEffect());
        }
        if (entity.getName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getName());
        }
        final int _tmp_1 = entity.getOpenLinksInModal() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        final int _tmp_2 = entity.getOpenLinksInModalDesktop() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (entity.getPlanName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPlanName());
        }
        final int _tmp_3 = entity.getPublished() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        final int _tmp_4 = entity.getShowTitle() ? 1 : 0;
        statement.bindLong(13, _tmp_4);
        final int _tmp_5 = entity.getSkipBookend() ? 1 : 0;
        statement.bindLong(14, _tmp_5);
        if (entity.getTags() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getTags());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getContentType());
        }
        if (entity.getDefaultDirection() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getDefaultDirection());
        }
        // The layout style goes through the converter to a primitive int with no null check here,
        // and that int is widened to a long for binding.
        final int _tmp_6 = __layoutStyleConverter.fromLayoutStyle(entity.getType());
        statement.bindLong(18, _tmp_6);
        // A null experienceType binds NULL, which __contentTypeConverter turns back into null on
        // read.
        if (entity.getExperienceType() == null) {
          statement.bindNull(19);
        } else {
          // The enum is stored by its constant name. Only STORY and SHORTS are accepted; any other
          // constant throws and aborts the insert. The strings must stay equal to those in
          // __contentTypeConverter, or stored rows can no longer be read.
          final ContentType _experienceType = entity.getExperienceType();
          final String _tmp_7;
          if (_experienceType == null) {
            _tmp_7 = null;
          } else {
            switch (_experienceType) {
              case STORY: _tmp_7 = "STORY"; break;
              case SHORTS: _tmp_7 = "SHORTS"; break;
              default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _experienceType);
            }
          }
          statement.bindString(19, _tmp_7);
        }
        if (entity.getWidgetTitle() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getWidgetTitle());
        }
        // The converter decides the stored number for a Date. When it yields null the column gets
        // NULL, and loadWidget later passes that back to toDate as a null Long.
        final Long _tmp_8 = __dateConverter.fromDate(entity.getUpdatedAt());
        if (_tmp_8 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_8);
        }
        if (entity.getAdditionalProps() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getAdditionalProps());
        }
        // gridColumnsCount is a boxed Integer. It is unboxed only in the else branch, so a null
        // value binds NULL instead of throwing.
        if (entity.getGridColumnsCount() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getGridColumnsCount());
        }
      }
    };
    // Configuration adapter, built the same way as the widget adapter and sharing the same
    // converter instances.
    this.__configurationInsertAdapter = new EntityInsertionAdapter(__db) {
      @Override
      public final String createQuery() {
        // Lists 51 columns with 51 placeholders. The order must match the bind indexes below and
        // also the fixed cursor indexes in __fetchRelationshipConfigurations, which read the same
        // columns in the same order.
        return "INSERT OR REPLACE INTO `configurations` (`widgetId`,`background`,`itemImgHeight`,`itemImgWidth`,`itemRadius`,`itemRadiusUnit`,`itemFontSize`,`itemColor`,`itemTextAlign`,`itemTitleShow`,`itemBorderWidth`,`itemBorderColor`,`itemBorderPadding`,`itemOverlayColor`,`itemOverlayOpacity`,`itemSeenOpacity`,`itemSeenBorderColor`,`itemSeenBorderWidth`,`itemMarkAsSeen`,`itemLiveLabel`,`itemLiveBackground`,`itemLiveColor`,`itemLiveLabelSize`,`itemLiveBorderWidth`,`itemLiveBorderColor`,`itemLiveLabelPosition`,`itemNewLabelShow`,`itemNewLabel`,`itemNewBackground`,`itemNewColor`,`itemNewLabelPosition`,`itemNewLabelSize`,`borderRadius`,`borderWidth`,`borderColor`,`title`,`showTitle`,`titleSize`,`titleColor`,`storyTextPosition`,`verticalSpacing`,`horizontalSpacing`,`itemsGap`,`headerBorderSize`,`headerBorderColor`,`headerAlign`,`modalBackground`,`modalBtnWidth`,`modalBtnHeight`,`modalBtnBackground`,`modalBtnFill`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(final SupportSQLiteStatement statement,
          final Object item) {
        // Each index i binds the i-th column named in createQuery. Primitive sizes and widths bind
        // directly, while strings and converted enums bind NULL when they are null.
        final Configuration entity = (Configuration) item;
        // widgetId is a primitive long, so this column always receives a number.
        statement.bindLong(1, entity.getWidgetId());
        if (entity.getBackground() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBackground());
        }
        statement.bindLong(3, entity.getItemImgHeight());
        statement.bindLong(4, entity.getItemImgWidth());
        statement.bindLong(5, entity.getItemRadius());
        if (entity.getItemRadiusUnit() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getItemRadiusUnit());
        }
        statement.bindLong(7, entity.getItemFontSize());
        if (entity.getItemColor() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getItemColor());
        }
        // A null from the alignment converter binds NULL; on read, the converter's inverse then
        // receives null for that column.
        final String _tmp = __alignmentConverter.fromAlignment(entity.getItemTextAlign());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        // itemTitleShow becomes 1 or 0, like every boolean in this table.
        final int _tmp_1 = entity.getItemTitleShow() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        statement.bindLong(11, entity.getItemBorderWidth());
        if (entity.getItemBorderColor() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getItemBorderColor());
        }
        statement.bindLong(13, entity.getItemBorderPadding());
        if (entity.getItemOverlayColor() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getItemOverlayColor());
        }
        statement.bindLong(15, entity.getItemOverlayOpacity());
        statement.bindLong(16, entity.getItemSeenOpacity());
        if (entity.getItemSeenBorderColor() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getItemSeenBorderColor());
        }
        statement.bindLong(18, entity.getItemSeenBorderWidth());
        final int _tmp_2 = entity.getItemMarkAsSeen() ? 1 : 0;
        statement.bindLong(19, _tmp_2);
        if (entity.getItemLiveLabel() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getItemLiveLabel());
        }
        if (entity.getItemLiveBackground() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getItemLiveBackground());
        }
        if (entity.getItemLiveColor() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getItemLiveColor());
        }
        statement.bindLong(23, entity.getItemLiveLabelSize());
        statement.bindLong(24, entity.getItemLiveBorderWidth());
        if (entity.getItemLiveBorderColor() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getItemLiveBorderColor());
        }
        // The same direction converter serves bind index 26 here and bind index 31 for the
        // new-label position.
        final String _tmp_3 = __directionConverter.fromDirection(entity.getItemLiveLabelPosition());
        if (_tmp_3 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_3);
        }
        final int _tmp_4 = entity.getItemNewLabelShow() ? 1 : 0;
        statement.bindLong(27, _tmp_4);
        if (entity.getItemNewLabel() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getItemNewLabel());
        }
        if (entity.getItemNewBackground() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getItemNewBackground());
        }
        if (entity.getItemNewColor() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getItemNewColor());
        }
        final String _tmp_5 = __directionConverter.fromDirection(entity.getItemNewLabelPosition());
        if (_tmp_5 == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, _tmp_5);
        }
        statement.bindLong(32, entity.getItemNewLabelSize());
        statement.bindLong(33, entity.getBorderRadius());
        statement.bindLong(34, entity.getBorderWidth());
        if (entity.getBorderColor() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getBorderColor());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getTitle());
        }
        final int _tmp_6 = entity.getShowTitle() ? 1 : 0;
        statement.bindLong(37, _tmp_6);
        statement.bindLong(38, entity.getTitleSize());
        if (entity.getTitleColor() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getTitleColor());
        }
        // The placement converter's string fills storyTextPosition, or NULL when the converter
        // returns null.
        final String _tmp_7 = __widgetPlacementConverter.fromPlacement(entity.getStoryTextPosition());
        if (_tmp_7 == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, _tmp_7);
        }
        statement.bindLong(41, entity.getVerticalSpacing());
        statement.bindLong(42, entity.getHorizontalSpacing());
        statement.bindLong(43, entity.getItemsGap());
        statement.bindLong(44, entity.getHeaderBorderSize());
        if (entity.getHeaderBorderColor() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getHeaderBorderColor());
        }
        // headerAlign uses the text-alignment converter; a null result binds NULL.
        final String _tmp_8 = __textAlignmentConverter.fromTextAlignment(entity.getHeaderAlign());
        if (_tmp_8 == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, _tmp_8);
        }
        if (entity.getModalBackground() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getModalBackground());
        }
        statement.bindLong(48, entity.getModalBtnWidth());
        statement.bindLong(49, entity.getModalBtnHeight());
        if (entity.getModalBtnBackground() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getModalBtnBackground());
        }
        if (entity.getModalBtnFill() == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, entity.getModalBtnFill());
        }
      }
    };
    // Ad-config adapter. It needs no converter field because the provider enum is mapped by the
    // inline switch in bind.
    this.__adConfigInsertAdapter = new EntityInsertionAdapter(__db) {
      @Override
      public final String createQuery() {
        // Lists 13 columns with 13 placeholders. The order must match both bind and the fixed
        // indexes 0 to 12 in __fetchRelationshipAdConfigs.
        return "INSERT OR REPLACE INTO `adConfigs` (`widgetId`,`provider`,`startAdsAt`,`frequency`,`maxCount`,`enabled`,`adLabel`,`adLabelBackground`,`adLabelColor`,`allowAdSkip`,`minAutoAdvance`,`adLabelFontSize`,`adUnitPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(final SupportSQLiteStatement statement,
          final Object item) {
        final AdConfig entity = (AdConfig) item;
        // The widget id binds first and is a primitive long, so it has no null case.
        statement.bindLong(1, entity.getWidgetId());
        // The provider is stored by its constant name. STORIFYME, ADMANAGER, ADSENSE and CUSTOM
        // are accepted, and any other constant throws, aborting the insert. These strings must
        // stay equal to the cases in __adProviderConverter, or stored rows can no longer be read.
        if (entity.getProvider() == null) {
          statement.bindNull(2);
        } else {
          final AdProvider _provider = entity.getProvider();
          final String _tmp;
          if (_provider == null) {
            _tmp = null;
          } else {
            switch (_provider) {
              case STORIFYME: _tmp = "STORIFYME"; break;
              case ADMANAGER: _tmp = "ADMANAGER"; break;
              case ADSENSE: _tmp = "ADSENSE"; break;
              case CUSTOM: _tmp = "CUSTOM"; break;
              default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _provider);
            }
          }
          statement.bindString(2, _tmp);
        }
        // startAdsAt, frequency and maxCount are primitives and bind without a null check.
        statement.bindLong(3, entity.getStartAdsAt());
        statement.bindLong(4, entity.getFrequency());
        statement.bindLong(5, entity.getMaxCount());
        // enabled, and allowAdSkip further down, are stored as 1 or 0 and read back as true for
        // any non-zero value.
        final int _tmp_1 = entity.getEnabled() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        if (entity.getAdLabel() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAdLabel());
        }
        if (entity.getAdLabelBackground() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAdLabelBackground());
        }
        if (entity.getAdLabelColor() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAdLabelColor());
        }
        final int _tmp_2 = entity.getAllowAdSkip() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        statement.bindLong(11, entity.getMinAutoAdvance());
        statement.bindLong(12, entity.getAdLabelFontSize());
        if (entity.getAdUnitPath() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAdUnitPath());
        }
      }
    };
    // Fonts use the standalone adapter class rather than an anonymous one, because its bind needs
    // no converter.
    this.__fontInsertAdapter = new FontInsertAdapter(__db);
  }

  /**
   * No type converters are required, so the result is always an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Suspending read of the ad configuration for one widget. The widget id fills the single
   * placeholder and the query runs inside a transaction. The result is the first matching row
   * mapped to an AdConfig, or null when no row matches.
   */
  @Override
  public Object loadAdConfig(final long widgetId, final Continuation<? super AdConfig> $completion) {
    final String _sql = "SELECT * FROM adConfigs WHERE widgetId=?";
    // The statement is taken from Room's pool with room for one argument. It is returned to the
    // pool by release in the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The query body runs through CoroutinesRoom.execute together with a cancellation signal. The
    // call before the try is paired with the call in the finally block, which runs on both normal
    // return and exception.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AdConfig>() {
      @Override
      public AdConfig call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // With SELECT * this code does not fix the column order, so each index is looked up by
            // name. A missing column makes getColumnIndexOrThrow throw, which leaves the
            // transaction unmarked so that it is rolled back.
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfStartAdsAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startAdsAt");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            final int _cursorIndexOfMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCount");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
            final int _cursorIndexOfAdLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "adLabel");
            final int _cursorIndexOfAdLabelBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "adLabelBackground");
            final int _cursorIndexOfAdLabelColor = CursorUtil.getColumnIndexOrThrow(_cursor, "adLabelColor");
            final int _cursorIndexOfAllowAdSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAdSkip");
            final int _cursorIndexOfMinAutoAdvance = CursorUtil.getColumnIndexOrThrow(_cursor, "minAutoAdvance");
            final int _cursorIndexOfAdLabelFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "adLabelFontSize");
            final int _cursorIndexOfAdUnitPath = CursorUtil.getColumnIndexOrThrow(_cursor, "adUnitPath");
            final AdConfig _result;
            // Only the first row is mapped; if more than one row shares the widget id, the rest
            // are ignored.
            if (_cursor.moveToFirst()) {
              final long _tmpWidgetId;
              _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
              final AdProvider _tmpProvider;
              // The provider string goes to __adProviderConverter, which maps null to null and
              // throws IllegalArgumentException on unknown text. That exception skips
              // setTransactionSuccessful, so endTransaction rolls the transaction back.
              _tmpProvider = __adProviderConverter(_cursor.getString(_cursorIndexOfProvider));
              final int _tmpStartAdsAt;
              _tmpStartAdsAt = _cursor.getInt(_cursorIndexOfStartAdsAt);
              final int _tmpFrequency;
              _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
              final int _tmpMaxCount;
              _tmpMaxCount = _cursor.getInt(_cursorIndexOfMaxCount);
              final boolean _tmpEnabled;
              // A stored 1 reads as true and 0 as false; any other non-zero value also reads as
              // true.
              _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
              final String _tmpAdLabel;
              if (_cursor.isNull(_cursorIndexOfAdLabel)) {
                _tmpAdLabel = null;
              } else {
                _tmpAdLabel = _cursor.getString(_cursorIndexOfAdLabel);
              }
              final String _tmpAdLabelBackground;
              if (_cursor.isNull(_cursorIndexOfAdLabelBackground)) {
                _tmpAdLabelBackground = null;
              } else {
                _tmpAdLabelBackground = _cursor.getString(_cursorIndexOfAdLabelBackground);
              }
              final String _tmpAdLabelColor;
              if (_cursor.isNull(_cursorIndexOfAdLabelColor)) {
                _tmpAdLabelColor = null;
              } else {
                _tmpAdLabelColor = _cursor.getString(_cursorIndexOfAdLabelColor);
              }
              final boolean _tmpAllowAdSkip;
              _tmpAllowAdSkip = _cursor.getInt(_cursorIndexOfAllowAdSkip) != 0;
              final int _tmpMinAutoAdvance;
              _tmpMinAutoAdvance = _cursor.getInt(_cursorIndexOfMinAutoAdvance);
              final int _tmpAdLabelFontSize;
              _tmpAdLabelFontSize = _cursor.getInt(_cursorIndexOfAdLabelFontSize);
              final String _tmpAdUnitPath;
              if (_cursor.isNull(_cursorIndexOfAdUnitPath)) {
                _tmpAdUnitPath = null;
              } else {
                _tmpAdUnitPath = _cursor.getString(_cursorIndexOfAdUnitPath);
              }
              // Arguments are passed by position, so their order must match AdConfig's constructor
              // parameters.
              _result = new AdConfig(_tmpWidgetId,_tmpProvider,_tmpStartAdsAt,_tmpFrequency,_tmpMaxCount,_tmpEnabled,_tmpAdLabel,_tmpAdLabelBackground,_tmpAdLabelColor,_tmpAllowAdSkip,_tmpMinAutoAdvance,_tmpAdLabelFontSize,_tmpAdUnitPath);
            } else {
              // When no row matches, the method still commits and returns null.
              _result = null;
            }
            // Marking success before returning lets endTransaction in the outer finally commit. An
            // exception before this line leaves the transaction unmarked, and the work is rolled
            // back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor and the pooled statement are freed before the transaction ends, on both
            // the normal and the exceptional path.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending read of one widget together with its configuration, ad configuration and fonts. The
   * four filter values are bound, and all matching rows are scanned once to collect widget ids.
   * The related rows for those ids are then loaded, and the first row is turned into a
   * WidgetWithDetails. Returns null when no row matches.
   */
  @Override
  public Object loadWidget(final long widgetId, final String tags, final String contentType,
      final String accountId, final Continuation<? super WidgetWithDetails> $completion) {
    // Every filter is an equality test, so a null argument bound as NULL never matches, because a
    // comparison with NULL is never true in SQL.
    final String _sql = "SELECT * FROM widgets WHERE id=? AND tags=? AND contentType=? AND accountId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    _argIndex = 2;
    // For example, tags = null makes the WHERE clause false for every row, the cursor is empty,
    // and the method returns null.
    if (tags == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tags);
    }
    _argIndex = 3;
    if (contentType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentType);
    }
    _argIndex = 4;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<WidgetWithDetails>() {
      @Override
      public WidgetWithDetails call() throws Exception {
        // The widget read and the three relation reads run inside one transaction, so they run as
        // a single unit.
        __db.beginTransaction();
        try {
          // This cursor covers all matching widget rows. It is read twice: first for ids, then for
          // the first row.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column indexes are resolved by name because the query uses SELECT *; a missing
            // column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
            final int _cursorIndexOfArrowStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "arrowStyle");
            final int _cursorIndexOfAutoplay = CursorUtil.getColumnIndexOrThrow(_cursor, "autoplay");
            final int _cursorIndexOfAutoplayDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "autoplayDelay");
            final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
            final int _cursorIndexOfItemEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "itemEffect");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfOpenLinksInModal = CursorUtil.getColumnIndexOrThrow(_cursor, "openLinksInModal");
            final int _cursorIndexOfOpenLinksInModalDesktop = CursorUtil.getColumnIndexOrThrow(_cursor, "openLinksInModalDesktop");
            final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
            final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
            final int _cursorIndexOfShowTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitle");
            final int _cursorIndexOfSkipBookend = CursorUtil.getColumnIndexOrThrow(_cursor, "skipBookend");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
            final int _cursorIndexOfDefaultDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDirection");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfExperienceType = CursorUtil.getColumnIndexOrThrow(_cursor, "experienceType");
            final int _cursorIndexOfWidgetTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetTitle");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
            final int _cursorIndexOfAdditionalProps = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalProps");
            final int _cursorIndexOfGridColumnsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "gridColumnsCount");
            // One map per relation, keyed by widget id. Configurations and ad configs start with
            // null values to be filled in, and fonts start with empty lists that rows are appended
            // to.
            final LongSparseArray<Configuration> _collectionConfiguration = new LongSparseArray<Configuration>();
            final LongSparseArray<AdConfig> _collectionAdConfig = new LongSparseArray<AdConfig>();
            final LongSparseArray<ArrayList<FontEntry>> _collectionFonts = new LongSparseArray<ArrayList<FontEntry>>();
            // Collect the widget ids first so the related rows can be loaded in bulk
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // Putting the same id twice leaves one entry, so duplicate widget rows cause no
              // duplicate lookups.
              _collectionConfiguration.put(_tmpKey, null);
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _collectionAdConfig.put(_tmpKey_1, null);
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              // A list is created only for an id that is not yet present, so rows that share an id
              // share one list.
              if (_collectionFonts.get(_tmpKey_2) == null) {
                _collectionFonts.put(_tmpKey_2, new ArrayList<FontEntry>());
              }
            }
            // Rewinds the cursor after the collecting pass so that the rows can be read again.
            _cursor.moveToPosition(-1);
            // Each helper issues one IN query per table, or several for large key sets, and fills
            // its map in place. They must run before the first row is read, because the result
            // takes its related values from these maps.
            __fetchRelationshipConfigurations(_collectionConfiguration);
            __fetchRelationshipAdConfigs(_collectionAdConfig);
            __fetchRelationshipFonts(_collectionFonts);
            final WidgetWithDetails _result;
            // Only the first row becomes the result, even when several rows match; the other rows
            // only contribute ids to the relation maps.
            if(_cursor.moveToFirst()) {
              final WidgetEntity _tmpWidget;
              // A row with every widget column null yields no widget
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAccountId) && _cursor.isNull(_cursorIndexOfArrowStyle) && _cursor.isNull(_cursorIndexOfAutoplay) && _cursor.isNull(_cursorIndexOfAutoplayDelay) && _cursor.isNull(_cursorIndexOfBackgroundColor) && _cursor.isNull(_cursorIndexOfItemEffect) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOpenLinksInModal) && _cursor.isNull(_cursorIndexOfOpenLinksInModalDesktop) && _cursor.isNull(_cursorIndexOfPlanName) && _cursor.isNull(_cursorIndexOfPublished) && _cursor.isNull(_cursorIndexOfShowTitle) && _cursor.isNull(_cursorIndexOfSkipBookend) && _cursor.isNull(_cursorIndexOfTags) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfDefaultDirection) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfExperienceType) && _cursor.isNull(_cursorIndexOfWidgetTitle) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfAdditionalProps) && _cursor.isNull(_cursorIndexOfGridColumnsCount)) {
                _tmpWidget = null;
              } else {
                final long _tmpId;
                // The id is read as a primitive long with no null check.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpAccountId;
                if (_cursor.isNull(_cursorIndexOfAccountId)) {
                  _tmpAccountId = null;
                } else {
                  _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
                }
                final String _tmpArrowStyle;
                if (_cursor.isNull(_cursorIndexOfArrowStyle)) {
                  _tmpArrowStyle = null;
                } else {
                  _tmpArrowStyle = _cursor.getString(_cursorIndexOfArrowStyle);
                }
                final boolean _tmpAutoplay;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAutoplay);
                // Each boolean column is read as an int and compared with 0, the inverse of the
                // 1/0 binding in the widget adapter.
                _tmpAutoplay = _tmp != 0;
                final int _tmpAutoplayDelay;
                _tmpAutoplayDelay = _cursor.getInt(_cursorIndexOfAutoplayDelay);
                final String _tmpBackgroundColor;
                if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
                  _tmpBackgroundColor = null;
                } else {
                  _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
                }
                final String _tmpItemEffect;
                if (_cursor.isNull(_cursorIndexOfItemEffect)) {
                  _tmpItemEffect = null;
                } else {
                  _tmpItemEffect = _cursor.getString(_cursorIndexOfItemEffect);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final boolean _tmpOpenLinksInModal;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpenLinksInModal);
                _tmpOpenLinksInModal = _tmp_1 != 0;
                final boolean _tmpOpenLinksInModalDesktop;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfOpenLinksInModalDesktop);
                _tmpOpenLinksInModalDesktop = _tmp_2 != 0;
                final String _tmpPlanName;
                if (_cursor.isNull(_cursorIndexOfPlanName)) {
                  _tmpPlanName = null;
                } else {
                  _tmpPlanName = _cursor.getString(_cursorIndexOfPlanName);
                }
                final boolean _tmpPublished;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfPublished);
                _tmpPublished = _tmp_3 != 0;
                final boolean _tmpShowTitle;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfShowTitle);
                _tmpShowTitle = _tmp_4 != 0;
                final boolean _tmpSkipBookend;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfSkipBookend);
                _tmpSkipBookend = _tmp_5 != 0;
                final String _tmpTags;
                if (_cursor.isNull(_cursorIndexOfTags)) {
                  _tmpTags = null;
                } else {
                  _tmpTags = _cursor.getString(_cursorIndexOfTags);
                }
                final String _tmpContentType;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                  _tmpContentType = null;
                } else {
                  _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                }
                final String _tmpDefaultDirection;
                if (_cursor.isNull(_cursorIndexOfDefaultDirection)) {
                  _tmpDefaultDirection = null;
                } else {
                  _tmpDefaultDirection = _cursor.getString(_cursorIndexOfDefaultDirection);
                }
                final LayoutStyle _tmpType;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfType);
                // The stored int goes back through the same converter instance that produced it on
                // insert.
                _tmpType = __layoutStyleConverter.toLayoutStyle(_tmp_6);
                final ContentType _tmpExperienceType;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfExperienceType);
                // The stored string goes to __contentTypeConverter, which maps null to null and
                // throws IllegalArgumentException for any text other than STORY or SHORTS,
                // aborting the whole read.
                _tmpExperienceType = __contentTypeConverter(_tmp_7);
                final String _tmpWidgetTitle;
                if (_cursor.isNull(_cursorIndexOfWidgetTitle)) {
                  _tmpWidgetTitle = null;
                } else {
                  _tmpWidgetTitle = _cursor.getString(_cursorIndexOfWidgetTitle);
                }
                final Date _tmpUpdatedAt;
                final Long _tmp_8;
                // NULL stays a null Long, which toDate receives; otherwise the stored long is
                // boxed.
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                  _tmp_8 = null;
                } else {
                  _tmp_8 = _cursor.getLong(_cursorIndexOfUpdatedAt);
                }
                _tmpUpdatedAt = __dateConverter.toDate(_tmp_8);
                final String _tmpAdditionalProps;
                if (_cursor.isNull(_cursorIndexOfAdditionalProps)) {
                  _tmpAdditionalProps = null;
                } else {
                  _tmpAdditionalProps = _cursor.getString(_cursorIndexOfAdditionalProps);
                }
                final Integer _tmpGridColumnsCount;
                // A NULL grid column count reads as null rather than 0, because the field is a
                // boxed Integer.
                if (_cursor.isNull(_cursorIndexOfGridColumnsCount)) {
                  _tmpGridColumnsCount = null;
                } else {
                  _tmpGridColumnsCount = _cursor.getInt(_cursorIndexOfGridColumnsCount);
                }
                // Arguments follow WidgetEntity's constructor order, which matches the column
                // order of the widget insert.
                _tmpWidget = new WidgetEntity(_tmpId,_tmpAccountId,_tmpArrowStyle,_tmpAutoplay,_tmpAutoplayDelay,_tmpBackgroundColor,_tmpItemEffect,_tmpName,_tmpOpenLinksInModal,_tmpOpenLinksInModalDesktop,_tmpPlanName,_tmpPublished,_tmpShowTitle,_tmpSkipBookend,_tmpTags,_tmpContentType,_tmpDefaultDirection,_tmpType,_tmpExperienceType,_tmpWidgetTitle,_tmpUpdatedAt,_tmpAdditionalProps,_tmpGridColumnsCount);
              }
              // The related values are looked up by this row's id. A widget with no configurations
              // or adConfigs row gets null for that part.
              final Configuration _tmpConfigurationCollection = _collectionConfiguration.get(_cursor.getLong(_cursorIndexOfId));
              final AdConfig _tmpAdConfigCollection = _collectionAdConfig.get(_cursor.getLong(_cursorIndexOfId));
              final ArrayList<FontEntry> _tmpFontsCollection = _collectionFonts.get(_cursor.getLong(_cursorIndexOfId));
              final List<FontEntry> _tmpFontsCollection_1;
              // A missing list falls back to a new empty list, so the fonts part of the result is
              // never null.
              if(_tmpFontsCollection != null) {
                _tmpFontsCollection_1 = _tmpFontsCollection;
              } else {
                _tmpFontsCollection_1 = new ArrayList<FontEntry>();
              }
              _result = new WidgetWithDetails(_tmpWidget,_tmpConfigurationCollection,_tmpAdConfigCollection,_tmpFontsCollection_1);
            } else {
              _result = null;
            }
            // Success is marked only after the result is built, so an exception during mapping
            // rolls the transaction back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor and statement are freed before endTransaction runs in the outer finally.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending insert of one widget row in its own transaction. A row that conflicts on a
   * uniqueness constraint is replaced.
   */
  @Override
  public Object insertWidget(final WidgetEntity widget, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds the entity to its prepared statement and executes it. An exception
          // skips setTransactionSuccessful, so endTransaction rolls the insert back.
          __widgetInsertAdapter.insert(widget);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertConfiguration(final Configuration configuration, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __configurationInsertAdapter.insert(configuration);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending insert of one ad configuration. An AdProvider constant outside the four mapped
   * names throws from bind and rolls the insert back.
   */
  @Override
  public Object insertAdConfig(final AdConfig adConfig, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __adConfigInsertAdapter.insert(adConfig);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending insert of a list of fonts inside a single transaction.
   */
  @Override
  public Object insertFonts(final List<FontEntry> fonts, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and executes the statement once per element. If any element fails,
          // none of the list's rows are kept, because the transaction is rolled back. An empty
          // list writes nothing and still commits.
          __fontInsertAdapter.insert(fonts);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Fills each value of the given map with the configurations row whose widgetId equals its key;
   * keys without a row keep their null value. The caller's map is changed in place, and nothing is
   * returned.
   */
  public final void __fetchRelationshipConfigurations(
      final LongSparseArray<Configuration> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // For example, 2500 keys are split into batches of 999, 999 and 502. Each inner map gets its
      // keys with null values, is filled by a recursive call that takes the single-query path, and
      // is then copied back into _map.
      LongSparseArray<Configuration> _tmpInnerMap = new LongSparseArray<Configuration>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Values start as null so that the recursive call finds the keys and fills them.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        // A full batch is fetched at once and a fresh inner map is started, so no query binds more
        // parameters than the limit.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipConfigurations(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Configuration>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last, partial batch; _tmpIndex is 0 here only when the key count is an exact
      // multiple of the batch size.
      if (_tmpIndex > 0) {
        __fetchRelationshipConfigurations(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      // The batched path ends here; falling through would issue one oversized query.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed explicitly, in the same order as the fixed indexes assigned after the
    // query.
    _stringBuilder.append("SELECT `widgetId`,`background`,`itemImgHeight`,`itemImgWidth`,`itemRadius`,`itemRadiusUnit`,`itemFontSize`,`itemColor`,`itemTextAlign`,`itemTitleShow`,`itemBorderWidth`,`itemBorderColor`,`itemBorderPadding`,`itemOverlayColor`,`itemOverlayOpacity`,`itemSeenOpacity`,`itemSeenBorderColor`,`itemSeenBorderWidth`,`itemMarkAsSeen`,`itemLiveLabel`,`itemLiveBackground`,`itemLiveColor`,`itemLiveLabelSize`,`itemLiveBorderWidth`,`itemLiveBorderColor`,`itemLiveLabelPosition`,`itemNewLabelShow`,`itemNewLabel`,`itemNewBackground`,`itemNewColor`,`itemNewLabelPosition`,`itemNewLabelSize`,`borderRadius`,`borderWidth`,`borderColor`,`title`,`showTitle`,`titleSize`,`titleColor`,`storyTextPosition`,`verticalSpacing`,`horizontalSpacing`,`itemsGap`,`headerBorderSize`,`headerBorderColor`,`headerAlign`,`modalBackground`,`modalBtnWidth`,`modalBtnHeight`,`modalBtnBackground`,`modalBtnFill` FROM `configurations` WHERE `widgetId` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, comma separated: three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order starting at placeholder 1, so placeholder n holds
    // keyAt(n - 1).
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no widgetId column, the method returns early and every value stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "widgetId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed indexes hold because the SELECT above names each column in this order, from
      // widgetId at 0 to modalBtnFill at 50.
      final int _cursorIndexOfWidgetId = 0;
      final int _cursorIndexOfBackground = 1;
      final int _cursorIndexOfItemImgHeight = 2;
      final int _cursorIndexOfItemImgWidth = 3;
      final int _cursorIndexOfItemRadius = 4;
      final int _cursorIndexOfItemRadiusUnit = 5;
      final int _cursorIndexOfItemFontSize = 6;
      final int _cursorIndexOfItemColor = 7;
      final int _cursorIndexOfItemTextAlign = 8;
      final int _cursorIndexOfItemTitleShow = 9;
      final int _cursorIndexOfItemBorderWidth = 10;
      final int _cursorIndexOfItemBorderColor = 11;
      final int _cursorIndexOfItemBorderPadding = 12;
      final int _cursorIndexOfItemOverlayColor = 13;
      final int _cursorIndexOfItemOverlayOpacity = 14;
      final int _cursorIndexOfItemSeenOpacity = 15;
      final int _cursorIndexOfItemSeenBorderColor = 16;
      final int _cursorIndexOfItemSeenBorderWidth = 17;
      final int _cursorIndexOfItemMarkAsSeen = 18;
      final int _cursorIndexOfItemLiveLabel = 19;
      final int _cursorIndexOfItemLiveBackground = 20;
      final int _cursorIndexOfItemLiveColor = 21;
      final int _cursorIndexOfItemLiveLabelSize = 22;
      final int _cursorIndexOfItemLiveBorderWidth = 23;
      final int _cursorIndexOfItemLiveBorderColor = 24;
      final int _cursorIndexOfItemLiveLabelPosition = 25;
      final int _cursorIndexOfItemNewLabelShow = 26;
      final int _cursorIndexOfItemNewLabel = 27;
      final int _cursorIndexOfItemNewBackground = 28;
      final int _cursorIndexOfItemNewColor = 29;
      final int _cursorIndexOfItemNewLabelPosition = 30;
      final int _cursorIndexOfItemNewLabelSize = 31;
      final int _cursorIndexOfBorderRadius = 32;
      final int _cursorIndexOfBorderWidth = 33;
      final int _cursorIndexOfBorderColor = 34;
      final int _cursorIndexOfTitle = 35;
      final int _cursorIndexOfShowTitle = 36;
      final int _cursorIndexOfTitleSize = 37;
      final int _cursorIndexOfTitleColor = 38;
      final int _cursorIndexOfStoryTextPosition = 39;
      final int _cursorIndexOfVerticalSpacing = 40;
      final int _cursorIndexOfHorizontalSpacing = 41;
      final int _cursorIndexOfItemsGap = 42;
      final int _cursorIndexOfHeaderBorderSize = 43;
      final int _cursorIndexOfHeaderBorderColor = 44;
      final int _cursorIndexOfHeaderAlign = 45;
      final int _cursorIndexOfModalBackground = 46;
      final int _cursorIndexOfModalBtnWidth = 47;
      final int _cursorIndexOfModalBtnHeight = 48;
      final int _cursorIndexOfModalBtnBackground = 49;
      final int _cursorIndexOfModalBtnFill = 50;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose key is not in the map is skipped, so only requested ids are filled.
        if (!_map.containsKey(_tmpKey)) {
          continue;
        }
        final long _tmpWidgetId;
        _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
        final String _tmpBackground;
        if (_cursor.isNull(_cursorIndexOfBackground)) {
          _tmpBackground = null;
        } else {
          _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        }
        final int _tmpItemImgHeight;
        _tmpItemImgHeight = _cursor.getInt(_cursorIndexOfItemImgHeight);
        final int _tmpItemImgWidth;
        _tmpItemImgWidth = _cursor.getInt(_cursorIndexOfItemImgWidth);
        final int _tmpItemRadius;
        _tmpItemRadius = _cursor.getInt(_cursorIndexOfItemRadius);
        final String _tmpItemRadiusUnit;
        if (_cursor.isNull(_cursorIndexOfItemRadiusUnit)) {
          _tmpItemRadiusUnit = null;
        } else {
          _tmpItemRadiusUnit = _cursor.getString(_cursorIndexOfItemRadiusUnit);
        }
        final int _tmpItemFontSize;
        _tmpItemFontSize = _cursor.getInt(_cursorIndexOfItemFontSize);
        final String _tmpItemColor;
        if (_cursor.isNull(_cursorIndexOfItemColor)) {
          _tmpItemColor = null;
        } else {
          _tmpItemColor = _cursor.getString(_cursorIndexOfItemColor);
        }
        final Alignment _tmpItemTextAlign;
        final String _tmp;
        // Each converted enum column is read as a string or null and passed to the matching
        // converter's inverse, which receives null for a NULL column.
        if (_cursor.isNull(_cursorIndexOfItemTextAlign)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfItemTextAlign);
        }
        _tmpItemTextAlign = __alignmentConverter.toAlignment(_tmp);
        final boolean _tmpItemTitleShow;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfItemTitleShow);
        // Stored booleans read back as true for any non-zero value.
        _tmpItemTitleShow = _tmp_1 != 0;
        final int _tmpItemBorderWidth;
        _tmpItemBorderWidth = _cursor.getInt(_cursorIndexOfItemBorderWidth);
        final String _tmpItemBorderColor;
        if (_cursor.isNull(_cursorIndexOfItemBorderColor)) {
          _tmpItemBorderColor = null;
        } else {
          _tmpItemBorderColor = _cursor.getString(_cursorIndexOfItemBorderColor);
        }
        final int _tmpItemBorderPadding;
        _tmpItemBorderPadding = _cursor.getInt(_cursorIndexOfItemBorderPadding);
        final String _tmpItemOverlayColor;
        if (_cursor.isNull(_cursorIndexOfItemOverlayColor)) {
          _tmpItemOverlayColor = null;
        } else {
          _tmpItemOverlayColor = _cursor.getString(_cursorIndexOfItemOverlayColor);
        }
        final int _tmpItemOverlayOpacity;
        _tmpItemOverlayOpacity = _cursor.getInt(_cursorIndexOfItemOverlayOpacity);
        final int _tmpItemSeenOpacity;
        _tmpItemSeenOpacity = _cursor.getInt(_cursorIndexOfItemSeenOpacity);
        final String _tmpItemSeenBorderColor;
        if (_cursor.isNull(_cursorIndexOfItemSeenBorderColor)) {
          _tmpItemSeenBorderColor = null;
        } else {
          _tmpItemSeenBorderColor = _cursor.getString(_cursorIndexOfItemSeenBorderColor);
        }
        final int _tmpItemSeenBorderWidth;
        _tmpItemSeenBorderWidth = _cursor.getInt(_cursorIndexOfItemSeenBorderWidth);
        final boolean _tmpItemMarkAsSeen;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfItemMarkAsSeen);
        _tmpItemMarkAsSeen = _tmp_2 != 0;
        final String _tmpItemLiveLabel;
        if (_cursor.isNull(_cursorIndexOfItemLiveLabel)) {
          _tmpItemLiveLabel = null;
        } else {
          _tmpItemLiveLabel = _cursor.getString(_cursorIndexOfItemLiveLabel);
        }
        final String _tmpItemLiveBackground;
        if (_cursor.isNull(_cursorIndexOfItemLiveBackground)) {
          _tmpItemLiveBackground = null;
        } else {
          _tmpItemLiveBackground = _cursor.getString(_cursorIndexOfItemLiveBackground);
        }
        final String _tmpItemLiveColor;
        if (_cursor.isNull(_cursorIndexOfItemLiveColor)) {
          _tmpItemLiveColor = null;
        } else {
          _tmpItemLiveColor = _cursor.getString(_cursorIndexOfItemLiveColor);
        }
        final int _tmpItemLiveLabelSize;
        _tmpItemLiveLabelSize = _cursor.getInt(_cursorIndexOfItemLiveLabelSize);
        final int _tmpItemLiveBorderWidth;
        _tmpItemLiveBorderWidth = _cursor.getInt(_cursorIndexOfItemLiveBorderWidth);
        final String _tmpItemLiveBorderColor;
        if (_cursor.isNull(_cursorIndexOfItemLiveBorderColor)) {
          _tmpItemLiveBorderColor = null;
        } else {
          _tmpItemLiveBorderColor = _cursor.getString(_cursorIndexOfItemLiveBorderColor);
        }
        final Direction _tmpItemLiveLabelPosition;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfItemLiveLabelPosition)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfItemLiveLabelPosition);
        }
        // Both label positions go through the same direction converter used when binding.
        _tmpItemLiveLabelPosition = __directionConverter.toDirection(_tmp_3);
        final boolean _tmpItemNewLabelShow;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfItemNewLabelShow);
        _tmpItemNewLabelShow = _tmp_4 != 0;
        final String _tmpItemNewLabel;
        if (_cursor.isNull(_cursorIndexOfItemNewLabel)) {
          _tmpItemNewLabel = null;
        } else {
          _tmpItemNewLabel = _cursor.getString(_cursorIndexOfItemNewLabel);
        }
        final String _tmpItemNewBackground;
        if (_cursor.isNull(_cursorIndexOfItemNewBackground)) {
          _tmpItemNewBackground = null;
        } else {
          _tmpItemNewBackground = _cursor.getString(_cursorIndexOfItemNewBackground);
        }
        final String _tmpItemNewColor;
        if (_cursor.isNull(_cursorIndexOfItemNewColor)) {
          _tmpItemNewColor = null;
        } else {
          _tmpItemNewColor = _cursor.getString(_cursorIndexOfItemNewColor);
        }
        final Direction _tmpItemNewLabelPosition;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfItemNewLabelPosition)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfItemNewLabelPosition);
        }
        _tmpItemNewLabelPosition = __directionConverter.toDirection(_tmp_5);
        final int _tmpItemNewLabelSize;
        _tmpItemNewLabelSize = _cursor.getInt(_cursorIndexOfItemNewLabelSize);
        final int _tmpBorderRadius;
        _tmpBorderRadius = _cursor.getInt(_cursorIndexOfBorderRadius);
        final int _tmpBorderWidth;
        _tmpBorderWidth = _cursor.getInt(_cursorIndexOfBorderWidth);
        final String _tmpBorderColor;
        if (_cursor.isNull(_cursorIndexOfBorderColor)) {
          _tmpBorderColor = null;
        } else {
          _tmpBorderColor = _cursor.getString(_cursorIndexOfBorderColor);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpShowTitle;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShowTitle);
        _tmpShowTitle = _tmp_6 != 0;
        final int _tmpTitleSize;
        _tmpTitleSize = _cursor.getInt(_cursorIndexOfTitleSize);
        final String _tmpTitleColor;
        if (_cursor.isNull(_cursorIndexOfTitleColor)) {
          _tmpTitleColor = null;
        } else {
          _tmpTitleColor = _cursor.getString(_cursorIndexOfTitleColor);
        }
        final WidgetPlacement _tmpStoryTextPosition;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfStoryTextPosition)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfStoryTextPosition);
        }
        // The placement and header alignment columns follow the same read-then-convert pattern,
        // and both pass null through to the converter.
        _tmpStoryTextPosition = __widgetPlacementConverter.toPlacement(_tmp_7);
        final int _tmpVerticalSpacing;
        _tmpVerticalSpacing = _cursor.getInt(_cursorIndexOfVerticalSpacing);
        final int _tmpHorizontalSpacing;
        _tmpHorizontalSpacing = _cursor.getInt(_cursorIndexOfHorizontalSpacing);
        final int _tmpItemsGap;
        _tmpItemsGap = _cursor.getInt(_cursorIndexOfItemsGap);
        final int _tmpHeaderBorderSize;
        _tmpHeaderBorderSize = _cursor.getInt(_cursorIndexOfHeaderBorderSize);
        final String _tmpHeaderBorderColor;
        if (_cursor.isNull(_cursorIndexOfHeaderBorderColor)) {
          _tmpHeaderBorderColor = null;
        } else {
          _tmpHeaderBorderColor = _cursor.getString(_cursorIndexOfHeaderBorderColor);
        }
        final TextAlignment _tmpHeaderAlign;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfHeaderAlign)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfHeaderAlign);
        }
        _tmpHeaderAlign = __textAlignmentConverter.toTextAlignment(_tmp_8);
        final String _tmpModalBackground;
        if (_cursor.isNull(_cursorIndexOfModalBackground)) {
          _tmpModalBackground = null;
        } else {
          _tmpModalBackground = _cursor.getString(_cursorIndexOfModalBackground);
        }
        final int _tmpModalBtnWidth;
        _tmpModalBtnWidth = _cursor.getInt(_cursorIndexOfModalBtnWidth);
        final int _tmpModalBtnHeight;
        _tmpModalBtnHeight = _cursor.getInt(_cursorIndexOfModalBtnHeight);
        final String _tmpModalBtnBackground;
        if (_cursor.isNull(_cursorIndexOfModalBtnBackground)) {
          _tmpModalBtnBackground = null;
        } else {
          _tmpModalBtnBackground = _cursor.getString(_cursorIndexOfModalBtnBackground);
        }
        final String _tmpModalBtnFill;
        if (_cursor.isNull(_cursorIndexOfModalBtnFill)) {
          _tmpModalBtnFill = null;
        } else {
          _tmpModalBtnFill = _cursor.getString(_cursorIndexOfModalBtnFill);
        }
        // Arguments follow Configuration's constructor order, which is the same order as the
        // column list.
        final Configuration _item_1 = new Configuration(_tmpWidgetId,_tmpBackground,_tmpItemImgHeight,_tmpItemImgWidth,_tmpItemRadius,_tmpItemRadiusUnit,_tmpItemFontSize,_tmpItemColor,_tmpItemTextAlign,_tmpItemTitleShow,_tmpItemBorderWidth,_tmpItemBorderColor,_tmpItemBorderPadding,_tmpItemOverlayColor,_tmpItemOverlayOpacity,_tmpItemSeenOpacity,_tmpItemSeenBorderColor,_tmpItemSeenBorderWidth,_tmpItemMarkAsSeen,_tmpItemLiveLabel,_tmpItemLiveBackground,_tmpItemLiveColor,_tmpItemLiveLabelSize,_tmpItemLiveBorderWidth,_tmpItemLiveBorderColor,_tmpItemLiveLabelPosition,_tmpItemNewLabelShow,_tmpItemNewLabel,_tmpItemNewBackground,_tmpItemNewColor,_tmpItemNewLabelPosition,_tmpItemNewLabelSize,_tmpBorderRadius,_tmpBorderWidth,_tmpBorderColor,_tmpTitle,_tmpShowTitle,_tmpTitleSize,_tmpTitleColor,_tmpStoryTextPosition,_tmpVerticalSpacing,_tmpHorizontalSpacing,_tmpItemsGap,_tmpHeaderBorderSize,_tmpHeaderBorderColor,_tmpHeaderAlign,_tmpModalBackground,_tmpModalBtnWidth,_tmpModalBtnHeight,_tmpModalBtnBackground,_tmpModalBtnFill);
        // put replaces any earlier value, so if several rows share a widgetId, the last one read
        // wins.
        _map.put(_tmpKey, _item_1);
      }
    } finally {
      // The cursor is closed on both normal and exceptional exit.
      _cursor.close();
    }
  }

  /**
   * Same contract as __fetchRelationshipConfigurations, applied to adConfigs rows: each key's
   * value becomes its AdConfig, or stays null when there is none.
   */
  public final void __fetchRelationshipAdConfigs(
      final LongSparseArray<AdConfig> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batches of at most 999 keys, each with null values. Each batch is filled recursively and
      // copied back with putAll.
      LongSparseArray<AdConfig> _tmpInnerMap = new LongSparseArray<AdConfig>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipAdConfigs(_tmpInnerMap);
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<AdConfig>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipAdConfigs(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The explicit column list fixes the indexes 0 to 12 used below.
    _stringBuilder.append("SELECT `widgetId`,`provider`,`startAdsAt`,`frequency`,`maxCount`,`enabled`,`adLabel`,`adLabelBackground`,`adLabelColor`,`allowAdSkip`,`minAutoAdvance`,`adLabelFontSize`,`adUnitPath` FROM `adConfigs` WHERE `widgetId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys bind in index order, starting at placeholder 1.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "widgetId");
      // Without a widgetId column, nothing is filled and every value stays null.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfWidgetId = 0;
      final int _cursorIndexOfProvider = 1;
      final int _cursorIndexOfStartAdsAt = 2;
      final int _cursorIndexOfFrequency = 3;
      final int _cursorIndexOfMaxCount = 4;
      final int _cursorIndexOfEnabled = 5;
      final int _cursorIndexOfAdLabel = 6;
      final int _cursorIndexOfAdLabelBackground = 7;
      final int _cursorIndexOfAdLabelColor = 8;
      final int _cursorIndexOfAllowAdSkip = 9;
      final int _cursorIndexOfMinAutoAdvance = 10;
      final int _cursorIndexOfAdLabelFontSize = 11;
      final int _cursorIndexOfAdUnitPath = 12;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Only keys present in the map receive a value.
        if (!_map.containsKey(_tmpKey)) {
          continue;
        }
        final AdConfig _item_1;
        final long _tmpWidgetId;
        _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
        final AdProvider _tmpProvider;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfProvider);
        // The provider text goes through __adProviderConverter. Unknown text throws
        // IllegalArgumentException, which propagates into the calling read and leaves its
        // transaction unmarked.
        _tmpProvider = __adProviderConverter(_tmp);
        final int _tmpStartAdsAt;
        _tmpStartAdsAt = _cursor.getInt(_cursorIndexOfStartAdsAt);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        final int _tmpMaxCount;
        _tmpMaxCount = _cursor.getInt(_cursorIndexOfMaxCount);
        final boolean _tmpEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_1 != 0;
        final String _tmpAdLabel;
        if (_cursor.isNull(_cursorIndexOfAdLabel)) {
          _tmpAdLabel = null;
        } else {
          _tmpAdLabel = _cursor.getString(_cursorIndexOfAdLabel);
        }
        final String _tmpAdLabelBackground;
        if (_cursor.isNull(_cursorIndexOfAdLabelBackground)) {
          _tmpAdLabelBackground = null;
        } else {
          _tmpAdLabelBackground = _cursor.getString(_cursorIndexOfAdLabelBackground);
        }
        final String _tmpAdLabelColor;
        if (_cursor.isNull(_cursorIndexOfAdLabelColor)) {
          _tmpAdLabelColor = null;
        } else {
          _tmpAdLabelColor = _cursor.getString(_cursorIndexOfAdLabelColor);
        }
        final boolean _tmpAllowAdSkip;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAllowAdSkip);
        _tmpAllowAdSkip = _tmp_2 != 0;
        final int _tmpMinAutoAdvance;
        _tmpMinAutoAdvance = _cursor.getInt(_cursorIndexOfMinAutoAdvance);
        final int _tmpAdLabelFontSize;
        _tmpAdLabelFontSize = _cursor.getInt(_cursorIndexOfAdLabelFontSize);
        final String _tmpAdUnitPath;
        if (_cursor.isNull(_cursorIndexOfAdUnitPath)) {
          _tmpAdUnitPath = null;
        } else {
          _tmpAdUnitPath = _cursor.getString(_cursorIndexOfAdUnitPath);
        }
        _item_1 = new AdConfig(_tmpWidgetId,_tmpProvider,_tmpStartAdsAt,_tmpFrequency,_tmpMaxCount,_tmpEnabled,_tmpAdLabel,_tmpAdLabelBackground,_tmpAdLabelColor,_tmpAllowAdSkip,_tmpMinAutoAdvance,_tmpAdLabelFontSize,_tmpAdUnitPath);
        // A later row with the same widgetId overwrites an earlier one.
        _map.put(_tmpKey, _item_1);
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends to each key's list every fonts row whose widgetId equals that key. Unlike the other
   * two helpers, the map's values are themselves the result containers. A key mapped to null
   * receives no fonts, so loadWidget creates an empty list for every id first.
   */
  public final void __fetchRelationshipFonts(
      final LongSparseArray<ArrayList<FontEntry>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are fetched in batches of 999; the lists are filled in place
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<FontEntry>> _tmpInnerMap = new LongSparseArray<ArrayList<FontEntry>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as _map, so the recursive call fills them
        // directly and no copy back is needed.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipFonts(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<FontEntry>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the remaining partial batch, which has fewer than 999 keys.
      if (_tmpIndex > 0) {
        __fetchRelationshipFonts(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column list fixes the indexes 0 to 4 used below.
    _stringBuilder.append("SELECT `widgetId`,`configProperty`,`type`,`family`,`fontId` FROM `fonts` WHERE `widgetId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "widgetId");
      // Without a widgetId column, no list is filled.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfWidgetId = 0;
      final int _cursorIndexOfConfigProperty = 1;
      final int _cursorIndexOfType = 2;
      final int _cursorIndexOfFamily = 3;
      final int _cursorIndexOfFontId = 4;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose key is absent, or mapped to null, is skipped.
        final ArrayList<FontEntry> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final long _tmpWidgetId;
          // The widget id is read twice, once as the lookup key and once for the entity; both come
          // from the first selected column.
          _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
          final String _tmpConfigProperty;
          if (_cursor.isNull(_cursorIndexOfConfigProperty)) {
            _tmpConfigProperty = null;
          } else {
            _tmpConfigProperty = _cursor.getString(_cursorIndexOfConfigProperty);
          }
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final String _tmpFamily;
          if (_cursor.isNull(_cursorIndexOfFamily)) {
            _tmpFamily = null;
          } else {
            _tmpFamily = _cursor.getString(_cursorIndexOfFamily);
          }
          final String _tmpFontId;
          if (_cursor.isNull(_cursorIndexOfFontId)) {
            _tmpFontId = null;
          } else {
            _tmpFontId = _cursor.getString(_cursorIndexOfFontId);
          }
          final FontEntry _item_1 = new FontEntry(_tmpWidgetId,_tmpConfigProperty,_tmpType,_tmpFamily,_tmpFontId);
          // Every matching row is appended, so a widget with several fonts gets all of them, in
          // the order the cursor returns them.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Reverses the experienceType mapping used in the widget adapter. Null stays null, STORY and
   * SHORTS map to their constants, and any other text throws IllegalArgumentException, failing the
   * surrounding read.
   */
  public final ContentType __contentTypeConverter(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "STORY": return ContentType.STORY;
        case "SHORTS": return ContentType.SHORTS;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Reverses the provider mapping of the ad-config adapter. Null stays null, the four constant
   * names map to their AdProvider values, and anything else throws IllegalArgumentException.
   */
  public final AdProvider __adProviderConverter(final String _value) {
    if (_value == null) {
      return null;
    }else {
      switch (_value) {
        case "STORIFYME": return AdProvider.STORIFYME;
        case "ADMANAGER": return AdProvider.ADMANAGER;
        case "ADSENSE": return AdProvider.ADSENSE;
        case "CUSTOM": return AdProvider.CUSTOM;
        default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }
}
