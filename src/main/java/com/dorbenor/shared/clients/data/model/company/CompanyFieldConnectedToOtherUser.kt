/*
 * A singleton property handle that forwards reads and writes to Company::connectedToOtherUser.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.reflect.KMutableProperty1

public object CompanyFieldConnectedToOtherUser : KMutableProperty1<Company, Boolean> by Company::connectedToOtherUser
