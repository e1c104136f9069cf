/*
 * Supplies a Kodein singleton binding for PaymentUtil, built with the builder's scope, context
 * type and explicit-context flag. Its creator wires in a QRUtil plus document and contact storage
 * services.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.payment.PaymentUtil
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.qr.QRUtil
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class PaymentUtilBinding(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, PaymentUtil> {
    /**
     * Whatever implementation is bound to QRUtil is injected here. The two StorageService lookups
     * differ only by type argument, so each needs a binding of its own.
     */
    override fun invoke(): DIBinding<*, *, PaymentUtil> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, GenericJVMTypeTokenDelegate(typeToken((object : TypeReference<PaymentUtil>() {}).superType) as JVMTypeToken<PaymentUtil>, PaymentUtil::class.java), null, true) { PaymentUtil(instance<QRUtil>(), instance<StorageService<DocumentApiDTO>>(), instance<StorageService<ContactApiDTO>>()) }
}
