/*
 * Builds one StoryPlatformView for each Flutter view request, passing the shared messenger and
 * view id, with the creation args decoded by StandardMessageCodec and cast to a nullable
 * string-keyed map.
 */
package app.stories2

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class StoryPlatformViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    @Suppress("UNCHECKED_CAST")
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return StoryPlatformView(context, messenger, viewId, args as Map<String, Any>?)
    }
}
