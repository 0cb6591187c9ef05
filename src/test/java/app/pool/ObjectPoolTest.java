package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectPoolTest {
    @Test
    public void acquiresWhatWasReleasedAndRefusesADoubleRelease() {
        ObjectPool<StringBuilder> pool = new ObjectPool<>(2);
        StringBuilder a = new StringBuilder();
        StringBuilder b = new StringBuilder();
        assertNull(pool.acquire());
        assertTrue(pool.release(a));
        assertEquals("Already in the pool!", assertThrows(IllegalStateException.class, () -> pool.release(a)).getMessage());
        assertTrue(pool.release(b));
        assertFalse(pool.release(new StringBuilder()));
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
    }
}
