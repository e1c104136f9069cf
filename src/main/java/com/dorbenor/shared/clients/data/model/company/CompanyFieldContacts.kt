/*
 * Delegates to Company::contacts, and get returns that same RealmList of Contact.
 */
package com.dorbenor.shared.clients.data.model.company

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KMutableProperty1

public object CompanyFieldContacts : KMutableProperty1<Company, RealmList<Contact>> by Company::contacts
