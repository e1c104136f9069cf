/*
 * Collects properties for one event key and builds a MixpanelEvent from them. Properties are
 * stored by their property key, so adding the same key again replaces the earlier property.
 */
package io.dorbenor.tracking

class MixpanelEventBuilder internal constructor(private val key: MixpanelEventKey) {
    private val properties: MutableMap<MixpanelPropertyKey<out Any?>, MixpanelProperty<out Any?>> = mutableMapOf()

    fun addProperty(property: MixpanelProperty<out Any?>): MixpanelEventBuilder =
        this.also {
            properties[property.key] = property
        }

    fun <Type> addProperty(key: MixpanelPropertyKey<Type>, value: Type): MixpanelEventBuilder =
            addProperty(MixpanelProperty(key, value))

    fun addProperties(properties: Iterable<MixpanelProperty<out Any?>>): MixpanelEventBuilder =
            apply {
                properties.forEach { addProperty(it) }
            }

    fun build(): MixpanelEvent =
        MixpanelEvent(key, properties)
}
