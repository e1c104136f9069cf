/*
 * Keeps a list of config overrides for each enum key. add appends to the key's existing list
 * instead of replacing it, and get returns an empty list for a key that has none.
 */
package io.dorbenor.shared.configuration

class OverridesHolder<KeyType : Enum<KeyType>> {
    @JvmField
    val overrides: MutableMap<KeyType, Collection<ConfigOption.Override<*>>> = mutableMapOf()

    fun get(key: KeyType): Collection<ConfigOption.Override<*>> = overrides[key] ?: emptyList()

    fun add(key: KeyType, vararg overrides: ConfigOption.Override<*>) {
        val current = this.overrides[key] ?: emptyList()
        this.overrides[key] = current + overrides.toList()
    }
}
