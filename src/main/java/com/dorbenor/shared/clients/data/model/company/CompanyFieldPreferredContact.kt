/*
 * Wraps Company::preferredContact, a nullable Contact, as a delegated property singleton.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldPreferredContact : KMutableProperty1<Company, Contact?> by Company::preferredContact
