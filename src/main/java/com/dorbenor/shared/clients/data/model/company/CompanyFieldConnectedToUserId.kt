/*
 * Reads and writes Company::connectedToUserId by delegating to that property reference.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldConnectedToUserId : KMutableProperty1<Company, String?> by Company::connectedToUserId
