/*
 * Builds deep links through a fluent chain in which every part builder shares one mutable
 * BuilderState. Each builder's init block appends its path segments and information entries, and
 * the builder that calls build() supplies the LinkType. Chains start from RootBuilder via the
 * companion functions, or from BezahlCodeBuilder or PlaconsBuilder, which set their own protocol
 * and base. The state is mutated in place, so the path follows call order, and stepping from one
 * parent into two children puts both children's segments into the same link. Action builders
 * compare their action against allowed lists and fall back to an untyped InvalidDeepLink.
 */
package io.dorbenor.shared.deeplinks.dorbenor

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.DeepLink.LinkType
import io.dorbenor.shared.deeplinks.InvalidDeepLink

/**
 * Holds no state of its own; it groups the part builders and the companion entry points.
 */
class DorbenorDeepLinkBuilder {
    companion object {
        /**
         * Each call makes a fresh RootBuilder with its own BuilderState, so links from separate
         * create() calls share neither path nor parameters.
         */
        fun create(): RootBuilder = RootBuilder()

        /**
         * This is the same as create() but with scheme "dorbenor" instead of "https".
         */
        fun createWithDorbenorProtocol(): RootBuilder = RootBuilder("dorbenor")
    }

    /**
     * Appends "account" at construction; built directly it yields an ACCOUNT link whose path ends
     * in account.
     */
    class AccountBuilder internal constructor(state: BuilderState) : BasePartBuilder<AccountBuilder>(
        state, DeepLink.LinkType.ACCOUNT) {
        init {
            state.path.add("account")
        }

        /**
         * The child reuses this state, so its link keeps the account segment, e.g.
         * forSingleAction("x") gives account/x.
         */
        fun forSingleAction(actionId: String): AccountSubItemBuilder = AccountSubItemBuilder(state, actionId)
    }

    /**
     * Unlike SingleActionBuilder, this checks its actionId at build time against the account allow
     * list.
     */
    class AccountSubItemBuilder
    internal constructor(state: BuilderState, private val actionId: String) :
        BasePartBuilder<AccountSubItemBuilder>(state, DeepLink.LinkType.ACCOUNT) {
        init {
            state.path.add(actionId)
            state.information["actionId"] = actionId
        }

        // A rejected actionId gives an InvalidDeepLink with null type and an empty invalid path,
        // although its segment and actionId entry were already written to the shared state.
        override fun build(): DeepLink {
            if (!DorbenorDeepLinkConstants.Account.ALLOWED_ACTIONS.contains(actionId)) {
                return state.toInvalidLink()
            }
            return super.build()
        }
    }

    /**
     * Appends "actions"; SingleActionBuilder children under it stay typed ACTION and are not
     * checked against any allow list.
     */
    class ActionsBuilder internal constructor(state: BuilderState) : BasePartBuilder<ActionsBuilder>(
        state, DeepLink.LinkType.ACTION) {
        init {
            state.path.add("actions")
        }

        fun forSingleAction(actionId: String): SingleActionBuilder = SingleActionBuilder(state, actionId)
    }

    /**
     * T is the concrete subclass, so the fluent methods return this typed as that subclass and the
     * chain keeps access to the subclass's own methods.
     */
    abstract class BasePartBuilder<T : BasePartBuilder<T>>
    /**
     * state is handed by reference to every builder derived from this one; type is used only when
     * this builder's own build() runs.
     */
    internal constructor(internal val state: BuilderState, private val type: LinkType) {

        /**
         * Stores paramValue.toString(), so 3 becomes "3"; a parameter with the same name is
         * overwritten and keeps its first position in the linked map.
         */
        fun withQueryParam(paramName: String, paramValue: Any): T {
            state.queryParams[paramName] = paramValue.toString()
            return this as T
        }

        /**
         * Entries replace earlier values with the same names; new names follow the existing ones
         * in iteration order.
         */
        fun withQueryParams(queryParams: Map<String, String>): T {
            state.queryParams.putAll(queryParams)
            return this as T
        }

        /**
         * Subclasses with allow lists override this and call it only once their action passes.
         */
        open fun build(): DeepLink {
            return state.toDeepLink(type)
        }

        /**
         * Setting any list, even an empty one, makes toDeepLink return an InvalidDeepLink that
         * carries the type of whichever builder calls build() and this list.
         */
        fun invalidPart(path: List<String>): T {
            state.invalidPath = path
            return this as T
        }
    }

