package com.dorbenor.shared.clients.provider

// Keeps values in memory only, for the lifetime of the process
object MemoryCacheProvider : CacheProvider {

    /**
     * Storing null keeps the key, yet getValue cannot tell it from a missing key.
     */
    private val cachedValues = mutableMapOf<String, Any?>()

    override fun getValue(forKey: String): Any? {
        return cachedValues[forKey]
    }

    override fun setValue(forKey: String, value: Any?) {
        cachedValues[forKey] = value
    }
}
