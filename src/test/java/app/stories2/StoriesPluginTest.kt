/*
 * FlutterHost wires StoriesPlugin to a messenger, a view registry and an activity the way the
 * engine does. It answers Dart's side of the plugin channel and logs every call it receives in
 * received. Its call helper sends a method as Dart would, runs the main looper, and returns the
 * reply as text such as "success null", "error CODE" or "notImplemented". The tests drive init,
 * playback and notification calls, missing-argument handling and the cached-height lookup through
 * that channel. Each test starts with StandInSdk.start and stops the SDK afterwards.
 */
package app.stories2

import android.app.Activity
import android.os.Build
import android.os.Looper
import app.calbedex.ActionHandler
import app.calbedex.CalbedexMe
import app.calbedex.NotificationHandler
import app.calbedex.Region
import app.calbedex.StandInSdk
import app.config.PreferenceKeys
import app.config.Storage
import belnelin.model.StoryStartMode
import belnelin.model.Visibility
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Plays the engine and Dart for the plug-in: attaches it with an activity and records what Dart is sent. */
class FlutterHost {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val engine = BinaryMessenger()
    val registry = PlatformViewRegistry()
    val plugin = StoriesPlugin()
    /**
     * Dart's end is opened on engine.otherEnd, so it talks to the handlers the plugin registers on
     * engine.
     */
    val dart = MethodChannel(engine.otherEnd, ParamNames.INSTANCE.pluginName)
    val received = mutableListOf<String>()

    /** What Dart answers to onStoryDeeplinkTriggered. */
    var deeplinkReply: Any? = 0

    init {
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        // The engine binding hands over the messenger and view registry; the activity binding
        // supplies the activity that init and views need.
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(engine, registry))
        plugin.onAttachedToActivity(ActivityPluginBinding { activity })
        dart.setMethodCallHandler { call, result ->
            received += "${call.method} ${call.arguments}"
            // Only onStoryDeeplinkTriggered gets deeplinkReply back; every other call is answered
            // with null.
            result.success(if (call.method == MethodNames.INSTANCE.onStoryDeeplinkTriggered) deeplinkReply else null)
        }
    }

    /** Makes platform view [viewId] as the engine does, shows it, and gives Dart's end of its channel. */
    fun createView(viewId: Int, args: Any?): MethodChannel {
        // Builds the view from the factory registered under the plugin's view type id, passing the
        // creation args.
        val view = registry.getFactory(ParamNames.INSTANCE.viewTypeId).create(activity, viewId, args)
        activity.setContentView(view.view)
        // Each view gets its own channel named prefix-id, e.g. the prefix followed by -0 for view
        // 0.
        return MethodChannel(engine.otherEnd, "${ParamNames.INSTANCE.viewChannelPrefix}-$viewId").apply {
            setMethodCallHandler { call, _ -> received += "view $viewId ${call.method} ${call.arguments}" }
        }
    }

    /** Sends a call as Dart does and gives its reply as text. */
    fun call(method: String, args: Any? = null, channel: MethodChannel = dart): String {
        // Stays "none" if no reply arrives before the looper goes idle.
        var reply = "none"
        channel.invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = "success $result" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        // Runs the main looper so replies posted to it are delivered before the reply is read.
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }
}

@RunWith(RobolectricTestRunner::class)
class StoriesPluginTest {
    @After
    fun stop() = StandInSdk.stop()

    @Test
    fun pluginChannelAnswersItsCalls() {
        StandInSdk.start()
        val host = FlutterHost()
        // An init with account, key and region US sets up the SDK and installs its UI controller
        // and listener.
        assertEquals("success null", host.call("init", mapOf("accountId" to "flutter", "apiKey" to "flutter-key", "environment" to "US")))
        val sdk = CalbedexMe.instance
        assertEquals("flutter", sdk.accountId)
        assertNotNull(sdk.uiController)
        assertNotNull(sdk.listener)

        val calls = mutableListOf<String>()
        // Records what the plugin forwards to the playback delegate and to the notification
        // callbacks.
        sdk.playbackDelegate = object : ActionHandler() {
            override fun onOpen(visibility: Visibility) { calls += "open $visibility" }
            override fun onSelect(mode: StoryStartMode) { calls += "select $mode" }
            override fun onClose() { calls += "close" }
        }
        sdk.callbacks = object : NotificationHandler() {
            override fun showNotification(title: String, message: String?, duration: Double) { calls += "$title $message $duration" }
        }
        // Every call answers success null. Resume mode 1 selects FROM_BEGINNING, and pause with
        // controlsVisibility 1 opens HIDDEN.
        for ((method, args) in listOf("showNotification" to mapOf("title" to "Sale", "message" to "today", "duration" to 2.5),
            "resumePlayback" to mapOf("mode" to 1), "pausePlayback" to mapOf("controlsVisibility" to 1),
            "closePlayback" to null, "disableInitialOnboarding" to null)) {
            assertEquals(method, "success null", host.call(method, args))
        }
        // Calls land in send order. disableInitialOnboarding records nothing here but marks the
        // tutorial as presented in storage.
        assertEquals(listOf("Sale today 2.5", "select FROM_BEGINNING", "open HIDDEN", "close"), calls)
        assertEquals("presented", Storage.getLazyInstance().value.getString(PreferenceKeys.INSTANCE.tutorialPresentedKey()))
        assertEquals("success Android ${Build.VERSION.RELEASE}", host.call("getPlatformVersion"))
        // load belongs to the view channel, so the plugin channel does not implement it.
        assertEquals("notImplemented", host.call("load"))
    }

