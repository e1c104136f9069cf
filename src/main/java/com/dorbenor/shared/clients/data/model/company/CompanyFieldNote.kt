/*
 * Delegates to Company::note, so its name and type match that property.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldNote : KMutableProperty1<Company, String?> by Company::note
