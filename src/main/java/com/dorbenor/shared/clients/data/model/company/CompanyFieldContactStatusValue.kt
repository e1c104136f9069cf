/*
 * Delegates to Company::contactStatusValue, so null stays a valid value here.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldContactStatusValue : KMutableProperty1<Company, String?> by Company::contactStatusValue
