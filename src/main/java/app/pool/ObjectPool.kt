package app.pool

internal open class ObjectPool {
    private val pool: Array<Any?>
    private var size = 0//Number of objects in the pool

    /* Sets the max amount of objects inside the pool
     @see ObjectPool#ObjectPool()

     @param Pool size, amount of object instances the pool keep beforerejecting new ones; Must be >= 1.
     @throws IllegalArgumentException for invalid pool sizes
    */

    constructor(maxSize: Int) {
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")

        pool = arrayOfNulls(maxSize)
    }

    constructor() {
        pool = arrayOfNulls(256)
    }

    /*
     Tries to get a free object from the pool

     @return An object from the pool, or null if the pool is empty
    */
    fun acquire(): Any? {
        if (size > 0) {
            // Last in, first out: the newest released object is handed out first, and its slot is
            // cleared so the pool keeps no reference to it.
            val pooled = pool[size - 1]
            pool[size - 1] = null
            size--
            return pooled
        }
        return null
    }

    /*
     Release an object into the pool; it is dropped when the pool is full.
     
     @param Object instance to release.
    */
    fun release(instance: Any) {
        // A full pool keeps nothing, and the instance stays with the caller.
        if (size < pool.size) {
            pool[size++] = instance
        }
    }

    /*
     Will add the instance to the cache if it is not already in it, requires a scan.
     
     @param Object instance to add
     @return true if it was added
     @throws IllegalStateException if it was already in the cache
    */
    fun releaseUnique(instance: Any): Boolean {
        // Every slot is scanned, not just the first size ones; emptied slots are null and never
        // match.
        for (pooled in pool) {
            if (pooled === instance) throw IllegalStateException("Already in the pool!")
        }
        if (size < pool.size) {
            pool[size++] = instance
            return true
        }
        return false
    }
}
