package q7;

import kotlin.reflect.KProperty;

/**
 * With b_2, at least one call to b must come before any call to a.
 */
public interface d_2<T, V> extends c_2<T, V> {
    @Override
    V a(T thisRef, KProperty<?> property);

    void b(T thisRef, KProperty<?> property, V value);
}
