/*
 * Holds fixed string identifiers behind a single shared INSTANCE: a view type id, a plugin name, a
 * channel prefix and a set of key names, each returned unchanged by its own final getter.
 */
package app.stories2;

public final class ParamNames {
   /**
    * Built eagerly at class load; the private constructor below keeps it the only instance.
    */
   public static final ParamNames INSTANCE = new ParamNames();
   /**
    * The first three constants are identifiers rather than keys; the rest, from WIDGET_ID_KEY on,
    * end in _KEY and hold camelCase key names.
    */
   private static final String VIEW_TYPE_ID = "com.storifyme/StoriesViewWidget";
   private static final String PLUGIN_NAME = "storifyme_flutter";
   /**
    * Only a prefix; nothing in this class appends anything to it.
    */
   private static final String VIEW_CHANNEL_PREFIX = "FlutterStoriesView";
   private static final String WIDGET_ID_KEY = "widgetId";
   private static final String ACCOUNT_ID_KEY = "accountId";
   /**
    * The value is the key name apiKey itself, not any credential; the doubled Key in API_KEY_KEY
    * comes from appending _KEY to API_KEY.
    */
   private static final String API_KEY_KEY = "apiKey";
   private static final String ENVIRONMENT_KEY = "environment";
   private static final String CONTROLS_VISIBILITY_KEY = "controlsVisibility";
   private static final String MODE_KEY = "mode";
   private static final String SEGMENTS_KEY = "segments";
   private static final String QUERY_PARAMS_KEY = "queryParams";
   private static final String CUSTOMER_ID_KEY = "customerId";
   private static final String STORY_TITLE_HORIZONTAL_PADDING_KEY = "storyTitleHorizontalPadding";
   private static final String SHOW_LOADING_ACTIVITY_INDICATOR_KEY = "showLoadingActivityIndicator";
   private static final String DYNAMIC_DATA_KEY = "dynamicData";
   private static final String CUSTOM_ADS_KEY = "customAds";
   /**
    * Three keys spell behaviour with a u while AUTO_LAYOUT_BEHAVIOR_TYPE_KEY uses behavior; the
    * strings are returned exactly as written, so any lookup by them must follow each spelling.
    */
   private static final String PLAYBACK_BEHAVIOUR_KEY = "playbackBehaviour";
   private static final String AUDIO_BEHAVIOUR_KEY = "audioBehaviour";
   private static final String AUDIO_STATE_KEY = "audioState";
   private static final String URL_PRESENTATION_BEHAVIOUR_KEY = "urlPresentationBehaviour";
   private static final String TITLE_KEY = "title";
   private static final String MESSAGE_KEY = "message";
   private static final String DURATION_KEY = "duration";
   private static final String AUTO_LAYOUT_BEHAVIOR_TYPE_KEY = "autoLayoutBehaviorType";
   private static final String GRID_VIEW_ADJUSTED_FIRST_STORY_HEIGHT_MULTIPLIER_KEY = "gridViewAdjustedFirstStoryHeightMultiplier";

   private ParamNames() {
   }

   /**
    * Returns the slash-containing identifier unchanged; like every getter here it reads a static
    * constant, so no instance state is involved.
    */
   public final String getViewTypeId() {
      return VIEW_TYPE_ID;
   }

   public final String getPluginName() {
      return PLUGIN_NAME;
   }

   public final String getViewChannelPrefix() {
      return VIEW_CHANNEL_PREFIX;
   }

   public final String getWidgetIdKey() {
      return WIDGET_ID_KEY;
   }

   public final String getAccountIdKey() {
      return ACCOUNT_ID_KEY;
   }

   public final String getApiKeyKey() {
      return API_KEY_KEY;
   }

   public final String getEnvironmentKey() {
      return ENVIRONMENT_KEY;
   }

   public final String getControlsVisibilityKey() {
      return CONTROLS_VISIBILITY_KEY;
   }

   public final String getModeKey() {
      return MODE_KEY;
   }

   public final String getSegmentsKey() {
      return SEGMENTS_KEY;
   }

   public final String getQueryParamsKey() {
      return QUERY_PARAMS_KEY;
   }

   public final String getCustomerIdKey() {
      return CUSTOMER_ID_KEY;
   }

   public final String getStoryTitleHorizontalPaddingKey() {
      return STORY_TITLE_HORIZONTAL_PADDING_KEY;
   }

   public final String getShowLoadingActivityIndicatorKey() {
      return SHOW_LOADING_ACTIVITY_INDICATOR_KEY;
   }

   public final String getDynamicDataKey() {
      return DYNAMIC_DATA_KEY;
   }

   public final String getCustomAdsKey() {
      return CUSTOM_ADS_KEY;
   }

   public final String getPlaybackBehaviourKey() {
      return PLAYBACK_BEHAVIOUR_KEY;
   }

   public final String getAudioBehaviourKey() {
      return AUDIO_BEHAVIOUR_KEY;
   }

   public final String getAudioStateKey() {
      return AUDIO_STATE_KEY;
   }

   public final String getUrlPresentationBehaviourKey() {
      return URL_PRESENTATION_BEHAVIOUR_KEY;
   }

   public final String getTitleKey() {
      return TITLE_KEY;
   }

   public final String getMessageKey() {
      return MESSAGE_KEY;
   }

   public final String getDurationKey() {
      return DURATION_KEY;
   }

   public final String getAutoLayoutBehaviorTypeKey() {
      return AUTO_LAYOUT_BEHAVIOR_TYPE_KEY;
   }

   /**
    * Getter names are the constant names in camel case with a get prefix, so
    * GRID_VIEW_ADJUSTED_FIRST_STORY_HEIGHT_MULTIPLIER_KEY becomes
    * getGridViewAdjustedFirstStoryHeightMultiplierKey.
    */
   public final String getGridViewAdjustedFirstStoryHeightMultiplierKey() {
      return GRID_VIEW_ADJUSTED_FIRST_STORY_HEIGHT_MULTIPLIER_KEY;
   }
}
