/*
 * Builds, on each invoke, a Kodein singleton binding for RemoveBoxDocUseCase, taking its scope,
 * context type and explicit-context flag from the given DI.Builder. The instance is built on first
 * retrieval. It gets the untagged DorbenorBoxRepository from the container, plus the box API and
 * network status provider read from AppInstance at that moment.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveBoxDocUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

internal class RemoveBoxDocUseCaseBinding(
	private val builder: DI.Builder
) : () -> DIBinding<*, *, RemoveBoxDocUseCase> {

	override fun invoke(): DIBinding<*, *, RemoveBoxDocUseCase> =
		Singleton(
			builder.scope,
			builder.contextType,
			builder.explicitContext,
			GenericJVMTypeTokenDelegate(
				typeToken(object : TypeReference<RemoveBoxDocUseCase>() {}.superType)
					as JVMTypeToken<RemoveBoxDocUseCase>,
				RemoveBoxDocUseCase::class.java),
			null,
			true
		) {
			// AppInstance is read here, inside the creator, so the values it holds at first
			// retrieval are the ones kept for the singleton's lifetime.
			RemoveBoxDocUseCase(
				directDI.Instance(
					GenericJVMTypeTokenDelegate(
						typeToken(DorbenorBoxRepositoryTypeToken().superType) as JVMTypeToken<DorbenorBoxRepository>,
						DorbenorBoxRepository::class.java), null),
				AppInstance.apiCallHelper.dorbenorBoxApi,
				AppInstance.networkStatusProvider)
		}
}
