/*
 * Builds a MixpanelEventKey with forceTrack starting false; withProperties appends, so repeated
 * calls add up and duplicate keys are kept.
 */
package io.dorbenor.tracking

class MixpanelEventKeyBuilder internal constructor(private val key: String) {
    private val properties = mutableListOf<MixpanelPropertyKey<out Any?>>()
    private var forceTrack = false

    fun withProperties(vararg properties: MixpanelPropertyKey<out Any?>): MixpanelEventKeyBuilder =
            this.also {
                this.properties += properties
            }

    fun forceTrack(): MixpanelEventKeyBuilder =
            this.also {
                forceTrack = true
            }

    fun build(): MixpanelEventKey =
        MixpanelEventKey(key, properties, forceTrack)

}
