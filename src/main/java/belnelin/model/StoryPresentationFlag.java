/*
 * Presentation flags: open a story by default, or ignore the presenting story.
 */
package belnelin.model;

public enum StoryPresentationFlag {
    OPEN_STORY_BY_DEFAULT,
    IGNORE_PRESENTING_STORY;

    StoryPresentationFlag() {
    }
}
