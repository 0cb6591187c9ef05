package app.stories

import relation.StoryWithSeenState

/** Gives the story shown at a position of the widget's list, or null when there is none. */
interface StoryProvider {
    /**
     * Callers must handle null: a position without a story gives null, not an exception.
     */
    fun getItem(position: Int): StoryWithSeenState?
}
