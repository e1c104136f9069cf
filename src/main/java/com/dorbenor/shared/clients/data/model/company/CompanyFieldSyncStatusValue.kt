/*
 * Delegates to Company::syncStatusValue, so null stays a valid value here.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldSyncStatusValue : KMutableProperty1<Company, String?> by Company::syncStatusValue
