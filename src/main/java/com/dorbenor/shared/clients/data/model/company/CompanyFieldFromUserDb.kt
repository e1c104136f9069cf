/*
 * Delegates to Company::fromUserDb, so set changes that Boolean directly.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldFromUserDb : KMutableProperty1<Company, Boolean> by Company::fromUserDb
