/*
 * Registers ApiQRUtil, built on the container's ApiCallHelper, as the singleton behind the QRUtil
 * type, using the main builder's scope and context settings.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.utils.qr.QRUtil
import io.dorbenor.shared.utils.qrApi.ApiQRUtil
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.di.instance
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

class QRUtilBinding(private val builder: DI.MainBuilder) : () -> DIBinding<*, *, QRUtil> {
    /**
     * The token and class are QRUtil's, not ApiQRUtil's, so lookups by QRUtil receive this
     * ApiQRUtil instance.
     */
    override fun invoke(): DIBinding<*, *, QRUtil> =
        Singleton(builder.scope, builder.contextType, builder.explicitContext, GenericJVMTypeTokenDelegate(typeToken((object : TypeReference<QRUtil>() {}).superType) as JVMTypeToken<QRUtil>, QRUtil::class.java), null, true) { ApiQRUtil(instance<ApiCallHelper>()) }
}
