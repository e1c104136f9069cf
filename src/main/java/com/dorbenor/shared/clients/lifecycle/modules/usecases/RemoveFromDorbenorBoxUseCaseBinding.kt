/*
 * Builds a Kodein singleton binding for RemoveFromDorbenorBoxUseCase, whose only dependency is the
 * container's DorbenorBoxRepository. Each invoke reads the DI.Builder's current scope, context
 * type and explicit-context flag, so invoking it while the builder holds a different scope yields
 * a binding in that scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveFromDorbenorBoxUseCase
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

internal class RemoveFromDorbenorBoxUseCaseBinding(
	private val builder: DI.Builder
) : () -> DIBinding<*, *, RemoveFromDorbenorBoxUseCase> {

	/**
	 * Unlike the other removal bindings, this creator reads nothing from AppInstance itself.
	 */
	override fun invoke(): DIBinding<*, *, RemoveFromDorbenorBoxUseCase> =
		Singleton(
			builder.scope,
			builder.contextType,
			builder.explicitContext,
			GenericJVMTypeTokenDelegate(
				typeToken(object : TypeReference<RemoveFromDorbenorBoxUseCase>() {}.superType)
					as JVMTypeToken<RemoveFromDorbenorBoxUseCase>,
				RemoveFromDorbenorBoxUseCase::class.java),
			null,
			true
		) {
			// Only the untagged DorbenorBoxRepository is needed. It is resolved once, when this
			// singleton is first retrieved, and kept for the instance's lifetime.
			RemoveFromDorbenorBoxUseCase(
				directDI.Instance(
					GenericJVMTypeTokenDelegate(
						typeToken(DorbenorBoxRepositoryTypeToken().superType) as JVMTypeToken<DorbenorBoxRepository>,
						DorbenorBoxRepository::class.java), null))
		}
}
