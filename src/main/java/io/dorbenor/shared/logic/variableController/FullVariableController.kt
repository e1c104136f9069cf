/*
 * Resolves template variables and function results for one conversation or task by loading them
 * lazily into a single composed attribute tree and caching preloadable function calls per function
 * and argument list. Callers register function calls and variable keys, bind a conversation or
 * task through forConversation or forTask, and then call preload. Preload batches multi-call
 * functions through FunctionCallCombiner, fills the per-function caches, and then loads every
 * registered variable. A variable lookup reads the shared variableHolder first; on a miss it picks
 * loaders by key prefix, and these fetch from storage services or the case API and store a subtree
 * under a root key. Conversation- and task-scoped loaders do nothing while the matching lateinit
 * property is unset, so the binding call must come before lookups that need it.
 */
package io.dorbenor.shared.logic.variableController

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationInterface
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.http.thinkOwl.ThinkOwlApi
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.execution.functions.FunctionProvider
import io.dorbenor.shared.logic.execution.functions.LiquidFunction
import io.dorbenor.shared.logic.execution.functions.MultiPreLoadableFunction
import io.dorbenor.shared.logic.execution.functions.PreLoadableFunction
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.collections.CacheMap
import kotlin.text.Regex

/**
 * Serves as the conversation, task and plain controller at once: forConversation and forTask
 * mutate this instance and return it, so every view shares one cache and one variable tree.
 */