    /**
     * Starts its own state with protocol "bank" and base "singlepaymentsepa" and adds no path
     * segments, so the link holds only those values, query parameters and BEZAHL_CODE.
     */
    class BezahlCodeBuilder : BasePartBuilder<BezahlCodeBuilder>(
        BuilderState("bank", "singlepaymentsepa"), LinkType.BEZAHL_CODE) {
    }

    /**
     * Accumulates everything a chain contributes; each builder passes the same instance to its
     * children, so every append is visible to the whole chain.
     */
    class BuilderState internal constructor(protocol: String = "https", base: String = "my.dorbenor.com") {
        val path: MutableList<String> = mutableListOf()
        /**
         * Null until invalidPart sets it; any non-null value sends toDeepLink to the invalid
         * branch.
         */
        var invalidPath: List<String>? = null
        /**
         * Linked maps keep insertion order; a key written twice, such as "action" or
         * "externalLoginId", keeps only its last value.
         */
        val information: MutableMap<String, String> = linkedMapOf()
        val queryParams: MutableMap<String, String> = linkedMapOf()

        private val protocol: String
        private val base: String

        init {
            this.protocol = protocol
            this.base = base
        }

        /**
         * Validity is computed here: a link is valid only when type is non-null and information
         * holds every key in type.mandatoryInformation. If a type required documentId and action
         * but only documentId was written, valid is false.
         */
        fun toDeepLink(type: LinkType?): DeepLink {
            // Copied to a local val so the smart cast to non-null holds for the mutable property.
            val invalidPathStored = invalidPath
            return if (invalidPathStored != null) {
                InvalidDeepLink(protocol, base, path, information, queryParams, type, invalidPathStored)
            } else {
                val valid = type != null && information.keys.containsAll(type.mandatoryInformation.asList())
                DeepLink(protocol, base, path, valid, information, queryParams, type)
            }
        }

        /**
         * Used by the allow-list checks; it passes a null type and an empty list, so any
         * invalidPath set via invalidPart is dropped.
         */
        fun toInvalidLink(): DeepLink {
            return InvalidDeepLink(protocol, base, path, information, queryParams, null, listOf())
        }
    }

    /**
     * Reachable from RootBuilder and from SingleDocumentBuilder, so "company-actions" lands
     * directly after the root or after documents/<id>.
     */
    class CompanyActionsBuilder internal constructor(state: BuilderState) : BasePartBuilder<CompanyActionsBuilder>(
        state, DeepLink.LinkType.COMPANY_ACTIONS) {
        init {
            state.path.add("company-actions")
        }

        fun withCompany(companyId: String): SingleCompanyActionsBuilder = SingleCompanyActionsBuilder(state, companyId)
    }

    /**
     * Reached here through ShareActionBuilder.withCompany; it is not a DocumentActionBuilder, so
     * building it skips the allow-list check on the preceding "share" and yields COMPANY_SHARE.
     */
    class CompanyShareBuilder internal constructor(state: BuilderState, companyId: String) :
        BasePartBuilder<CompanyShareBuilder>(state, DeepLink.LinkType.COMPANY_SHARE) {
        init {
            with(state) {
                path.add("companies")
                path.add(companyId)
                information["companyId"] = companyId
            }
        }
    }

    /**
     * Used below ContextNavigationBuilder, giving context-navigation/<action> with the action also
     * stored in information.
     */
    class ContextNavigationActionBuilder internal constructor(state: BuilderState, private val action: String) :
        BasePartBuilder<ContextNavigationActionBuilder>(state, DeepLink.LinkType.CONTEXT_NAVIGATION) {
        init {
            state.information["action"] = action
            state.path.add(action)
        }

        /**
         * Checks against the ContextNavigation allow list; a rejected action still leaves its
         * segment in the shared state.
         */
        override fun build(): DeepLink {
            if (!DorbenorDeepLinkConstants.ContextNavigation.ALLOWED_ACTIONS.contains(action)) {
                return state.toInvalidLink()
            }
            return super.build()
        }
    }

