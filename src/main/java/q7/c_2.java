package q7;

import kotlin.reflect.KProperty;

/**
 * Read access only. d_2 extends it with a setter, b.
 */
public interface c_2<T, V> {
    V a(T thisRef, KProperty<?> property);
}
