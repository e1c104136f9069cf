/*
 * Reads and writes Company::connectedToTypeValue, a nullable String, through property delegation.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldConnectedToTypeValue : KMutableProperty1<Company, String?> by Company::connectedToTypeValue
