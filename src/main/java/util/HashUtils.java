package util;

/**
 * The step the models' hashCode methods repeat: fold one field's hash into the running hash, then
 * multiply.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static int addHash(String value, int hash, int multiplier) {
        // A null value throws NullPointerException, and overflow wraps like any int arithmetic.
        return (hash + value.hashCode()) * multiplier;
    }

    public static int addHash(int value, int hash, int multiplier) {
        // For example, addHash(5, 2, 31) = (2 + 5) * 31 = 217.
        return (hash + value) * multiplier;
    }
}
