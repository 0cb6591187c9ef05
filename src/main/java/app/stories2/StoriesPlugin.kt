/*
 * Connects a Flutter app to the story SDK on Android. Dart calls arrive on one method channel and
 * are dispatched by name to handlers that call the SDK singleton and answer through the channel
 * result. SDK callbacks come back through two listener objects. These turn stories into JSON
 * strings and post invokeMethod calls onto the main thread. The activity, held only while
 * attached, supplies the context for SDK initialization and for reading cached widget heights. The
 * listeners are wired to the SDK only when initialize receives a context, an account id and an API
 * key.
 */
package app.stories2

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.calbedex.Region
import app.calbedex.StoryListener
import app.calbedex.StoryFeedListener
import app.calbedex.CalbedexMe
import app.calbedex.SdkError
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import org.json.JSONArray
import org.json.JSONObject
import relation.StoryWithSeenState
import belnelin.model.StoryPresentationFlag
import belnelin.model.StoryStartMode
import belnelin.model.Visibility

/**
 * One instance is at once the engine plugin, the handler for Dart calls and the activity observer,
 * so it alone owns the channel and the context.
 */
class StoriesPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Assigned in onAttachedToEngine; every listener callback reads it when its posted block runs
     * on the main thread.
     */
    private lateinit var channel : MethodChannel
    /**
     * Null whenever no activity is attached; initialize then sets nothing up and the height lookup
     * answers null.
     */
    private var context: Context? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name comes from ParamNames and has to match the name used on the Dart side.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, ParamNames.INSTANCE.pluginName)
        channel.setMethodCallHandler(this)

        // The view factory gets the same binary messenger as the channel.
        flutterPluginBinding.platformViewRegistry.registerViewFactory(ParamNames.INSTANCE.viewTypeId, StoryPlatformViewFactory(flutterPluginBinding.binaryMessenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler stops Dart calls from reaching this instance, but the channel field
        // stays assigned.
        channel.setMethodCallHandler(null)
    }

    /**
     * Forwards each story event from the SDK to Dart as onAdDisplayed, with the story as a JSON
     * string and its index.
     */
    private val adListener = object : StoryListener() {
        override fun onStoryEvent(story: StoryWithSeenState, index: Int) {
            val arguments = mapOf(
                "story" to story.toJson().toString(),
                "index" to index
            )

            try {
                // Channel calls are made on the main looper, so each callback posts instead of
                // invoking directly; the try covers only the post, not invokeMethod when the block
                // later runs.
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod(MethodNames.INSTANCE.onAdDisplayed, arguments)
                }
            } catch (e: Exception) {}
        }
    }

    private val feedListener = object: StoryFeedListener() {
        // Logged events go to Dart as onAction; data is sent as a string because the channel codec
        // carries maps and primitives, not JSONObject.
        override fun onEventLogged(type: String, data: JSONObject) {
            val arguments = mapOf(
                "type" to type,
                "data" to data.toString()
            )

            try {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod(MethodNames.INSTANCE.onAction, arguments)
                }
            } catch (e: Exception) {}
        }

        // Failed events are sent under onEvent, not under a name that mentions failure.
        override fun onEventFailed(type: String, data: JSONObject) {
            val arguments = mapOf(
                "type" to type,
                "data" to data.toString()
            )

            try {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod(MethodNames.INSTANCE.onEvent, arguments)
                }
            } catch (e: Exception) {}
        }

        // The error is flattened into one readable string; a missing nested error shows as "null"
        // inside it.
        override fun onError(error: SdkError) {
            val arguments = mapOf(
                "exceptionMessage" to
                        "${error.type}, objectType: ${error.objectType}, objectId: ${error.objectId}, message: ${error.message}, error: ${error.error?.localizedMessage}"
            )

            try {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod(MethodNames.INSTANCE.onFail, arguments)
                }
            } catch (e: Exception) {}
        }

        override fun onStoriesPrepared(widgetId: Long, stories: MutableList<StoryWithSeenState>) {
            // The base implementation still runs before the list is forwarded.
            super.onStoriesPrepared(widgetId, stories)
            // The stories become one JSON array string; an empty list sends "[]" with the widget
            // id.
            val storiesJson = JSONArray().apply {
                stories.forEach { put(it.toJson()) }
            }

            val arguments = mapOf(
                "stories" to storiesJson.toString(),
                "widgetId" to widgetId
            )

            try {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod(MethodNames.INSTANCE.onLoad, arguments)
                }
            } catch (e: Exception) {}
        }

        // Viewed stories are sent under onStoryShared.
        override fun onStoryViewed(story: StoryWithSeenState) {
            val arguments = mapOf(
                "story" to story.toJson().toString()
            )

            try {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod(MethodNames.INSTANCE.onStoryShared, arguments)
                }
            } catch (e: Exception) {}
        }

        // The SDK waits on completion until Dart replies; the success, error and notImplemented
        // paths each call it once, and if the post throws it is never called.
        override fun onStoryAction(
            story: StoryWithSeenState,
            completion: (StoryPresentationFlag) -> Unit
        ) {
            val arguments = mapOf(
                "story" to story.toJson().toString()
            )

            try {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod(MethodNames.INSTANCE.onStoryDeeplinkTriggered, arguments, object : MethodChannel.Result {
                        // A reply of 0 keeps the default presentation; anything else suppresses it
                        override fun success(result: Any?) {
                            // Result is compared with a boxed Int, so Dart 0 opens the story,
                            // while 0.0 arrives as Double and, like null or 1, suppresses it.
                            completion(if (result == 0) StoryPresentationFlag.OPEN_STORY_BY_DEFAULT else StoryPresentationFlag.IGNORE_PRESENTING_STORY)
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                            // A Dart-side error or a missing Dart handler falls back to the
                            // default, so the story still opens.
                            completion(StoryPresentationFlag.OPEN_STORY_BY_DEFAULT)
                        }

                        override fun notImplemented() {
                            completion(StoryPresentationFlag.OPEN_STORY_BY_DEFAULT)
                        }

                    })
                }
            } catch (e: Exception) {}
        }

        // Position changes are sent as onStoryOpened with the story and its index.
        override fun onStoryPosition(story: StoryWithSeenState, index: Int) {
            val arguments = mapOf(
                "story" to story.toJson().toString(),
                "index" to index
            )

            try {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod(MethodNames.INSTANCE.onStoryOpened, arguments)
                }
            } catch (e: Exception) {}
        }

        // Closing is sent under the method of the same name.
        override fun onStoryClosed(story: StoryWithSeenState) {
            val arguments = mapOf(
                "story" to story.toJson().toString()
            )

            try {
                Handler(Looper.getMainLooper()).post {
                    channel.invokeMethod(MethodNames.INSTANCE.onStoryClosed, arguments)
                }
            } catch (e: Exception) {}
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Names that match no branch get notImplemented.
        when (call.method) {
            MethodNames.INSTANCE.init -> initialize(call, result)
            MethodNames.INSTANCE.showNotification -> showNotification(call, result)
            MethodNames.INSTANCE.disableInitialOnboarding -> disableInitialOnboarding(call, result)
            MethodNames.INSTANCE.resumePlayback -> resumePlayback(call, result)
            MethodNames.INSTANCE.pausePlayback -> pausePlayback(call, result)
            MethodNames.INSTANCE.closePlayback -> closePlayback(call, result)
            MethodNames.INSTANCE.getPlatformVersion -> result.success("Android ${android.os.Build.VERSION.RELEASE}")
            MethodNames.INSTANCE.getWidgetCachedHeight -> {
                // With no activity attached, pref is null and the height below falls back to -1.
                val pref =
                    context?.getSharedPreferences(
                        "storifyme-settings",
                        Context.MODE_PRIVATE
                    )

                // The arguments must be a map holding the widget id and the layout type.
                val arguments = call.arguments as Map<*, *>

                val widgetId = arguments[ParamNames.INSTANCE.widgetIdKey]
                val autoLayoutType = arguments[ParamNames.INSTANCE.autoLayoutBehaviorTypeKey]

                // Grid-style layouts store their cached height under a separate key
                val height = pref?.getInt(
                    if (autoLayoutType == 4 || autoLayoutType == 2 || autoLayoutType == 3 || autoLayoutType == 5) {
                        "flutter_grid_widget_height_$widgetId"
                    } else {
                        "widget-$widgetId-height"
                    }, -1) ?: -1

                // Only a positive height is returned, as a Double (180 becomes 180.0); a missing,
                // zero or negative value answers null.
                if (height > 0) result.success(height.toDouble()) else result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * The activity serves as the context, and a configuration change clears it and then sets it
     * again.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        context = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        context = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        context = binding.activity
    }

    override fun onDetachedFromActivity() {
        context = null
    }

    private fun closePlayback(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Any exception goes back to Dart with its string as the error code and empty message
            // and details; the same shape is used by every handler below.
            CalbedexMe.instance.playbackController.onClose()
            result.success(null)
        } catch (e: Exception) {
            result.error(e.toString(), "", "")
        }
    }

    private fun disableInitialOnboarding(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Disabling onboarding is done by logging it as presented.
            CalbedexMe.instance.logPresented()
            result.success(null)
        } catch (e: Exception) {
            result.error(e.toString(), "", "")
        }
    }

    private fun initialize(call: MethodCall, result: MethodChannel.Result) {
        // The cast is unchecked, so values are only read as strings by key.
        val arguments = call.arguments as Map<String, String>

        val accountId = arguments[ParamNames.INSTANCE.accountIdKey]
        val apiKey = arguments[ParamNames.INSTANCE.apiKeyKey]
        // Without an environment value, the region is parsed from "EU".
        val environment = arguments[ParamNames.INSTANCE.environmentKey] ?: "EU"
        // The local copy lets the null check smart-cast, which a mutable property would not allow.
        val context = context

        // If the context, account id or API key is missing, nothing is initialized, yet Dart still
        // gets success.
        if (context != null && accountId != null && apiKey != null) {
            CalbedexMe.initialize(context, apiKey, accountId, Region.companion.parse(environment))
            // Both listeners are attached right after initialization, so SDK callbacks reach Dart
            // only from this point.
            CalbedexMe.instance.uiController = feedListener
            CalbedexMe.instance.listener = adListener
        }

        result.success(null)
    }

    private fun pausePlayback(call: MethodCall, result: MethodChannel.Result) {
        try {
            val arguments = call.arguments as Map<*, *>
            // 1 hides the controls and any other Int shows them; a missing value fails the Int
            // cast and is answered as an error.
            val controlsVisibility = arguments[ParamNames.INSTANCE.controlsVisibilityKey] as Int
            val visibility = if (controlsVisibility == 1) Visibility.HIDDEN else Visibility.VISIBLE

            // Pausing is forwarded through onOpen with the chosen visibility.
            CalbedexMe.instance.playbackController.onOpen(visibility)
            result.success(null)
        } catch (e: Exception) {
            result.error(e.toString(), "", "")
        }
    }

    private fun resumePlayback(call: MethodCall, result: MethodChannel.Result) {
        try {
            val arguments = call.arguments as Map<*, *>
            val mode = arguments[ParamNames.INSTANCE.modeKey] as Int
            // Mode 1 restarts from the beginning and any other Int continues.
            val startMode = if (mode == 1) StoryStartMode.FROM_BEGINNING else StoryStartMode.CONTINUE

            CalbedexMe.instance.playbackController.onSelect(startMode)
            result.success(null)
        } catch (e: Exception) {
            result.error(e.toString(), "", "")
        }
    }

    private fun showNotification(call: MethodCall, result: MethodChannel.Result) {
        try {
            val arguments = call.arguments as Map<*, *>
            val title = arguments[ParamNames.INSTANCE.titleKey] as String

            // The message may be null, but the title must be a String.
            val text = arguments[ParamNames.INSTANCE.messageKey] as String?

            val duration = arguments[ParamNames.INSTANCE.durationKey] as Double

            // Duration must arrive as a Double; a Dart int such as 3 comes as Integer, fails the
            // cast and is reported as an error.
            CalbedexMe.instance.showNotification(
                title,
                text,
                duration
            )
            result.success(null)
        } catch (e: Exception) {
            result.error(e.toString(), "", "")
        }
    }
}

/** The story as Dart gets it: its row mapped to the plug-in's story and that as JSON. */
private fun StoryWithSeenState.toJson(): JSONObject = StoryMapper.toJsonObject(StoryMapper.toStory(story))
