/*
 * Delegates to Company::fId, whose String type is non-null, unlike most others.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldFId : KMutableProperty1<Company, String> by Company::fId
