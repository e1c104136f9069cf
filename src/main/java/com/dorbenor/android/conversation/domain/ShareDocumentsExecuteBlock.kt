/*
 * Binds a share use case to fixed parameters; invoking it starts the document share with them.
 */
package com.dorbenor.android.conversation.domain

import kotlinx.coroutines.CoroutineScope

internal class ShareDocumentsExecuteBlock (
    private val useCase: ShareDocumentsInTasksUseCase,
    private val params: ShareDocumentsInTasksUseCase.Params
) {
     suspend operator fun invoke(scope: CoroutineScope) {
        useCase.initShareDocuments(params)
    }
}
