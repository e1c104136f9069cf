/*
 * Persists the family of license DTO subtypes in one flat Realm object. copyFrom records the DTO's
 * className and copies only the fields of its subtype. toTypedLicense switches on that stored name
 * to rebuild the matching subtype, filling missing numbers with 0 and a missing flag with false.
 * toDTO is the untyped entry point and throws when the stored name matches none of the four
 * classes.
 */
package com.dorbenor.shared.clients.data.model.misc

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import io.dorbenor.shared.dateutils.TimeUnit
import io.dorbenor.shared.domain.limit.BooleanLicense
import io.dorbenor.shared.domain.limit.ConsumableLicense
import io.dorbenor.shared.domain.limit.ExpireBegin
import io.dorbenor.shared.domain.limit.ExpireSetting
import io.dorbenor.shared.domain.limit.FeatureKey
import io.dorbenor.shared.domain.limit.FixedLimitLicense
import io.dorbenor.shared.domain.limit.MinimumLimitLicense
import io.dorbenor.shared.domain.limit.RefreshCycle
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import io.dorbenor.shared.domain.limit.FeatureLicense as FeatureLicenseDTO

/**
 * Stored form of a synced feature license. fId is the license key; className names the license
 * class (BooleanLicense, ConsumableLicense, FixedLimitLicense, MinimumLimitLicense) and decides
 * which of the other fields hold its values.
 */
open class FeatureLicense : RealmObject, DTOEntity<FeatureLicenseDTO> {
    /**
     * Empty until copyFrom sets it for a new entity; toDTO turns it back into the FeatureKey of
     * the rebuilt license.
     */
    @PrimaryKey
    override var fId: String = ""
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var className: String? = null
    var boolLicenseAllowed: Boolean? = null
    var allowedMaximum: Int? = null
    var refreshCycleValue: String? = null
    var used: Int? = null
    var expireDate: RealmInstant? = null
    var expSettingTimeUnitValue: String? = null
    var expSettingTime: Long? = null
    var expSettingExpireBeginValue: String? = null
    var limitValue: Int? = null

    /**
     * Null unless both the time unit name and the begin name are stored; a missing time then
     * defaults to 0. valueOf throws if a stored name matches no constant.
     */
    private val expireSetting: ExpireSetting?
        get() {
            val timeUnit = expSettingTimeUnitValue?.let { TimeUnit.valueOf(it) } ?: return null
            val begin = expSettingExpireBeginValue?.let { ExpireBegin.valueOf(it) } ?: return null
            return ExpireSetting(timeUnit, expSettingTime ?: 0, begin)
        }

    override fun copyFrom(dto: FeatureLicenseDTO, isNew: Boolean) {
        if (isNew) {
            fId = dto.id
        }
        deleted = dto.deleted
        modified = dto.modified?.toRealmInstant()
        syncStatus = SyncStatus.UNCHANGED
        className = dto.className
        // Fields that belong to other subtypes are left as they are; only className decides which
        // of them toTypedLicense reads later.
        when (dto) {
            is BooleanLicense -> boolLicenseAllowed = dto.allowed
            is ConsumableLicense -> {
                allowedMaximum = dto.allowedMaximum
                // Enums are kept by name so the columns stay strings; toTypedLicense and
                // expireSetting convert them back with valueOf.
                refreshCycleValue = dto.refreshCycle?.name
                used = dto.used
                expireDate = dto.expireDate?.toRealmInstant()
                expSettingTimeUnitValue = dto.expireSetting?.timeUnit?.name
                expSettingTime = dto.expireSetting?.time
                expSettingExpireBeginValue = dto.expireSetting?.expireBegin?.name
            }
            is FixedLimitLicense -> limitValue = dto.limitValue
            is MinimumLimitLicense -> limitValue = dto.limitValue
        }
    }

    /**
     * Builds a key of the base license type from fId. Where toTypedLicense returns null for an
     * unknown className, this throws IllegalStateException instead.
     */
    override fun toDTO(): FeatureLicenseDTO =
        toTypedLicense(FeatureKey.createUnsafe<FeatureLicenseDTO>(fId))
            ?: throw IllegalStateException("FeatureLicense $fId has unknown class $className")

    /**
     * Builds the license of the stored class under [key]; null when the stored class is unknown.
     */
    @Suppress("UNCHECKED_CAST")
    fun <LicenseType : FeatureLicenseDTO> toTypedLicense(key: FeatureKey<LicenseType>): LicenseType? {
        // Compares the stored className with each class's simpleName; the unchecked key casts
        // assume the caller's key fits the stored class.
        val license: FeatureLicenseDTO = when (className) {
            BooleanLicense::class.simpleName ->
                BooleanLicense(key as FeatureKey<BooleanLicense>, boolLicenseAllowed ?: false)
            ConsumableLicense::class.simpleName -> ConsumableLicense(
                key as FeatureKey<ConsumableLicense>,
                allowedMaximum ?: 0,
                refreshCycleValue?.let { RefreshCycle.valueOf(it) },
                used,
                expireDate?.toDateTime(),
                expireSetting
            )
            FixedLimitLicense::class.simpleName ->
                FixedLimitLicense(key as FeatureKey<FixedLimitLicense>, limitValue ?: 0)
            MinimumLimitLicense::class.simpleName ->
                MinimumLimitLicense(key as FeatureKey<MinimumLimitLicense>, limitValue ?: 0)
            else -> return null
        }
        // modified and deleted are set after construction because none of the constructor calls
        // here pass them. The final cast to LicenseType is unchecked under erasure, so a key of a
        // different subtype fails only where the result is used.
        return license.apply {
            modified = this@FeatureLicense.modified?.toDateTime()
            deleted = this@FeatureLicense.deleted
        } as LicenseType
    }

    /**
     * Leaves out the expire setting and refresh cycle.
     */
    override fun toString(): String =
        "FeatureLicense(fId=$fId, className=$className, allowed=$boolLicenseAllowed, " +
            "allowedMaximum=$allowedMaximum, used=$used, limitValue=$limitValue, expireDate=$expireDate)"
}
