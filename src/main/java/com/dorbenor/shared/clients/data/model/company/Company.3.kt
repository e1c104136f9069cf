package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.realm.kotlin.types.RealmObject

// Persisted fields; the Realm compiler plugin generates accessors that read and write
// through the managed object when one is attached, and use the plain field otherwise.
open class Company : RealmObject, DTOEntity<CompanyApiDTO>, WithDynamicAttributes, SearchSuggestion
{
    // Every field has a default, so the class keeps the no-argument constructor Realm needs to
    // create managed instances.
    var connected: Boolean = false

    var connectedToOtherUser: Boolean = false

    var fromUserDb: Boolean = false

    var hasLogo: Boolean = false

    var suggestForSharing: Boolean = false

    // These strings stay null until assigned, and Realm stores them as nullable columns.
    var connectedToTypeValue: String? = null

    var connectedToUserId: String? = null

    var contactStatusValue: String? = null

    var contactTypeValue: String? = null

    var facebookAccount: String? = null

    var googlePlusAccount: String? = null

    var interactionColorCode: String? = null

    var logoBackgroundColorCode: String? = null

}
