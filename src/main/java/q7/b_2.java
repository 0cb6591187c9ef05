package q7;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

/**
 * Null marks the holder as unset, so it cannot hold a null value. Any read before the first write
 * throws.
 */
final class b_2<T> implements d_2<Object, T> {
    private T a;

    public b_2() {}

    @Override
    public T a(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(property, "property");
        T a = this.a;
        if (a == null) {
            throw new IllegalStateException("Property " + property.getName() + " should be initialized before get.");
        }
        return a;
    }

    @Override
    public void b(Object thisRef, KProperty<?> property, T value) {
        Intrinsics.checkNotNullParameter(property, "property");
        Intrinsics.checkNotNullParameter(value, "value");
        // Later writes replace the stored value; there is no write-once check.
        a = value;
    }
}
