/*
 * Bridges two permission checks: the Boolean it receives is passed on as removeOwnAllowed, then
 * REMOVE_OTHER is checked and both flags go to RemoveDocumentsHandler. All three lateinit fields
 * must be set before invoke.
 */
package com.dorbenor.android.conversationcore.domain

import io.dorbenor.shared.domain.dtos.communication.Permissions
import kotlin.jvm.internal.Ref

class PermissionResultHandler : (Boolean) -> Unit {
    lateinit var params: RemoveSharedDocumentsUseCase.Params
    lateinit var docMessageCount: Ref.IntRef
    lateinit var useCase: RemoveSharedDocumentsUseCase
    override fun invoke(removeOwnAllowed: Boolean) {
        params.conversationHelper.checkPermission(Permissions.Documents.REMOVE_OTHER)
                .execute(RemoveDocumentsHandler(params, removeOwnAllowed, docMessageCount, useCase),
                        RemoveDocumentsErrorLogger)
    }
}
