/*
 * Delegates to Company::interactionColorCode, a nullable String, for both get and set.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldInteractionColorCode : KMutableProperty1<Company, String?> by Company::interactionColorCode
