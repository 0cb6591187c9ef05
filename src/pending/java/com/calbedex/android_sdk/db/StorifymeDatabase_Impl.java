package com.calbedex.android_sdk.db;

import androidx.room.i0_2;
import androidx.room.o_2;

import app.content.BaseTemplateDaoImpl;
import dao.SettingsDaoImpl;
import app.content.StoryDaoImpl;
import app.content.WidgetDaoImpl;
import app.content.BaseTemplateDao;
import app.content.SettingsDao;
import app.content.StoryDao;
import app.content.WidgetDao;

import c1.j_2;
import c1.k_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every table this class creates, drops, checks and lists must stay the same across the create,
 * drop and check steps and the table list near the end. A change to one without the others makes
 * the check step report a mismatch on the next open.
 */
public final class StorifymeDatabase_Impl extends StorifymeDatabase {
  /**
   * The lazily created DAO fields are volatile so the unlocked first read in the accessors below
   * sees a fully built object. Without volatile, the double-checked pattern could hand another
   * thread a half-built instance. Each field's type, not its name, says which DAO it holds.
   */
  public volatile StoryDaoImpl configurationDao;

  public volatile WidgetDaoImpl widgetDao;

  public volatile BaseTemplateDaoImpl storyDao;

  public volatile SettingsDaoImpl fontDao;

