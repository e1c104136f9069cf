/*
 * Builds the list of dynamic actions offered for a document by running a set of asynchronous
 * action creators. The creators are ordered once, on first use, through a topological sort of
 * their declared dependencies, falling back to their given order when sorting fails or yields
 * nothing. For each document, every creator receives the same fresh DynamicActionPool, and their
 * results are combined into one operation. Actions without a handler are then dropped, conditions
 * are evaluated against the document, and the rest are sorted by priority.
 */
package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.creators.async.ArchiveActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.AsyncDynamicActionCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.BeAHeroActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.CompanyServicesActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.DeleteActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ExportTypeDorbenorSpaceActionCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.DorbenorBoxActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.DorbenorPayActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountConversationActionCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountTaskActionCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.NewDocumentReminderActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.PayActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.RescanActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.RevisionLockActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.SetExpiryDateActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.ShareActionAsyncCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.TaxAccountExportActionCreator
import io.dorbenor.shared.domain.dynamicActions.creators.async.UnarchiveActionAsyncCreator
import io.dorbenor.shared.domain.graph.DirectedAcyclicGraph
import io.dorbenor.shared.domain.graph.GraphTraversal
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.logging.getLogger

class DynamicActionProvider(
    private val deepLinkHandler: DeepLinkHandler,
    private val dynamicActionHandlerProvider: DynamicActionHandlerAsyncProvider,
    private val conditionService: DynamicActionConditionService,
    private val configProvider: ApplicationConfigProvider,
    creators: Collection<AsyncDynamicActionCreator>
) {
    private val log = getLogger()
    /**
     * Computed once on first access and then reused by every createActions call, so any change to
     * the creators after that point has no effect.
     */
    val actionCreators: List<AsyncDynamicActionCreator> by lazy {
        val currentEnv = configProvider.getOption(ConfigOptions.CURRENT_ENVIRONMENT)

        val filtered = creators.filter { true }
        createActionCreatorDependencyList(filtered)
    }

    /**
     * Creates an ordered list of action creators by their dependencies.
     * If the sorting yields nothing or fails, the unsorted list is returned.
     */
    fun createActionCreatorDependencyList(unsortedActionCreators: List<AsyncDynamicActionCreator>): List<AsyncDynamicActionCreator> {
        // Only IllegalArgumentException is caught here; any other exception from the graph or the
        // sort propagates to the caller of actionCreators.
        return try {
            val graph = DirectedAcyclicGraph<DynamicActionCreatorType>()
            // Keyed by creator type, so if two creators share a type only the last one in the
            // input list is kept.
            val actionsMap: MutableMap<DynamicActionCreatorType, AsyncDynamicActionCreator> = mutableMapOf()

            for (unsortedActionCreator in unsortedActionCreators) {
                actionsMap[unsortedActionCreator.creatorType] = unsortedActionCreator
                graph.addVertex(unsortedActionCreator.creatorType)
                val dependencies = unsortedActionCreator.dependencies
                // add a neighbour
                for (dependency in dependencies) {
                    // Each dependency is added as a vertex before the edges are added, so both
                    // ends of every edge exist in the graph even if no creator of that type is in
                    // the list.
                    graph.addVertex(dependency)
                }
                graph.addEdges(unsortedActionCreator.creatorType, dependencies)
            }
            val topologicalSort = GraphTraversal(graph).topologicalSort()
            if (topologicalSort.isEmpty()) {
                return unsortedActionCreators
            }
            // A dependency type with no creator in actionsMap makes requireNotNull throw
            // IllegalArgumentException. The catch below then returns the unsorted list instead of
            // a partial order.
            topologicalSort.map { type -> requireNotNull(actionsMap[type]) }
        } catch (e: IllegalArgumentException) {
            log.error(Exception("automatic stacktrace")) { "Exception occurred while sorting action creator! : ${e.message}" }
            unsortedActionCreators
        }
    }

    /**
     * Convenience constructor that passes a fixed set of seventeen creators, in this order, as the
     * unsorted input to the primary constructor.
     */
    constructor(
        deepLinkHandler: DeepLinkHandler,
        dynamicActionHandlerProvider: DynamicActionHandlerAsyncProvider,
        conditionService: DynamicActionConditionService,
        configProvider: ApplicationConfigProvider,
        beAHeroCreator: BeAHeroActionAsyncCreator,
        reminderCreator: NewDocumentReminderActionAsyncCreator,
        shareCreator: ShareActionAsyncCreator,
        dorbenorBoxCreator: DorbenorBoxActionAsyncCreator,
        foreignAccountConversationCreator: ForeignAccountConversationActionCreator,
        exportTypeDorbenorSpaceActionCreator: ExportTypeDorbenorSpaceActionCreator,
        foreignAccountTaskActionCreator: ForeignAccountTaskActionCreator,
        payActionAsyncCreator: PayActionAsyncCreator,
        deleteActionAsyncCreator: DeleteActionAsyncCreator,
        archiveActionAsyncCreator: ArchiveActionAsyncCreator,
        unarchiveActionAsyncCreator: UnarchiveActionAsyncCreator,
        setExpiryDateActionAsyncCreator: SetExpiryDateActionAsyncCreator,
        rescanActionAsyncCreator: RescanActionAsyncCreator,
        revisionLockActionAsyncCreator: RevisionLockActionAsyncCreator,
        companyServicesAsyncCreator: CompanyServicesActionAsyncCreator,
        dorbenorPayActionAsyncCreator: DorbenorPayActionAsyncCreator,
        taxAccountExportActionCreator: TaxAccountExportActionCreator
    ) : this(deepLinkHandler, dynamicActionHandlerProvider, conditionService, configProvider, listOf(
        beAHeroCreator,
        reminderCreator,
        shareCreator,
        dorbenorBoxCreator,
        foreignAccountConversationCreator,
        exportTypeDorbenorSpaceActionCreator,
        foreignAccountTaskActionCreator,
        payActionAsyncCreator,
        deleteActionAsyncCreator,
        archiveActionAsyncCreator,
        unarchiveActionAsyncCreator,
        setExpiryDateActionAsyncCreator,
        rescanActionAsyncCreator,
        revisionLockActionAsyncCreator,
        companyServicesAsyncCreator,
        dorbenorPayActionAsyncCreator,
        taxAccountExportActionCreator
    ))

    fun createActions(document: DocumentApiDTO): Operation<List<DynamicAction>> {
        // Completed operation with an empty list, returned as is when the document does not
        // qualify for actions.
        val operation = Operations.just<List<DynamicAction>>(emptyList())

        // unless enabled for not classified documents, only classified documents get actions
        if (!configProvider.getOption(FunctionOptions.Document.DynamicActions.ENABLED_FOR_NOT_CLASSIFIED) &&
            document.documentInformation.status != PublicDocumentStatus.CLASSIFIED) {
            return operation
        }

        val deferrals: MutableList<Operation<List<DynamicAction>>> = mutableListOf()
        // A new pool is created for each document and passed to every creator. Each creator's
        // result goes through addPooledDynamicActions, whose return value becomes that creator's
        // list.
        val pool = DynamicActionPool()
        actionCreators.forEach { creator ->
            val creatorOperation = creator.createActions(document, pool).map { list ->
                pool.addPooledDynamicActions(list)
            }
            deferrals.add(creatorOperation)
        }
        // One failing creator fails the whole result instead of dropping only
        // its actions. The results are then filtered to actions with a handler, updated for this
        // document, and put in descending priority order.
        return Operations.combineAll(deferrals).map { deferrals ->
            deferrals
                .flatten()
                .filter { getHasHandler(it) }
                .let { updateFor(it, document) }
                .sortedByDescending { it.priority }
        }
    }

    /**
     * Mutates each action in place and returns the same list. For example, conditions [a passes, b
     * fails] give isDisabled = true and conditions = [a]. An action with no conditions ends up
     * enabled with an empty list. Each condition is checked twice, once for each pass.
     */
    fun updateFor(actions: List<DynamicAction>, document: DocumentApiDTO) = actions.onEach {
        it.isDisabled = it.conditions.any {
            !conditionService.checkCondition(it, document)
        }
        it.conditions = it.conditions.filter {
            conditionService.checkCondition(it, document)
        }
    }

    fun getHasHandler(it: DynamicAction): Boolean {
        return try {
            // Deep-link actions are checked by parsing their "deepLink" parameter and asking the
            // deep-link handler. All other ids are looked up in the handler provider.
            if (it.id == "action.openDeepLink") {
                deepLinkHandler.canHandle(DeepLinkParser.parse(
                    it.parameters["deepLink"]!!
                ))
            } else {
                dynamicActionHandlerProvider.hasActionHandler(it.id)
            }
        } catch (e: Exception) {
            // Any exception is logged and treated as "no handler", so createActions filters out
            // that single action.
            log.error(e) { e.message.toString() }
            false
        }
    }
}
