/*
 * Builds search suggestions for a text query by asking five repositories for items that have
 * documents matching it, merging them into one list and publishing Loading, then Loaded or Error,
 * on the shared flow. execute keeps no state of its own in this class between calls, and cleanUp
 * does nothing.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.data.model.enums.DorbenorBoxSortType
import com.dorbenor.shared.clients.data.model.enums.TagSortType
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import com.dorbenor.shared.clients.helpers.SortCriteria
import kotlinx.coroutines.flow.SharedFlow

class FetchSearchSuggestionsUseCase(
    private val companyRepository: CompanyRepository,
    private val conversationRepository: ConversationRepository,
    private val tagRepository: TagRepository,
    private val documentTypeRepository: DocumentTypeRepository,
    private val boxRepository: DorbenorBoxRepository,
) : BaseFetchDataUseCase<FetchSearchSuggestionsUseCase.Params, FetchSearchSuggestionsUseCase.Result>() {

    override suspend fun execute(params: Params) {
        try {
            notifyResult(Result.Loading)
            val query = params.query
            // An empty query calls no repository and yields Loaded with an empty list. A query of
            // only spaces is not empty, so it is still searched.
            if (query.isNotEmpty()) {
                val companySuggestions =
                    companyRepository.getAllWithDocuments(SortCriteria(ContactSortType.DocumentAmount), query).toList()
                val conversationSuggestions =
                    conversationRepository.fetchAllConversationsWithDocuments(query)
                val tagSuggestions: List<Tag> =
                    tagRepository.getAllWithDocuments(query, SortCriteria(TagSortType.LastUsed))
                val documentTypeSuggestions: List<DocumentType> =
                    documentTypeRepository.getAllWithDocuments(query)
                val boxSuggestions: List<DorbenorBox> =
                    boxRepository.fetchAllWithDocuments(query, SortCriteria(DorbenorBoxSortType.LastUsed))
                // The merged order is companies, document types, tags, conversations, then boxes,
                // which is not the order of fetching; each group keeps its repository's ordering.
                // For example, two companies and one tag give a list of three with the companies
                // first.
                val searchSuggestions =
                    companySuggestions + documentTypeSuggestions + tagSuggestions + conversationSuggestions + boxSuggestions
                notifyResult(Result.Loaded(searchSuggestions))
            } else {
                notifyResult(Result.Loaded(emptyList()))
            }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override fun cleanUp() {}

    /**
     * Carries only the query text; no sort order or limit can be passed.
     */
    class Params(val query: String)

    sealed class Result {
        data object Loading : Result()
        data object Error : Result()
        data class Loaded(val suggestions: List<SearchSuggestion>) : Result()
    }
}
