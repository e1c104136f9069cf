/*
 * Function object run with a MutableRealm: it stores contact through outer.addToRealm and sets
 * company on the object that call returns. It then returns the original contact. The three
 * lateinit fields must be set before invoke.
 */
package com.dorbenor.shared.clients.data.repository.company

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import io.realm.kotlin.MutableRealm
import kotlin.jvm.internal.Lambda

internal class ContactRepositoryAdd2 protected constructor() : Lambda<Contact>(0), (MutableRealm) -> Contact {
    lateinit var company: Company
    lateinit var contact: Contact
    lateinit var outer: ContactRepository

    override fun invoke(mutableRealm: MutableRealm): Contact {
        outer.addToRealm(contact).company = company
        return contact
    }
}
