/*
 * Supplies a TagListViewModel to Kodein by resolving four tag use cases (fetch all, add, edit,
 * delete) from the container and passing them to its constructor. Each use case is named by a
 * TypeReference subclass, and the object's invoke works as the binding's creation function,
 * returning a new view model on every call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.domain.tags.DeleteTagUseCase
import com.dorbenor.shared.clients.domain.tags.EditTagUseCase
import com.dorbenor.shared.clients.domain.tags.FetchAllTagsUseCase
import com.dorbenor.shared.clients.presentation.viewModels.tags.TagListViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

@Suppress("UNCHECKED_CAST")
internal object TagListViewModelProvider : (NoArgBindingDI<Any>) -> TagListViewModel {
    override fun invoke(provider: NoArgBindingDI<Any>): TagListViewModel {
        // Each lookup builds a type token from the TypeReference's superType, wraps it with the
        // raw class, and requests the untagged instance. A missing binding throws here, before the
        // later use cases are looked up.
        val fatuc: FetchAllTagsUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(TagListFetchAllTagsTypeReference().superType) as JVMTypeToken<FetchAllTagsUseCase>, FetchAllTagsUseCase::class.java), null)
        val antuc: AddNewTagUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(TagListAddNewTagTypeReference().superType) as JVMTypeToken<AddNewTagUseCase>, AddNewTagUseCase::class.java), null)
        val etuc: EditTagUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(TagListEditTagTypeReference().superType) as JVMTypeToken<EditTagUseCase>, EditTagUseCase::class.java), null)
        val dtuc: DeleteTagUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(TagListDeleteTagTypeReference().superType) as JVMTypeToken<DeleteTagUseCase>, DeleteTagUseCase::class.java), null)
        // Arguments are passed by position, in the order the constructor declares them.
        return TagListViewModel(fatuc, antuc, etuc, dtuc)
    }
}
