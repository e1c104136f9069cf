package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import io.realm.kotlin.types.RealmList
import kotlin.reflect.KMutableProperty1

/**
 * The element type EntityAttribute must match Company's list declaration exactly.
 */
public object CompanyFieldUserEntityAttributes : KMutableProperty1<Company, RealmList<EntityAttribute>> by Company::userEntityAttributes
