package io.dorbenor.shared.utils.collections

/**
 * Values by key, each loaded once through the loader and kept, a loaded null included. Values can
 * also be put in directly, e.g. from a batched load.
 */
class CacheMap<Key, Value>(private val loader: suspend (Key) -> Value?) {
    private val values = mutableMapOf<Key, Value?>()

    operator fun contains(key: Key): Boolean = synchronized(values) { key in values }

    operator fun set(key: Key, value: Value?) {
        synchronized(values) { values[key] = value }
    }

    suspend fun getOrLoad(key: Key): Value? {
        synchronized(values) {
            if (key in values) return values[key]
        }
        val value = loader(key)
        set(key, value)
        return value
    }
}
