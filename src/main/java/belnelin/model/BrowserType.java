/*
 * Where a link opens, in an in-app browser or an external one, each with a matching string code.
 */
package belnelin.model;

public enum BrowserType {
    IN_APP_BROWSER("IN_APP_BROWSER"),
    EXTERNAL_BROWSER("EXTERNAL_BROWSER");

    public final String value;
    public final String getValue() { return value; }
    BrowserType(String value) {
        this.value = value;
    }
}
