/*
 * Holds fixed method-name strings behind a single shared INSTANCE, exposing each private constant
 * through its own final getter; nothing here changes after class initialization, so every call
 * returns the same string.
 */
package app.stories2;

public final class MethodNames {
   /**
    * Created eagerly when the class loads; since the constants are static, any caller reaching
    * them through this instance sees identical values.
    */
   public static final MethodNames INSTANCE = new MethodNames();
   /**
    * Constants from here to CLOSE_PLAYBACK are names without an on prefix, while those from
    * ON_LOAD onward all start with on; the split exists only in the string values, and no code
    * here treats the groups differently.
    */
   private static final String INIT = "init";
   private static final String SHOW_NOTIFICATION = "showNotification";
   private static final String SET_CONFIG = "setConfig";
   private static final String GET_PLATFORM_VERSION = "getPlatformVersion";
   private static final String GET_WIDGET_CACHED_HEIGHT = "getWidgetCachedHeight";
   private static final String LOAD = "load";
   private static final String OPEN_WIDGET_STORY_BY_POSITION = "openWidgetStoryByPosition";
   /**
    * The three openWidgetStory names differ only by suffix (ByPosition, ByHandle, ById), so a slip
    * between them still yields a valid but different name.
    */
   private static final String OPEN_WIDGET_STORY_BY_HANDLE = "openWidgetStoryByHandle";
   private static final String OPEN_WIDGET_STORY_BY_ID = "openWidgetStoryById";
   private static final String DISABLE_INITIAL_ONBOARDING = "disableInitialOnboarding";
   private static final String RESUME_PLAYBACK = "resumePlayback";
   private static final String PAUSE_PLAYBACK = "pausePlayback";
   private static final String CLOSE_PLAYBACK = "closePlayback";
   private static final String ON_LOAD = "onLoad";
   private static final String ON_STORY_OPENED = "onStoryOpened";
   private static final String ON_STORY_CLOSED = "onStoryClosed";
   private static final String ON_STORY_SHARED = "onStoryShared";
   private static final String ON_AD_DISPLAYED = "onAdDisplayed";
   private static final String ON_ACTION = "onAction";
   private static final String ON_EVENT = "onEvent";
   private static final String ON_FAIL = "onFail";
   private static final String ON_STORY_DEEPLINK_TRIGGERED = "onStoryDeeplinkTriggered";

   /**
    * Private so INSTANCE stays the only object of this class.
    */
   private MethodNames() {
   }

   public final String getInit() {
      return INIT;
   }

   public final String getShowNotification() {
      return SHOW_NOTIFICATION;
   }

   public final String getSetConfig() {
      return SET_CONFIG;
   }

   /**
    * Each getter name is the constant name with a get prefix, so GET_PLATFORM_VERSION gives
    * getGetPlatformVersion, which returns getPlatformVersion.
    */
   public final String getGetPlatformVersion() {
      return GET_PLATFORM_VERSION;
   }

   public final String getGetWidgetCachedHeight() {
      return GET_WIDGET_CACHED_HEIGHT;
   }

   public final String getLoad() {
      return LOAD;
   }

   public final String getOpenWidgetStoryByPosition() {
      return OPEN_WIDGET_STORY_BY_POSITION;
   }

   public final String getOpenWidgetStoryByHandle() {
      return OPEN_WIDGET_STORY_BY_HANDLE;
   }

   public final String getOpenWidgetStoryById() {
      return OPEN_WIDGET_STORY_BY_ID;
   }

   public final String getDisableInitialOnboarding() {
      return DISABLE_INITIAL_ONBOARDING;
   }

   public final String getResumePlayback() {
      return RESUME_PLAYBACK;
   }

   public final String getPausePlayback() {
      return PAUSE_PLAYBACK;
   }

   public final String getClosePlayback() {
      return CLOSE_PLAYBACK;
   }

   public final String getOnLoad() {
      return ON_LOAD;
   }

   public final String getOnStoryOpened() {
      return ON_STORY_OPENED;
   }

   public final String getOnStoryClosed() {
      return ON_STORY_CLOSED;
   }

   public final String getOnStoryShared() {
      return ON_STORY_SHARED;
   }

   public final String getOnAdDisplayed() {
      return ON_AD_DISPLAYED;
   }

   public final String getOnAction() {
      return ON_ACTION;
   }

   public final String getOnEvent() {
      return ON_EVENT;
   }

   /**
    * Like the others, returns the literal as stored; changing a value here changes the string
    * every caller receives.
    */
   public final String getOnFail() {
      return ON_FAIL;
   }

   public final String getOnStoryDeeplinkTriggered() {
      return ON_STORY_DEEPLINK_TRIGGERED;
   }
}
