/*
 * Wraps an Android account with the user's profile data and converts it to and from the shared
 * UserApiDTO. copyFrom overwrites the fields from a server DTO, turning missing strings into empty
 * ones and booleans into enum statuses. toCLDTO builds a new DTO from the current fields. Until
 * copyFrom runs, every field keeps the default declared here.
 */
package com.dorbenor.android.core.data.model.account

import android.accounts.Account

import com.dorbenor.android.core.data.model.enums.ActivationRequired
import com.dorbenor.android.core.data.model.enums.DorbenorPasswordStatus
import com.dorbenor.android.core.util.LanguageUtil
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.dtos.AddressApiDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.teams.TeamMemberRole
import io.dorbenor.shared.enums.UserActingType
import io.dorbenor.shared.i18n.SupportedCountries

import java.util.Date

/**
 * Container class for holding additional extended account information
 */
class DorbenorAccount(pAccount: Account) : Account(pAccount.name, pAccount.type) {
    var userID: String = ""
    var dorbenorEmail: String = ""
    var username: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var street: String = ""
    var zipCode: String = ""
    var city: String = ""
    var userCompanyId: String = ""
    var country: SupportedCountries = SupportedCountries.GERMANY
    /**
     * Date(0) is the Unix epoch and stays in place until copyFrom sees a non-null dto.modified.
     */
    var lastModified: Date = Date(0)
    /**
     * copyFrom sets this from the same server timestamp as lastModified, so right after a copy the
     * two are equal.
     */
    var lastServerModified: Date = Date(0)
    var syncStatus: SyncStatus = SyncStatus.UNCHANGED
    var activationRequired: ActivationRequired = ActivationRequired.NOT_REQUIRED
    var actingUserType: UserActingType = UserActingType.USER
    var actingUser: UserApiDTO? = null
    var actingUserParticipantId: String? = null
    var role: TeamMemberRole? = null
    var permissions: Array<Permission>? = null
    /**
     * The setter only assigns the backing field, so it behaves like a plain property.
     */
    var groups: Array<String>? = null
        set(groups) {
            field = groups
        }
    var addresses: Array<String>? = null
        set(addresses) {
            field = addresses
        }
    var hasDorbenorPassword: DorbenorPasswordStatus = DorbenorPasswordStatus.EXISTS
    var registerDate: Date = Date(0)


    /**
     * Overwrites most fields from dto. actingUser and actingUserParticipantId are not touched. The
     * null-guarded blocks below leave the previous value in place when their input is null.
     */
    fun copyFrom(dto: UserApiDTO) {
        userID = dto.id
        userCompanyId = dto.userCompanyId
        dorbenorEmail = dto.dorbenorEmail ?: ""
        val address = dto.address
        firstName = address?.firstName ?: ""
        lastName = address?.lastName ?: ""
        street = address?.street ?: ""
        zipCode = address?.zipCode ?: ""
        city = address?.city ?: ""
        // Runs only when both address and country are present. A name that is not a
        // SupportedCountries constant makes valueOf throw, so country falls back to GERMANY.
        address?.country?.also {
            try {
                country = SupportedCountries.valueOf(it)
            } catch (e: IllegalArgumentException) {
                country = SupportedCountries.GERMANY
            }
        }
        // If modified is null, both timestamps keep their earlier values instead of being reset.
        dto.modified?.also {
            lastModified = Date(it.unixMillisLong)
            lastServerModified = Date(it.unixMillisLong)
        }
        registerDate = Date(dto.registerDate.unixMillisLong)
        // A null list stays null here, while toCLDTO later turns it into an empty collection.
        groups = dto.groups?.toTypedArray()
        addresses = dto.addresses?.toTypedArray()
        activationRequired =
            if (dto.activationRequired) ActivationRequired.REQUIRED else ActivationRequired.NOT_REQUIRED
        hasDorbenorPassword =
            if (dto.hasDorbenorPassword) DorbenorPasswordStatus.EXISTS else DorbenorPasswordStatus.MISSING
        // A null acting type keeps the current value, which is USER by default.
        dto.actingUserType?.also { actingUserType = it }
        username = dto.username
        role = dto.role
        permissions = dto.permissions?.toTypedArray()

    }

    /**
     * Always creates a fresh AddressApiDTO, even when every address field is empty. A null groups
     * becomes an empty set and a null addresses becomes an empty list, but null permissions stays
     * null. The language comes from LanguageUtil at call time and is not stored on the account.
     */
    fun toCLDTO(): UserApiDTO {
        val address = AddressApiDTO()
        address.firstName = firstName
        address.lastName = lastName
        address.street = street
        address.zipCode = zipCode
        address.city = city
        address.country = country.name
        return UserApiDTO(
            username,
            dorbenorEmail,
            address,
            groups?.toSet() ?: emptySet(),
            addresses?.toList() ?: emptyList(),
            userCompanyId,
            activationRequired == ActivationRequired.REQUIRED,
            hasDorbenorPassword == DorbenorPasswordStatus.EXISTS,
            role,
            permissions?.toSet(),
            actingUserType,
            LanguageUtil.getCurrentLang(),
            DateTime.fromUnix(registerDate.time)
        ).also {dto ->
            dto.id = userID
            // An account never filled by copyFrom sends modified as DateTime at Unix 0.
            dto.modified = DateTime.fromUnix(lastModified.time)
        }
    }
}
