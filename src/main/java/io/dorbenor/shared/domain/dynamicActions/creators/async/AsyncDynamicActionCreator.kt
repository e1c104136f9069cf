/*
 * Contract for creators that produce a document's dynamic actions asynchronously, each identified
 * by a creator type.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool

interface AsyncDynamicActionCreator {
    val creatorType: DynamicActionCreatorType

    /**
     * Other creator types this creator declares it relies on. Every creator shown here returns an
     * empty set.
     */
    val dependencies: Set<DynamicActionCreatorType>

    fun createActions(document: DocumentApiDTO, dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>>
}