  @Override
  public k_2 h(androidx.room.i_2 config) {
    // The number passed here travels with the two hash strings given to i0_2 further down. The
    // schema in a, b and g must stay in step with all three values.
    final i0_2.a_2 _openCallback = new i0_2.a_2(28) {
      @Override
      public void a(final j_2 _db) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already has some
        // tables leaves them as they are. A table that already exists with another shape is not
        // altered; only the check in g finds that.
        _db.l("CREATE TABLE IF NOT EXISTS `stories` (`id` INTEGER NOT NULL, `widgetId` INTEGER NOT NULL, `internalTags` TEXT NOT NULL, `tags` TEXT NOT NULL, `contentType` TEXT NOT NULL, `handle` TEXT, `name` TEXT, `url` TEXT, `live` INTEGER, `originalPoster` TEXT, `resizedPoster` TEXT, `thumbnail` TEXT, `posterPortrait` TEXT, `posterLandscape` TEXT, `posterSquare` TEXT, `content` TEXT, `deeplink` TEXT, `published` INTEGER, `publishedAt` INTEGER, `updatedAt` INTEGER, `storyType` TEXT, PRIMARY KEY(`id`, `widgetId`, `internalTags`, `contentType`))");
        // This index is the only one in the schema. The check in g expects it by exactly this
        // name, on publishedAt, ascending and not unique.
        _db.l("CREATE INDEX IF NOT EXISTS `index_stories_publishedAt` ON `stories` (`publishedAt`)");
        _db.l("CREATE TABLE IF NOT EXISTS `seen` (`storyId` INTEGER NOT NULL, `seenAt` INTEGER, PRIMARY KEY(`storyId`))");
        _db.l("CREATE TABLE IF NOT EXISTS `presentation` (`storyId` INTEGER NOT NULL, `presentationDate` INTEGER, PRIMARY KEY(`storyId`))");
        // In widgets the key is (id, tags, contentType), so the same widget id may have several
        // rows with different tags or content types.
        _db.l("CREATE TABLE IF NOT EXISTS `widgets` (`id` INTEGER NOT NULL, `accountId` TEXT, `arrowStyle` TEXT, `autoplay` INTEGER NOT NULL, `autoplayDelay` INTEGER NOT NULL, `backgroundColor` TEXT, `itemEffect` TEXT, `name` TEXT NOT NULL, `openLinksInModal` INTEGER NOT NULL, `openLinksInModalDesktop` INTEGER NOT NULL, `planName` TEXT, `published` INTEGER NOT NULL, `showTitle` INTEGER NOT NULL, `skipBookend` INTEGER NOT NULL, `tags` TEXT NOT NULL, `contentType` TEXT NOT NULL, `defaultDirection` TEXT, `type` INTEGER, `experienceType` TEXT, `widgetTitle` TEXT, `updatedAt` INTEGER, `additionalProps` TEXT, `gridColumnsCount` INTEGER, PRIMARY KEY(`id`, `tags`, `contentType`))");
        _db.l("CREATE TABLE IF NOT EXISTS `configurations` (`widgetId` INTEGER NOT NULL, `background` TEXT, `itemImgHeight` INTEGER NOT NULL, `itemImgWidth` INTEGER NOT NULL, `itemRadius` INTEGER NOT NULL, `itemRadiusUnit` TEXT, `itemFontSize` INTEGER NOT NULL, `itemColor` TEXT, `itemTextAlign` TEXT, `itemTitleShow` INTEGER NOT NULL, `itemBorderWidth` INTEGER NOT NULL, `itemBorderColor` TEXT, `itemBorderPadding` INTEGER NOT NULL, `itemOverlayColor` TEXT, `itemOverlayOpacity` INTEGER NOT NULL, `itemSeenOpacity` INTEGER NOT NULL, `itemSeenBorderColor` TEXT, `itemSeenBorderWidth` INTEGER NOT NULL, `itemMarkAsSeen` INTEGER NOT NULL, `itemLiveLabel` TEXT, `itemLiveBackground` TEXT, `itemLiveColor` TEXT, `itemLiveLabelSize` INTEGER NOT NULL, `itemLiveBorderWidth` INTEGER NOT NULL, `itemLiveBorderColor` TEXT, `itemLiveLabelPosition` TEXT, `itemNewLabelShow` INTEGER NOT NULL, `itemNewLabel` TEXT, `itemNewBackground` TEXT, `itemNewColor` TEXT, `itemNewLabelPosition` TEXT, `itemNewLabelSize` INTEGER NOT NULL, `borderRadius` INTEGER NOT NULL, `borderWidth` INTEGER NOT NULL, `borderColor` TEXT, `title` TEXT, `showTitle` INTEGER NOT NULL, `titleSize` INTEGER NOT NULL, `titleColor` TEXT, `storyTextPosition` TEXT, `verticalSpacing` INTEGER NOT NULL, `horizontalSpacing` INTEGER NOT NULL, `itemsGap` INTEGER NOT NULL, `headerBorderSize` INTEGER NOT NULL, `headerBorderColor` TEXT, `headerAlign` TEXT, `modalBackground` TEXT, `modalBtnWidth` INTEGER NOT NULL, `modalBtnHeight` INTEGER NOT NULL, `modalBtnBackground` TEXT, `modalBtnFill` TEXT, PRIMARY KEY(`widgetId`))");
        _db.l("CREATE TABLE IF NOT EXISTS `adConfigs` (`widgetId` INTEGER NOT NULL, `provider` TEXT NOT NULL, `startAdsAt` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `maxCount` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `adLabel` TEXT NOT NULL, `adLabelBackground` TEXT NOT NULL, `adLabelColor` TEXT NOT NULL, `allowAdSkip` INTEGER NOT NULL, `minAutoAdvance` INTEGER NOT NULL, `adLabelFontSize` INTEGER NOT NULL, `adUnitPath` TEXT NOT NULL, PRIMARY KEY(`widgetId`))");
        // fonts keeps one row per widgetId and configProperty pair. Writing the same pair again
        // hits the primary key instead of adding a second row.
        _db.l("CREATE TABLE IF NOT EXISTS `fonts` (`widgetId` INTEGER NOT NULL, `configProperty` TEXT NOT NULL, `type` TEXT NOT NULL, `family` TEXT NOT NULL, `fontId` TEXT, PRIMARY KEY(`widgetId`, `configProperty`))");
        _db.l("CREATE TABLE IF NOT EXISTS `base_templates` (`id` INTEGER NOT NULL, `html` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.l("CREATE TABLE IF NOT EXISTS `widget_base_template` (`id` INTEGER NOT NULL, `mode` TEXT NOT NULL, `baseWidgetJsUrl` TEXT NOT NULL, `baseTemplateLastHash` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds one row, fixed at id 42. INSERT OR REPLACE rewrites that row on
        // each run rather than adding another.
        _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must equal the first hash string passed to i0_2 at the end of h. The stored
        // value is compared with it later, so editing one without the other breaks the match.
        _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c996e2ee8c8d0229ff1fe5ce60fab4a0')");
      }

      // b drops all nine tables, each with IF EXISTS, so it works on a file where some tables are
      // missing. After the drops, each entry of h gets its b call with the same database.
      @Override
      public void b(final j_2 _db) {
        // The drop order does not matter here, since no table declares a foreign key. The sets
        // built in g for foreign keys are all empty.
        _db.l("DROP TABLE IF EXISTS `stories`");
        _db.l("DROP TABLE IF EXISTS `seen`");
        _db.l("DROP TABLE IF EXISTS `presentation`");
        _db.l("DROP TABLE IF EXISTS `widgets`");
        _db.l("DROP TABLE IF EXISTS `configurations`");
        _db.l("DROP TABLE IF EXISTS `adConfigs`");
        _db.l("DROP TABLE IF EXISTS `fonts`");
        _db.l("DROP TABLE IF EXISTS `base_templates`");
        _db.l("DROP TABLE IF EXISTS `widget_base_template`");
        // h may be null, so it is checked before each loop. The size is read once, so an entry
        // added to h during the loop is not visited.
        if (StorifymeDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = StorifymeDatabase_Impl.this.h.size(); _i < _size; _i++) {
            StorifymeDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(final j_2 _db) {
        if (StorifymeDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = StorifymeDatabase_Impl.this.h.size(); _i < _size; _i++) {
            StorifymeDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      // d stores the database in a and calls w before the entries of h run their c. Anything those
      // entries do can then already see the stored database.
      @Override
      public void d(final j_2 _db) {
        StorifymeDatabase_Impl.this.a = _db;
        StorifymeDatabase_Impl.this.w(_db);
        if (StorifymeDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = StorifymeDatabase_Impl.this.h.size(); _i < _size; _i++) {
            StorifymeDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(final j_2 _db) {
      }

      @Override
      public void f(final j_2 _db) {
        a1.c_2.b(_db);
      }

      // g compares the expected shape of each table with what a1.g_2.a reads from the file. It
      // returns at the first table that differs, so at most one mismatch is reported per call. The
      // message holds the table name, its entity class, and both the expected and found shapes.
      @Override
      public i0_2.b_2 g(final j_2 _db) {
        // Each HashMap is sized to its column count: 21 for stories, matching the 21 columns in
        // its CREATE statement.
        final HashMap<String, a1.g_2.a_2> _columnsStories = new HashMap<String, a1.g_2.a_2>(21);
        // In each column entry, the boolean is NOT NULL and the next number is the column's place
        // in the primary key, with 0 meaning it is not in the key. For stories, id, widgetId,
        // internalTags and contentType are 1 to 4, as in PRIMARY KEY(id, widgetId, internalTags,
        // contentType).
        _columnsStories.put("id", new a1.g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsStories.put("widgetId", new a1.g_2.a_2("widgetId", "INTEGER", true, 2, null, 1));
        _columnsStories.put("internalTags", new a1.g_2.a_2("internalTags", "TEXT", true, 3, null, 1));
        // tags is NOT NULL but has key position 0, since it is left out of the stories key.
        _columnsStories.put("tags", new a1.g_2.a_2("tags", "TEXT", true, 0, null, 1));
        _columnsStories.put("contentType", new a1.g_2.a_2("contentType", "TEXT", true, 4, null, 1));
        _columnsStories.put("handle", new a1.g_2.a_2("handle", "TEXT", false, 0, null, 1));
        _columnsStories.put("name", new a1.g_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsStories.put("url", new a1.g_2.a_2("url", "TEXT", false, 0, null, 1));
        _columnsStories.put("live", new a1.g_2.a_2("live", "INTEGER", false, 0, null, 1));
        _columnsStories.put("originalPoster", new a1.g_2.a_2("originalPoster", "TEXT", false, 0, null, 1));
        _columnsStories.put("resizedPoster", new a1.g_2.a_2("resizedPoster", "TEXT", false, 0, null, 1));
        _columnsStories.put("thumbnail", new a1.g_2.a_2("thumbnail", "TEXT", false, 0, null, 1));
        _columnsStories.put("posterPortrait", new a1.g_2.a_2("posterPortrait", "TEXT", false, 0, null, 1));
        _columnsStories.put("posterLandscape", new a1.g_2.a_2("posterLandscape", "TEXT", false, 0, null, 1));
        _columnsStories.put("posterSquare", new a1.g_2.a_2("posterSquare", "TEXT", false, 0, null, 1));
        _columnsStories.put("content", new a1.g_2.a_2("content", "TEXT", false, 0, null, 1));
        _columnsStories.put("deeplink", new a1.g_2.a_2("deeplink", "TEXT", false, 0, null, 1));
        _columnsStories.put("published", new a1.g_2.a_2("published", "INTEGER", false, 0, null, 1));
        _columnsStories.put("publishedAt", new a1.g_2.a_2("publishedAt", "INTEGER", false, 0, null, 1));
        _columnsStories.put("updatedAt", new a1.g_2.a_2("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsStories.put("storyType", new a1.g_2.a_2("storyType", "TEXT", false, 0, null, 1));
        final HashSet<a1.g_2.b_2> _foreignKeysStories = new HashSet<a1.g_2.b_2>(0);
        final HashSet<a1.g_2.d_2> _indicesStories = new HashSet<a1.g_2.d_2>(1);
        // This must match the index made by the CREATE INDEX statement in a, or the stories check
        // fails.
        _indicesStories.add(new a1.g_2.d_2("index_stories_publishedAt", false, Arrays.asList("publishedAt"), Arrays.asList("ASC")));
        final a1.g_2 _infoStories = new a1.g_2("stories", _columnsStories, _foreignKeysStories, _indicesStories);
        final a1.g_2 _existingStories = a1.g_2.a(_db, "stories");
        if (!_infoStories.equals(_existingStories)) {
          return new i0_2.b_2(false, "stories(com.calbedex.android_sdk.db.entity.StoryEntity).\n"
                  + " Expected:\n" + _infoStories + "\n"
                  + " Found:\n" + _existingStories);
        }
        final HashMap<String, a1.g_2.a_2> _columnsSeen = new HashMap<String, a1.g_2.a_2>(2);
        _columnsSeen.put("storyId", new a1.g_2.a_2("storyId", "INTEGER", true, 1, null, 1));
        _columnsSeen.put("seenAt", new a1.g_2.a_2("seenAt", "INTEGER", false, 0, null, 1));
        final HashSet<a1.g_2.b_2> _foreignKeysSeen = new HashSet<a1.g_2.b_2>(0);
        final HashSet<a1.g_2.d_2> _indicesSeen = new HashSet<a1.g_2.d_2>(0);
        final a1.g_2 _infoSeen = new a1.g_2("seen", _columnsSeen, _foreignKeysSeen, _indicesSeen);
        final a1.g_2 _existingSeen = a1.g_2.a(_db, "seen");
        if (!_infoSeen.equals(_existingSeen)) {
          return new i0_2.b_2(false, "seen(com.calbedex.android_sdk.db.entity.SeenEntity).\n"
                  + " Expected:\n" + _infoSeen + "\n"
                  + " Found:\n" + _existingSeen);
        }
        final HashMap<String, a1.g_2.a_2> _columnsPresentation = new HashMap<String, a1.g_2.a_2>(2);
        _columnsPresentation.put("storyId", new a1.g_2.a_2("storyId", "INTEGER", true, 1, null, 1));
        _columnsPresentation.put("presentationDate", new a1.g_2.a_2("presentationDate", "INTEGER", false, 0, null, 1));
        final HashSet<a1.g_2.b_2> _foreignKeysPresentation = new HashSet<a1.g_2.b_2>(0);
        final HashSet<a1.g_2.d_2> _indicesPresentation = new HashSet<a1.g_2.d_2>(0);
        final a1.g_2 _infoPresentation = new a1.g_2("presentation", _columnsPresentation, _foreignKeysPresentation, _indicesPresentation);
        final a1.g_2 _existingPresentation = a1.g_2.a(_db, "presentation");
        if (!_infoPresentation.equals(_existingPresentation)) {
          return new i0_2.b_2(false, "presentation(com.calbedex.android_sdk.db.entity.PresentationEntity).\n"
                  + " Expected:\n" + _infoPresentation + "\n"
                  + " Found:\n" + _existingPresentation);
        }
        // 23 entries here match the 23 columns of widgets. tags and contentType carry key
        // positions 2 and 3 after id at 1.
        final HashMap<String, a1.g_2.a_2> _columnsWidgets = new HashMap<String, a1.g_2.a_2>(23);
        _columnsWidgets.put("id", new a1.g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsWidgets.put("accountId", new a1.g_2.a_2("accountId", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("arrowStyle", new a1.g_2.a_2("arrowStyle", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("autoplay", new a1.g_2.a_2("autoplay", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("autoplayDelay", new a1.g_2.a_2("autoplayDelay", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("backgroundColor", new a1.g_2.a_2("backgroundColor", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("itemEffect", new a1.g_2.a_2("itemEffect", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("name", new a1.g_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsWidgets.put("openLinksInModal", new a1.g_2.a_2("openLinksInModal", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("openLinksInModalDesktop", new a1.g_2.a_2("openLinksInModalDesktop", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("planName", new a1.g_2.a_2("planName", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("published", new a1.g_2.a_2("published", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("showTitle", new a1.g_2.a_2("showTitle", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("skipBookend", new a1.g_2.a_2("skipBookend", "INTEGER", true, 0, null, 1));
        _columnsWidgets.put("tags", new a1.g_2.a_2("tags", "TEXT", true, 2, null, 1));
        _columnsWidgets.put("contentType", new a1.g_2.a_2("contentType", "TEXT", true, 3, null, 1));
        _columnsWidgets.put("defaultDirection", new a1.g_2.a_2("defaultDirection", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("type", new a1.g_2.a_2("type", "INTEGER", false, 0, null, 1));
        _columnsWidgets.put("experienceType", new a1.g_2.a_2("experienceType", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("widgetTitle", new a1.g_2.a_2("widgetTitle", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("updatedAt", new a1.g_2.a_2("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsWidgets.put("additionalProps", new a1.g_2.a_2("additionalProps", "TEXT", false, 0, null, 1));
        _columnsWidgets.put("gridColumnsCount", new a1.g_2.a_2("gridColumnsCount", "INTEGER", false, 0, null, 1));
        final HashSet<a1.g_2.b_2> _foreignKeysWidgets = new HashSet<a1.g_2.b_2>(0);
        final HashSet<a1.g_2.d_2> _indicesWidgets = new HashSet<a1.g_2.d_2>(0);
        final a1.g_2 _infoWidgets = new a1.g_2("widgets", _columnsWidgets, _foreignKeysWidgets, _indicesWidgets);
        final a1.g_2 _existingWidgets = a1.g_2.a(_db, "widgets");
        if (!_infoWidgets.equals(_existingWidgets)) {
          return new i0_2.b_2(false, "widgets(com.calbedex.android_sdk.db.entity.WidgetEntity).\n"
                  + " Expected:\n" + _infoWidgets + "\n"
                  + " Found:\n" + _existingWidgets);
        }
        // configurations has 51 columns, and the map is sized to match. Only widgetId is in the
        // key, so each widget has at most one row here.
        final HashMap<String, a1.g_2.a_2> _columnsConfigurations = new HashMap<String, a1.g_2.a_2>(51);
        _columnsConfigurations.put("widgetId", new a1.g_2.a_2("widgetId", "INTEGER", true, 1, null, 1));
        _columnsConfigurations.put("background", new a1.g_2.a_2("background", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemImgHeight", new a1.g_2.a_2("itemImgHeight", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemImgWidth", new a1.g_2.a_2("itemImgWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemRadius", new a1.g_2.a_2("itemRadius", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemRadiusUnit", new a1.g_2.a_2("itemRadiusUnit", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemFontSize", new a1.g_2.a_2("itemFontSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemColor", new a1.g_2.a_2("itemColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemTextAlign", new a1.g_2.a_2("itemTextAlign", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemTitleShow", new a1.g_2.a_2("itemTitleShow", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemBorderWidth", new a1.g_2.a_2("itemBorderWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemBorderColor", new a1.g_2.a_2("itemBorderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemBorderPadding", new a1.g_2.a_2("itemBorderPadding", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemOverlayColor", new a1.g_2.a_2("itemOverlayColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemOverlayOpacity", new a1.g_2.a_2("itemOverlayOpacity", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemSeenOpacity", new a1.g_2.a_2("itemSeenOpacity", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemSeenBorderColor", new a1.g_2.a_2("itemSeenBorderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemSeenBorderWidth", new a1.g_2.a_2("itemSeenBorderWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemMarkAsSeen", new a1.g_2.a_2("itemMarkAsSeen", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemLiveLabel", new a1.g_2.a_2("itemLiveLabel", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemLiveBackground", new a1.g_2.a_2("itemLiveBackground", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemLiveColor", new a1.g_2.a_2("itemLiveColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemLiveLabelSize", new a1.g_2.a_2("itemLiveLabelSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemLiveBorderWidth", new a1.g_2.a_2("itemLiveBorderWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemLiveBorderColor", new a1.g_2.a_2("itemLiveBorderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemLiveLabelPosition", new a1.g_2.a_2("itemLiveLabelPosition", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewLabelShow", new a1.g_2.a_2("itemNewLabelShow", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemNewLabel", new a1.g_2.a_2("itemNewLabel", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewBackground", new a1.g_2.a_2("itemNewBackground", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewColor", new a1.g_2.a_2("itemNewColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewLabelPosition", new a1.g_2.a_2("itemNewLabelPosition", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("itemNewLabelSize", new a1.g_2.a_2("itemNewLabelSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("borderRadius", new a1.g_2.a_2("borderRadius", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("borderWidth", new a1.g_2.a_2("borderWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("borderColor", new a1.g_2.a_2("borderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("title", new a1.g_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("showTitle", new a1.g_2.a_2("showTitle", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("titleSize", new a1.g_2.a_2("titleSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("titleColor", new a1.g_2.a_2("titleColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("storyTextPosition", new a1.g_2.a_2("storyTextPosition", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("verticalSpacing", new a1.g_2.a_2("verticalSpacing", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("horizontalSpacing", new a1.g_2.a_2("horizontalSpacing", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("itemsGap", new a1.g_2.a_2("itemsGap", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("headerBorderSize", new a1.g_2.a_2("headerBorderSize", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("headerBorderColor", new a1.g_2.a_2("headerBorderColor", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("headerAlign", new a1.g_2.a_2("headerAlign", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("modalBackground", new a1.g_2.a_2("modalBackground", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("modalBtnWidth", new a1.g_2.a_2("modalBtnWidth", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("modalBtnHeight", new a1.g_2.a_2("modalBtnHeight", "INTEGER", true, 0, null, 1));
        _columnsConfigurations.put("modalBtnBackground", new a1.g_2.a_2("modalBtnBackground", "TEXT", false, 0, null, 1));
        _columnsConfigurations.put("modalBtnFill", new a1.g_2.a_2("modalBtnFill", "TEXT", false, 0, null, 1));
        final HashSet<a1.g_2.b_2> _foreignKeysConfigurations = new HashSet<a1.g_2.b_2>(0);
        final HashSet<a1.g_2.d_2> _indicesConfigurations = new HashSet<a1.g_2.d_2>(0);
        final a1.g_2 _infoConfigurations = new a1.g_2("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
        final a1.g_2 _existingConfigurations = a1.g_2.a(_db, "configurations");
        if (!_infoConfigurations.equals(_existingConfigurations)) {
          return new i0_2.b_2(false, "configurations(com.calbedex.android_sdk.db.entity.ConfigurationEntity).\n"
                  + " Expected:\n" + _infoConfigurations + "\n"
                  + " Found:\n" + _existingConfigurations);
        }
        // All 13 adConfigs columns are NOT NULL, so a row can only be written with every value
        // present.
        final HashMap<String, a1.g_2.a_2> _columnsAdConfigs = new HashMap<String, a1.g_2.a_2>(13);
        _columnsAdConfigs.put("widgetId", new a1.g_2.a_2("widgetId", "INTEGER", true, 1, null, 1));
        _columnsAdConfigs.put("provider", new a1.g_2.a_2("provider", "TEXT", true, 0, null, 1));
        _columnsAdConfigs.put("startAdsAt", new a1.g_2.a_2("startAdsAt", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("frequency", new a1.g_2.a_2("frequency", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("maxCount", new a1.g_2.a_2("maxCount", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("enabled", new a1.g_2.a_2("enabled", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("adLabel", new a1.g_2.a_2("adLabel", "TEXT", true, 0, null, 1));
        _columnsAdConfigs.put("adLabelBackground", new a1.g_2.a_2("adLabelBackground", "TEXT", true, 0, null, 1));
        _columnsAdConfigs.put("adLabelColor", new a1.g_2.a_2("adLabelColor", "TEXT", true, 0, null, 1));
        _columnsAdConfigs.put("allowAdSkip", new a1.g_2.a_2("allowAdSkip", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("minAutoAdvance", new a1.g_2.a_2("minAutoAdvance", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("adLabelFontSize", new a1.g_2.a_2("adLabelFontSize", "INTEGER", true, 0, null, 1));
        _columnsAdConfigs.put("adUnitPath", new a1.g_2.a_2("adUnitPath", "TEXT", true, 0, null, 1));
        final HashSet<a1.g_2.b_2> _foreignKeysAdConfigs = new HashSet<a1.g_2.b_2>(0);
        final HashSet<a1.g_2.d_2> _indicesAdConfigs = new HashSet<a1.g_2.d_2>(0);
        final a1.g_2 _infoAdConfigs = new a1.g_2("adConfigs", _columnsAdConfigs, _foreignKeysAdConfigs, _indicesAdConfigs);
        final a1.g_2 _existingAdConfigs = a1.g_2.a(_db, "adConfigs");
        if (!_infoAdConfigs.equals(_existingAdConfigs)) {
          return new i0_2.b_2(false, "adConfigs(com.calbedex.android_sdk.db.entity.AdsConfigEntity).\n"
                  + " Expected:\n" + _infoAdConfigs + "\n"
                  + " Found:\n" + _existingAdConfigs);
        }
        // fonts has a two-column key: widgetId at 1 and configProperty at 2.
        final HashMap<String, a1.g_2.a_2> _columnsFonts = new HashMap<String, a1.g_2.a_2>(5);
        _columnsFonts.put("widgetId", new a1.g_2.a_2("widgetId", "INTEGER", true, 1, null, 1));
        _columnsFonts.put("configProperty", new a1.g_2.a_2("configProperty", "TEXT", true, 2, null, 1));
        _columnsFonts.put("type", new a1.g_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsFonts.put("family", new a1.g_2.a_2("family", "TEXT", true, 0, null, 1));
        _columnsFonts.put("fontId", new a1.g_2.a_2("fontId", "TEXT", false, 0, null, 1));
        final HashSet<a1.g_2.b_2> _foreignKeysFonts = new HashSet<a1.g_2.b_2>(0);
        final HashSet<a1.g_2.d_2> _indicesFonts = new HashSet<a1.g_2.d_2>(0);
        final a1.g_2 _infoFonts = new a1.g_2("fonts", _columnsFonts, _foreignKeysFonts, _indicesFonts);
        final a1.g_2 _existingFonts = a1.g_2.a(_db, "fonts");
        if (!_infoFonts.equals(_existingFonts)) {
          return new i0_2.b_2(false, "fonts(com.calbedex.android_sdk.db.entity.Font).\n"
                  + " Expected:\n" + _infoFonts + "\n"
                  + " Found:\n" + _existingFonts);
        }
        final HashMap<String, a1.g_2.a_2> _columnsBaseTemplates = new HashMap<String, a1.g_2.a_2>(2);
        _columnsBaseTemplates.put("id", new a1.g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsBaseTemplates.put("html", new a1.g_2.a_2("html", "TEXT", true, 0, null, 1));
        final HashSet<a1.g_2.b_2> _foreignKeysBaseTemplates = new HashSet<a1.g_2.b_2>(0);
        final HashSet<a1.g_2.d_2> _indicesBaseTemplates = new HashSet<a1.g_2.d_2>(0);
        final a1.g_2 _infoBaseTemplates = new a1.g_2("base_templates", _columnsBaseTemplates, _foreignKeysBaseTemplates, _indicesBaseTemplates);
        final a1.g_2 _existingBaseTemplates = a1.g_2.a(_db, "base_templates");
        if (!_infoBaseTemplates.equals(_existingBaseTemplates)) {
          return new i0_2.b_2(false, "base_templates(com.calbedex.android_sdk.db.entity.BaseTemplate).\n"
                  + " Expected:\n" + _infoBaseTemplates + "\n"
                  + " Found:\n" + _existingBaseTemplates);
        }
        final HashMap<String, a1.g_2.a_2> _columnsWidgetBaseTemplate = new HashMap<String, a1.g_2.a_2>(4);
        _columnsWidgetBaseTemplate.put("id", new a1.g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsWidgetBaseTemplate.put("mode", new a1.g_2.a_2("mode", "TEXT", true, 0, null, 1));
        _columnsWidgetBaseTemplate.put("baseWidgetJsUrl", new a1.g_2.a_2("baseWidgetJsUrl", "TEXT", true, 0, null, 1));
        _columnsWidgetBaseTemplate.put("baseTemplateLastHash", new a1.g_2.a_2("baseTemplateLastHash", "TEXT", true, 0, null, 1));
        final HashSet<a1.g_2.b_2> _foreignKeysWidgetBaseTemplate = new HashSet<a1.g_2.b_2>(0);
        final HashSet<a1.g_2.d_2> _indicesWidgetBaseTemplate = new HashSet<a1.g_2.d_2>(0);
        final a1.g_2 _infoWidgetBaseTemplate = new a1.g_2("widget_base_template", _columnsWidgetBaseTemplate, _foreignKeysWidgetBaseTemplate, _indicesWidgetBaseTemplate);
        final a1.g_2 _existingWidgetBaseTemplate = a1.g_2.a(_db, "widget_base_template");
        if (!_infoWidgetBaseTemplate.equals(_existingWidgetBaseTemplate)) {
          return new i0_2.b_2(false, "widget_base_template(com.calbedex.android_sdk.db.entity.WidgetBaseTemplateEntity).\n"
                  + " Expected:\n" + _infoWidgetBaseTemplate + "\n"
                  + " Found:\n" + _existingWidgetBaseTemplate);
        }
        // This is reached only when all nine tables match their expected shape.
        return new i0_2.b_2(true, null);
      }
    };
    // The second hash is passed alongside the one stored in room_master_table. Both travel with
    // the schema described above.
    final i0_2 _openHelper = new i0_2(config, _openCallback, "c996e2ee8c8d0229ff1fe5ce60fab4a0", "8aa51f87a31a8a9d24079f1010a80c4b");
    // The builder takes config.b and config.c from the caller's configuration and uses this open
    // helper. The helper itself comes from config.a, so its source is chosen by the caller.
    final k_2.b_2 _sqliteConfig = k_2.b_2.a(config.b).c(config.c).b(_openHelper).a();
    final k_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The list of table names must cover the same nine tables created in a. No shadow tables or
    // views are declared, so both maps are empty.
    return new o_2(this, _shadowTablesMap, _viewTables, "stories","seen","presentation","widgets","configurations","adConfigs","fonts","base_templates","widget_base_template");
  }

  @Override
  public List<z0.b_2> j(
      final Map<Class<? extends z0.a_2>, z0.a_2> autoMigrationSpecsMap) {
    // No automatic migrations are listed, so this returns an empty list whatever map is passed in.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends z0.a_2>> o() {
    // An empty set, matching the empty list returned by j.
    final HashSet<Class<? extends z0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends z0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> p() {
    // Each DAO interface maps to the class list returned by a static method of its implementation.
    // For WidgetDao that method is autoMigrationSpecs, not getRequiredConverters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StoryDao.class, StoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WidgetDao.class, WidgetDaoImpl.autoMigrationSpecs());
    _typeConvertersMap.put(BaseTemplateDao.class, BaseTemplateDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SettingsDao.class, SettingsDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public BaseTemplateDao H() {
    if (storyDao != null) {
      return storyDao;
    } else {
      synchronized(this) {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if(storyDao == null) {
          storyDao = new BaseTemplateDaoImpl(this);
        }
        return storyDao;
      }
    }
  }

  @Override
  public StoryDao I() {
    if (configurationDao != null) {
      return configurationDao;
    } else {
      synchronized(this) {
        if(configurationDao == null) {
          configurationDao = new StoryDaoImpl(this);
        }
        return configurationDao;
      }
    }
  }

  @Override
  public SettingsDao J() {
    if (fontDao != null) {
      return fontDao;
    } else {
      synchronized(this) {
        if(fontDao == null) {
          fontDao = new SettingsDaoImpl(this);
        }
        return fontDao;
      }
    }
  }

  @Override
  public WidgetDao K() {
    if (widgetDao != null) {
      return widgetDao;
    } else {
      synchronized(this) {
        if(widgetDao == null) {
          widgetDao = new WidgetDaoImpl(this);
        }
        return widgetDao;
      }
    }
  }
}
