package converter;

import belnelin.model.WidgetPlacement;

/** Stores a story text position as its placement value; no position stays null. */
public final class WidgetPlacementConverter {
    public final String fromPlacement(WidgetPlacement placement) {
        return placement == null ? null : placement.getValue();
    }

    public final WidgetPlacement toPlacement(String value) {
        // Null returns null without calling fromString.
        return value == null ? null : WidgetPlacement.Companion.fromString(value);
    }
}
