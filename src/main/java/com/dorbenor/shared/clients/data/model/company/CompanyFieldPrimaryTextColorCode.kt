/*
 * Delegates to Company::primaryTextColorCode, a nullable String, for get and set.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldPrimaryTextColorCode : KMutableProperty1<Company, String?> by Company::primaryTextColorCode
