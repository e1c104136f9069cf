package com.dorbenor.shared.clients.data.model.company

import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import io.realm.kotlin.types.RealmList
import kotlin.reflect.KMutableProperty1

/**
 * The attributes the company itself set, apart from the user's own userEntityAttributes.
 */
public object CompanyFieldCompanyEntityAttributes : KMutableProperty1<Company, RealmList<EntityAttribute>> by Company::companyEntityAttributes
