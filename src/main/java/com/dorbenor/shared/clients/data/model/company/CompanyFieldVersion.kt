/*
 * Reads and writes Company::version, a non-null Long, through delegation.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldVersion : KMutableProperty1<Company, Long> by Company::version