    class ContextNavigationBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<ContextNavigationBuilder>(state, DeepLink.LinkType.CONTEXT_NAVIGATION) {

        init {
            state.path.add("context-navigation")
        }

        fun action(action: String): ContextNavigationActionBuilder = ContextNavigationActionBuilder(state, action)
    }

    /**
     * The identifier becomes both a path segment and the "identifier" entry, and the type moves
     * from the overview's to CONVERSATION_ACTION.
     */
    class ConversationActionBuilder internal constructor(state: BuilderState, identifier: String) :
        BasePartBuilder<ConversationActionBuilder>(state, DeepLink.LinkType.CONVERSATION_ACTION) {
        init {
            state.path.add(identifier)
            state.information["identifier"] = identifier
        }

        /**
         * Appends "steps" and the step, e.g. forStep("s1") after communication/c1/actions/a1 gives
         * communication/c1/actions/a1/steps/s1.
         */
        fun forStep(step: String): ConversationActionStepBuilder = ConversationActionStepBuilder(state, step)
    }

    class ConversationActionOverviewBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<ConversationActionOverviewBuilder>(state, DeepLink.LinkType.CONVERSATION_ACTION_OVERVIEW) {
        init {
            state.path.add("actions")
        }

        fun forAction(identifier: String): ConversationActionBuilder = ConversationActionBuilder(state, identifier)
    }

    class ConversationActionStepBuilder internal constructor(state: BuilderState, step: String) :
        BasePartBuilder<ConversationActionStepBuilder>(state, DeepLink.LinkType.CONVERSATION_ACTION_STEP) {

        init {
            state.path.add("steps")
            state.path.add(step)
            state.information["step"] = step
        }
    }

    /**
     * Opens the "communication" branch; built alone it gives a CONVERSATION_OVERVIEW link.
     */
    class ConversationBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<ConversationBuilder>(state, DeepLink.LinkType.CONVERSATION_OVERVIEW) {
        init {
            state.path.add("communication")
        }

        fun forConversation(conversationId: String): SingleConversationBuilder =
                SingleConversationBuilder(state, conversationId)
    }

    /**
     * Adds two segments, so a message under conversation c1 gives
     * communication/c1/messages/<messageId>.
     */
    class ConversationMessageBuilder internal constructor(state: BuilderState, messageId: String) :
        BasePartBuilder<ConversationMessageBuilder>(state, DeepLink.LinkType.CONVERSATION_MESSAGE) {
        init {
            state.path.add("messages")
            state.path.add(messageId)
            state.information["messageId"] = messageId
        }
    }

    class DashBoardBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<DashBoardBuilder>(state, DeepLink.LinkType.DASHBOARD) {
        init {
            state.path.add("dashboard")
        }

        /**
         * newDocument() and upload() only fix the string passed to action(); they are checked by
         * DashboardActionBuilder.build() like any other action.
         */
        fun newDocument(): DashboardActionBuilder = action("new-document")

        fun upload(): DashboardActionBuilder = action("upload")

        fun action(action: String): DashboardActionBuilder = DashboardActionBuilder(state, action)
    }

    class DashboardActionBuilder internal constructor(state: BuilderState, private val action: String) :
        BasePartBuilder<DashboardActionBuilder>(state, DeepLink.LinkType.DASHBOARD) {
        init {
            state.information["action"] = action
            state.path.add(action)
        }

        /**
         * A rejected action gives an untyped invalid link; an accepted one stays typed DASHBOARD,
         * as its parent, and differs by the added segment and action entry.
         */
        override fun build(): DeepLink {
            if (!DorbenorDeepLinkConstants.Dashboard.ALLOWED_ACTIONS.contains(action)) {
                return state.toInvalidLink()
            }
            return super.build()
        }
    }

