/*
 * Defines an export account setting on top of SharingForeignAccountDTO. Its auth prefix and URL
 * are nullable views over the inherited attribute store, keyed by ForeignAccountAttributes. equals
 * and hashCode extend the superclass results with both values. toString prints them with the
 * inherited documentConversationSetting, type and attributes.
 */
package io.dorbenor.shared.domain.dtos.company

import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingAttributes.ForeignAccountAttributes
import kotlinx.serialization.Serializable

@Serializable
class ExportForeignAccountDTO: SharingForeignAccountDTO(type = ForeignAccountSettingDTO.Type.EXPORT_ACCOUNT_SETTING) {
    var authPrefix: String?
        get() = get(ForeignAccountAttributes.AUTH_PREFIX)
        set(authPrefix) = set(ForeignAccountAttributes.AUTH_PREFIX, authPrefix)


    var url: String?
        get() = get(ForeignAccountAttributes.URL)
        set(url) = set(ForeignAccountAttributes.URL, url)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because this uses an is check, a subclass instance passes here, unlike the javaClass
        // check in the document setting.
        if (other !is ExportForeignAccountDTO) return false
        if (!super.equals(other)) return false

        if (authPrefix != other.authPrefix) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        // Starting from the superclass hash keeps the hash consistent with equals, which also
        // calls super first.
        var result = super.hashCode()
        result = 31 * result + (authPrefix?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ExportForeignAccountDTO(authPrefix=$authPrefix, url=$url, documentConversationSetting=$documentConversationSetting, type=$type, attributes=$attributes)"
    }

}
