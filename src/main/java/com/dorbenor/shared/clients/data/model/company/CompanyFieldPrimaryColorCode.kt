/*
 * Reads and writes Company::primaryColorCode by delegating to its property reference.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldPrimaryColorCode : KMutableProperty1<Company, String?> by Company::primaryColorCode