    @Test
    fun missingArgumentsGiveTheErrorOrDefaultTheCodeNames() {
        StandInSdk.start()
        val host = FlutterHost()
        val calls = mutableListOf<String>()
        CalbedexMe.instance.playbackDelegate = object : ActionHandler() {
            override fun onOpen(visibility: Visibility) { calls += "open $visibility" }
            override fun onSelect(mode: StoryStartMode) { calls += "select $mode" }
        }
        CalbedexMe.instance.callbacks = object : NotificationHandler() {
            override fun showNotification(title: String, message: String?, duration: Double) { calls += "$title $message $duration" }
        }
        // A missing message arrives as null.
        assertEquals("success null", host.call("showNotification", mapOf("title" to "Sale", "duration" to 1.0)))
        // Mode 0 maps to CONTINUE, and controlsVisibility 0 maps to VISIBLE.
        assertEquals("success null", host.call("resumePlayback", mapOf("mode" to 0)))
        assertEquals("success null", host.call("pausePlayback", mapOf("controlsVisibility" to 0)))
        assertEquals(listOf("Sale null 1.0", "select CONTINUE", "open VISIBLE"), calls)
        // A missing title, mode or visibility surfaces as an error coded with the exception's
        // class name.
        for ((method, args) in listOf("showNotification" to mapOf("message" to "today", "duration" to 1.0),
            "resumePlayback" to emptyMap<String, Any>(), "pausePlayback" to emptyMap())) {
            assertTrue(method, host.call(method, args).startsWith("error java.lang.NullPointerException"))
        }

        // init without a key, or without an activity, is skipped and still answers success.
        assertEquals("success null", host.call("init", mapOf("accountId" to "flutter")))
        // After detaching, init is skipped for want of an activity. The account stays "demo" and
        // no UI controller is set.
        host.plugin.onDetachedFromActivity()
        assertEquals("success null", host.call("init", mapOf("accountId" to "flutter", "apiKey" to "k")))
        assertEquals("demo", CalbedexMe.instance.accountId)
        assertNull(CalbedexMe.instance.uiController)

        // Without an environment the region is EU.
        host.plugin.onAttachedToActivity(ActivityPluginBinding { host.activity })
        // Removes the base URL override so init takes the region's URL, and puts it back
        // afterwards.
        val base = System.clearProperty(CalbedexMe.BASE_URL_PROPERTY)
        try {
            assertEquals("success null", host.call("init", mapOf("accountId" to "flutter", "apiKey" to "k")))
            assertEquals(Region.EU.baseUrl, CalbedexMe.instance.baseUrl)
        } finally {
            System.setProperty(CalbedexMe.BASE_URL_PROPERTY, base)
        }
    }

    @Test
    fun cachedHeightIsTheGridOneForTypes2To5AndTheWidgetOneElse() {
        val sdk = StandInSdk.start()
        val host = FlutterHost()
        // Stores a grid height and a widget height for widget 7 under the two keys the lookup
        // reads.
        sdk.preferences.edit().putInt("flutter_grid_widget_height_7", 250).putInt("widget-7-height", 120).commit()
        fun height(args: Map<String, Any>) = host.call("getWidgetCachedHeight", args)
        // Types 2 to 5 read the grid key, while 0, 1 and 6 read the widget key. The Int comes back
        // as a double, e.g. 250 as 250.0.
        for (type in 0..6) {
            assertEquals("type $type", if (type in 2..5) "success 250.0" else "success 120.0",
                height(mapOf("widgetId" to 7, "autoLayoutBehaviorType" to type)))
        }
        // With no type given, the widget key is used.
        assertEquals("success 120.0", height(mapOf("widgetId" to 7)))
        // Widget 8 has no grid height stored, which gives null.
        assertEquals("success null", height(mapOf("widgetId" to 8, "autoLayoutBehaviorType" to 2)))
        // A stored 0 counts as no height.
        sdk.preferences.edit().putInt("widget-7-height", 0).commit()
        assertEquals("success null", height(mapOf("widgetId" to 7)))
        // Without an activity the lookup gives null even though 250 is stored.
        host.plugin.onDetachedFromActivity()
        assertEquals("success null", height(mapOf("widgetId" to 7, "autoLayoutBehaviorType" to 2)))
    }
}
