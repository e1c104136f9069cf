/*
 * Reads and writes Company::secondaryTextColorCode, a nullable String, through delegation.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldSecondaryTextColorCode : KMutableProperty1<Company, String?> by Company::secondaryTextColorCode
