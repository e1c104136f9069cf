/*
 * Untyped values stored by string key; readers must cast results themselves.
 */
package com.dorbenor.shared.clients.provider

// AKA. Key/Value provider
interface CacheProvider {
    fun getValue(forKey: String): Any?
    fun setValue(forKey: String, value: Any?)
}
