package analytics

import entity.PresentationEntity
import entity.SeenEntity
import java.util.Collections
import java.util.WeakHashMap

/**
 * What the players report about the stories they play (seen, started, closed), passed on to the
 * listeners registered here: the widgets on screen, which show it without a reload.
 */
object Analytics {

    interface Listener {
        fun onStorySeen(seen: SeenEntity)
        fun onStoryStarted(presentation: PresentationEntity)
        fun onStoryClosed(widgetId: Long, storyId: Long)
    }

    /** Held weakly, so a widget that is gone is dropped without unregistering. */
    private val listeners = Collections.newSetFromMap(WeakHashMap<Listener, Boolean>())

    fun register(listener: Listener) {
        listeners.add(listener)
    }

    fun unregister(listener: Listener) {
        listeners.remove(listener)
    }

    fun trackStoryClosed(widgetId: Long, storyId: Long) {
        listeners.toList().forEach { it.onStoryClosed(widgetId, storyId) }
    }

    fun trackStorySeen(seen: SeenEntity) {
        listeners.toList().forEach { it.onStorySeen(seen) }
    }

    fun trackStoryStarted(presentation: PresentationEntity) {
        listeners.toList().forEach { it.onStoryStarted(presentation) }
    }
}
