package io.dorbenor.shared.domain.automations.actions

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, since no entry carries a SerialName. Renaming Add, Remove or
 * Replace changes the encoded form, and previously encoded values would then fail to decode.
 */
@Serializable
public enum class SharedSpaceChangeOperation {
    /**
     * Add documents matching the specified set of rules to the shared space.
     *
     * If a document matches the specified set of rules, the document is added to the shared space.
     * If the document is already a member of the shared space, nothing changes.
     */
    Add,

    /**
     * Remove documents matching the specified set of rules from the shared space.
     *
     * If a document matches the specified set of rules, the document is removed from the shared space, if present.
     * If the document is not a member of the shared space, nothing changes.
     */
    Remove,

    /**
     * Match the set of documents in the shared space using the specified set of rules.
     *
     * If a document matches the specified set of rules, the document is added to the shared space, if it isn't already
     * a member. All documents failing to match the specified set of rules are removed from the shared space.
     */
    Replace,
}
