/*
 * Shows one conversation as a scrolling message list with a send box, and acts as the display side
 * of a presenter that pushes data and scroll commands into it through the View callbacks.
 * Dependencies are injected into a holder object in onAttach, and createPresenter needs that
 * holder's view model. Scroll position and progress visibility are saved into fields on pause and
 * on save, then written to and read from the instance bundle. Those fields are used when the list
 * is rebuilt or rescrolled. A global layout listener added in onViewCreated and removed in
 * onDestroyView detects the soft keyboard. Clicks from the adapter are passed on to the presenter.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.presenters.communication.BasicConversationFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentConversationDetailBinding
import com.dorbenor.android.utils.extensions.onTextChanged
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.utils.providers.TeamInfoProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.utils.ExternalImagePreviewFragment
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.misc.LinkPreview
import com.dorbenor.shared.clients.extensions.isUploadDeepLink
import com.google.android.material.snackbar.Snackbar

import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

import java.util.HashMap

import javax.inject.Inject

/**
 * Acts as the presenter's View, watches layout changes for the keyboard, and receives item clicks
 * from the conversation adapter.
 */
open class BasicConversationFragment :
    BaseFragmentInteractor<FragmentConversationDetailBinding, BasicConversationFragmentPresenter<out BasicConversationFragmentPresenter.View>>(),
    BasicConversationFragmentPresenter.View,
    ViewTreeObserver.OnGlobalLayoutListener,
    BasicConversationAdapter.EventListener {

    /**
     * Public and only created in onAttach when not already set, so a wrapper assigned before
     * attach is kept as it is.
     */
    lateinit var injectionUtilityWrapper: InjectionUtilityWrapper
    /**
     * Set only when the host context implements EventListener; it stays null otherwise, and
     * notifyDocumentClick then does nothing.
     */
    private var listener: EventListener? = null

    private var conversationAdapter: BasicConversationAdapter? = null
    private val FIRST_VISIBLE_POSITION = "FIRST_VISIBLE_POSITION"
    private val PROGRESSBAR_VISIBLE = "PROGRESSBAR_VISIBLE"
    /**
     * Set to -1 when no position has been recorded. updateViewState fills it with the last
     * completely (or partly) visible item, not the first.
     */
    private var firstVisiblePosition = -1
    private var isProgressBarVisible = false
    /**
     * Written only by onGlobalLayout; readable outside but not settable.
     */
    var isKeyboardOpened = false
        private set

    override fun createPresenter(): BasicConversationFragmentPresenter<out BasicConversationFragmentPresenter.View> {
        // Fails with IllegalStateException when the conversation ID argument is absent;
        // newInstance is what puts it there. It also reads injectionUtilityWrapper, so onAttach
        // must have run first.
        check(requireArguments().containsKey(ARG_CONVERSATION_ID)) { "Intent missing argument $ARG_CONVERSATION_ID" }
        return BasicConversationFragmentPresenter<BasicConversationFragmentPresenter.View>(
            this,
            lifecycleScope,
            requireArguments().getString(ARG_CONVERSATION_ID)!!,
            injectionUtilityWrapper.viewModel
        )
    }

    override fun onAttach(context: Context) {
        // The host must supply the conversation component, and injection happens before
        // super.onAttach so dependencies exist before base-class setup.
        check(context is ConversationComponentProvider) { "Activity hosting ConversationFragment should implement ConversationComponentProvider" }
        if (!this::injectionUtilityWrapper.isInitialized) {
            injectionUtilityWrapper = InjectionUtilityWrapper()
            context.provideConversationComponent().inject(injectionUtilityWrapper)
        }
        super.onAttach(context)
        if (context is EventListener) {
            listener = context
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The snapshot is taken first so the bundle gets the current scroll position and progress
        // state, not values from the last pause.
        updateViewState()
        super.onSaveInstanceState(outState)
        outState.putInt(FIRST_VISIBLE_POSITION, firstVisiblePosition)
        outState.putBoolean(PROGRESSBAR_VISIBLE, isProgressBarVisible)
    }

    override fun onPause() {
        super.onPause()
        // Records the scroll position when leaving the screen so a later rebuild of the list can
        // return to it.
        updateViewState()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentConversationDetailBinding {
        return FragmentConversationDetailBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance survives configuration changes, so fields such as
        // conversationAdapter and firstVisiblePosition persist while the view and binding are
        // recreated.
        retainInstance = true
    }

    override fun onStart() {
        super.onStart()
        // Hands this fragment to the presenter as lifecycle owner on every start.
        presenter.onLifeCycleOwnerAttach(this)
    }

    override fun onDestroyView() {
        // Undoes the registration made in onViewCreated so the old view tree stops calling
        // onGlobalLayout.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    override fun isInForeground() = isVisible

    override fun showProgress() {
        binding.progressBar.isVisible = true
    }

    override fun hideProgress() {
        binding.progressBar.isVisible = false
    }

    override fun notifyError(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(binding.taskDetailsContainer.root, message, Snackbar.LENGTH_LONG).show()
    }

    override fun clearUserMessage() {
        binding.sendMessageContainer.messageInputTxt.setText("")
    }

    override fun setUnreadMessageIndicatorVisibility(isVisible: Boolean) {
        binding.imgUnreadMessagesIndicator.isVisible = isVisible
    }

    override fun showWriteAsLogo() {
    }

    override fun showConversation(
        authToken: String,
        company: Company?,
        conversationDTO: ConversationDTO,
        conversationHelper: ExtendedConversationHelper,
        chat: HashMap<String, BasicConversationAdapter.SectionHolder>?,
        i18NHelper: I18NHelper
    ) {
        // The adapter is reused only if it is still attached to the current RecyclerView. After a
        // view is recreated on a retained instance, the new RecyclerView has no adapter, so the
        // list is built again.
        if (conversationAdapter != null && binding.recyclerView.adapter == conversationAdapter) {
            // Measured before the data update because the update can add rows and move the end of
            // the list.
            val isScrollAtEnd = isEndOfListPosition()
            conversationAdapter!!.notifyDataSetChanged(
                conversationDTO,
                conversationHelper,
                chat
            )
            if (isScrollAtEnd) {
                scrollToLastItemPosition()
            } else {
                // The reader is scrolled up, so new messages are flagged with the indicator
                // instead of moving the list.
                if (presenter.getUnreadMessagesCount() > 0) {
                    binding.imgUnreadMessagesIndicator.isVisible = true
                }
            }
        } else {
            initConversationView(
                company,
                conversationDTO,
                conversationHelper,
                authToken,
                i18NHelper,
                chat
            )
        }
        // Undoes showEmptyState whenever there is data to show.
        binding.noMessagesFoundContainer.isVisible = false
        binding.recyclerView.isVisible = true
    }

    open fun initConversationView(
        company: Company?,
        conversationDTO: ConversationDTO,
        conversationHelper: ExtendedConversationHelper,
        authToken: String,
        i18NHelper: I18NHelper,
        chat: HashMap<String, BasicConversationAdapter.SectionHolder>?
    ) {
        val lm = LinearLayoutManager(context)
        lm.isSmoothScrollbarEnabled = false
        with(binding) {
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.isDrawingCacheEnabled = true
            recyclerView.layoutManager = lm

            conversationAdapter = createConversationAdapter(
                userCompanyId = TeamInfoProvider.getUserCompanyId(),
                company = company,
                conversationDTO = conversationDTO,
                conversationHelper = conversationHelper,
                authToken = authToken,
                i18NHelper = i18NHelper,
                chat = chat
            )
            recyclerView.adapter = conversationAdapter
            // Posted so the saved position is applied after the new adapter's first layout pass.
            recyclerView.post { restoreScrollPositionFromViewState() }
            conversationAdapter!!.listener = this@BasicConversationFragment
        }
    }


    /**
     * Picks a target in priority order: a recorded position, then the unread section, then the
     * last item. With firstVisiblePosition 12 and unreadSectionIndex 3 it goes to 12; with -1 and
     * 3 it goes to section 3.
     */
    override fun scrollToLastPositionOrUnreadSection(unreadSectionIndex: Int) {
        val layoutManager = with(binding.recyclerView) {
            // A fling that is still settling is stopped so it does not carry the list away from
            // the jump target.
            if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                stopScroll()
            }
            layoutManager
        }
        when {
            firstVisiblePosition != -1 -> layoutManager?.scrollToPosition(firstVisiblePosition)
            unreadSectionIndex != -1 -> scrollToSection(unreadSectionIndex)
            else -> layoutManager?.scrollToPosition(lastItemPosition)
        }
    }
    /**
     * Open factory so subclasses can supply their own adapter; initConversationView is its only
     * caller here.
     */
    open fun createConversationAdapter(
        userCompanyId: String,
        company: Company?,
        conversationDTO: ConversationDTO,
        conversationHelper: ExtendedConversationHelper,
        authToken: String,
        i18NHelper: I18NHelper,
        chat: HashMap<String, BasicConversationAdapter.SectionHolder>?
    ) = BasicConversationAdapter(
        userCompanyId,
        company,
        conversationDTO,
        conversationHelper,
        authToken,
        i18NHelper,
        chat
    )

    /**
     * True only when the last adapter row has a bound view whose bottom equals the list's bottom
     * minus its bottom padding. An empty list (position -1) or a last row that is not laid out
     * gives null, so the result is false.
     */
    open fun isEndOfListPosition(): Boolean {
        val recyclerViewVisibleArea =
            binding.recyclerView.bottom - binding.recyclerView.paddingBottom
        val lastItemViewBottom =
            binding.recyclerView.findViewHolderForAdapterPosition((binding.recyclerView.adapter?.itemCount ?: 0) - 1)?.itemView?.bottom
        return lastItemViewBottom == recyclerViewVisibleArea
    }

    /**
     * The early return leaves the getter with the layout manager's answer; -1 is returned only
     * when no layout manager is set. A layout manager other than LinearLayoutManager would throw
     * on the cast.
     */
    val lastVisibleItemPosition: Int
        get() = binding.recyclerView.layoutManager?.let { lm ->
            return (lm as LinearLayoutManager).findLastVisibleItemPosition()
        } ?: -1

    val lastCompletelyVisibleItemPosition: Int
        get() = binding.recyclerView.layoutManager?.let { lm ->
            return (lm as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        } ?: -1

    /**
     * Tints the send button with the company colour and redraws every row so the adapter's items
     * pick up the new company.
     */
    override fun applyBranding(company: Company) {
        binding.sendMessageContainer.sendImg.setCardBackgroundColor(
            getSelector(
                company.primaryColor,
            )
        )
        conversationAdapter?.let {
            it.company = company
            it.notifyDataSetChanged()
        }
    }

    /**
     * ColorStateList takes the first state set that matches, and the empty set matches anything.
     * It must therefore come last: an enabled button gets companyColor and any other state gets
     * the gray.
     */
    fun getSelector(companyColor: Int): ColorStateList {
        val inactiveColor = ContextCompat.getColor(requireContext(), R.color.gray_700_alpha4)
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled), // enabled
            intArrayOf() // default
        )

        val colors = intArrayOf(companyColor, inactiveColor)
        return ColorStateList(states, colors)
    }

    override fun showEmptyState() {
        binding.noMessagesFoundContainer.isVisible = true
        binding.recyclerView.isVisible = false
    }

    /**
     * Does nothing while the list is hidden, for example in the empty state. Otherwise it jumps to
     * the last row, then hides the arrow if at the end and records the position.
     */
    override fun scrollToLastItemPosition() {
        if (!binding.recyclerView.isVisible) {
            return
        }
        if (binding.recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            binding.recyclerView.stopScroll()
        }
        binding.recyclerView.layoutManager?.scrollToPosition(lastItemPosition)
        checkAndHideUnreadMessagesView()
        updateViewState()
    }

    /**
     * Called after the adapter's first layout; with no recorded position (-1) it leaves the scroll
     * where it is but still refreshes the arrow and the saved state.
     */
    fun restoreScrollPositionFromViewState() {
        if (firstVisiblePosition != -1) {
            binding.recyclerView.layoutManager?.scrollToPosition(firstVisiblePosition)
        }
        checkAndHideUnreadMessagesView()
        updateViewState()
    }


    /**
     * Jumps to the last row, then smooth-scrolls by that row's height to reveal its full extent.
     * If the row's view is not laid out yet, findViewByPosition gives null and the extra scroll is
     * 0.
     */
    override fun scrollToBottom() {
        with(binding.recyclerView) {
            adapter?.let {
                scrollToPosition(it.itemCount - 1)
                val lastChild = layoutManager?.findViewByPosition(it.itemCount - 1)
                val scrollAmount = lastChild?.height ?: 0
                smoothScrollBy(0, scrollAmount)
            }
        }

        checkAndHideUnreadMessagesView()
        updateViewState()
    }

    /**
     * Same jump-then-nudge approach as scrollToBottom, applied to an arbitrary adapter index.
     */
    override fun scrollToPosition(index: Int) {
        with(binding.recyclerView) {
            scrollToPosition(index)
            val lastChild = layoutManager?.findViewByPosition(index)
            val scrollAmount = lastChild?.height ?: 0
            smoothScrollBy(0, scrollAmount)
        }
        checkAndHideUnreadMessagesView()
        updateViewState()
    }

    /**
     * Only hides the arrow; showing it again is left to callers of
     * setGoToUnreadMessagesViewVisibility.
     */
    fun checkAndHideUnreadMessagesView() {
        if (isEndOfListPosition()) {
            setGoToUnreadMessagesViewVisibility(false)
        }
    }

    /**
     * Targets the row just before the section's first row so one earlier row stays visible above
     * it. For example, an adapter position of 8 gives target 7, and position 0 stays 0. Nothing
     * happens on an empty adapter.
     */
    override fun scrollToSection(sectionIndex: Int) {
        if (binding.recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            binding.recyclerView.stopScroll()
        }
        if (conversationAdapter?.let { it.itemCount > 0 } == true) {
            val position = conversationAdapter!!.getAbsolutePosition(sectionIndex, 0)
            val firstVisibleItemPosition =
                if (position > 0) position - 1 else position

            val lm = binding.recyclerView.layoutManager
            val foundFirstVisibleNeighbor = lm?.findViewByPosition(firstVisibleItemPosition) != null
            val foundSecondVisibleNeighbor =
                lm?.findViewByPosition(firstVisibleItemPosition)?.isAttachedToWindow == true

            // If view can be found within the visibility border, just scroll to bottom
            if (foundFirstVisibleNeighbor && foundSecondVisibleNeighbor || lastVisibleItemPosition > firstVisibleItemPosition) {
                // When the target row is already on screen or above the last visible row, the list
                // goes to the bottom instead of pinning the section to the top.
                scrollToBottom()
            } else {
                binding.recyclerView.layoutManager?.scrollToPosition(firstVisibleItemPosition)
                // Posted so the top-aligned smooth scroll starts after the jump has been laid out.
                // The foreground check skips it if the fragment was hidden in between.
                binding.recyclerView.post {
                    if (isInForeground())
                        binding.recyclerView.layoutManager?.startSmoothScroll(
                            getTopAlignedSmoothScroller(firstVisibleItemPosition)
                        )
                }
            }
            // Reached from both branches so the recorded position matches where the scroll ends
            // up.
            updateViewState()
        }
    }

    /**
     * SNAP_TO_START makes the smooth scroll stop with the target row's top at the list's top edge,
     * not at the nearest edge.
     */
    fun getTopAlignedSmoothScroller(indexToShow: Int): RecyclerView.SmoothScroller =
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference() = SNAP_TO_START
        }.apply {
            targetPosition = indexToShow
        }

    override fun onBackPressed(): Boolean {
        // The presenter gets the back press first; only when it returns false does the base class
        // handle it.
        return if (!presenter.onBackPressed()) super.onBackPressed() else true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Registered on every new view and removed in onDestroyView, so each view tree has exactly
        // one registration from this fragment.
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
        setHasOptionsMenu(true)
        // Bundle values override the retained fields only when a saved state exists.
        savedInstanceState?.let { restoreViewState(it) }
    }

    open fun initView() {
        with(binding) {
            // Whitespace-only input is ignored, and the trimmed text is what the presenter
            // receives.
            sendMessageContainer.sendImg.setOnClickListener {
                val messageText = sendMessageContainer.messageInputTxt.text
                if (messageText != null && messageText.trim().isNotEmpty()) {
                    presenter.onSendMessageClick(messageText.trim().toString())
                }
            }
            unreadMessagesArrow.setOnClickListener {
                presenter.onGoToLatestMessagesArrowClicked()
            }
        }
    }

    /**
     * Each key is read only if present, so a missing key leaves the current field value alone.
     */
    private fun restoreViewState(savedInstanceState: Bundle) {
        if (savedInstanceState.containsKey(FIRST_VISIBLE_POSITION)) {
            firstVisiblePosition = savedInstanceState.getInt(FIRST_VISIBLE_POSITION)
        }
        if (savedInstanceState.containsKey(PROGRESSBAR_VISIBLE)) {
            isProgressBarVisible = savedInstanceState.getBoolean(PROGRESSBAR_VISIBLE)
        }
    }

    /**
     * Gives -1 both with no adapter and with an empty adapter (0 - 1).
     */
    val lastItemPosition: Int
        get() = binding.recyclerView.adapter?.let {
            return it.itemCount - 1
        } ?: -1


    /**
     * Keyboard height is the root view's height minus the bottom of the visible window frame. For
     * example, with a root of 2000 and a frame bottom of 1300 the height is 700, above the 15%
     * limit of 300, so the keyboard counts as open. With a frame bottom of 1950 the difference is
     * 50, which is below the limit, so it counts as closed.
     */
    override fun onGlobalLayout() {
        val heightDifferenceBetweenViewAreaAndWindow = Rect()
        view?.getWindowVisibleDisplayFrame(heightDifferenceBetweenViewAreaAndWindow) //available screen frame we're drawing into
        val totalHeightOfView = getView()?.rootView?.height
        totalHeightOfView?.let { nonNullHeight ->
            val keyboardHeight: Int =
                nonNullHeight - heightDifferenceBetweenViewAreaAndWindow.bottom //OK we can caculate how much space the redered keyboard takes
            if (keyboardHeight > nonNullHeight * 0.15) {
                // The presenter is told only on the change from closed to open, not on every
                // layout pass while the keyboard stays up.
                if (!isKeyboardOpened) {
                    presenter.onKeyBoardOpened()
                }
                isKeyboardOpened = true
            } else {
                isKeyboardOpened = false
            }
        }
    }

    /**
     * The whole input bar is hidden only when both chat and documents are denied. Otherwise the
     * text field and send button follow isChatAllowed alone.
     */
    override fun setChatState(isChatAllowed: Boolean, isAddDocumentsAllowed: Boolean) {
        with(binding) {
            val bothChatAndAddDocsDenied = !isChatAllowed && !isAddDocumentsAllowed
            sendMessageContainer.root.isVisible = !bothChatAndAddDocsDenied
            if (!bothChatAndAddDocsDenied) {
                sendMessageContainer.messageInputTxt.isVisible = isChatAllowed
                sendMessageContainer.sendImg.isVisible = isChatAllowed

                if (isChatAllowed) {
                    // The send button starts disabled and follows whether the input holds
                    // non-blank text.
                    sendMessageContainer.sendImg.isEnabled = false
                    sendMessageContainer.messageInputTxt.onTextChanged {
                        sendMessageContainer.sendImg.isEnabled = it.isNotBlank()
                    }
                }

            }
        }
    }

    override fun isAttached() = isAdded() && !isHidden() && view != null

    override fun closeView() {
        activityInteractor.popBackStack()
    }

    override fun onDocumentClick(documentId: String) {
        presenter.onDocumentClick(documentId)
    }

    override fun onActionResultMessageViewClick(
        requestActionMessageDTO: RequestActionMessageDTO,
        actionResultMessageDTO: ActionResultMessageDTO
    ) {
        presenter.onActionResultMessageViewClick(requestActionMessageDTO, actionResultMessageDTO)
    }

    override fun onExternalImageClick(url: String) {
        presenter.onExternalImageClick(url)
    }

    override fun onLinkPreviewClick(linkPreview: LinkPreview) {
        presenter.onLinkPreviewClick(linkPreview)
    }

    override fun onLinkPreviewAvailable(view: View, messageId: String) {
        presenter.onLinkPreviewAvailable(messageId)
    }

    /**
     * Only valid upload deep links get a response here, a "not supported" toast; any other URL is
     * left unhandled by this method.
     */
    override fun onLinkClick(url: String) {
        val deepLink = DeepLinkParser.parse(url)
        if (deepLink.isValid && deepLink.isUploadDeepLink()) {
            Toast.makeText(context, ResourceHelper.get(R.string.not_supported), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onInlineOptionSelected(identifier: String, option: String) {
        presenter.onInlineOptionSelected(identifier, option)
    }

    override fun showActionResultSummary(
        conversationId: String,
        requestActionMessageDTO: RequestActionMessageDTO,
        actionResultMessageDTO: ActionResultMessageDTO
    ) {
        // Opens the summary screen keyed by the conversation ID and the two message IDs, not the
        // message objects.
        with(ActionResultSummaryActivity.getIntent(
            requireContext(),
            conversationId,
            requestActionMessageDTO.id,
            actionResultMessageDTO.id
        )) {
            activityInteractor.navigateTo(this)
        }
    }

    override fun showImagePreview(url: String) {
        val imagePreviewFragment = ExternalImagePreviewFragment.newInstance(url)
        // Opens the preview through the host with a fixed tag, as a result-returning navigation.
        activityInteractor?.navigateForResult(
            imagePreviewFragment,
            "ExternalImagePreviewFragment"
        )
    }

    override fun openInBrowser(url: String) {
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activityInteractor.navigateTo(viewIntent)
    }

    override fun renderWriteAsLogo(userCompany: Company?, teamCompany: Company?) {
        AndroidLoggedInUserProvider.authToken
    }

    /**
     * Passes document clicks from the presenter up to the host activity, when it listens.
     */
    override fun notifyDocumentClick(documentId: String) {
        listener?.onDocumentClick(documentId)
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space in the layout. The unread indicator is
     * only switched on here, never off.
     */
    open fun setGoToUnreadMessagesViewVisibility(isVisible: Boolean) {
        binding.unreadMessagesArrow.visibility =
            if (isVisible) View.VISIBLE else View.INVISIBLE
        if (presenter.getUnreadMessagesCount() > 0) {
            binding.imgUnreadMessagesIndicator.isVisible = true
        }
    }

    private fun updateViewState() {
        // Skipped while the fragment is not visible so a hidden or detaching view cannot overwrite
        // the recorded values.
        if (!isVisible) {
            return
        }
        isProgressBarVisible = binding.progressBar.isVisible
        if (binding.recyclerView.layoutManager != null) {
            // Prefers the last fully visible row. When none is fully visible, for example a single
            // row taller than the list, it falls back to the last partly visible one.
            firstVisiblePosition =
                if (lastCompletelyVisibleItemPosition != -1) {
                    lastCompletelyVisibleItemPosition
                } else {
                    lastVisibleItemPosition
                }
        }
    }

    override fun getTagName() = "BasicConversationFragment"

    /**
     * Implemented by the host activity to receive document clicks passed up from the presenter.
     */
    interface EventListener {
        fun onDocumentClick(documentId: String)
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        /**
         * Stores the conversation ID that createPresenter requires.
         */
        fun newInstance(conversationId: String, eventListener: EventListener?) =
            BasicConversationFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CONVERSATION_ID, conversationId)
                }
            }
    }

    /**
     * Field-injected holder that the conversation component fills in onAttach, giving the fragment
     * the import helper and view model without injecting the fragment itself.
     */
    class InjectionUtilityWrapper {
        @Inject
        lateinit var importHelper: ImportHelper

        @Inject
        lateinit var viewModel: ConversationDetailViewModel
    }
}
