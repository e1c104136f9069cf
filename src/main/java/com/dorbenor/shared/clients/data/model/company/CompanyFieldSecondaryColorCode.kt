/*
 * Wraps Company::secondaryColorCode as a KMutableProperty1 singleton through delegation.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldSecondaryColorCode : KMutableProperty1<Company, String?> by Company::secondaryColorCode
