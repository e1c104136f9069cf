/*
 * Defines which DTO classes a sync may include and the fixed order that SyncConfiguration uses for
 * its batched and not-requested lists. DEFAULT_SYNC_TYPES is both the default selection and the
 * set that SyncConfiguration checks requested types against.
 */
package io.dorbenor.shared.sync

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.domain.dtos.AccountStatusDTO
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.limit.FeatureLicense
import kotlin.reflect.KClass

object SyncConstants {
    /**
     * Order matters here: batchedTypes and notRequestedTypes return types in exactly this
     * sequence.
     */
    val SYNC_TYPE_BATCH_ORDER: List<KClass<out BaseDTO>> = listOf(
        ContactApiDTO::class,
        ReminderApiDTO::class,
        TagApiDTO::class,
        CompanyApiDTO::class,
        DorbenorBoxDTO::class,
        SettingApiDTO::class,
        DocumentTypeApiDTO::class,
        DocumentTypeSchemeDTO::class,
        FeatureLicense::class,
        CompanyConnectionSettingDTO::class,
        DocumentApiDTO::class,
        ConversationDTO::class,
        ForeignAccountDTO::class
    )
    /**
     * Union of the two extra types with the batch order. Because UserApiDTO and AccountStatusDTO
     * are not in the batch order, they never appear in batchedTypes or notRequestedTypes.
     */
    val DEFAULT_SYNC_TYPES: Set<KClass<out BaseDTO>> = setOf(
        UserApiDTO::class,
        AccountStatusDTO::class
    ) + SYNC_TYPE_BATCH_ORDER

}
