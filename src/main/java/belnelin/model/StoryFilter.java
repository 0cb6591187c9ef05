/*
 * Filters stories to liked, bookmarked or all, each with a lowercase string code.
 */
package belnelin.model;

public enum StoryFilter {
    LIKED("liked"),
    BOOKMARKED("bookmarked"),
    ALL("all");

    public final String value;
    public final String getValue() { return value; }
    StoryFilter(String value) {
        this.value = value;
    }
}
