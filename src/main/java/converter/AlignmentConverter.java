package converter;

import belnelin.model.Alignment;

/** Stores an item text alignment as its value; no alignment stays null. */
public final class AlignmentConverter {
    public final String fromAlignment(Alignment alignment) {
        return alignment == null ? null : alignment.getValue();
    }

    public final Alignment toAlignment(String value) {
        // A null value stays null and never reaches fromString.
        return value == null ? null : Alignment.Companion.fromString(value);
    }
}
