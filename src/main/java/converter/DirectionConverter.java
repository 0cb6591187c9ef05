package converter;

import belnelin.model.Direction;

/** Stores a label position as its direction value; no position stays null. */
public final class DirectionConverter {
    public final String fromDirection(Direction direction) {
        return direction == null ? null : direction.getValue();
    }

    public final Direction toDirection(String value) {
        // Only non-null values reach fromString, and null stays null both ways.
        return value == null ? null : Direction.Companion.fromString(value);
    }
}
