/*
 * Base class that gates async action creators on document permissions. createActions calls the
 * subclass's createDynamicActions only when none of its requiredActions is among the document's
 * forbiddenActions. Otherwise it returns a completed operation with an empty list.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.enums.DocumentAction

abstract class PermissionRespectingActionCreator : AsyncDynamicActionCreator {
    override fun createActions(document: DocumentApiDTO, dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>> {
        return if (allowed(document)) {
            createDynamicActions(document, dynamicActionPool)
        } else {
            Operations.just(listOf())
        }
    }

    fun allowed(documentApiDTO: DocumentApiDTO): Boolean {
        // For example, required [EDIT, SHARE] with forbidden [SHARE] gives false, while an empty
        // requiredActions always gives true.
        return (requiredActions intersect documentApiDTO.forbiddenActions).isEmpty()
    }

    abstract fun createDynamicActions(document: DocumentApiDTO, dynamicActionPool: DynamicActionPool): Operation<List<DynamicAction>>
    /**
     * These are actions the document must not forbid; a subclass returning an empty list is never
     * blocked.
     */
    abstract val requiredActions: List<DocumentAction>
}
