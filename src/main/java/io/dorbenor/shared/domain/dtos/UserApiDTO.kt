/*
 * Carries a user's account data as a kotlinx-serializable value that extends BaseDTO. The
 * generated serializer uses the primary constructor. The secondary constructor accepts nullable
 * inputs and maps each null to an empty string, an empty collection or an enum default before
 * delegating. Callers holding partial data therefore still get non-null fields, but userCompanyId
 * must always be given.
 */
package io.dorbenor.shared.domain.dtos

import com.soywiz.klock.DateTime
import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.teams.TeamMemberRole
import io.dorbenor.shared.enums.UserActingType
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.serializer.communication.PermissionSerializer
import kotlinx.serialization.Serializable

/**
 * Permissions are encoded element by element through PermissionSerializer, and registerDate
 * through DateTimeSerializer. An omitted permissions value stays null rather than becoming empty,
 * so null and an empty set remain distinct. Because registerDate defaults to DateTime.now(), a
 * payload lacking that field is stamped at decode time, so decoding it twice gives two different
 * dates.
 */
@Serializable
data class UserApiDTO(
    val username: String,
    val dorbenorEmail: String,
    val address: AddressApiDTO,
    val groups: Set<String> = emptySet(),
    val addresses: List<String> = emptyList(),
    val userCompanyId: String,
    val activationRequired: Boolean = false,
    val hasDorbenorPassword: Boolean = false,
    val role: TeamMemberRole? = null,
    val permissions: Set<@Serializable(with = PermissionSerializer::class) Permission>? = null,
    val actingUserType: UserActingType = UserActingType.USER,
    val language: Language = Language.DEFAULT_LANGUAGE,
    @Serializable(with = DateTimeSerializer::class)
    val registerDate: DateTime = DateTime.now()
) : BaseDTO() {

    // Null-tolerant constructor: missing values fall back to empty defaults, registerDate is "now".
    constructor(
        username: String? = null,
        dorbenorEmail: String? = null,
        address: AddressApiDTO? = null,
        groups: Set<String>? = null,
        addresses: List<String>? = null,
        userCompanyId: String,
        activationRequired: Boolean = false,
        hasDorbenorPassword: Boolean = false,
        role: TeamMemberRole? = null,
        permissions: Set<Permission>? = null,
        actingUserType: UserActingType? = null,
        language: Language? = null
    ) : this(
        username ?: "",
        dorbenorEmail ?: "",
        address ?: AddressApiDTO(),
        groups ?: emptySet(),
        addresses ?: emptyList(),
        userCompanyId,
        activationRequired,
        hasDorbenorPassword,
        role,
        permissions,
        actingUserType ?: UserActingType.USER,
        language ?: Language.DEFAULT_LANGUAGE,
        DateTime.now()
    )
}
