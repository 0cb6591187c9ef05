/*
 * Fixed key names, each returned by a method of the INSTANCE singleton rather than held in a
 * field. The names mix three styles: lower camel case, lower snake case (api_key, query_params)
 * and upper snake case. The exact text matters: renaming one string stops any code that uses it
 * from finding values stored under the old name.
 */
package app.config;

public final class PreferenceKeys
{
	public static final PreferenceKeys INSTANCE = new PreferenceKeys();

	// Keys
	public final String indexKey()
	{
		return "index";
	}

	public final String positionKey()
	{
		return "position";
	}

	public final String adsKey()
	{
		return "ads";
	}

	public final String storiesKey()
	{
		return "stories";
	}

	public final String widgetConfigKey()
	{
		return "widgetConfig";
	}

	public final String accountIdKey()
	{
		return "accountId";
	}

	public final String dataKey()
	{
		return "data";
	}

	/**
	 * Upper snake case keys begin here and run to the end of the class, apart from apiKeyKey,
	 * queryParamsKey and widgetIdKey.
	 */
	public final String urlPresentationBehaviourKey()
	{
		return "URL_PRESENTATION_BEHAVIOUR";
	}

	public final String audioDefaultStateKey()
	{
		return "AUDIO_DEFAULT_STATE";
	}

	public final String audioBehaviourKey()
	{
		return "AUDIO_BEHAVIOUR";
	}

	public final String tutorialPresentedKey()
	{
		return "TUTORIAL_PRESENTED";
	}

	public final String apiKeyKey()
	{
		return "api_key";
	}

	public final String queryParamsKey()
	{
		return "query_params";
	}

	public final String safeAreaTopPaddingKey()
	{
		return "SAFE_AREA_TOP_PADDING";
	}

	public final String safeAreaBottomPaddingKey()
	{
		return "SAFE_AREA_BOTTOM_PADDING";
	}

	public final String customAdsKey()
	{
		return "CUSTOM_ADS";
	}

	public final String widgetIdKey()
	{
		return "widgetId";
	}

    public final String activityThemeConfigKey() {
        return "ACTIVITY_THEME_CONFIGURATION";
    }

	public final String dynamicDataKey()
	{
		return "DYNAMIC_DATA";
	}

	public final String audioUnmuteOnOutputValueChangeKey()
	{
		return "AUDIO_UNMUTE_ON_OUTPUT_VALUE_CHANGE";
	}

	public final String maxStoriesPerWidgetKey()
	{
		return "MAX_STORIES_PER_WIDGET";
	}

	public final String maxStoriesPerSessionKey()
	{
		return "MAX_STORIES_PER_SESSION";
	}

	public final String sourceKey()
	{
		return "SOURCE";
	}
}
