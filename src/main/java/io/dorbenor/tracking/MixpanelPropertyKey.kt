package io.dorbenor.tracking

/**
 * Names a Mixpanel property; DataType is the type of the values sent under it. Keys with the same
 * name are equal.
 */
data class MixpanelPropertyKey<DataType>(val key: String)
