@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.dorbenorBox.EditDorbenorBoxUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

object EditDorbenorBoxUseCaseFactory: (NoArgBindingDI<*>) -> EditDorbenorBoxUseCase {
    /**
     * DorbenorBoxRepository is resolved by its full generic type token with a null tag, so an
     * untagged binding for it must be registered.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(di: NoArgBindingDI<*>): EditDorbenorBoxUseCase = with(di) { EditDorbenorBoxUseCase(directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(EditDorbenorBoxUseCaseRepositoryType().superType) as JVMTypeToken<DorbenorBoxRepository>, DorbenorBoxRepository::class.java), null)) }
}
