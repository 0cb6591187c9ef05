/*
 * Wires a Room database over nine SQLite tables and gives callers lazily built access objects for
 * its stored data. A caller's configuration goes into createOpenHelper. That method builds an
 * anonymous delegate holding the table DDL and a check of each table's shape, wraps the delegate
 * in a RoomOpenHelper, and asks the configured factory for the real SQLite helper. When the file
 * opens, onOpen stores the database in the shared mDatabase field and starts the invalidation
 * tracker over the nine tables. The four DAO getters build their objects once per database
 * instance, passing it in. clearAllTables empties the tables inside one transaction, then
 * checkpoints and vacuums the file.
 */
package com.calbedex.android_sdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.content.BaseTemplateDaoImpl;
import dao.SettingsDaoImpl;
import app.content.StoryDaoImpl;
import app.content.WidgetDaoImpl;
import app.content.BaseTemplateDao;
import app.content.SettingsDao;
import app.content.StoryDao;
import app.content.WidgetDao;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fills in the abstract hooks of its parent class: the open helper, the invalidation tracker,
 * table clearing, auto-migrations, type converters and four DAO getters. The only mutable state
 * set here is mDatabase, written in onOpen, and the four DAO fields, each written at most once
 * under this instance's lock.
 */
public final class StorifymeDatabase_Impl extends StorifymeDatabase {
  /**
   * The lazily created DAO fields are volatile so the unlocked first read in the accessors below
   * sees a fully built object. Without volatile, the double-checked pattern could hand another
   * thread a half-built instance.
   */
  public volatile StoryDaoImpl _storyDao;

  /**
   * Null until widgetDao is first called; from then on it holds the same WidgetDaoImpl for the
   * life of this database object.
   */
  public volatile WidgetDaoImpl _widgetDao;

  /**
   * Null until baseTemplateDao is first called; assigned once inside the synchronized block there.
   */
  public volatile BaseTemplateDaoImpl _baseTemplateDao;

  /**
   * Null until settingsDao is first called; assigned once inside the synchronized block there.
   */
  public volatile SettingsDaoImpl _settingsDao;

