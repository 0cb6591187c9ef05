package converter;

import app.ui.style.TextAlignment;

/** Stores a header alignment as its value; no alignment stays null. */
public final class TextAlignmentConverter {
    public final String fromTextAlignment(TextAlignment alignment) {
        return alignment == null ? null : alignment.getValue();
    }

    public final TextAlignment toTextAlignment(String value) {
        // This reads by name through fromName, and null stays null.
        return value == null ? null : TextAlignment.Companion.fromName(value);
    }
}
