/*
 * Registers the tag use cases and a sort-criteria provider in a Kodein module as singletons, so
 * each is built once, on first request, with constructor arguments resolved from the container.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.domain.tags.AddNewTagUseCase
import com.dorbenor.shared.clients.domain.tags.DeleteTagUseCase
import com.dorbenor.shared.clients.domain.tags.EditTagUseCase
import com.dorbenor.shared.clients.domain.tags.FetchAllRecentTagsUseCase
import com.dorbenor.shared.clients.domain.tags.FetchAllTagsUseCase
import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase
import com.dorbenor.shared.clients.domain.tags.TagSortCriteriaProvider
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Each untyped bind takes its bound type from what its singleton returns.
 */
val tagsUseCasesModule = DI.Module("TagsUseCasesModule") {
    bind { singleton { AddNewTagUseCase(instance()) } }
    bind { singleton { DeleteTagUseCase(instance()) } }
    bind { singleton { EditTagUseCase(instance()) } }
    bind { singleton { FetchAllRecentTagsUseCase(instance()) } }
    bind { singleton { TagSortCriteriaProvider() } }
    // The two instance() calls are resolved by parameter type when first requested, so this
    // binding may sit anywhere in the module.
    bind { singleton { FetchAllTagsUseCase(instance(), instance()) } }
    bind { singleton { FetchTagByIdUseCase(instance()) } }
}