  /**
   * Returns a helper that has not opened the file yet; the file is opened when a readable or
   * writable database is first requested, as clearAllTables does. Each call builds a new delegate
   * and a new RoomOpenHelper, so nothing here is cached between calls.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The number passed here travels with the two hash strings given to RoomOpenHelper further down. The
    // schema in createAllTables, dropAllTables and onValidateSchema must stay in step with all three values.
    final RoomOpenHelper.Delegate _openCallback = new RoomOpenHelper.Delegate(28) {
      // The four-column primary key on stories means one story id can be stored in several rows.
      // For example, id 7 kept for widget 1 and for widget 2 gives two rows that differ only in
      // widgetId.
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already has some
        // tables leaves them as they are. A table that already exists with another shape is not
        // altered; only the check in onValidateSchema finds that.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stories` (`id` INTEGER NOT NULL, `widgetId` INTEGER NOT NULL, `internalTags` TEXT NOT NULL, `tags` TEXT NOT NULL, `contentType` TEXT NOT NULL, `handle` TEXT, `name` TEXT, `url` TEXT, `live` INTEGER, `originalPoster` TEXT, `resizedPoster` TEXT, `thumbnail` TEXT, `posterPortrait` TEXT, `posterLandscape` TEXT, `posterSquare` TEXT, `content` TEXT, `deeplink` TEXT, `published` INTEGER, `publishedAt` INTEGER, `updatedAt` INTEGER, `storyType` TEXT, PRIMARY KEY(`id`, `widgetId`, `internalTags`, `contentType`))");
        // This index is the only one in the schema. The check in onValidateSchema expects it by exactly this
        // name, on publishedAt, ascending and not unique.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_stories_publishedAt` ON `stories` (`publishedAt`)");
        // Unlike stories, seen and presentation are keyed by storyId alone, so each story id has
        // at most one row here. Story 7 stored under two widgets still shares a single seen row
        // and a single presentation row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `seen` (`storyId` INTEGER NOT NULL, `seenAt` INTEGER, PRIMARY KEY(`storyId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `presentation` (`storyId` INTEGER NOT NULL, `presentationDate` INTEGER, PRIMARY KEY(`storyId`))");
        // The widgets key is (id, tags, contentType), so the same widget id can appear once for
        // each distinct pair of tags and contentType. Inserting a null into any of the NOT NULL
        // columns, such as name or autoplay, fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widgets` (`id` INTEGER NOT NULL, `accountId` TEXT, `arrowStyle` TEXT, `autoplay` INTEGER NOT NULL, `autoplayDelay` INTEGER NOT NULL, `backgroundColor` TEXT, `itemEffect` TEXT, `name` TEXT NOT NULL, `openLinksInModal` INTEGER NOT NULL, `openLinksInModalDesktop` INTEGER NOT NULL, `planName` TEXT, `published` INTEGER NOT NULL, `showTitle` INTEGER NOT NULL, `skipBookend` INTEGER NOT NULL, `tags` TEXT NOT NULL, `contentType` TEXT NOT NULL, `defaultDirection` TEXT, `type` INTEGER, `experienceType` TEXT, `widgetTitle` TEXT, `updatedAt` INTEGER, `additionalProps` TEXT, `gridColumnsCount` INTEGER, PRIMARY KEY(`id`, `tags`, `contentType`))");
        // configurations is keyed by widgetId alone, so every widgets row that shares an id,
        // whatever its tags or contentType, maps to the same single configurations row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`widgetId` INTEGER NOT NULL, `background` TEXT, `itemImgHeight` INTEGER NOT NULL, `itemImgWidth` INTEGER NOT NULL, `itemRadius` INTEGER NOT NULL, `itemRadiusUnit` TEXT, `itemFontSize` INTEGER NOT NULL, `itemColor` TEXT, `itemTextAlign` TEXT, `itemTitleShow` INTEGER NOT NULL, `itemBorderWidth` INTEGER NOT NULL, `itemBorderColor` TEXT, `itemBorderPadding` INTEGER NOT NULL, `itemOverlayColor` TEXT, `itemOverlayOpacity` INTEGER NOT NULL, `itemSeenOpacity` INTEGER NOT NULL, `itemSeenBorderColor` TEXT, `itemSeenBorderWidth` INTEGER NOT NULL, `itemMarkAsSeen` INTEGER NOT NULL, `itemLiveLabel` TEXT, `itemLiveBackground` TEXT, `itemLiveColor` TEXT, `itemLiveLabelSize` INTEGER NOT NULL, `itemLiveBorderWidth` INTEGER NOT NULL, `itemLiveBorderColor` TEXT, `itemLiveLabelPosition` TEXT, `itemNewLabelShow` INTEGER NOT NULL, `itemNewLabel` TEXT, `itemNewBackground` TEXT, `itemNewColor` TEXT, `itemNewLabelPosition` TEXT, `itemNewLabelSize` INTEGER NOT NULL, `borderRadius` INTEGER NOT NULL, `borderWidth` INTEGER NOT NULL, `borderColor` TEXT, `title` TEXT, `showTitle` INTEGER NOT NULL, `titleSize` INTEGER NOT NULL, `titleColor` TEXT, `storyTextPosition` TEXT, `verticalSpacing` INTEGER NOT NULL, `horizontalSpacing` INTEGER NOT NULL, `itemsGap` INTEGER NOT NULL, `headerBorderSize` INTEGER NOT NULL, `headerBorderColor` TEXT, `headerAlign` TEXT, `modalBackground` TEXT, `modalBtnWidth` INTEGER NOT NULL, `modalBtnHeight` INTEGER NOT NULL, `modalBtnBackground` TEXT, `modalBtnFill` TEXT, PRIMARY KEY(`widgetId`))");
        // Every adConfigs column is NOT NULL, so a row must supply all thirteen values; one row at
        // most per widgetId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adConfigs` (`widgetId` INTEGER NOT NULL, `provider` TEXT NOT NULL, `startAdsAt` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `maxCount` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `adLabel` TEXT NOT NULL, `adLabelBackground` TEXT NOT NULL, `adLabelColor` TEXT NOT NULL, `allowAdSkip` INTEGER NOT NULL, `minAutoAdvance` INTEGER NOT NULL, `adLabelFontSize` INTEGER NOT NULL, `adUnitPath` TEXT NOT NULL, PRIMARY KEY(`widgetId`))");
        // fonts allows one row per (widgetId, configProperty) pair, so a widget can hold several
        // fonts, one for each distinct config property.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fonts` (`widgetId` INTEGER NOT NULL, `configProperty` TEXT NOT NULL, `type` TEXT NOT NULL, `family` TEXT NOT NULL, `fontId` TEXT, PRIMARY KEY(`widgetId`, `configProperty`))");
        // base_templates and the next table are each keyed by id alone, and every column in both
        // is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `base_templates` (`id` INTEGER NOT NULL, `html` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widget_base_template` (`id` INTEGER NOT NULL, `mode` TEXT NOT NULL, `baseWidgetJsUrl` TEXT NOT NULL, `baseTemplateLastHash` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is left out of dropAllTables, clearAllTables and the invalidation
        // tracker list, so its row outlives both clearing and the drops. The insert below uses a
        // fixed id with INSERT OR REPLACE, so rerunning it overwrites that one row instead of
        // adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must equal the first hash string passed to RoomOpenHelper at the end of createOpenHelper. The stored
        // value is compared with it later, so editing one without the other breaks the match.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c996e2ee8c8d0229ff1fe5ce60fab4a0')");
      }

      // dropAllTables drops all nine tables, each with IF EXISTS, so it works on a file where some tables are
      // missing. After the drops, each entry of mCallbacks gets its onDestructiveMigration call with the same database.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // The drop order does not matter here, since no table declares a foreign key. The sets
        // built in onValidateSchema for foreign keys are all empty.
        _db.execSQL("DROP TABLE IF EXISTS `stories`");
        _db.execSQL("DROP TABLE IF EXISTS `seen`");
        _db.execSQL("DROP TABLE IF EXISTS `presentation`");
        _db.execSQL("DROP TABLE IF EXISTS `widgets`");
        _db.execSQL("DROP TABLE IF EXISTS `configurations`");
        _db.execSQL("DROP TABLE IF EXISTS `adConfigs`");
        _db.execSQL("DROP TABLE IF EXISTS `fonts`");
        _db.execSQL("DROP TABLE IF EXISTS `base_templates`");
        _db.execSQL("DROP TABLE IF EXISTS `widget_base_template`");
        // mCallbacks may be null, so it is checked before each loop. The size is read once, so an entry
        // added to mCallbacks during the loop is not visited.
        if (StorifymeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorifymeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorifymeDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only forwards to the registered callbacks. Creating the tables is left to createAllTables,
      // which RoomOpenHelper calls for a new file before this hook.
      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (StorifymeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorifymeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorifymeDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // onOpen stores the database in mDatabase and calls internalInitInvalidationTracker before the
      // entries of mCallbacks run their onOpen. Anything those entries do can then already see the
      // stored database.
      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        StorifymeDatabase_Impl.this.mDatabase = _db;
        StorifymeDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (StorifymeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = StorifymeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            StorifymeDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Does nothing, so no step here runs after migrations; the triggers removed in onPreMigrate
      // are not put back by this class.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      // Runs before any migration step and removes Room's FTS sync triggers from the file, so the
      // migration runs without them.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // onValidateSchema compares the expected shape of each table with what TableInfo.read reads
      // from the file. It returns at the first table that differs, so at most one mismatch is
      // reported per call. The message holds the table name, its entity class, and both the
      // expected and found shapes.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // The capacity 21 equals the column count. The fourth argument is the column's place in
        // the primary key, or 0 when it is not in the key: id 1, widgetId 2, internalTags 3 and
        // contentType 4, in the same order as the PRIMARY KEY clause. Reordering the key on either
        // side alone makes the check fail.
        final HashMap<String, TableInfo.Column> _columnsStories = new HashMap<String, TableInfo.Column>(21);
        _columnsStories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsStories.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 2, null, 1));
        _columnsStories.put("internalTags", new TableInfo.Column("internalTags", "TEXT", true, 3, null, 1));
        // tags is NOT NULL yet has key position 0, because stories' primary key leaves it out even
        // though the widgets key includes it.
        _columnsStories.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        _columnsStories.put("contentType", new TableInfo.Column("contentType", "TEXT", true, 4, null, 1));
        _columnsStories.put("handle", new TableInfo.Column("handle", "TEXT", false, 0, null, 1));
        _columnsStories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsStories.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsStories.put("live", new TableInfo.Column("live", "INTEGER", false, 0, null, 1));
        _columnsStories.put("originalPoster", new TableInfo.Column("originalPoster", "TEXT", false, 0, null, 1));
        _columnsStories.put("resizedPoster", new TableInfo.Column("resizedPoster", "TEXT", false, 0, null, 1));
        _columnsStories.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
        _columnsStories.put("posterPortrait", new TableInfo.Column("posterPortrait", "TEXT", false, 0, null, 1));
        _columnsStories.put("posterLandscape", new TableInfo.Column("posterLandscape", "TEXT", false, 0, null, 1));
        _columnsStories.put("posterSquare", new TableInfo.Column("posterSquare", "TEXT", false, 0, null, 1));
        _columnsStories.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsStories.put("deeplink", new TableInfo.Column("deeplink", "TEXT", false, 0, null, 1));
        _columnsStories.put("published", new TableInfo.Column("published", "INTEGER", false, 0, null, 1));
        _columnsStories.put("publishedAt", new TableInfo.Column("publishedAt", "INTEGER", false, 0, null, 1));
        _columnsStories.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsStories.put("storyType", new TableInfo.Column("storyType", "TEXT", false, 0, null, 1));
        // Empty because no CREATE TABLE statement declares a REFERENCES clause; a foreign key
        // added only in the DDL would make this table's check fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStories = new HashSet<TableInfo.Index>(1);
        // This must match the index made by the CREATE INDEX statement in createAllTables, or the stories check
        // fails.
        _indicesStories.add(new TableInfo.Index("index_stories_publishedAt", false, Arrays.asList("publishedAt"), Arrays.asList("ASC")));
        // The expected shape is built only from the maps above, so each column, type, nullability
        // and key position here must match the CREATE statement exactly.
        final TableInfo _infoStories = new TableInfo("stories", _columnsStories, _foreignKeysStories, _indicesStories);
        // TableInfo.read reads the shape that is actually in the file, including its indices.
        // equals then compares the name, columns, foreign keys and indices against the expected
        // shape.
        final TableInfo _existingStories = TableInfo.read(_db, "stories");
        if (!_infoStories.equals(_existingStories)) {
          // The result carries false and a text naming the table, its entity class and both
          // shapes; RoomOpenHelper acts on the false flag. Later tables are not checked once one
          // fails.
          return new RoomOpenHelper.ValidationResult(false, "stories(com.calbedex.android_sdk.db.entity.StoryEntity).\n"
                  + " Expected:\n" + _infoStories + "\n"
                  + " Found:\n" + _existingStories);
        }
        // storyId has key position 1 and is the only key column, matching PRIMARY KEY(storyId);
        // seenAt is nullable.
        final HashMap<String, TableInfo.Column> _columnsSeen = new HashMap<String, TableInfo.Column>(2);
        _columnsSeen.put("storyId", new TableInfo.Column("storyId", "INTEGER", true, 1, null, 1));
        _columnsSeen.put("seenAt", new TableInfo.Column("seenAt", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeen = new HashSet<TableInfo.ForeignKey>(0);
        // Empty, as seen has no index in createAllTables. An index added only in the DDL would
        // make this comparison fail.
        final HashSet<TableInfo.Index> _indicesSeen = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeen = new TableInfo("seen", _columnsSeen, _foreignKeysSeen, _indicesSeen);
        final TableInfo _existingSeen = TableInfo.read(_db, "seen");
        if (!_infoSeen.equals(_existingSeen)) {
          return new RoomOpenHelper.ValidationResult(false, "seen(com.calbedex.android_sdk.db.entity.SeenEntity).\n"
                  + " Expected:\n" + _infoSeen + "\n"
                  + " Found:\n" + _existingSeen);
        }
        // Same shape as seen: storyId is the single key column at position 1, and presentationDate
        // is nullable.
        final HashMap<String, TableInfo.Column> _columnsPresentation = new HashMap<String, TableInfo.Column>(2);
        _columnsPresentation.put("storyId", new TableInfo.Column("storyId", "INTEGER", true, 1, null, 1));
        _columnsPresentation.put("presentationDate", new TableInfo.Column("presentationDate", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresentation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresentation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPresentation = new TableInfo("presentation", _columnsPresentation, _foreignKeysPresentation, _indicesPresentation);
        final TableInfo _existingPresentation = TableInfo.read(_db, "presentation");
        if (!_infoPresentation.equals(_existingPresentation)) {
          return new RoomOpenHelper.ValidationResult(false, "presentation(com.calbedex.android_sdk.db.entity.PresentationEntity).\n"
                  + " Expected:\n" + _infoPresentation + "\n"
                  + " Found:\n" + _existingPresentation);
        }
        // Capacity 23 equals the column count. The key positions are id 1, tags 2 and contentType
        // 3, matching PRIMARY KEY(id, tags, contentType). Every other column has 0.
        final HashMap<String, TableInfo.Column> _columnsWidgets = new HashMap<String, TableInfo.Column>(23);
        _columnsWidgets.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWidgets.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("arrowStyle", new TableInfo.Column("arrowStyle", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("autoplay", new TableInfo.Column("autoplay", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("autoplayDelay", new TableInfo.Column("autoplayDelay", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("itemEffect", new TableInfo.Column("itemEffect", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsWidgets.put("openLinksInModal", new TableInfo.Column("openLinksInModal", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("openLinksInModalDesktop", new TableInfo.Column("openLinksInModalDesktop", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("planName", new TableInfo.Column("planName", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("published", new TableInfo.Column("published", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("showTitle", new TableInfo.Column("showTitle", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("skipBookend", new TableInfo.Column("skipBookend", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("tags", new TableInfo.Column("tags", "TEXT", true, 2, null, 1));
        _columnsWidgets.put("contentType", new TableInfo.Column("contentType", "TEXT", true, 3, null, 1));
        _columnsWidgets.put("defaultDirection", new TableInfo.Column("defaultDirection", "TEXT", false, 0, null, 1));
        // type is a nullable INTEGER here, while the column of the same name in fonts is TEXT NOT
        // NULL; each table is checked on its own.
        _columnsWidgets.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        _columnsWidgets.put("experienceType", new TableInfo.Column("experienceType", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("widgetTitle", new TableInfo.Column("widgetTitle", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsWidgets.put("additionalProps", new TableInfo.Column("additionalProps", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("gridColumnsCount", new TableInfo.Column("gridColumnsCount", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgets = new TableInfo("widgets", _columnsWidgets, _foreignKeysWidgets, _indicesWidgets);
        final TableInfo _existingWidgets = TableInfo.read(_db, "widgets");
        if (!_infoWidgets.equals(_existingWidgets)) {
          return new RoomOpenHelper.ValidationResult(false, "widgets(com.calbedex.android_sdk.db.entity.WidgetEntity).\n"
                  + " Expected:\n" + _infoWidgets + "\n"
                  + " Found:\n" + _existingWidgets);
        }
        // Capacity 51 equals the number of put calls below. Only widgetId is in the key, at
        // position 1, and each NOT NULL column in the DDL is given true here.
        final HashMap<String, TableInfo.Column> _columnsConfigurations = new HashMap<String, TableInfo.Column>(51);
        _columnsConfigurations.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, 1));
        _columnsConfigurations.put("background", new TableInfo.Column("background", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemImgHeight", new TableInfo.Column("itemImgHeight", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemImgWidth", new TableInfo.Column("itemImgWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemRadius", new TableInfo.Column("itemRadius", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemRadiusUnit", new TableInfo.Column("itemRadiusUnit", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemFontSize", new TableInfo.Column("itemFontSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemColor", new TableInfo.Column("itemColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemTextAlign", new TableInfo.Column("itemTextAlign", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemTitleShow", new TableInfo.Column("itemTitleShow", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemBorderWidth", new TableInfo.Column("itemBorderWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemBorderColor", new TableInfo.Column("itemBorderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemBorderPadding", new TableInfo.Column("itemBorderPadding", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemOverlayColor", new TableInfo.Column("itemOverlayColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemOverlayOpacity", new TableInfo.Column("itemOverlayOpacity", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemSeenOpacity", new TableInfo.Column("itemSeenOpacity", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemSeenBorderColor", new TableInfo.Column("itemSeenBorderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemSeenBorderWidth", new TableInfo.Column("itemSeenBorderWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemMarkAsSeen", new TableInfo.Column("itemMarkAsSeen", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemLiveLabel", new TableInfo.Column("itemLiveLabel", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemLiveBackground", new TableInfo.Column("itemLiveBackground", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemLiveColor", new TableInfo.Column("itemLiveColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemLiveLabelSize", new TableInfo.Column("itemLiveLabelSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemLiveBorderWidth", new TableInfo.Column("itemLiveBorderWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemLiveBorderColor", new TableInfo.Column("itemLiveBorderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemLiveLabelPosition", new TableInfo.Column("itemLiveLabelPosition", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewLabelShow", new TableInfo.Column("itemNewLabelShow", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemNewLabel", new TableInfo.Column("itemNewLabel", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewBackground", new TableInfo.Column("itemNewBackground", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewColor", new TableInfo.Column("itemNewColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewLabelPosition", new TableInfo.Column("itemNewLabelPosition", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewLabelSize", new TableInfo.Column("itemNewLabelSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("borderRadius", new TableInfo.Column("borderRadius", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("borderWidth", new TableInfo.Column("borderWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("borderColor", new TableInfo.Column("borderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("showTitle", new TableInfo.Column("showTitle", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("titleSize", new TableInfo.Column("titleSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("titleColor", new TableInfo.Column("titleColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("storyTextPosition", new TableInfo.Column("storyTextPosition", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("verticalSpacing", new TableInfo.Column("verticalSpacing", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("horizontalSpacing", new TableInfo.Column("horizontalSpacing", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemsGap", new TableInfo.Column("itemsGap", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("headerBorderSize", new TableInfo.Column("headerBorderSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("headerBorderColor", new TableInfo.Column("headerBorderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("headerAlign", new TableInfo.Column("headerAlign", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("modalBackground", new TableInfo.Column("modalBackground", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("modalBtnWidth", new TableInfo.Column("modalBtnWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("modalBtnHeight", new TableInfo.Column("modalBtnHeight", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("modalBtnBackground", new TableInfo.Column("modalBtnBackground", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("modalBtnFill", new TableInfo.Column("modalBtnFill", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigurations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigurations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigurations = new TableInfo("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
        final TableInfo _existingConfigurations = TableInfo.read(_db, "configurations");
        if (!_infoConfigurations.equals(_existingConfigurations)) {
          return new RoomOpenHelper.ValidationResult(false, "configurations(com.calbedex.android_sdk.db.entity.ConfigurationEntity).\n"
                  + " Expected:\n" + _infoConfigurations + "\n"
                  + " Found:\n" + _existingConfigurations);
        }
        // Thirteen columns, every one marked not null to match the DDL, with widgetId as the sole
        // key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsAdConfigs = new HashMap<String, TableInfo.Column>(13);
        _columnsAdConfigs.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, 1));
        _columnsAdConfigs.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
        _columnsAdConfigs.put("startAdsAt", new TableInfo.Column("startAdsAt", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("maxCount", new TableInfo.Column("maxCount", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("adLabel", new TableInfo.Column("adLabel", "TEXT", true, 0, null, 1));
        _columnsAdConfigs.put("adLabelBackground", new TableInfo.Column("adLabelBackground", "TEXT", true, 0, null, 1));
        _columnsAdConfigs.put("adLabelColor", new TableInfo.Column("adLabelColor", "TEXT", true, 0, null, 1));
        _columnsAdConfigs.put("allowAdSkip", new TableInfo.Column("allowAdSkip", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("minAutoAdvance", new TableInfo.Column("minAutoAdvance", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("adLabelFontSize", new TableInfo.Column("adLabelFontSize", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("adUnitPath", new TableInfo.Column("adUnitPath", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdConfigs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdConfigs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdConfigs = new TableInfo("adConfigs", _columnsAdConfigs, _foreignKeysAdConfigs, _indicesAdConfigs);
        final TableInfo _existingAdConfigs = TableInfo.read(_db, "adConfigs");
        if (!_infoAdConfigs.equals(_existingAdConfigs)) {
          return new RoomOpenHelper.ValidationResult(false, "adConfigs(com.calbedex.android_sdk.db.entity.AdsConfigEntity).\n"
                  + " Expected:\n" + _infoAdConfigs + "\n"
                  + " Found:\n" + _existingAdConfigs);
        }
        // Key positions widgetId 1 and configProperty 2 follow PRIMARY KEY(widgetId,
        // configProperty); fontId is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsFonts = new HashMap<String, TableInfo.Column>(5);
        _columnsFonts.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, 1));
        _columnsFonts.put("configProperty", new TableInfo.Column("configProperty", "TEXT", true, 2, null, 1));
        _columnsFonts.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsFonts.put("family", new TableInfo.Column("family", "TEXT", true, 0, null, 1));
        _columnsFonts.put("fontId", new TableInfo.Column("fontId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFonts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFonts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFonts = new TableInfo("fonts", _columnsFonts, _foreignKeysFonts, _indicesFonts);
        final TableInfo _existingFonts = TableInfo.read(_db, "fonts");
        if (!_infoFonts.equals(_existingFonts)) {
          return new RoomOpenHelper.ValidationResult(false, "fonts(com.calbedex.android_sdk.db.entity.Font).\n"
                  + " Expected:\n" + _infoFonts + "\n"
                  + " Found:\n" + _existingFonts);
        }
        // Two columns, both not null, with id as the single key column.
        final HashMap<String, TableInfo.Column> _columnsBaseTemplates = new HashMap<String, TableInfo.Column>(2);
        _columnsBaseTemplates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBaseTemplates.put("html", new TableInfo.Column("html", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaseTemplates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaseTemplates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaseTemplates = new TableInfo("base_templates", _columnsBaseTemplates, _foreignKeysBaseTemplates, _indicesBaseTemplates);
        final TableInfo _existingBaseTemplates = TableInfo.read(_db, "base_templates");
        if (!_infoBaseTemplates.equals(_existingBaseTemplates)) {
          return new RoomOpenHelper.ValidationResult(false, "base_templates(com.calbedex.android_sdk.db.entity.BaseTemplate).\n"
                  + " Expected:\n" + _infoBaseTemplates + "\n"
                  + " Found:\n" + _existingBaseTemplates);
        }
        // Four columns, all not null, with id as the single key column at position 1.
        final HashMap<String, TableInfo.Column> _columnsWidgetBaseTemplate = new HashMap<String, TableInfo.Column>(4);
        _columnsWidgetBaseTemplate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWidgetBaseTemplate.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, 1));
        _columnsWidgetBaseTemplate.put("baseWidgetJsUrl", new TableInfo.Column("baseWidgetJsUrl", "TEXT", true, 0, null, 1));
        _columnsWidgetBaseTemplate.put("baseTemplateLastHash", new TableInfo.Column("baseTemplateLastHash", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetBaseTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetBaseTemplate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetBaseTemplate = new TableInfo("widget_base_template", _columnsWidgetBaseTemplate, _foreignKeysWidgetBaseTemplate, _indicesWidgetBaseTemplate);
        final TableInfo _existingWidgetBaseTemplate = TableInfo.read(_db, "widget_base_template");
        if (!_infoWidgetBaseTemplate.equals(_existingWidgetBaseTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "widget_base_template(com.calbedex.android_sdk.db.entity.WidgetBaseTemplateEntity).\n"
                  + " Expected:\n" + _infoWidgetBaseTemplate + "\n"
                  + " Found:\n" + _existingWidgetBaseTemplate);
        }
        // Reached only after all nine tables have matched; a null message goes with the true
        // result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // RoomOpenHelper is the callback the SQLite helper calls. It drives the delegate above:
    // createAllTables and onCreate for a new file, the migration hooks and onValidateSchema when
    // the file changes, and onOpen once the file is ready. The first hash is the value it compares
    // with the row stored in room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, _openCallback, "c996e2ee8c8d0229ff1fe5ce60fab4a0", "8aa51f87a31a8a9d24079f1010a80c4b");
    // The builder takes config.context and config.name from the caller's configuration and uses this
    // open helper. The helper itself comes from config.sqliteOpenHelperFactory, so its source is chosen by the caller.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
    // The factory decides which SQLite helper implementation backs this database. The returned
    // helper is not opened yet.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Names the nine tables whose changes can be observed. This list and createAllTables must name
   * the same tables, or writes to a missing name go unreported. onOpen ties the tracker to the
   * opened file through internalInitInvalidationTracker.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are built with capacity 0 and left empty, since no FTS shadow tables or views
    // exist here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The list of table names must cover the same nine tables created in createAllTables. No shadow tables or
    // views are declared, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stories","seen","presentation","widgets","configurations","adConfigs","fonts","base_templates","widget_base_template");
  }

  /**
   * Deletes every row from the nine data tables but keeps the tables and room_master_table. All
   * the deletes commit together, or none do.
   */
  @Override
  public void clearAllTables() {
    // Runs the base class's main-thread check first, because the deletes, the checkpoint and the
    // VACUUM below all block.
    super.assertNotMainThread();
    // Gets the writable database through the open helper, which opens the file if it is not open
    // yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Begins the transaction through the base class rather than on _db directly, so the base
      // class's own transaction handling also applies.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stories`");
      _db.execSQL("DELETE FROM `seen`");
      _db.execSQL("DELETE FROM `presentation`");
      _db.execSQL("DELETE FROM `widgets`");
      _db.execSQL("DELETE FROM `configurations`");
      _db.execSQL("DELETE FROM `adConfigs`");
      _db.execSQL("DELETE FROM `fonts`");
      _db.execSQL("DELETE FROM `base_templates`");
      _db.execSQL("DELETE FROM `widget_base_template`");
      // Reached only if all nine DELETE statements succeed. If any of them throws, this is skipped
      // and endTransaction in the finally block rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction on success and on failure alike, so an exception never leaves it
      // open.
      super.endTransaction();
      // Runs a full WAL checkpoint even after a failed transaction. The cursor from query is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. inTransaction is still true when the caller
      // wrapped this call in an outer transaction, because endTransaction only closed the inner
      // level, and in that case the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns an empty list, so no automatic migrations exist; the spec map passed in is not read.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  /**
   * Built fresh on each call, so the caller can change the returned set without affecting later
   * calls.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set, matching the empty list returned by getAutoMigrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Four entries, one for each DAO interface that has an accessor below. Any converter a DAO needs
   * must appear in the list returned by its implementation's getRequiredConverters.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface maps to the class list returned by a static method of its implementation.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StoryDao.class, StoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WidgetDao.class, WidgetDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BaseTemplateDao.class, BaseTemplateDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SettingsDao.class, SettingsDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation. The unlocked read returns at once once the field is set. The
   * second check under the lock keeps two threads that both saw null from each building an
   * instance, so at most one BaseTemplateDaoImpl exists per database object.
   */
  @Override
  public BaseTemplateDao baseTemplateDao() {
    if (_baseTemplateDao != null) {
      return _baseTemplateDao;
    } else {
      synchronized(this) {
        if(_baseTemplateDao == null) {
          _baseTemplateDao = new BaseTemplateDaoImpl(this);
        }
        return _baseTemplateDao;
      }
    }
  }

  /**
   * Same pattern as baseTemplateDao. All four getters lock on this same instance, so first-time
   * creation of one DAO briefly waits on another that is being built.
   */
  @Override
  public StoryDao storyDao() {
    if (_storyDao != null) {
      return _storyDao;
    } else {
      synchronized(this) {
        if(_storyDao == null) {
          // The new StoryDaoImpl receives this database instance, so every query it runs goes
          // through this object's open helper and transactions.
          _storyDao = new StoryDaoImpl(this);
        }
        return _storyDao;
      }
    }
  }

  /**
   * Returns the same SettingsDaoImpl on every call after the first. The return inside the
   * synchronized block reads the field again, which by then is non-null.
   */
  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDaoImpl(this);
        }
        return _settingsDao;
      }
    }
  }

  /**
   * Follows the same double-checked steps as the other getters. Dropping the inner null check
   * would let two racing first calls each assign a new WidgetDaoImpl, so callers could receive
   * different objects.
   */
  @Override
  public WidgetDao widgetDao() {
    if (_widgetDao != null) {
      return _widgetDao;
    } else {
      synchronized(this) {
        if(_widgetDao == null) {
          _widgetDao = new WidgetDaoImpl(this);
        }
        return _widgetDao;
      }
    }
  }
}
