package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.realm.kotlin.types.RealmObject

// Persisted properties of a company. While the object is unmanaged the values live in
// the backing fields; once managed, the Realm compiler plugin routes each setter through
// the object's Realm reference (rejecting writes to the primary key).
open class Company : RealmObject, DTOEntity<CompanyApiDTO>, WithDynamicAttributes, SearchSuggestion {
    /**
     * Every property defaults to null so the class keeps the no-argument constructor Realm needs;
     * readers must treat a null color code, account or team id as unset.
     */
    var secondaryTextColorCode: String? = null

    var interactionColorCode: String? = null

    var warningColorCode: String? = null

    var twitterAccount: String? = null

    var facebookAccount: String? = null

    var googlePlusAccount: String? = null

    var note: String? = null

    var teamId: String? = null

    // Unmanaged contacts are copied into the owning realm with UpdatePolicy.ALL when assigned.
    var mainContact: Contact? = null
}
