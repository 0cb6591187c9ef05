package app.example

import android.app.Activity
import android.os.Looper
import app.calbedex.CalbedexMe
import app.stories2.ParamNames
import app.stories2.StoriesPlugin
import app.stub.StandInTls
import app.stub.StoriesStandInServer
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import java.nio.file.Paths
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a Flutter app that uses the plug-in, run under Robolectric on the Flutter
 * stand-in (stubs/flutter) against the stand-in stories server (stubs/server, data in stubs/data):
 * registers StoriesPlugin as an engine would, attaches an activity, plays Dart on the other end of
 * the channels and prints each reply and each event the plug-in sends back.
 */
@RunWith(RobolectricTestRunner::class)
class FlutterExampleRun {
    private var loaded = false

    /** Prints the reply to [method]. */
    private fun reply(method: String) = object : MethodChannel.Result {
        override fun success(result: Any?) = println("reply $method: success $result")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("reply $method: error $errorCode $errorMessage")
        override fun notImplemented() = println("reply $method: not implemented")
    }

    @Test
    fun run() {
        StandInTls.trust()
        val server = StoriesStandInServer.start(0, Paths.get("stubs", "data"))
        System.setProperty(CalbedexMe.BASE_URL_PROPERTY, server.baseUrl())
        try {
            // The engine registers the plug-in, then attaches the activity it shows.
            val engine = BinaryMessenger()
            val registry = PlatformViewRegistry()
            val plugin = StoriesPlugin()
            plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(engine, registry))
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            plugin.onAttachedToActivity { activity }

            // Dart: answers 0 (open the story as usual) to onStoryDeeplinkTriggered.
            val dart = MethodChannel(engine.otherEnd, ParamNames.INSTANCE.pluginName)
            dart.setMethodCallHandler { call, result ->
                println("event ${call.method} ${call.arguments}")
                loaded = loaded || call.method == "onLoad"
                result.success(0)
            }
            dart.invokeMethod("init", mapOf("accountId" to "demo", "apiKey" to "example-api-key"), reply("init"))

            val view = registry.getFactory(ParamNames.INSTANCE.viewTypeId)
                .create(activity, 0, hashMapOf("widgetId" to 1, "autoLayoutBehaviorType" to 0, "showLoadingActivityIndicator" to true))
            activity.setContentView(view.view)
            val viewChannel = MethodChannel(engine.otherEnd, "${ParamNames.INSTANCE.viewChannelPrefix}-0")
            viewChannel.setMethodCallHandler { call, _ -> println("view event ${call.method} ${call.arguments}") }
            viewChannel.invokeMethod("load", null, reply("load"))
            // The widget loads on a background thread; events are posted to the main looper.
            var waited = 0
            while (!loaded && waited++ < 300) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
            }
            viewChannel.invokeMethod("openWidgetStoryByPosition", mapOf("position" to 0), reply("openWidgetStoryByPosition"))
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            server.stop()
        }
    }
}
