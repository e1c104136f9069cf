/*
 * Holds an event key and the properties set for it; the constructor is internal, so events come
 * from MixpanelEventBuilder. verify checks that every property key the event key requires is
 * present, and extra properties are allowed. enforce turns a failed check into an
 * IllegalStateException carrying the event name.
 */
package io.dorbenor.tracking

class MixpanelEvent internal constructor(
        val key: MixpanelEventKey,
        val properties: Map<MixpanelPropertyKey<out Any?>, MixpanelProperty<out Any?>>
) {

    fun getTrackingEnforced(): Boolean =
            key.forceTrack

    fun verify(): Boolean =
            properties.keys.containsAll(key.properties)

    fun enforce() {
        if (! verify()) {
            error("not all required properties in event ${key.key} are set")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MixpanelEvent) return false

        if (key != other.key) return false
        // Properties compare by key and initial value, as defined in MixpanelProperty.
        if (properties != other.properties) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + properties.hashCode()
        return result
    }

    override fun toString(): String {
        return "MixpanelEvent(key=$key, properties=$properties)"
    }

    companion object {
        fun builderFor(key: MixpanelEventKey): MixpanelEventBuilder =
                MixpanelEventBuilder(key)
    }
}
