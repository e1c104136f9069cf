/*
 * Wraps Company::contactTypeValue as a typed, reusable KMutableProperty1 singleton.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldContactTypeValue : KMutableProperty1<Company, String?> by Company::contactTypeValue
