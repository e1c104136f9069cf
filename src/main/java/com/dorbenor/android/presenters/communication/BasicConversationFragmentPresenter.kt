/*
 * Drives a conversation screen by relaying view model states to a passive View and handling the
 * user's taps. Data flows in a fixed order: onViewCreated requests the conversation, a Loaded
 * conversation state requests its messages, and a Loaded messages state reaches
 * onConversationLoaded. That method groups the messages into sections, refreshes the chat
 * permissions, scrolls, and draws the write-as logo. The shared fields chat, lastMessageId and
 * initialScrollDone carry results between these calls. Observers must be registered through
 * onLifeCycleOwnerAttach, and destroy must run to undo the notification listener added in
 * onViewCreated.
 */
package com.dorbenor.android.presenters.communication

import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.notifications.LocalNotificationHelper
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.communication.BasicConversationAdapter
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.enums.LinkType
import com.dorbenor.shared.clients.data.model.misc.LinkPreview
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.toSLDate
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.notification.PushNotification
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

/**
 * The type parameter V lets subclasses require a richer View while reusing this logic. Nearly
 * every View call is guarded by isAttached, so late callbacks after detachment are dropped.
 */
open class BasicConversationFragmentPresenter<V : BasicConversationFragmentPresenter.View>(
    val view: V, scope: CoroutineScope, conversationId: String, val viewModel: ConversationDetailViewModel
) : Presenter(scope), LocalNotificationHelper.FilteringEventListener {

    var conversationId: String = conversationId
        private set

    /**
     * Stays null until the first message batch is mapped, and onConversationLoaded uses that null
     * to tell the initial load from an update. It is only ever assigned a LinkedHashMap from
     * mapToHashMap, so iteration order equals display order.
     */
    var chat: HashMap<String, BasicConversationAdapter.SectionHolder>? = null
        private set
    /**
     * Id of the newest message in the last mapped batch, or null for an empty batch;
     * onLinkPreviewAvailable compares against it.
     */
    private var lastMessageId: String? = null
    /**
     * Becomes true once the first automatic scroll has been issued, which stops later updates from
     * scrolling again.
     */
    private var initialScrollDone = false

    interface View {
        fun isAttached(): Boolean
        fun isInForeground(): Boolean
        fun applyBranding(company: Company)
        fun showSnackbar(notification: String)
        fun notifyError(error: String?)
        fun closeView()
        fun setChatState(isAllowed: Boolean, isDocumentAddAllowed: Boolean)
        fun showProgress()
        fun hideProgress()
        fun clearUserMessage()
        fun scrollToLastItemPosition()
        fun notifyDocumentClick(documentId: String)
        fun openInBrowser(url: String)
        fun showImagePreview(url: String)
        fun showConversation(
            authToken: String,
            company: Company?,
            conversation: ConversationDTO,
            conversationHelper: ExtendedConversationHelper,
            chat: HashMap<String, BasicConversationAdapter.SectionHolder>?,
            i18nHelper: I18NHelper
        )

        fun scrollToBottom()
        fun scrollToLastPositionOrUnreadSection(unreadSectionIndex: Int)
        fun scrollToPosition(position: Int)
        fun setUnreadMessageIndicatorVisibility(isVisible: Boolean)
        fun scrollToSection(sectionIndex: Int)
        fun showActionResultSummary(
            conversationId: String, requestDTO: RequestActionMessageDTO, resultDTO: ActionResultMessageDTO
        )

        fun renderWriteAsLogo(writeAsLogoCompany: Company?, conversationCompany: Company?)
        fun showEmptyState()
        fun showWriteAsLogo()
    }

    /**
     * The two permission checks run in sequence, and setChatState is only called after both
     * succeed. A failure in either check is logged and leaves the current chat state unchanged.
     */
    fun updateChatState() {
        if (view.isAttached()) {
            viewModel.conversationWrapper?.conversationHelper?.checkPermission(Permissions.Messages.CHAT)
                ?.execute(
                    onData = { chatAllowed ->
                        viewModel.conversationWrapper?.conversationHelper!!.checkPermission(Permissions.Documents.ADD)
                            .execute(
                                onData = { addDocumentsAllowed ->
                                    view.setChatState(chatAllowed, addDocumentsAllowed)
                                },
                                onError = { exception -> log(exception) })
                    }, onError = { exception -> log(exception) })
        }
    }

    /**
     * The observers are bound to the given lifecycle, so they stop when it ends. They must be
     * registered before any state can reach this presenter.
     */
    open fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        viewModel.conversationState.observe(lifecycleOwner, ::onConversationStateChange)
        viewModel.companyState.observe(lifecycleOwner, ::onCompanyStateChange)
        viewModel.conversationMessageState.observe(lifecycleOwner, ::onMessagesLoaded)
    }

    fun onConversationStateChange(conversationState: ConversationDetailViewModel.FetchConversationState) {
        when {
            conversationState is ConversationDetailViewModel.FetchConversationState.NotFound -> {
                if (view.isAttached()) {
                    view.notifyError(ResourceHelper.get(R.string.conversation_not_found))
                    view.closeView()
                }
            }

            conversationState is ConversationDetailViewModel.FetchConversationState.ShowError -> {
                if (view.isAttached()) {
                    view.notifyError(ResourceHelper.get(R.string.unknown_failure))
                    view.closeView()
                }
            }

            // Branding is applied from the cached company when one is present. Requesting the
            // messages here is what later triggers onMessagesLoaded.
            conversationState is ConversationDetailViewModel.FetchConversationState.Loaded -> {
                if (view.isAttached()) {
                    viewModel.conversationCompany?.let {
                        view.applyBranding(it)
                    }
                    viewModel.getConversationMessages()
                    view.hideProgress()
                }
            }

            conversationState is ConversationDetailViewModel.FetchConversationState.Loading -> {
                if (view.isAttached()) {
                    view.showProgress()
                }
            }
        }
    }

    /**
     * Only a Loaded company updates branding; every other state is ignored.
     */
    fun onCompanyStateChange(companyState: ConversationDetailViewModel.FetchCompanyState) {
        when (companyState) {
            is ConversationDetailViewModel.FetchCompanyState.Loaded -> {
                if (view.isAttached()) {
                    view.applyBranding(companyState.company)
                }
            }
            else -> {}
        }
    }

    /**
     * Only a Loaded messages state is acted on; other message states change nothing on screen.
     */
    fun onMessagesLoaded(conversationMessageState: ConversationDetailViewModel.ConversationMessagesState) {
        when (conversationMessageState) {
            is ConversationDetailViewModel.ConversationMessagesState.Loaded -> {
                onConversationLoaded(
                    conversationMessageState.messages, conversationMessageState.unreadIndex
                )
            }
            else -> {}
        }

    }

    /**
     * The new sections are stored in chat even when empty. When the conversation wrapper or the
     * i18n helper is missing, neither the conversation nor the empty state is shown. Otherwise the
     * View is filled inside the token callback, so showConversation runs only once a token is
     * delivered.
     */
    fun updateChatView(messages: List<MessageDTO>, unreadIndex: Int) {
        if (view.isAttached()) {
            val chat = mapToHashMap(messages, unreadIndex)
            this.chat = chat

            if (chat.isNotEmpty()) {
                if (viewModel.conversationWrapper != null && viewModel.i18NHelper != null) {
                    AndroidLoggedInUserProvider.cacheToken { token ->
                        with(viewModel) {
                            view.showConversation(
                                token,
                                conversationCompany,
                                conversationWrapper!!.conversationDTO,
                                conversationWrapper!!.conversationHelper,
                                chat,
                                i18NHelper!!
                            )
                        }
                    }
                }

            } else {
                view.showEmptyState()
            }

        }
    }

    /**
     * isInitial must be read before updateChatView replaces chat, otherwise every call would look
     * like an update.
     */
    fun onConversationLoaded(messages: List<MessageDTO>, unreadIndex: Int) {
        val isInitial = chat == null

        updateChatView(messages, unreadIndex)
        updateChatState()
        onConversationDetailsAvailable(!isInitial)
        renderWriteAsLogo()

    }

    /**
     * If the current sender is the team, only the team logo is shown. Otherwise the user's company
     * is shown with the team passed as the conversation company. Nothing happens unless both
     * companies are known.
     */
    fun renderWriteAsLogo() {
        if (viewModel.canActAsTeam()) {
            val userCompany = viewModel.userCompany
            val teamCompany = viewModel.teamCompany
            if (userCompany != null && teamCompany != null && view.isAttached()) {
                view.showWriteAsLogo()

                if (viewModel.getCurrentSenderId() == teamCompany.fId) {
                    view.renderWriteAsLogo(
                        teamCompany, conversationCompany = null
                    )
                } else {
                    view.renderWriteAsLogo(
                        userCompany, teamCompany
                    )
                }
            }
        }
    }

    fun getUnreadMessagesCount(): Int {
        return viewModel.getUnreadMessagesCount()
    }

    /**
     * Requests the conversation and clears any posted notification for it. It then registers this
     * presenter as a notification filter, which destroy must undo.
     */
    override fun onViewCreated() {
        super.onViewCreated()

        viewModel.getConversation(conversationId)

        LocalNotificationHelper.removeNotification(conversationId)
        LocalNotificationHelper.addListener(this)
    }

    override fun destroy() {
        super.destroy()
        LocalNotificationHelper.removeListener(this)
    }

    /**
     * Returns false so the back press is not consumed and normal navigation continues after
     * marking the conversation read.
     */
    open fun onBackPressed(): Boolean {
        viewModel.markAsRead()
        return false
    }

    fun onKeyBoardOpened() {
        if (view.isAttached()) {
            view.scrollToLastItemPosition()
        }
    }

    fun onDocumentClick(documentId: String) {
        if (view.isAttached()) {
            view.notifyDocumentClick(documentId)
        }
    }

    fun onActionResultMessageViewClick(
        requestActionMessageDTO: RequestActionMessageDTO, actionResultMessageDTO: ActionResultMessageDTO
    ) {
        if (view.isAttached()) {
            view.showActionResultSummary(
                conversationId, requestActionMessageDTO, actionResultMessageDTO
            )
        }
    }

    fun onExternalImageClick(imageId: String) {
        if (view.isAttached()) {
            view.showImagePreview(imageId)
        }
    }

    /**
     * Image links open the image preview and video links are ignored. All other links, including
     * those with a null linkType, open in the browser.
     */
    fun onLinkPreviewClick(linkPreview: LinkPreview) {
        if (view.isAttached()) {
            if (linkPreview.linkType == LinkType.IMAGE_FILE) {
                view.showImagePreview(linkPreview.url!!)
            } else if (linkPreview.linkType?.isVideo != true) {
                view.openInBrowser(linkPreview.url!!)
            }
        }
    }

    /**
     * Only a preview for the newest message scrolls to the bottom; previews for older messages
     * leave the scroll position alone.
     */
    fun onLinkPreviewAvailable(messageId: String) {
        if (view.isAttached()) {
            if (messageId == lastMessageId) {
                view.scrollToBottom()
            }
        }
    }

    fun onInlineOptionSelected(messageId: String, selectedOption: String) {
        viewModel.selectInlineOption(messageId, selectedOption)
    }

    /**
     * Example: A, B and C on one day with unreadIndex 2, then D on a later day. A opens a Normal
     * section and B joins it. C opens an Unread section because its index equals unreadIndex. D
     * opens a new Normal section because its date tag differs, giving three sections in order.
     */
    fun mapToHashMap(
        messages: List<MessageDTO>, unreadIndex: Int
    ): LinkedHashMap<String, BasicConversationAdapter.SectionHolder> {
        val map = linkedMapOf<String, BasicConversationAdapter.SectionHolder>()
        var lastSection: BasicConversationAdapter.SectionHolder? = null

        messages.indices.forEach { index ->
            val message = messages[index]

            lastSection = getSection(message, index, unreadIndex, lastSection)
            val key = lastSection!!.key

            // getSection returns either the previous section, which is already in the map, or a
            // fresh one that is inserted here before use.
            val section = map[key] ?: lastSection!!.also { section -> map[key] = section }
            section.messages.add(message)
        }

        // Stored as a side effect of mapping; an empty list resets it to null.
        lastMessageId = messages.lastOrNull()?.id
        return map
    }

    fun getSection(
        messageDTO: MessageDTO,
        messageIndex: Int,
        unreadIndex: Int,
        lastSection: BasicConversationAdapter.SectionHolder?
    ): BasicConversationAdapter.SectionHolder {
        val sectionTag = DateUtil.toHumanFormat(messageDTO.timestamp.toSLDate())

        // Sections split wherever the formatted date tag changes, so the grouping is only as fine
        // as DateUtil.toHumanFormat's output.
        val isSameDay = lastSection != null && lastSection.tag == sectionTag
        // The first unread message always starts a new section, even within the same day.
        val isFirstUnread = messageIndex == unreadIndex
        val addToExisting = isSameDay && !isFirstUnread

        // Same day and same kind of message continue the previous section
        if (addToExisting) {
            val isSameGroup = when (lastSection?.kind) {
                BasicConversationAdapter.SectionKind.Normal -> messageDTO.obsolete.not()

                BasicConversationAdapter.SectionKind.Obsolete -> messageDTO.obsolete

                // An Unread section takes in every later message from the same day, whether
                // obsolete or not. If unreadIndex matches no index, for example -1, no Unread
                // section is ever created.
                BasicConversationAdapter.SectionKind.Unread -> messageIndex > unreadIndex

                // Unreachable when addToExisting is true because lastSection is then non-null; it
                // is there to make the when exhaustive.
                null -> false
            }

            if (isSameGroup) {
                return lastSection!!
            }
        }

        // Unread takes priority over Obsolete, so an obsolete first-unread message still heads an
        // Unread section.
        val kind = when {
            messageIndex == unreadIndex -> BasicConversationAdapter.SectionKind.Unread
            messageDTO.obsolete -> BasicConversationAdapter.SectionKind.Obsolete
            else -> BasicConversationAdapter.SectionKind.Normal
        }

        // Each new section gets a freshly generated key, so rebuilding the same messages yields
        // different keys. Obsolete sections start collapsed.
        val newSection = BasicConversationAdapter.SectionHolder(
            key = MyObjectId.get().toString(),
            tag = sectionTag,
            title = getSectionTitle(messageDTO, kind),
            messages = mutableListOf(),
            kind = kind,
            isCollapsed = kind == BasicConversationAdapter.SectionKind.Obsolete
        )
        return newSection
    }

    /**
     * The kind is checked before obsolete, so an Unread section keeps the unread title even when
     * its first message is obsolete.
     */
    fun getSectionTitle(
        messageDTO: MessageDTO, kind: BasicConversationAdapter.SectionKind
    ): String {
        return if (kind == BasicConversationAdapter.SectionKind.Unread) {
            ResourceHelper.get(R.string.unread_messages) + " · " + DateUtil.toHumanFormat(
                messageDTO.timestamp.toSLDate()
            )
        } else if (messageDTO.obsolete) {
            "Collapsed " + DateUtil.toHumanFormat(messageDTO.timestamp.toSLDate())
        } else {
            DateUtil.toHumanFormat(messageDTO.timestamp.toSLDate())
        }
    }

    /**
     * Limits notification filtering to ConversationDTO events.
     */
    override fun isHandlerForType(objectTypeClass: KClass<out BaseDTO>): Boolean {
        return ConversationDTO::class == objectTypeClass
    }

    override fun isViewInForeground() = view.isAttached() && view.isInForeground()

    /**
     * Returns false only for this conversation's own id, so its notifications are suppressed while
     * it is open and all others are allowed.
     */
    override fun isAllowed(entityId: String): Boolean {
        return entityId != conversationId
    }

    override fun onInAppNotificationReceived(pushNotification: PushNotification) {
        if (view.isAttached()) {
            view.showSnackbar(pushNotification.title)
        }
    }

    /**
     * The message is handed to the view model first. The input is then cleared and the list
     * scrolled without waiting for any result.
     */
    fun onSendMessageClick(msg: String) {
        viewModel.addChatMessage(msg)

        if (view.isAttached()) {
            view.clearUserMessage()
            view.scrollToBottom()
            view.setUnreadMessageIndicatorVisibility(false)
        }
    }

    fun onGoToLatestMessagesArrowClicked() {
        if (view.isAttached()) {
            val chat = this.chat ?: return
            val unreadSection = chat.values.firstOrNull { section ->
                section.kind == BasicConversationAdapter.SectionKind.Unread
            }

            if (unreadSection != null) {
                // The key index equals the section's position because chat keeps insertion order.
                val sectionIndex = chat.keys.indexOf(unreadSection.key)
                view.scrollToSection(sectionIndex)
            } else {
                view.scrollToBottom()
            }
        }
    }

    /**
     * Scrolls on the initial load, or on any later update while no initial scroll has happened
     * yet, for example when the view was detached the first time. A value of -1 tells the View
     * there is no unread section.
     */
    open fun onConversationDetailsAvailable(isUpdate: Boolean) {
        // An empty or missing chat skips scrolling and leaves initialScrollDone false, so the next
        // non-empty update can still perform the initial scroll.
        if (chat.isNullOrEmpty()) return

        if (!isUpdate || !initialScrollDone) {
            if (view.isAttached()) {
                val chat = this.chat ?: return
                initialScrollDone = true
                val unreadSection = chat.values.firstOrNull { section ->
                    section.kind == BasicConversationAdapter.SectionKind.Unread
                }

                if (unreadSection != null) {
                    val sectionIndex = chat.keys.indexOf(unreadSection.key)
                    view.scrollToLastPositionOrUnreadSection(
                        unreadSectionIndex = sectionIndex
                    )
                } else {
                    view.scrollToLastPositionOrUnreadSection(
                        unreadSectionIndex = -1
                    )
                }
            }
        }
    }
}
