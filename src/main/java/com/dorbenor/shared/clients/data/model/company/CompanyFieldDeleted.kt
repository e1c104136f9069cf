/*
 * Reads and writes Company::deleted, a non-null Boolean, through delegation.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldDeleted : KMutableProperty1<Company, Boolean> by Company::deleted
