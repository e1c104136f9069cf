package com.dorbenor.shared.clients.data.model.company

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KMutableProperty1

/**
 * Unlike userEntityAttributes, this list holds CompanyEntityAttribute elements.
 */
public object CompanyFieldCompanyEntityAttributes : KMutableProperty1<Company, RealmList<CompanyEntityAttribute>> by Company::companyEntityAttributes