    /**
     * Open with a self-type parameter so ShareActionBuilder can extend it and keep its fluent
     * type; other callers create it as DocumentActionBuilder<Nothing> and expose it as a star
     * projection.
     */
    open class DocumentActionBuilder<T : DocumentActionBuilder<T>> internal constructor(
        state: BuilderState,
        private val action: String) : BasePartBuilder<T>(state, DeepLink.LinkType.DOCUMENT_ACTION) {
        init {
            state.path.add(action)
            state.information["action"] = action
        }

        /**
         * The action is checked against DorbenorDeepLinkConstants.ALLOWED_DOCUMENT_ACTIONS. For
         * example, create().documents().forDocument("42").delete() gives the path
         * documents/42/delete, with documentId "42" and action "delete".
         */
        override fun build(): DeepLink {
            // A rejected action returns the untyped invalid link, so any list set through
            // invalidPart on this chain is lost.
            return if (DorbenorDeepLinkConstants.ALLOWED_DOCUMENT_ACTIONS.contains(action)) {
                super.build()
            } else {
                state.toInvalidLink()
            }
        }
    }

    /**
     * Appends "documents"; built alone it gives a DOCUMENT_OVERVIEW link.
     */
    class DocumentsBuilder internal constructor(state: BuilderState) : BasePartBuilder<DocumentsBuilder>(
        state, DeepLink.LinkType.DOCUMENT_OVERVIEW) {
        init {
            state.path.add("documents")
        }

        fun forDocument(id: String): SingleDocumentBuilder = SingleDocumentBuilder(state, id)
    }

    /**
     * Reached through LoginBuilder.forExternal, it overwrites the "email" value LoginBuilder
     * stored, so login/external/x carries externalLoginId x.
     */
    class ExternalLoginBuilder internal constructor(
        state: BuilderState, id: String) : BasePartBuilder<ExternalLoginBuilder>(
        state, DeepLink.LinkType.EXTERNAL_LOGIN) {
        init {
            state.path.add("external")
            state.path.add(id)
            state.information["externalLoginId"] = id
        }
    }

    /**
     * The segment written is "fileeebox"; this overview and NewDorbenorBoxBuilder share the type
     * DORBENOR_BOX_OVERVIEW.
     */
    class DorbenorBoxesBuilder internal constructor(state: BuilderState) : BasePartBuilder<DorbenorBoxesBuilder>(
        state, DeepLink.LinkType.DORBENOR_BOX_OVERVIEW) {
        init {
            state.path.add("fileeebox")
        }

        fun forDorbenorBox(boxId: String): SingleDorbenorBoxBuilder = SingleDorbenorBoxBuilder(state, boxId)

        /**
         * Gives fileeebox/add, while forDorbenorBox("b1") gives fileeebox/b1 with type
         * DORBENOR_BOX.
         */
        fun newDorbenorBox(): NewDorbenorBoxBuilder = NewDorbenorBoxBuilder(state)
    }

    class DorbenorSpaceBuilder internal constructor(state: BuilderState) : BasePartBuilder<DorbenorSpaceBuilder>(
        state, DeepLink.LinkType.SPACES_OVERVIEW) {
        init {
            state.path.add("spaces")
        }

        fun newSpace(): NewSpaceBuilder = NewSpaceBuilder(state)
    }

    /**
     * Stores externalLoginId "email" up front, so a plain login link already carries that key;
     * forExternal replaces it.
     */
    class LoginBuilder internal constructor(state: BuilderState) : BasePartBuilder<LoginBuilder>(state, DeepLink.LinkType.LOGIN) {
        init {
            state.path.add("login")
            state.information["externalLoginId"] = "email"
        }

        fun forExternal(id: String): ExternalLoginBuilder = ExternalLoginBuilder(state, id)
    }

    class NewDorbenorBoxBuilder internal constructor(state: BuilderState) : BasePartBuilder<NewDorbenorBoxBuilder>(
        state, DeepLink.LinkType.DORBENOR_BOX_OVERVIEW) {
        /**
         * The "add" segment follows "fileeebox", and the information records action "add" under
         * the DORBENOR_BOX_OVERVIEW type.
         */
        init {
            state.path.add("add")
            state.information["action"] = "add"
        }
    }

