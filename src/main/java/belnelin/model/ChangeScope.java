/*
 * How far a user change applies: to all future stories through the last change, to a single story,
 * or to the presented stories. Each constant carries its own name as a string.
 */
package belnelin.model;

public enum ChangeScope {
    APPLY_LAST_USER_CHANGE_FOR_ALL_FUTURE_STORIES("APPLY_LAST_USER_CHANGE_FOR_ALL_FUTURE_STORIES"),
    APPLY_CHANGE_FOR_SINGLE_STORY("APPLY_CHANGE_FOR_SINGLE_STORY"),
    APPLY_CHANGE_FOR_PRESENTED_STORIES("APPLY_CHANGE_FOR_PRESENTED_STORIES");

    public final String value;
    public final String getValue() { return value; }
    ChangeScope(String value) {
        this.value = value;
    }
}
