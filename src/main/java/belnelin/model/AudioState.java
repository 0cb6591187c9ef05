/*
 * Muted or unmuted audio, each carrying its name as a string value.
 */
package belnelin.model;

public enum AudioState {
    MUTED("MUTED"),
    UNMUTED("UNMUTED");

    public final String value;
    public final String getValue() { return value; }
    AudioState(String value) {
        this.value = value;
    }
}
