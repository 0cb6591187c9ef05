package app.pool

import androidx.core.util.Pools.Pool

/**
 * Fixed-capacity LIFO pool; release rejects an instance already held, compared by identity, and
 * drops instances once full.
 */
class ObjectPool<T : Any>(maxPoolSize: Int) : Pool<T> {
    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    private val items: Array<Any?> = arrayOfNulls<Any>(maxPoolSize)
    private var size = 0

    private fun contains(instance: T): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        // Linear identity scan, so each release costs O(size).
        if (contains(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }

    override fun acquire(): T? {
        return if (size > 0) {
            size--
            val item = items[size] as T
            // Clear the vacated slot so the pool holds no reference to a handed-out instance.
            items[size] = null
            item
        } else {
            null
        }
    }
}
