/*
 * Hosts a StoriesView inside a Flutter platform view and links it to Dart through a MethodChannel
 * for that view. The constructor reads the creation arguments once to set layout, config,
 * playback, links, audio, dynamic data and custom ads, and then registers itself as the channel
 * handler. After that, Dart calls load the view, replace its config or open a story by handle, id
 * or position. In dynamic layouts the recycler stays at alpha 0 until the size listener reports a
 * height. The listener sends that height to Dart as "size", saves it in shared preferences, and
 * schedules a reload or a relayout before showing the recycler again.
 */
package app.stories2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import app.ads.CustomAd
import app.params.RequestParams
import app.stories.StoriesView
import app.stories.WidgetLayout
import app.calbedex.PageChangeListener
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.platform.PlatformView
import org.json.JSONObject
import belnelin.model.AudioState
import belnelin.model.BrowserType
import belnelin.model.ChangeScope
import belnelin.model.MediaType
import belnelin.model.ResumeBehavior
import belnelin.model.StoryAdjustment

/**
 * arguments may be null: then no configuration is applied, but the channel handler is still
 * registered at the end of init.
 */
class StoryPlatformView(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    private val arguments: Map<String, Any>?
) : PlatformView, MethodCallHandler {

    /**
     * The view exists before any argument is read; it gets full-width, wrap-content layout params
     * only when arguments are present.
     */
    private val view = StoriesView(context)
    // The channel name is viewChannelPrefix plus viewId, so it matches the name the Dart side builds
    // for the same view id.
    private val channel = MethodChannel(messenger, "${ParamNames.INSTANCE.viewChannelPrefix}-$viewId")

    init {
        arguments?.let { args ->
            val configBuilder = RequestParams.StoryConfigBuilder()

            view.layoutParams = android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // A missing key falls back to 0, which is neither dynamic nor height-adjusted, so the
            // widget gets the FIXED layout with no first-story adjustment.
            val autoLayoutBehaviorType = args[ParamNames.INSTANCE.autoLayoutBehaviorTypeKey] ?: 0

            // behaviour types 2 to 5 use a dynamic layout
            val isDynamic = when (autoLayoutBehaviorType) {
                2, 3, 4 -> true
                else -> autoLayoutBehaviorType == 5
            }

            // Types 3 and 5 also take a first-story height multiplier. It is applied only when it
            // arrives as a Double, so 1.5 becomes 1.5f, while an integer such as 2 from Dart
            // arrives as an Integer and is ignored.
            if (autoLayoutBehaviorType == 3 || autoLayoutBehaviorType == 5) {
                val heightMultiplier = args[ParamNames.INSTANCE.gridViewAdjustedFirstStoryHeightMultiplierKey]
                if (heightMultiplier is Double) {
                    view.setGridCollectionViewBehavior(
                        StoryAdjustment.FirstStoryHeight(heightMultiplier.toFloat())
                    )
                }
            }

            val layout = if (isDynamic) WidgetLayout.DYNAMIC else WidgetLayout.FIXED

            view.setWidgetLayout(layout)
            // The recycler is made fully transparent until the first height arrives, so unsized
            // items are not seen.
            if (isDynamic) {
                setRecyclerAlpha(view, View.INVISIBLE)
            }

            view.setSizeListener(object : PageChangeListener() {
                override fun onPageSelected(height: Int) {
                    // Fixed layouts ignore page selection and report their size from
                    // onPageScrolled instead; the two callbacks split the work by isDynamic.
                    if (!isDynamic) return

                    val sizeArguments = mapOf("size" to height.toDouble())
                    channel.invokeMethod("size", sizeArguments)

                    val sharedPrefs = context.getSharedPreferences(
                        "storifyme-settings",
                        Context.MODE_PRIVATE
                    )
                    // The key includes the widget id, so each widget remembers its own last height
                    // across launches.
                    val key = "flutter_grid_widget_height_${view.getWidgetId()}"
                    // The check must run before the write below, or it would always find the key.
                    val hadSavedSize = sharedPrefs.contains(key)
                    sharedPrefs.edit { putInt(key, height) }

                    // The first height saved for a widget leads to an adapter rebuild at 300 ms
                    // and a reveal at 900 ms. A height that was already saved only needs a
                    // relayout and a reveal at 200 ms. For example, the first launch takes the
                    // 300/900 path and later launches take the 200 path.
                    if (!hadSavedSize) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            reloadRecyclerAdapter(view) // refresh
                        }, 300)

                        Handler(Looper.getMainLooper()).postDelayed({
                            setRecyclerAlpha(view, View.VISIBLE)
                        }, 900)
                    } else {
                        invalidateRecyclerView(view)

                        Handler(Looper.getMainLooper()).postDelayed({
                            setRecyclerAlpha(view, View.VISIBLE)
                        }, 200)
                    }
                }

                override fun onPageScrolled(position: Int, height: Int) {
                    // Only fixed layouts forward scroll-time heights, as a Double under "size".
                    if (isDynamic) return
                    val sizeArguments = mapOf("size" to height.toDouble())
                    channel.invokeMethod("size", sizeArguments)
                }
            })

            val widgetId = args[ParamNames.INSTANCE.widgetIdKey]
            if (widgetId != null) {
                // The id arrives as an Int and is widened to the Long that setWidgetId takes.
                view.setWidgetId((widgetId as Int).toLong())
            }

            val storyTitleHorizontalPadding = args[ParamNames.INSTANCE.storyTitleHorizontalPaddingKey]
            if (storyTitleHorizontalPadding != null)
                view.setStoryTitleHorizontalPadding(storyTitleHorizontalPadding as Int)

            val showLoadingIndicator = args[ParamNames.INSTANCE.showLoadingActivityIndicatorKey]
            if (showLoadingIndicator != null)
                view.setShowLoadingIndicator(showLoadingIndicator as Boolean)

            val segments = args[ParamNames.INSTANCE.segmentsKey]
            if (segments != null)
                configBuilder.setSegments(segments as List<String>?)

            val queryParams = args[ParamNames.INSTANCE.queryParamsKey]
            if (queryParams != null)
                for (entry in (queryParams as Map<String, String>).entries)
                    configBuilder.addQueryParam(entry.key, entry.value)

            val customerId = args[ParamNames.INSTANCE.customerIdKey]
            if (customerId != null)
                configBuilder.setCustomerId(customerId as String?)

            // The config is built only after segments, query params and customer id are collected;
            // an absent key leaves the builder's default.
            view.setConfig(configBuilder.build())

            val playbackBehaviour = args[ParamNames.INSTANCE.playbackBehaviourKey]
            if (playbackBehaviour != null)
                // 0 and 1 select the two restart modes, and any other integer, such as 7, resumes
                // where the story stopped.
                view.setPlaybackOptions(
                    if ((playbackBehaviour as Int == 0)) ResumeBehavior.RESTART_STORIES_ON_APP_LAUNCH
                    else if (playbackBehaviour == 1) ResumeBehavior.RESTART_STORIES_WHEN_OPEN
                    else ResumeBehavior.ALWAYS_RESUME_STORY_WHERE_STOPPED
                )

            val urlPresentationBehaviour = args[ParamNames.INSTANCE.urlPresentationBehaviourKey]
            if (urlPresentationBehaviour != null)
                // Only 0 opens links in the in-app browser; every other integer uses the external
                // browser.
                view.setURLPresentationBehaviour(
                    if (urlPresentationBehaviour as Int == 0) BrowserType.IN_APP_BROWSER
                    else BrowserType.EXTERNAL_BROWSER
                )

            val audioBehaviour = args[ParamNames.INSTANCE.audioBehaviourKey]
            if (audioBehaviour != null) {
                // The audio scope is 0 for all future stories, 1 for a single story, and any other
                // value for presented stories.
                val changeScope = when (audioBehaviour as Int) {
                    0 -> ChangeScope.APPLY_LAST_USER_CHANGE_FOR_ALL_FUTURE_STORIES
                    1 -> ChangeScope.APPLY_CHANGE_FOR_SINGLE_STORY
                    else -> ChangeScope.APPLY_CHANGE_FOR_PRESENTED_STORIES
                }

                val audioState = args[ParamNames.INSTANCE.audioStateKey]
                // The audio state is read only when an audio behaviour is given: a missing state
                // means UNMUTED, and any value other than 0 is also UNMUTED.
                val state = if (audioState != null)
                    if (audioState as Int == 0) AudioState.MUTED else AudioState.UNMUTED
                else
                    AudioState.UNMUTED

                view.setVolumeBehaviour(changeScope, state)
            }

            // Each outer key names an element group, and its inner map is copied into a JSONObject
            // for updateDynamicIntegration. An exception stops the remaining groups silently,
            // while groups already applied stay applied.
            try {
                val dynamicData = args[ParamNames.INSTANCE.dynamicDataKey]
                if (dynamicData != null) {
                    @Suppress("UNCHECKED_CAST")
                    for ((elementGroup, elements) in dynamicData as Map<String, Map<String, Any>>) {
                        val json = JSONObject()
                        for ((key, value) in elements) {
                            json.put(key, value)
                        }
                        view.updateDynamicIntegration(elementGroup, json)
                    }
                }
            } catch (_: Exception) {
            }

            val customAds = args[ParamNames.INSTANCE.customAdsKey]
            if (customAds != null) {
                try {
                    val list = mutableListOf<CustomAd>()
                    // Each ad map is converted on its own. An ad whose id or advertiserName is
                    // missing or of the wrong type is printed and becomes null, so only that ad is
                    // dropped. Optional fields fall back when absent or of another type; for
                    // example, adDuration sent as the integer 10 is not a Double and becomes 5.0.
                    for (ad in (customAds as Iterable<Map<String, Any?>>)) {
                        try {
                            CustomAd(
                                id = (ad["id"] as Int).toLong(),
                                advertiserName = (ad["advertiserName"] as String),
                                creativeType = if (ad["creativeType"] as? String == "video") MediaType.VIDEO else MediaType.DISPLAY,
                                videoUrl = ad["videoURL"] as String?,
                                imageUrl = ad["imageURL"] as String?,
                                trackingUrl = ad["trackingURL"] as String?,
                                clickUrl = ad["clickURL"] as? String ?: "",
                                clickThroughCta = ad["clickThroughCTA"] as? String ?: "",
                                fullScreenCta = ad["fullScreenCTA"] as? Boolean ?: true,
                                adDuration = ad["adDuration"] as? Double ?: 5.0
                            )
                        } catch (e: Exception) {
                            print(e)
                            null
                        }?.let { list.add(it) }
                    }
                    // The array is set even when every ad failed, in which case it is empty.
                    view.setCustomAds(list.toTypedArray())
                } catch (e: Exception) {
                    print(e)
                }
            }
        }

        // The handler is registered last, so Dart calls are handled only after the initial
        // configuration has run.
        channel.setMethodCallHandler(this)
    }

    // method to recursively find recyclerView inside layout
    private fun findRecyclerView(viewGroup: ViewGroup): RecyclerView? {
        // The search is depth-first in child order: a child's whole subtree is searched before its
        // next sibling. The helpers below do nothing when it returns null.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is RecyclerView) {
                return child
            } else if (child is ViewGroup) {
                val found = findRecyclerView(child)
                if (found != null) return found
            }
        }
        return null
    }

    // applies a new story config built from the call arguments
    private fun applyConfig(call: MethodCall, result: MethodChannel.Result) {
        val builder = RequestParams.StoryConfigBuilder()
        // Unlike init, this path needs a non-null map with a segments list. Every other key
        // becomes a query param whose value must be a String; for example, {segments: [...], lang:
        // "en"} sets the segments and lang=en. Dart is answered only after setConfig returns.
        val args = call.arguments as Map<String, Any>
        val segments = args[ParamNames.INSTANCE.segmentsKey]
        builder.setSegments(segments as List<String>)
        for (key in args.keys) {
            if (key != ParamNames.INSTANCE.segmentsKey) {
                builder.addQueryParam(key, args[key] as String)
            }
        }
        view.setConfig(builder.build())
        result.success(null)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun reloadRecyclerAdapter(view: StoriesView) {
        // Detaching and reattaching the adapter and layout manager, and then notifying a full data
        // change, makes the recycler rebuild and rebind its items instead of reusing the current
        // layout.
        val recyclerView = findRecyclerView(view) ?: return
        val adapter = recyclerView.adapter
        val layoutManager = recyclerView.layoutManager
        recyclerView.adapter = null
        recyclerView.layoutManager = null
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        adapter?.notifyDataSetChanged()
    }

    private fun invalidateRecyclerView(view: StoriesView) {
        val recyclerView = findRecyclerView(view) ?: return
        // This is lighter than a reload: it asks for a redraw and a layout pass without rebuilding
        // the items.
        recyclerView.invalidate()
        recyclerView.requestLayout()
    }

    private fun setRecyclerAlpha(view: StoriesView, visibility: Int) {
        val recyclerView = findRecyclerView(view) ?: return
        // Alpha is changed rather than visibility, so the recycler still measures and lays out
        // while hidden; any value other than VISIBLE, such as INVISIBLE, gives 0f.
        recyclerView.alpha = if (visibility == View.VISIBLE) 1f else 0f
    }

    override fun getView(): View {
        return view
    }

    override fun dispose() {
        // The disposed view no longer answers its channel, so neither stays held by the messenger.
        channel.setMethodCallHandler(null)
    }

    /**
     * This and the two overrides below only call the PlatformView defaults.
     */
    override fun onInputConnectionLocked() {
        super.onInputConnectionLocked()
    }

    override fun onInputConnectionUnlocked() {
        super.onInputConnectionUnlocked()
    }

    override fun onFlutterViewAttached(flutterView: View) {
        super.onFlutterViewAttached(flutterView)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            // Dart is answered as soon as view.load() returns.
            MethodNames.INSTANCE.load -> {
                view.load()
                result.success(null)
            }

            MethodNames.INSTANCE.setConfig -> {
                applyConfig(call, result)
            }

            MethodNames.INSTANCE.openWidgetStoryByHandle -> {
                // A missing or non-string handle is rejected at once. Otherwise Dart is answered
                // from the view's callback with the value's toString().
                val handle = (call.arguments as Map<*, *>)["handle"] as? String
                if (handle == null) {
                    result.error("HANDLE_UNDEFINED", "Handle is not defined", "")
                    return
                }
                view.openStoryByHandle(handle) { result.success(it.toString()) }
            }

            MethodNames.INSTANCE.openWidgetStoryById -> {
                // A Dart int arrives as an Integer, or as a Long above 32 bits.
                val storyId = ((call.arguments as Map<*, *>)["id"] as? Number)?.toLong()
                if (storyId != null) {
                    view.openStoryById(storyId) { result.success(it.toString()) }
                } else {
                    result.error("ID_NOT_DEFINED", "ID is not defined or not the number", "")
                }
            }

            MethodNames.INSTANCE.openWidgetStoryByPosition -> {
                // The position must arrive as an Int, or POSITION_NOT_DEFINED is returned; a valid
                // call is answered from the callback as a string.
                val storyIndex = (call.arguments as Map<*, *>)["position"] as? Int
                if (storyIndex != null) {
                    view.openStoryByPosition(storyIndex) { result.success(it.toString()) }
                } else {
                    result.error("POSITION_NOT_DEFINED", "Position is not defined or not the number", "")
                }
            }

            else -> result.notImplemented()
        }
    }
}
