/*
 * Reads and writes Company::mainContact, a nullable Contact, through delegation.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldMainContact : KMutableProperty1<Company, Contact?> by Company::mainContact
