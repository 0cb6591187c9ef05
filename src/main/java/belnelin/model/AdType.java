/*
 * Three ad kinds with no extra data: default, ad and custom ad.
 */
package belnelin.model;

public enum AdType {
    DEFAULT,
    AD,
    CUSTOM_AD;

    AdType() {
    }
}
