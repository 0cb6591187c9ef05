/*
 * Either vertically centred controls or no controls layout.
 */
package belnelin.model;

public enum ControlsLayout {
    VERTICAL_CENTERED_CONTROLS,
    NONE;

    ControlsLayout() {
    }
}
