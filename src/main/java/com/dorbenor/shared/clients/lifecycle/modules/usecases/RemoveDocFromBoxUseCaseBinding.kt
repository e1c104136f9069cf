/*
 * Builds a Kodein singleton binding for RemoveDocFromBoxUseCase, scoped by the given DI.Builder.
 * On first retrieval the creator gets two untagged repositories from the container,
 * DorbenorBoxRepository and then BoxRemovalHistoryRepository. It adds the box API and network
 * status provider from AppInstance, and passes all four to the constructor in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.fileeebox.BoxRemovalHistoryRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.dorbenorBox.RemoveDocFromBoxUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

internal class RemoveDocFromBoxUseCaseBinding(
	private val builder: DI.Builder
) : () -> DIBinding<*, *, RemoveDocFromBoxUseCase> {

	override fun invoke(): DIBinding<*, *, RemoveDocFromBoxUseCase> =
		Singleton(
			builder.scope,
			builder.contextType,
			builder.explicitContext,
			GenericJVMTypeTokenDelegate(
				typeToken(object : TypeReference<RemoveDocFromBoxUseCase>() {}.superType)
					as JVMTypeToken<RemoveDocFromBoxUseCase>,
				RemoveDocFromBoxUseCase::class.java),
			null,
			true
		) {
			RemoveDocFromBoxUseCase(
				directDI.Instance(
					GenericJVMTypeTokenDelegate(
						typeToken(DorbenorBoxRepositoryTypeToken().superType) as JVMTypeToken<DorbenorBoxRepository>,
						DorbenorBoxRepository::class.java), null),
				directDI.Instance(
					GenericJVMTypeTokenDelegate(
						typeToken(object : TypeReference<BoxRemovalHistoryRepository>() {}.superType)
							as JVMTypeToken<BoxRemovalHistoryRepository>,
						BoxRemovalHistoryRepository::class.java), null),
				AppInstance.apiCallHelper.dorbenorBoxApi,
				AppInstance.networkStatusProvider)
		}
}
