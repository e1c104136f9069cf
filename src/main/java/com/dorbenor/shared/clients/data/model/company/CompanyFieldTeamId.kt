/*
 * Reads and writes Company::teamId by delegating to that property reference.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldTeamId : KMutableProperty1<Company, String?> by Company::teamId
