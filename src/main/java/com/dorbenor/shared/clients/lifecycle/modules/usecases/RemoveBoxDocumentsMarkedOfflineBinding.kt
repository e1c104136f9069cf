/*
 * Builds a Kodein singleton binding for RemoveBoxDocumentsMarkedOfflineUseCase, with scope and
 * context settings copied from the DI.Builder each time it is invoked. Unlike the bindings beside
 * it, construction is handed to RemoveBoxDocumentsMarkedOfflineUseCaseFactory, which is passed as
 * the creator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocumentsMarkedOfflineUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

internal class RemoveBoxDocumentsMarkedOfflineBinding(
	private val builder: DI.Builder
) : () -> DIBinding<*, *, RemoveBoxDocumentsMarkedOfflineUseCase> {

	/**
	 * The null and true arguments keep Kodein's default reference maker and synchronized creation,
	 * so concurrent first retrievals build a single instance.
	 */
	override fun invoke(): DIBinding<*, *, RemoveBoxDocumentsMarkedOfflineUseCase> =
		Singleton(
			builder.scope,
			builder.contextType,
			builder.explicitContext,
			GenericJVMTypeTokenDelegate(
				typeToken(object : TypeReference<RemoveBoxDocumentsMarkedOfflineUseCase>() {}.superType)
					as JVMTypeToken<RemoveBoxDocumentsMarkedOfflineUseCase>,
				RemoveBoxDocumentsMarkedOfflineUseCase::class.java),
			null,
			true,
			RemoveBoxDocumentsMarkedOfflineUseCaseFactory)
}
