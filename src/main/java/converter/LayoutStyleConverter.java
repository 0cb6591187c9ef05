package converter;

import belnelin.model.LayoutStyle;

/** Stores a layout style as its index; no style is stored as the carousel's index 0. */
public final class LayoutStyleConverter {
    public final int fromLayoutStyle(LayoutStyle style) {
        return style == null ? 0 : style.getIndex();
    }

    public final LayoutStyle toLayoutStyle(int index) {
        // There is no null branch here, so a style saved as null reads back as a style.
        return LayoutStyle.Companion.fromIndex(index);
    }
}
