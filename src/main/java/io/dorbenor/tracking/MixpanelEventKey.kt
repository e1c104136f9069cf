/*
 * Describes a kind of event: its name, the property keys each such event must carry, and a
 * forceTrack flag that MixpanelEvent exposes as getTrackingEnforced; instances come from buildKey.
 */
package io.dorbenor.tracking

class MixpanelEventKey internal constructor(
    val key: String,
    val properties: List<MixpanelPropertyKey<out Any?>>,
    val forceTrack: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MixpanelEventKey) return false

        if (key != other.key) return false
        // List equality depends on order, so the same required keys in a different order make a
        // different event key.
        if (properties != other.properties) return false
        if (forceTrack != other.forceTrack) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + properties.hashCode()
        result = 31 * result + forceTrack.hashCode()
        return result
    }

    override fun toString(): String {
        return "MixpanelEventKey(key=$key, properties=$properties, forceTrack=$forceTrack)"
    }

    companion object {
        fun buildKey(key: String): MixpanelEventKeyBuilder =
                MixpanelEventKeyBuilder(key)
    }
}
