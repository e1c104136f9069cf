/*
 * Reads and writes the tenantId string of a ForeignAccount through one shared property-reference
 * object.
 */
package com.dorbenor.shared.clients.data.model.account

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal class ForeignAccountTenantIdProperty :
    MutablePropertyReference1Impl(
        ForeignAccount::class.java,
        "tenantId",
        "getTenantId()Ljava/lang/String;", 0
    ) {
    override fun get(receiver: Any?): Any? = (receiver as ForeignAccount).tenantId
    /**
     * The non-null String cast throws on null or other types, so the tenant id is never cleared
     * here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ForeignAccount).tenantId = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = ForeignAccountTenantIdProperty()
    }
}