    /**
     * Keeps its parent's SPACES_OVERVIEW type and differs only by the "add" segment and action
     * entry, giving spaces/add.
     */
    class NewSpaceBuilder internal constructor(state: BuilderState) : BasePartBuilder<NewSpaceBuilder>(
        state, DeepLink.LinkType.SPACES_OVERVIEW) {
        init {
            state.path.add("add")
            state.information["action"] = "add"
        }
    }

    /**
     * Follows the same pattern under tags, giving tags/add typed TAGS_OVERVIEW.
     */
    class NewTagBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<NewTagBuilder>(state, DeepLink.LinkType.TAGS_OVERVIEW) {
        init {
            state.path.add("add")
            state.information["action"] = "add"
        }

    }

    class OpenIdActionBuilder internal constructor(state: BuilderState, private val action: String) :
        BasePartBuilder<OpenIdActionBuilder>(state, DeepLink.LinkType.OPEN_ID) {
        init {
            state.information["action"] = action
            state.path.add(action)
        }

        /**
         * Checks against the OpenId allow list; rejected actions lose the OPEN_ID type.
         */
        override fun build(): DeepLink {
            if (!DorbenorDeepLinkConstants.OpenId.ALLOWED_ACTIONS.contains(action)) {
                return state.toInvalidLink()
            }
            return super.build()
        }
    }

    class OpenIdBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<OpenIdBuilder>(state, DeepLink.LinkType.OPEN_ID) {
        init {
            state.path.add("openid")
        }

        /**
         * forError() is action("error") and is checked like any other action.
         */
        fun forError(): OpenIdActionBuilder = action("error")

        fun action(action: String): OpenIdActionBuilder = OpenIdActionBuilder(state, action)
    }

    /**
     * Starts its own state with protocol "placons" and base "money-transfer" and adds no path
     * segments.
     */
    class PlaconsBuilder : BasePartBuilder<PlaconsBuilder>(
        BuilderState("placons", "money-transfer"), LinkType.PLACONS) {
    }

    /**
     * Reached from SingleDocumentBuilder, so its path is documents/<id>/reminders.
     */
    class ReminderBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<ReminderBuilder>(state, DeepLink.LinkType.REMINDER) {
        init {
            state.path.add("reminders")
        }

        fun withReminder(id: String): SingleReminderBuilder = SingleReminderBuilder(state, id)

        /**
         * Although it sits under reminders, the returned builder is typed DOCUMENT_ACTION and
         * checked against ALLOWED_DOCUMENT_ACTIONS, giving paths like
         * documents/42/reminders/delete.
         */
        fun action(action: String): DocumentActionBuilder<*> = DocumentActionBuilder<Nothing>(state, action)
    }

    /**
     * The host is always "my.dorbenor.com". Only the scheme varies between create() and
     * createWithDorbenorProtocol().
     */
    class RootBuilder internal constructor(scheme: String) :
        BasePartBuilder<RootBuilder>(BuilderState(scheme, "my.dorbenor.com"), LinkType.ROOT) {
        /**
         * The form that create() uses; it picks the https scheme.
         */
        internal constructor() : this("https")

        /**
         * Each entry method appends to this root's state, so calling documents() and then tags()
         * on one RootBuilder gives the path documents/tags.
         */
        fun documents(): DocumentsBuilder = DocumentsBuilder(state)

        fun conversations(): ConversationBuilder = ConversationBuilder(state)

        fun signup(): SignUpBuilder = SignUpBuilder(state)

        fun login(): LoginBuilder = LoginBuilder(state)

        fun dorbenorBox(): DorbenorBoxesBuilder = DorbenorBoxesBuilder(state)

        fun contextNavigation(): ContextNavigationBuilder = ContextNavigationBuilder(state)

        fun dashboard(): DashBoardBuilder = DashBoardBuilder(state)

        fun startAction(): ActionsBuilder = ActionsBuilder(state)

        fun startAccount(): AccountBuilder = AccountBuilder(state)

        fun openId(): OpenIdBuilder = OpenIdBuilder(state)

        fun teamMemberRegistration(): TeamMemberRegistrationBuilder = TeamMemberRegistrationBuilder(state)

        fun tags(): TagsBuilder = TagsBuilder(state)

        fun spaces(): DorbenorSpaceBuilder = DorbenorSpaceBuilder(state)

        fun companyActions(): CompanyActionsBuilder = CompanyActionsBuilder(state)
    }

