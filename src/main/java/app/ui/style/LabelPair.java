/*
 * Holds two public, mutable strings that plain getters return unchanged.
 */
package app.ui.style;

public final class LabelPair {

    public String first;

    public String second;

    public final String getSecond() {
        return this.second;
    }

    public final String getFirst() {
        return this.first;
    }
}
