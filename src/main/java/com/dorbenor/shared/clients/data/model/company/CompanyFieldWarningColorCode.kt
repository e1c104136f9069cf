/*
 * Wraps Company::warningColorCode, a nullable String, as a delegated property singleton.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldWarningColorCode : KMutableProperty1<Company, String?> by Company::warningColorCode