    /**
     * Reached from SingleDocumentBuilder, giving documents/<id>/services and, with withService,
     * one more segment plus serviceId.
     */
    class ServiceBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<ServiceBuilder>(state, DeepLink.LinkType.SERVICE) {

        init {
            state.path.add("services")
        }

        fun withService(id: String): SingleServiceBuilder = SingleServiceBuilder(state, id)
    }

    /**
     * Fixes the action to "share", checked on build like other document actions unless the chain
     * moves on to withCompany.
     */
    class ShareActionBuilder internal constructor(state: BuilderState) :
        DocumentActionBuilder<ShareActionBuilder>(state, "share") {

        fun withCompany(companyId: String): CompanyShareBuilder = CompanyShareBuilder(state, companyId)
    }

    class SignUpBuilder internal constructor(state: BuilderState) : BasePartBuilder<SignUpBuilder>(
        state, DeepLink.LinkType.SIGNUP) {

        init {
            state.path.add("signup")
        }
    }

    /**
     * Records actionId without any allow-list check, so every value builds a typed ACTION link.
     */
    class SingleActionBuilder
    internal constructor(state: BuilderState, actionId: String) :
        BasePartBuilder<SingleActionBuilder>(state, DeepLink.LinkType.ACTION) {
        init {
            state.path.add(actionId)
            state.information["actionId"] = actionId
        }
    }

    class SingleCompanyActionsBuilder internal constructor(state: BuilderState, companyId: String) :
        BasePartBuilder<SingleCompanyActionsBuilder>(state, DeepLink.LinkType.COMPANY_ACTIONS) {
        init {
            with(state) {
                path.add(companyId)
                information["companyId"] = companyId
            }
        }
    }

    /**
     * Stores conversationId both as a segment and in information, which later message or action
     * builders keep.
     */
    class SingleConversationBuilder internal constructor(state: BuilderState, conversationId: String) :
        BasePartBuilder<SingleConversationBuilder>(state, DeepLink.LinkType.CONVERSATION) {

        init {
            with(state) {
                path.add(conversationId)
                information["conversationId"] = conversationId
            }
        }

        fun forMessage(messageId: String): ConversationMessageBuilder = ConversationMessageBuilder(state, messageId)

        /**
         * Goes through actions(), so "actions" precedes the identifier, e.g.
         * communication/c1/actions/a1.
         */
        fun forAction(identifier: String): ConversationActionBuilder = actions().forAction(identifier)

        fun actions(): ConversationActionOverviewBuilder = ConversationActionOverviewBuilder(state)
    }

    class SingleDocumentBuilder internal constructor(state: BuilderState, id: String) :
        BasePartBuilder<SingleDocumentBuilder>(state, DeepLink.LinkType.DOCUMENT) {

        init {
            state.path.add(id)
            state.information["documentId"] = id
        }

        fun share(): ShareActionBuilder = ShareActionBuilder(state)

        /**
         * Creates the builder directly rather than via action(), but the result is the same kind
         * of builder and is checked alike.
         */
        fun sendToDorbenor(): DocumentActionBuilder<*> = DocumentActionBuilder<Nothing>(state, "send-to-dorbenor")

        fun action(action: String): DocumentActionBuilder<*> = DocumentActionBuilder<Nothing>(state, action)

        fun services(): ServiceBuilder = ServiceBuilder(state)

        fun reminders(): ReminderBuilder = ReminderBuilder(state)

        /**
         * These shortcuts only fix the action string; it is validated when build() runs, not when
         * the shortcut is called.
         */
        fun delete(): DocumentActionBuilder<*> = action("delete")

        fun setExpiryDate(): DocumentActionBuilder<*> = action("set-expiry")

        fun rescan(): DocumentActionBuilder<*> = action("rescan")

        fun revisionLock(): DocumentActionBuilder<*> = action("revision-information")

        fun dorbenorPay(): DocumentActionBuilder<*> = action("dorbenor-pay")

        fun companyActions(): CompanyActionsBuilder = CompanyActionsBuilder(state)

        fun taxServices(): TaxServiceBuilder = TaxServiceBuilder(state)
    }

