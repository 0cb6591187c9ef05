/*
 * A story starts either from the beginning or continues.
 */
package belnelin.model;

public enum StoryStartMode {
    FROM_BEGINNING,
    CONTINUE;

    StoryStartMode() {
    }
}