class FullVariableController(
    private val functionProvider: FunctionProvider,
    internal val loggedInUserProvider: LoggedInUserProvider,
    private val companyStorage: StorageService<CompanyApiDTO>,
    private val contactStorage: StorageService<ContactApiDTO>,
    private val documentStorage: StorageService<DocumentApiDTO>,
    private val thinkOwlApi: ThinkOwlApi
) : VariableController, ConversationVariableController, TaskVariableController {

    /**
     * Set only by forConversation; each conversation-dependent path checks isInitialized before
     * reading it.
     */
    override lateinit var conversation: ConversationInterface
    /**
     * Set only by forTask; guarded by isInitialized in taskVariableLoader and result(key).
     */
    private lateinit var taskResultHolder: TaskResultHolder

    private val log = getLogger()

    /**
     * One CacheMap per preloadable function, keyed by the argument list, created on first access
     * through the operator get below.
     */
    private val functionCache = LinkedHashMap<PreLoadableFunction<*>, CacheMap<List<Any>, Any>>()
    /**
     * Being a set of pairs, a function registered twice with equal parameters is kept once, and
     * iteration follows registration order.
     */
    private val registeredFunctions = LinkedHashSet<Pair<LiquidFunction<*>, List<String>>>()
    private val registeredVariables = LinkedHashSet<String>()
    /**
     * Root of every loaded variable; loaders store whole subtrees under keys such as "company" or
     * "documents.42", and getOrNull reads paths from it.
     */
    private val variableHolder: ComposedAttribute = BaseComposedAttribute()

    /**
     * Evaluated once on first read, so the list stays empty if no conversation was bound at that
     * moment, even if one is bound later.
     */
    private val resultVariables: List<String> by lazy {
        if (::conversation.isInitialized) {
            conversation.ask().getTaskIdentifiers().map { "conversation.results.$it" }
        } else {
            emptyList()
        }
    }

    /**
     * Read from the provider on each access rather than copied.
     */
    override val supportedFunctions
        get() = functionProvider.Functions

    override val supportedVariables: List<Regex>
        get() = SupportedVariables

    override fun register(loaderFunction: LiquidFunction<*>, parameters: List<String>) {
        log.debug { "Registering loader function: ${loaderFunction.name} for parameters: $parameters" }
        registeredFunctions.add(loaderFunction to parameters)
    }

    override fun register(key: String) {
        log.debug { "Registering variable: $key" }
        registeredVariables.add(key)
    }

    /**
     * getOrPut makes repeated calls return the same CacheMap, so values written during preload are
     * what later lookups read.
     */
    operator fun get(
        loaderFunction: PreLoadableFunction<*>
    ): CacheMap<List<Any>, Any> {
        return functionCache.getOrPut(loaderFunction) {
            CacheMap(loader = loaderFunction.cacheLoader(this))
        }
    }

    override fun forConversation(conversation: ConversationInterface): ConversationVariableController {
        this.conversation = conversation
        return this
    }

    override fun forTask(taskHelper: TaskResultHolder): TaskVariableController {
        this.taskResultHolder = taskHelper
        return this
    }

    /**
     * Functions are loaded before variables; within functions, batched results are written into
     * the caches only after all registrations are grouped.
     */
    override suspend fun preload() {
        log.debug { "Proceed with variable and loader function loading." }
        val multiFunctionCombiners = mutableMapOf<MultiPreLoadableFunction<Any>, FunctionCallCombiner>()
        for (registeredFunction in registeredFunctions) {
            // The multi-call branch is tested first, so a function matching both types is batched;
            // a function of neither type is skipped here.
            when (registeredFunction.first) {
                is MultiPreLoadableFunction<*> -> {
                    // Groups all calls of the same function into one combiner, e.g. registrations
                    // (f, ["a"]) and (f, ["b"]) give one combiner holding ["a"] and ["b"].
                    multiFunctionCombiners.getOrPut(registeredFunction.first as MultiPreLoadableFunction<Any>) {
                        FunctionCallCombiner(registeredFunction.first as MultiPreLoadableFunction<Any>)
                    }.add(
                        registeredFunction.second
                    )
                }

                is PreLoadableFunction<*> -> {
                    get(
                        registeredFunction.first as PreLoadableFunction<Any>,
                        registeredFunction.second
                    )
                }
            }
        }

        // Each combiner fetches once; every returned entry is stored under its parameter list, so
        // a later get(function, parameters) is a cache hit.
        for (functionCallCombiner in multiFunctionCombiners.values) {
            val results = functionCallCombiner.fetch()
            for (result in results) {
                get(functionCallCombiner.function)[result.key] = result.value
            }
        }

        // Each key goes through get(key), which loads only when the tree has no value for it yet.
        for (registeredVariable in registeredVariables) {
            get(registeredVariable)
        }
    }

    /**
     * Preloadable functions are served from their cache and load on a miss; any other function is
     * invoked on every call with nothing cached.
     */
    override suspend fun <ResponseType> get(
        loaderFunction: LiquidFunction<ResponseType>,
        parameters: List<Any>
    ): ResponseType {
        return when (loaderFunction) {
            is PreLoadableFunction<ResponseType> -> get(loaderFunction).getOrLoad(parameters) as ResponseType
            else -> loaderFunction.invoke(this, parameters)
        }
    }

    /**
     * A null from getOrNull, whether the key is absent or holds null, falls through to a load
     * attempt.
     */
    override suspend fun get(key: String): Any? {
        return getOrNull(key)
            ?: executeVariableLoad(key)
    }

    /**
     * Never loads; a ValueAttribute is unwrapped to its raw value, and any other attribute, such
     * as a composed subtree, is returned as it is.
     */
    override fun getOrNull(key: String): Any? {
        log.debug { "Search for variable: $key" }
        val res = variableHolder.getAttribute(key)
        log.debug { "Found variable, is ComposedAttribute: ${res is ComposedAttribute}" }
        return if (res is ValueAttribute<*>) {
            res.value
        } else {
            res
        }
    }

    /**
     * Prefixes are not exclusive and are plain string matches: "conversation.results.x" runs both
     * loadConversation and loadConversationResults, and "companyName" also starts the company
     * loader. The final getOrNull returns null when no loader matched or none stored the path.
     */
    suspend fun executeVariableLoad(key: String): Any? {
        log.debug { "Variable: $key could not be found and will be loaded now" }
        if (key.startsWith("currentUser")) {
            loadCurrentUser()
        }
        if (key.startsWith("company")) {
            loadConversationCompany()
        }
        if (key.startsWith("conversation")) {
            loadConversation()
        }
        if (key.startsWith("currentcase")) {
            loadCurrentCase()
        }
        if (key.startsWith("customer")) {
            loadCustomer()
        }
        if (key.startsWith("conversation.results")) {
            loadConversationResults()
        }
        if (key.startsWith("conversation.tasks")) {
            loadConversationTasks()
        }
        if (key.startsWith("conversation.meta")) {
            loadConversationMetaVariables()
        }
        if (key.startsWith("results")) {
            loadTaskResults()
        }
        if (key.startsWith("documents")) {
            // For "documents.42.title", removing the prefix gives "42.title" and cutting at the
            // first dot gives id "42", stored under "documents.42".
            loadGeneralDocument(key.removePrefix("documents.").substringBefore('.'))
        }

        return getOrNull(key)
    }

    suspend fun loadConversationCompany() {
        // With no companyId, or no company in storage, a NullAttribute is stored, which
        // variableLoader treats as loaded, so the lookup is not repeated.
        conversationVariableLoader("company") {
            conversation.companyId?.let {
                companyStorage.get(it).execute()
                    ?.let {
                        BaseComposedAttribute(
                            builder = it.companySource()
                        )
                    }
            } ?: NullAttribute()
        }
    }

    suspend fun loadConversation() {
        conversationVariableLoader("conversation") {
            BaseComposedAttribute(
                builder = conversationSource()
            )
        }
    }

    suspend fun loadConversationTasks() {
        conversationVariableLoader("conversation.tasks") {
            BaseComposedAttribute(
                builder = conversationTasksSource()
            )
        }
    }

    suspend fun loadConversationMetaVariables() {
        conversationVariableLoader("conversation.meta") {
            BaseComposedAttribute(
                builder = conversationMetaSource()
            )
        }
    }

    suspend fun loadConversationResults() {
        conversationVariableLoader("conversation.results") {
            BaseComposedAttribute(
                builder = conversationResultsSource()
            )
        }
    }

    suspend fun loadTaskResults() {
        // Stores the task's own results attribute under "results" instead of building a new
        // subtree.
        taskVariableLoader("results") {
            taskResultHolder.results
        }
    }

    suspend fun loadCurrentUser() {
        // Uses the first address of the logged-in user as the contact id; a missing user,
        // addresses list or contact throws, and so does an empty address list.
        variableLoader("currentUser") {
            val contact = contactStorage.get(loggedInUserProvider.user!!.addresses!![0])
                .execute()!!

            BaseComposedAttribute(
                builder = contact.currentUserSource(this)
            )
        }
    }

    suspend fun loadCurrentCase() {
        // Without a conversation nothing is stored, so a later call after forConversation can
        // still load it.
        if (!::conversation.isInitialized) return
        variableLoader("currentcase") {
            val composedAttribute = BaseComposedAttribute()
            val companyId: String? = conversation.companyId
            val caseId: String? = conversation.ask().getCurrentAttribute("thinkowl:case-id")

            // If either id is missing or the case is not found, an empty composed attribute is
            // stored; it counts as loaded, so no retry follows.
            if (companyId != null && caseId != null) {
                val thinkowlCase = thinkOwlApi.getCase(companyId, caseId).execute()
                if (thinkowlCase != null) {
                    composedAttribute["id"] = thinkowlCase.id
                    composedAttribute["title"] = thinkowlCase.title
                    composedAttribute["caseId"] = thinkowlCase.caseId
                    // Adding a synonym for the caseId
                    composedAttribute["external_ID"] = thinkowlCase.caseId
                }
            }
            composedAttribute
        }
    }

    suspend fun loadCustomer() {
        // Same rule as loadCurrentCase: nothing is stored while no conversation is bound.
        if (!::conversation.isInitialized) return
        variableLoader("customer") {
            val composedAttribute = BaseComposedAttribute()
            val companyId: String? = conversation.companyId
            // Contains the thinkOwl case ID
            val caseId: String? = conversation.ask().getCurrentAttribute("thinkowl:case-id")

            val thinkOwlCustomer = if (companyId != null) {
                if (caseId == null) { // There is no case ID, so the customer is looked up by its external customer ID.
                    val externalId: String? = conversation.ask().getCurrentAttribute("thinkowl:external_id")
                    if (externalId == null) {
                        // The labeled return ends only the loader lambda, so the empty attribute
                        // is still stored under "customer".
                        return@variableLoader composedAttribute
                    } else {
                        thinkOwlApi.getCustomerFromCustomerId(companyId, externalId).execute()
                    }
                } else {
                    // With the case ID we can get the customer
                    thinkOwlApi.getCustomer(companyId, caseId).execute()
                }
            } else {
                // Without a company id no lookup is possible, and an empty attribute is stored.
                return@variableLoader composedAttribute
            }

            // A customer the API did not find leaves the attribute empty instead of storing a
            // NullAttribute.
            if (thinkOwlCustomer != null) {
                composedAttribute["first_name"] = thinkOwlCustomer.firstName
                composedAttribute["last_name"] = thinkOwlCustomer.lastName
                composedAttribute["street"] = thinkOwlCustomer.street
                composedAttribute["city"] = thinkOwlCustomer.city
                composedAttribute["zip_code"] = thinkOwlCustomer.zipCode
                composedAttribute["phone"] = thinkOwlCustomer.phone
                composedAttribute["email"] = thinkOwlCustomer.email
            }
            composedAttribute
        }
    }

    suspend fun loadGeneralDocument(documentId: String) {
        variableLoader("documents.$documentId") {
            val document = documentStorage.get(documentId).execute()
            // The sender contact is fetched only when a document exists and has a senderId;
            // otherwise sender is null.
            val sender = document?.senderId?.let {
                contactStorage.get(it).execute()
            }
            if (document != null) {
                document.toAttribute(sender)
            } else {
                NullAttribute()
            }
        }
    }

    /**
     * Member extension, so the builder can read this controller's state as well as the document.
     */
    fun DocumentApiDTO.toAttribute(sender: ContactApiDTO?): ComposedAttribute = BaseComposedAttribute(
        builder = toAttributeSource(sender)
    )

    /**
     * Loads each root key at most once: a stored composed attribute or a stored NullAttribute both
     * make this return without calling the loader.
     */
    suspend fun variableLoader(variableKey: String, loader: suspend () -> Attribute) {
        val existingVariable = variableHolder.getAttribute(variableKey)
        if (existingVariable is ComposedAttribute) {
            log.debug { "Dynamic variable $variableKey is already loaded, skip." }
            return
        } else {
            // A second lookup is needed because the first check only recognises composed
            // attributes; a stored NullAttribute marks a failed load, e.g. "company" with no
            // companyId, and also blocks reloading.
            val attributeSearchResult = variableHolder.getAttributeWithNullAttribute(variableKey)
            if (attributeSearchResult is NullAttribute) {
                log.debug { "Dynamic variable $variableKey has been found, but is a NullAttribute, skip." }
                return
            }
        }
        log.debug { "Dynamic variable $variableKey is not yet loaded, proceed." }
        val attribute = loader()
        // The key may contain dots, as in "documents.42", placing the subtree at that path.
        variableHolder.setAttribute(variableKey, attribute)
        log.debug { "Dynamic variable has been loaded: ${attribute::class.simpleName}" }
    }

    /**
     * Silently skips when no conversation is bound; callers then see null from the final
     * getOrNull.
     */
    suspend fun conversationVariableLoader(variableKey: String, loader: suspend () -> Attribute) {
        if (!::conversation.isInitialized) {
            log.debug { "Variable '$variableKey' can not be loaded since no conversation is configured." }
            return
        }
        variableLoader(variableKey, loader)
    }

    /**
     * Silently skips when no task is bound.
     */
    suspend fun taskVariableLoader(variableKey: String, loader: suspend () -> Attribute) {
        if (!::taskResultHolder.isInitialized) {
            log.debug { "Variable '$variableKey' can not be loaded since no task is configured." }
            return
        }
        variableLoader(variableKey, loader)
    }

    /**
     * Inner class so fetch can check the outer controller's cache for its function.
     */
    inner class FunctionCallCombiner(
        val function: MultiPreLoadableFunction<Any>
    ) {
        private val functionCalls = mutableListOf<List<String>>()

        fun add(functionCall: List<String>) {
            functionCalls.add(functionCall)
        }

        suspend fun fetch(): Map<List<String>, Any?> {
            // If any call is missing from the cache, invokeMany runs with all collected calls,
            // cached ones included; if all are cached, the empty map leaves existing entries
            // untouched.
            return if (functionCalls.any { it !in get(function) }) {
                function.invokeMany(this@FullVariableController, functionCalls)
            } else {
                emptyMap()
            }
        }
    }

    /**
     * Looks up the last result message with this task identifier; null when no conversation is
     * bound, no such message exists, or it has no step results.
     */
    override fun result(taskIdentifier: String, key: String): Attribute? {
        if (!::conversation.isInitialized) {
            log.debug { "There is no conversation set, therefore no results can be returned." }
            return null
        }
        return conversation.ask().getLastResultMessageWithIdentifier(taskIdentifier)?.stepResults?.getAttribute(key)
    }

    /**
     * Reads from the bound task's results; null when no task is bound.
     */
    override fun result(key: String): Attribute? {
        if (!::taskResultHolder.isInitialized) {
            log.debug { "There is no task set, therefore no results can be returned." }
            return null
        }
        return taskResultHolder.results.getAttribute(key)
    }

    companion object {

        /**
         * Produces keys such as "currentUser.firstName", one per listed field.
         */
        private val UserContactVariables = listOf(
            "firstName",
            "lastName",
            "phoneNumber",
            "fullName",
            "email",
            "faxNumber",
            "middleName",
            "supportUrl",
            "url",
            "userPortalUrl",
            "mobileNumber",
            "companyName",
            "street",
            "zipCode",
            "city"
        ).map { "currentUser.$it" }

        /**
         * The bare "currentUser" root comes first, followed by its field paths.
         */
        internal val GeneralVariables = listOf("currentUser") + UserContactVariables
        /**
         * Roots that need a bound conversation; each one matches a prefix branch in
         * executeVariableLoad.
         */
        internal val ConversationVariables = listOf(
            "conversation",
            "currentcase",
            "customer",
            "conversation.results",
            "conversation.tasks",
            "conversation.meta",
            "company"
        )

        /**
         * Roots that need a bound task.
         */
        internal val TaskVariables = listOf(
            "results",
        )

        /**
         * Built once on first use and shared by every instance through the companion object.
         */
        internal val SupportedVariables: List<Regex> by lazy {
            supportedVariablesDefaults()
        }
    }
}
