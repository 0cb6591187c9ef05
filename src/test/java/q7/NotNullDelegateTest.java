package q7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.reflect.KProperty;

import org.junit.Test;

public class NotNullDelegateTest {
    @Test
    public void throwsBeforeTheFirstSet() {
        d_2<Object, String> holder = a_2.a.a();
        KProperty<?> name = new PropertyReference0Impl(NotNullDelegateTest.class, "name", "getName()Ljava/lang/String;", 0);
        assertEquals("Property name should be initialized before get.",
                assertThrows(IllegalStateException.class, () -> holder.a(this, name)).getMessage());
        holder.b(this, name, "set");
        assertEquals("set", holder.a(this, name));
    }
}
