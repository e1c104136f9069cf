/*
 * Drives a screen where a loaded document's type can be changed and the attribute values defined
 * by that type's schema can be edited and saved. When the base presenter delivers the document,
 * the presenter picks its type (or a default), looks up the matching scheme and emits view states
 * on a shared flow for the UI to render. The list of types comes from a fetch started in
 * initObservers, and a type-selection click does nothing until that fetch reports Loaded. Saving
 * is a chain: saveAttribute emits ValidateInput, validateInput checks a composed attribute against
 * the schema, and only a result with no violations goes to the edit use case. The edit outcome
 * comes back through its result flow as ShowComplete or ShowError.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.domain.documents.EditDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.GetDocumentTypeSchemeUseCase
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.validation.Violation
import io.dorbenor.shared.validation.validator.DocumentValidator
import io.dorbenor.shared.validation.validator.ValidationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.invoke
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class EditDocTypePresenter(
    private val validator: DocumentValidator,
    private val editDocumentUseCase: EditDocumentUseCase,
    private val fetchTypesUseCase: FetchAllDocumentTypeUseCase,
    private val docTypeSchemeUseCase: GetDocumentTypeSchemeUseCase,
    fetchDocByIdUseCase: FetchDocByIdUseCase,
    documentId: String,
    scope: CoroutineScope
) :
    BaseDocPresenter(fetchDocByIdUseCase, documentId, scope) {

    /**
     * Created with no replay or buffer, so states emitted while nothing collects are dropped
     * rather than delivered later.
     */
    private val screenState by lazy { MutableSharedFlow<EditDocTypeViewState>() }
    val screenStateFlow: SharedFlow<EditDocTypeViewState> get() = screenState
    /**
     * Stays null until the types fetch reports Loaded, and a later Loaded replaces it.
     */
    private var allTypes: List<DocumentType>? = null
    /**
     * Set only in onDocLoaded and onTypeSelected, so reading it earlier (updateView,
     * saveAttribute, validateInput) throws UninitializedPropertyAccessException.
     */
    lateinit var docTypeSchemaDTO: DocumentTypeSchemeDTO
        private set
    lateinit var selectedType: DocumentType
        private set
    /**
     * Each of the three coroutines runs in the presenter's scope: one forwards edit results to
     * onEditDocStateChange, one forwards type results to onTypesStateChange, and one starts the
     * types fetch.
     */
    override fun initObservers(): List<Job> {
        return listOf(
            scope.launch { editDocumentUseCase.result.collect(::onEditDocStateChange) },
            scope.launch { fetchTypesUseCase.result.collect(::onTypesStateChange) },
            scope.launch { fetchTypesUseCase.execute() }
        )
    }

    override fun onDocLoaded(document: Document) {
        super.onDocLoaded(document)
        // A document without a type falls back to the use case's default, and a type with no
        // scheme throws IllegalStateException before anything is shown.
        selectedType = document.documentType ?: fetchTypesUseCase.getDefaultType()
        docTypeSchemaDTO = docTypeSchemeUseCase.getDocTypeSchemeDTO(selectedType.fId)
            ?: error("Scheme not found for document type ${selectedType.fId}")
        updateView()
    }

    fun onTypeClick() {
        scope.launch {
            // the selection is only offered once the types have been loaded
            allTypes?.let {
                screenState.emit(
                    EditDocTypeViewState.ShowTypeSelection(
                        allTypes = it,
                        selectedType = selectedType
                    )
                )
            }
        }
    }

    /**
     * Swapping the type also swaps the schema that updateView shows and that validateInput checks
     * against, and later saves use this type.
     */
    fun onTypeSelected(type: DocumentType) {
        selectedType = type
        docTypeSchemaDTO = docTypeSchemeUseCase.getDocTypeSchemeDTO(selectedType.fId)
            ?: error("Scheme not found for document type ${selectedType.fId}")
        updateView()
    }

    /**
     * Nothing is saved here; it only asks the view for input by emitting the document id and
     * current type.
     */
    fun saveAttribute() {
        scope.launch {
            screenState.emit(
                EditDocTypeViewState.ValidateInput(
                    documentId = document.fId,
                    type = selectedType
                )
            )
        }
    }

    /**
     * Re-renders with the current type, its schema and the loaded document, so it must follow an
     * assignment of both lateinit fields.
     */
    fun updateView() {
        scope.launch {
            screenState.emit(
                EditDocTypeViewState.ShowAttributes(
                    defaultType = selectedType,
                    docTypeSchemaDTO = docTypeSchemaDTO,
                    document = document
                )
            )
        }
    }

    override fun showDocNotFoundError() {
        scope.launch { screenState.emit(EditDocTypeViewState.ShowDocNotFoundError) }
    }

    /**
     * Both use cases are cleaned up after the base class's own teardown.
     */
    override fun destroy() {
        super.destroy()
        editDocumentUseCase.cleanUp()
        fetchTypesUseCase.cleanUp()
    }

    fun validateInput(
        composedAttribute: ComposedAttribute
    ) {
        scope.launchDefault {
            // Throws a NullPointerException if the scheme has no definition.
            val schemaType = docTypeSchemaDTO.schemaDefinition!!

            val result = validate(schemaType, composedAttribute)

            if (result.violations.isNotEmpty()) {
                // Only the violations are emitted, switched to the main dispatcher, and no edit is
                // attempted; for example, two violations produce one DisplayViolations holding
                // both.
                Dispatchers.Main {
                    screenState.emit(EditDocTypeViewState.DisplayViolations(result.violations))
                }
            } else {
                onValidationSuccess(
                    (docTypeSchemaDTO.schemaDefinition as DynamicCompositionType<*>).composingTypes as List<DynamicType<Any>>,
                    composedAttribute
                )
            }
        }
    }

    suspend fun validate(
        schemaType: DynamicType<*>,
        attribute: Attribute
    ): ValidationResult {
        // Suspends until the validator's result is available through execute.
        return validator.validate(schemaType, attribute).execute()
    }

    suspend fun onValidationSuccess(
        composingTypes: List<DynamicType<Any>>,
        schemaValue: ComposedAttribute
    ) {
        // Any return value of the update is not used here, and success or failure reaches the view
        // through onEditDocStateChange instead.
        Dispatchers.Default {
            editDocumentUseCase.updateAttributeValues(
                documentId = document.fId,
                documentType = selectedType,
                composingTypes = composingTypes,
                schemaValue = schemaValue
            )
        }
    }

    /**
     * Result states other than Success and Error are ignored.
     */
    suspend fun onEditDocStateChange(state: EditDocumentUseCase.Result) {
        if (state is EditDocumentUseCase.Result.Success) {
            screenState.emit(EditDocTypeViewState.ShowComplete)
        } else if (state is EditDocumentUseCase.Result.Error) {
            // The state carries the text that StringResourceHelper resolves for the key, not the
            // key itself.
            screenState.emit(EditDocTypeViewState.ShowError(StringResourceHelper.getString(SharedKeys.action_fail_retry)))
        }
    }

    suspend fun onTypesStateChange(state: FetchAllDocumentTypeUseCase.Result) {
        // Storing the list is what enables onTypeClick; no view state is emitted on success.
        if (state is FetchAllDocumentTypeUseCase.Result.Loaded) {
            allTypes = state.documentTypes
        } else if (state is FetchAllDocumentTypeUseCase.Result.Error) {
            screenState.emit(EditDocTypeViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
        }
    }

    /**
     * Every state the screen collects from screenStateFlow, each emitted by one of the presenter's
     * methods above.
     */
    sealed class EditDocTypeViewState {

        data class ShowAttributes(
            val defaultType: DocumentType,
            val docTypeSchemaDTO: DocumentTypeSchemeDTO,
            val document: Document
        ) : EditDocTypeViewState()

        object ShowComplete : EditDocTypeViewState()

        data class ShowError(val msgKey: String) : EditDocTypeViewState()

        object ShowDocNotFoundError : EditDocTypeViewState()

        /**
         * Its properties are private, so code outside this class cannot read the id or type from
         * it.
         */
        data class ValidateInput(
            private val documentId: String,
            private val type: DocumentType
        ) : EditDocTypeViewState()

        data class DisplayViolations(
            val violations: List<Violation>
        ) : EditDocTypeViewState()

        data class ShowTypeSelection(
            val allTypes: List<DocumentType>,
            val selectedType: DocumentType
        ) : EditDocTypeViewState()
    }
}
