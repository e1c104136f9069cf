/*
 * Delegates to Company::twitterAccount, a nullable String, for both get and set.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldTwitterAccount : KMutableProperty1<Company, String?> by Company::twitterAccount
