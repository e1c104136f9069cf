/*
 * Mutable property reference for Contact.company; unlike the String-typed references, set casts to
 * Company?, so passing null clears the company instead of failing the cast.
 */
package com.dorbenor.shared.clients.data.model.company

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ContactCompanyProperty : MutablePropertyReference1Impl(Contact::class.java, "company", "getCompany()Lcom/dorbenor/shared/clients/data/model/company/Company;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Contact).company
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Contact).company = value as Company?
    }
}
