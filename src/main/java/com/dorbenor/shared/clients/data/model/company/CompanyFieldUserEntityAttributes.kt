package com.dorbenor.shared.clients.data.model.company

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KMutableProperty1

/**
 * The element type UserEntityAttribute must match Company's list declaration exactly.
 */
public object CompanyFieldUserEntityAttributes : KMutableProperty1<Company, RealmList<UserEntityAttribute>> by Company::userEntityAttributes
