/*
 * Keeps an account's payment and subscription status as a Realm object and converts it to and from
 * AccountStatusDTO. copyFrom flattens the DTO's optional current subscription into plain fields
 * plus a hasActiveSubscription flag. toDTO rebuilds the subscription from those fields only when
 * that flag is set. Dates are stored as RealmInstant fields and enums as strings, and computed
 * properties turn them back into Date and enum values on read.
 */
package com.dorbenor.shared.clients.data.model.account

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.getValue
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.toSLDate
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.AccountStatusDTO
import io.dorbenor.shared.domain.dtos.AccountStatusProblem
import io.dorbenor.shared.domain.dtos.Store
import io.dorbenor.shared.domain.dtos.payment.Frequency
import io.dorbenor.shared.domain.dtos.payment.SubscriptionInformation
import io.dorbenor.shared.utils.extensions.toDate
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.Date

class AccountStatus() : RealmObject, DTOEntity<AccountStatusDTO> {
    /**
     * A unique identifier that identifies this DTO
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    /**
     * Deletion flag
     */
    override var deleted: Boolean = false

    /**
     * copyFrom always sets this to the UNCHANGED value, so data just copied from a DTO is marked
     * as unchanged.
     */
    override var syncStatusValue: String? = null

    /**
     * Modification timestamp
     */
    override var modified: RealmInstant? = null

    /**
     * The type of account for this user
     */
    var accountTypeId: String? = null

    var payedUntilValue: RealmInstant? = null

    /**
     * Read-only view that converts the stored instant on each read, and is null when no instant is
     * stored.
     */
    val payedUntil: Date?
        get() = payedUntilValue?.toSLDate()

    var nextLicenseRefillValue: RealmInstant? = null

    val nextLicenseRefill: Date?
        get() = nextLicenseRefillValue?.toSLDate()

    /**
     * If the account is payed by someone else, this represents the payer
     */
    var payedBy: String? = null

    var upgradeURL: String? = null

    /**
     * Name of the currently active subscription
     */
    var name: String? = null

    /**
     * Amount that is paid for the subscription
     */
    var amount: Int = 0

    /**
     * Quantity of the subscription
     */
    var quantity: Int = 0

    /**
     * The frequency in which the subscription is paid (see Frequency)
     */
    var frequencyValue: String? = null

    var cancelled: Boolean = false

    /**
     * Has active subscription
     */
    var hasActiveSubscription: Boolean = false

    var storeValue: String? = null

    var problemValue: String? = null

    /**
     * The account type id of the current subscription
     */
    var subscriptionAccountTypeId: String? = null

    override var syncStatus: SyncStatus?
        get() = super.syncStatus
        set(value) {
            super.syncStatus = value
        }

    /**
     * The fId is taken from the DTO only when isNew, so an existing record keeps its primary key.
     */
    override fun copyFrom(dto: AccountStatusDTO, isNew: Boolean) {
        if (isNew) {
            this.fId = dto.id
        }

        this.deleted = dto.deleted
        this.modified = dto.modified?.toRealmInstant()
        this.syncStatusValue = SyncStatus.UNCHANGED.getValue()
        this.accountTypeId = dto.accountTypeId
        this.payedUntilValue = dto.payedUntil?.toRealmInstant()
        this.nextLicenseRefillValue = dto.nextLicenseRefill?.toRealmInstant()
        this.payedBy = dto.payedBy
        this.upgradeURL = dto.upgradeURL
        this.cancelled = dto.cancelled
        this.store = dto.store
        this.problem = dto.problem
        // This flag alone decides whether toDTO rebuilds a subscription, because the subscription
        // fields below are written only when one exists.
        this.hasActiveSubscription = dto.currentSubscription != null


        // When the DTO has no subscription, name, amount, frequency, subscriptionAccountTypeId and
        // quantity keep their earlier values, but toDTO ignores them because the flag is now
        // false.
        dto.currentSubscription?.let {
            this.name = it.name
            this.amount = it.amount
            this.frequency = it.frequency
            this.subscriptionAccountTypeId = it.accountTypeId
            this.quantity = it.quantity

        }
    }

    override fun toDTO(): AccountStatusDTO {
        val dto = AccountStatusDTO()
        dto.id = this.fId
        dto.deleted = this.deleted
        dto.modified = this.modified?.toDateTime()
        dto.accountTypeId = this.accountTypeId
        dto.payedUntil = this.payedUntilValue?.toDate()
        dto.nextLicenseRefill = this.nextLicenseRefillValue?.toDate()
        dto.payedBy = this.payedBy
        dto.upgradeURL = this.upgradeURL
        dto.store = this.store
        dto.problem = this.problem
        dto.cancelled = this.cancelled

        // When the flag is set, subscriptionAccountTypeId, name and a parsable frequency must all
        // be non-null, or the !! assertions throw. For example, a frequencyValue matching no
        // Frequency constant makes frequency null, so the call fails here.
        if (this.hasActiveSubscription) {
            dto.currentSubscription = SubscriptionInformation(
                accountTypeId = this.subscriptionAccountTypeId!!,
                name = this.name!!,
                amount = this.amount,
                frequency = this.frequency!!,
                cancelled = this.cancelled,
                quantity = this.quantity
            )
         } else {
            dto.currentSubscription = null
        }

        return dto
    }

    /**
     * The getter parses the stored name with valueOf and catches the exception, so an unknown name
     * reads as null instead of throwing.
     */
    var frequency: Frequency?
        get() = frequencyValue?.let {
            try {
                Frequency.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            frequencyValue = value.getValue()
        }

    /**
     * Same parse-or-null handling as frequency, using AccountStatusProblem constants.
     */
    var problem: AccountStatusProblem?
        get() = problemValue?.let {
            try {
                AccountStatusProblem.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            problemValue = value.getValue()
        }

    /**
     * Same parse-or-null handling as frequency, using Store constants.
     */
    var store: Store?
        get() = storeValue?.let {
            try {
                Store.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            storeValue = value.getValue()
        }
}
