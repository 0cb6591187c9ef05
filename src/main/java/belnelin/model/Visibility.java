/*
 * Hidden or visible state, with no extra data.
 */
package belnelin.model;

public enum Visibility {
    HIDDEN,
    VISIBLE;

    Visibility() {
    }
}