    class SingleDorbenorBoxBuilder internal constructor(
        state: BuilderState, boxId: String) : BasePartBuilder<SingleDorbenorBoxBuilder>(
        state, DeepLink.LinkType.DORBENOR_BOX) {
        init {
            state.path.add(boxId)
            state.information["dorbenorBoxId"] = boxId
        }
    }

    class SingleReminderBuilder internal constructor(state: BuilderState, reminderId: String) :
        BasePartBuilder<SingleReminderBuilder>(state, DeepLink.LinkType.REMINDER) {
        init {
            state.path.add(reminderId)
            state.information["reminderId"] = reminderId
        }

        /**
         * Appends "edit" on every call without an information entry, so two calls give
         * reminders/r1/edit/edit.
         */
        fun edit(): SingleReminderBuilder {
            state.path.add("edit")
            return this
        }
    }

    class SingleServiceBuilder internal constructor(state: BuilderState, serviceId: String) :
        BasePartBuilder<SingleServiceBuilder>(state, DeepLink.LinkType.SERVICE) {

        init {
            with(state) {
                path.add(serviceId)
                information["serviceId"] = serviceId
            }
        }
    }

    /**
     * type here is the tax service name stored under taxServiceType, not the LinkType of the base
     * class.
     */
    class SingleTaxServiceBuilder internal constructor(state: BuilderState, type: String) :
        BasePartBuilder<SingleTaxServiceBuilder>(state, DeepLink.LinkType.TAX_SERVICE) {

        init {
            with(state) {
                path.add(type)
                information["taxServiceType"] = type
            }
        }
    }

    /**
     * Adds no path segment, so the path stays ending in accept-team-invitation and the key travels
     * only in the query parameters.
     */
    class SingleTeamInvitationBuilder internal constructor(
        state: BuilderState, actKey: String) : BasePartBuilder<SingleTeamInvitationBuilder>(
        state, DeepLink.LinkType.TEAM_MEMBER_REGISTRATION) {

        /**
         * Calling the inherited withQueryParam from init works because the superclass constructor
         * has already assigned state.
         */
        init {
            // The actKey is provided via a query parameter
            withQueryParam("actkey", actKey)
        }
    }

    class TagsBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<TagsBuilder>(state, DeepLink.LinkType.TAGS_OVERVIEW) {
        init {
            state.path.add("tags")
        }

        fun newTag(): NewTagBuilder = NewTagBuilder(state)
    }

    class TaxServiceBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<TaxServiceBuilder>(state, DeepLink.LinkType.TAX_SERVICE) {
        init {
            state.path.add("send-to-taxservice")
        }

        /**
         * Appends the service type after send-to-taxservice, e.g.
         * documents/42/send-to-taxservice/<type>.
         */
        fun withService(type: String): SingleTaxServiceBuilder = SingleTaxServiceBuilder(state, type)
    }

    class TeamMemberRegistrationBuilder internal constructor(state: BuilderState) :
        BasePartBuilder<TeamMemberRegistrationBuilder>(state,
            DeepLink.LinkType.TEAM_MEMBER_REGISTRATION) {
        init {
            // Built alone it gives a TEAM_MEMBER_REGISTRATION link with no key; withActionKey
            // keeps the same type and adds actkey.
            state.path.add("accept-team-invitation")
        }

        fun withActionKey(actKey: String): SingleTeamInvitationBuilder = SingleTeamInvitationBuilder(state, actKey)
    }
}
