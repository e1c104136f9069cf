/*
 * Reads and writes Company::logoBackgroundColorCode by delegating to its reference.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldLogoBackgroundColorCode : KMutableProperty1<Company, String?> by Company::logoBackgroundColorCode
