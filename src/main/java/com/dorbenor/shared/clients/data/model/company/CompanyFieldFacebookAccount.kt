/*
 * Reads and writes Company::facebookAccount, a nullable String, through delegation.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldFacebookAccount : KMutableProperty1<Company, String?> by Company::facebookAccount
