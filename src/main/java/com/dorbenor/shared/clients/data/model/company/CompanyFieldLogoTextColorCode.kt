/*
 * Delegates to Company::logoTextColorCode, where null is allowed on set.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldLogoTextColorCode : KMutableProperty1<Company, String?> by Company::logoTextColorCode
