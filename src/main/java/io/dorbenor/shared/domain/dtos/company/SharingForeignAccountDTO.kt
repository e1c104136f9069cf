/*
 * Extends the attribute-backed setting with an optional document conversation setting and defaults
 * its kind to SHARING_ACCOUNT_SETTING. Equality and hashing combine the inherited attribute check
 * with that extra field.
 */
package io.dorbenor.shared.domain.dtos.company

import kotlinx.serialization.Serializable

@Serializable
open class SharingForeignAccountDTO() : ForeignAccountSettingDTO(ForeignAccountSettingDTO.Type.SHARING_ACCOUNT_SETTING) {
    var documentConversationSetting: DocumentConversationSettingDTO? = null

    constructor(type: ForeignAccountSettingDTO.Type = ForeignAccountSettingDTO.Type.SHARING_ACCOUNT_SETTING) : this() {
        // The base constructor has already set SHARING_ACCOUNT_SETTING, so this assignment
        // overrides it with the passed kind.
        super.type = type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class || !super.equals(other)) return false
        other as SharingForeignAccountDTO
        return documentConversationSetting == other.documentConversationSetting
    }

    override fun hashCode(): Int = arrayOf(super.hashCode(), documentConversationSetting).contentHashCode()
}
