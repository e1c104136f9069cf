/*
 * Shows a single conversation and its message list on top of BasicConversationFragment, and hands
 * user actions to a ConversationDetailFragmentPresenter built from the fragment arguments. The
 * presenter calls back through the View methods here to show progress, toasts, snackbars, dialogs,
 * the task overview and the verify-email banner. Navigation events go on to a host EventListener
 * picked up in onAttach. A scroll listener and posted post-render callbacks pass the visible item
 * range to the presenter. Create the fragment with newInstance, because createPresenter throws
 * when the conversation id argument is missing.
 */
package com.dorbenor.android.views.communication

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.ConversationDetailFragmentPresenter
import com.dorbenor.android.presenters.documents.DocSelectionFragmentInteractor
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentConversationDetailBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.getPrimaryButtonTextColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.onTextChanged
import com.dorbenor.android.views.communication.BasicConversationAdapter.SectionHolder
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.fIds
import com.google.android.material.snackbar.Snackbar
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

/**
 * Serves as the presenter's View, the adapter's click listener and the receiver of
 * document-selection results. It is open, so subclasses can override its behaviour.
 */
open class ConversationDetailFragment : BasicConversationFragment(),
    ConversationDetailFragmentPresenter.View,
    ConversationAdapter.EventListener,
    DocSelectionFragmentInteractor {

    /**
     * Set only when the host context implements EventListener. While it is null, every notify call
     * and handleRequestAction does nothing.
     */
    private var eventListener: EventListener? = null
    /**
     * A value of -1 means no placeholder message has been seen yet. Once it is non-negative,
     * handleTaskListMessagePos skips its scan, so the presenter only hears about the task list
     * item during the scan that first finds it.
     */
    private var taskListItemPosition = -1

    /**
     * creates the presenter for the fragment
     */
    override fun createPresenter(): ConversationDetailFragmentPresenter<ConversationDetailFragmentPresenter.View> =
    with(requireArguments()) {
        // Only the conversation id is required. Action id and deep link come back as null when
        // newInstance left them out.
        if (containsKey(ARG_CONVERSATION_ID)) {
            ConversationDetailFragmentPresenter(
                this@ConversationDetailFragment,
                lifecycleScope,
                getString(ARG_CONVERSATION_ID)!!,
                getString(ARG_ACTION_ID),
                getString(ARG_DEEP_LINK),
                injectionUtilityWrapper.viewModel,
            )
        } else {
            // This is reached when the fragment was built without newInstance, or with arguments
            // that lack the conversation id.
            throw IllegalStateException("Intent missing argument $ARG_CONVERSATION_ID")
        }
    }

    override fun applyBranding(company: Company) {
        // The base branding runs first, and then the task container and unread indicator are
        // recoloured with the company colours.
        super.applyBranding(company)

        // apply layout modifiers for the contend view
        binding.taskDetailsContainer.root.background.setTint(company.getPrimaryColor())

        // apply colors for the unread messages indicator
        applyUnreadMessageIndicatorColor(
            company.getPrimaryButtonTextColor(),
            company.getPrimaryColor()
        )

    }

    /**
     * Tints the chat icon with the foreground colour and the circle behind it with the background
     * colour. When the fragment is detached, context is null and nothing changes. It is first
     * called with resource defaults in onViewCreated, and again with company colours from
     * applyBranding.
     */
    fun applyUnreadMessageIndicatorColor(forgroundColor: Int, backgroundColor: Int) {
        context?.run {

            // set the tinted chat icon
            val imgVector = ColorUtil.getDrawableWithTint(
                this,
                forgroundColor,
                R.drawable.ic_chat_filled_small
            )
            binding.imgUnreadMessagesIndicator.setImageDrawable(imgVector)

            // set the backround circle for the image
            val circle = ColorUtil.getDrawableWithTint(
                this,
                backgroundColor,
                R.drawable.circle_white_shape
            )
            binding.imgUnreadMessagesIndicator.background = circle
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EventListener) {
            eventListener = context
        }
    }

    /**
     * Visible holders never get a detach callback when the fragment pauses, so each attached child
     * is handled by hand. The cast requires every holder the adapter creates to be a
     * BaseMessageView.MessageViewHolder.
     */
    override fun onPause() {
        super.onPause()

        // call onViewDetached on all visible view holder as only detached views have this callback
        for (i in 0 until binding.recyclerView.childCount) {
            binding.recyclerView.getChildAt(i)?.let {
                (binding.recyclerView.getChildViewHolder(it) as BaseMessageView.MessageViewHolder).onViewDetached()
            }
        }
    }

    /**
     * Fragment.isVisible is true only while the fragment is added, not hidden, and its view is
     * attached and shown.
     */
    override fun isInForeground(): Boolean {
        return isVisible
    }

    override fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun notifyError(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The snackbar is anchored to the task details container so it appears inside this fragment's
     * layout.
     */
    override fun showSnackbar(message: String) {
        with(binding) {
            Snackbar.make(taskDetailsContainer.root, message, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * The selected Document objects are reduced to their ids through the fIds extension before
     * they reach the presenter.
     */
    override fun onDocumentsSelected(
        documents: List<Document>,
        conversationId: String?,
        identifier: String?
    ) {
        (presenter as ConversationDetailFragmentPresenter).onDocumentsSelected(
            documents.fIds,
            conversationId,
            identifier,
        )
    }

    override fun onActionbarClick() {
        (presenter as ConversationDetailFragmentPresenter).onActionbarClick()
    }

    /**
     * The dialog uses the conversation company's primary colour, or the app's primary_color when
     * there is no company.
     */
    override fun showSelectDocumentDialog(conversationId: String, conversationCompany: Company?) {
        DocumentSelectionDialog.newInstance(
            conversationId,
            conversationCompany?.getPrimaryColor()
                ?: ResourceHelper.getColor(R.color.primary_color),
        ).show(requireActivity().supportFragmentManager, "DocumentSelectionDialog")
    }

    override fun notifyShowTaskClick() {
        eventListener?.onShowTasksClick()
    }

    override fun notifyDocumentClick(docId: String) {
        eventListener?.onDocumentClick(docId)
    }

    override fun notifyShowDocumentsClick() {
        eventListener?.onShowDocumentsClick()
    }

    override fun notifyActionBarClick() {
        eventListener?.onActionBarClick()
    }

    override fun initiateDocumentSelection(
        conversationId: String,
        brandingCompanyId: String?,
        actionId: String,
        docRequestText: String,
        docRequesterName: String?
    ) {
        // The request activity is started for a result under a fixed request code, so any result
        // handling must match that code.
        startActivityForResult(
            RequestDocsMsgActivity.getIntent(
                requireContext(),
                conversationId,
                actionId,
                docRequestText,
                docRequesterName,
            ),
            54342,
        )
    }
    /**
     * The host activity implements this to take navigation that reaches beyond this fragment.
     */
    interface EventListener {
        fun onShowDocumentsClick()
        fun onDocumentClick(documentId: String)
        fun onShowTasksClick()
        fun onActionBarClick()
        fun onRequestActionClick(conversationId: String, requestActionMessageDTO: RequestActionMessageDTO)
    }

    /**
     * The adapter's eventListener is set to this fragment, so adapter clicks come back through
     * onPendingTaskClick, onHelpIconClick, onShowAllTaskClick and onLinkClick.
     */
    override fun createConversationAdapter(
        userCompanyId: String,
        company: Company?,
        conversationDTO: ConversationDTO,
        conversationHelper: ExtendedConversationHelper,
        token: String,
        i18NHelper: I18NHelper,
        decryptedMessageCache: HashMap<String, SectionHolder>?
    ): BasicConversationAdapter {
        return ConversationAdapter(
            userCompanyId,
            company,
            conversationDTO,
            conversationHelper,
            token,
            i18NHelper,
            decryptedMessageCache,
        ).apply { eventListener = this@ConversationDetailFragment }
    }

    /**
     * Each call installs a new click listener on the task container and replaces any earlier one.
     */
    override fun updateTaskOverview(tasks: Int) {
        binding.taskDetailsContainer.root.setOnClickListener {
            (presenter as ConversationDetailFragmentPresenter).onOpenTaskClick()
        }
    }

    override fun setTaskOverviewVisibility(visible: Boolean) {
        val taskOverView = binding.taskDetailsContainer.root
        // Returns early when the view is already hidden, so an animation is not restarted. Only
        // VISIBLE counts as shown. A show call always runs, so it also replaces a slide-out that
        // has not ended yet.
        if (!visible && taskOverView.visibility != View.VISIBLE) return

        if (visible) showView(taskOverView) else hideView(taskOverView)
    }

    /**
     * The banner follows the keyboard only for an unverified account while the fragment is
     * visible. It hides while the keyboard is open and returns when the keyboard closes. In any
     * other state the banner keeps whatever state it had.
     */
    override fun onGlobalLayout() {
        super.onGlobalLayout()

        (presenter as ConversationDetailFragmentPresenter).run {
            // show or hide the verify warning banner
            if (isUnverifiedAccount && isVisible) {
                if (isKeyboardOpened) {
                   hideVerifyEmailWarning()
                } else {
                    showVerifyEmailWarning()
                }
            }
        }
    }

    /**
     * Visibility is set first so the slide back to translationY 0 over 300 ms can be seen. This
     * undoes the offset that hideView left behind.
     */
    fun showView(view: View) {
        view.visibility = View.VISIBLE
        view.animate()
            .translationY(0f)
            .setDuration(300)
            .withEndAction { view.clearAnimation() }
    }

    /**
     * Slides the view up by its own height, so a 120 px view ends at translationY -120, and only
     * then marks it GONE. Until the end action runs, the view is still VISIBLE. A view that has
     * not been laid out has height 0 and does not move.
     */
    fun hideView(view: View) {
        view.animate()
            .translationY(-(view.height.toFloat()))
            .setDuration(300)
            .withEndAction {
                view.visibility = View.GONE
                view.clearAnimation()
            }
    }

    override fun showConversation(
        authToken: String,
        company: Company?,
        conversationDTO: ConversationDTO,
        conversationHelper: ExtendedConversationHelper,
        decryptedMessageCache: HashMap<String, SectionHolder>?,
        i18NHelper: I18NHelper,
    ) {
        // The base class sets up the adapter before the posted check below reads positions from
        // the layout manager.
        super.showConversation(
            authToken,
            company,
            conversationDTO,
            conversationHelper,
            decryptedMessageCache,
            i18NHelper,
        )
        with(binding) {
            // Posting defers the checks until after the next layout pass, so the visible positions
            // reflect the rendered items. When no layout manager is set, the checks are skipped.
            recyclerView.post {
                recyclerView.layoutManager?.let {
                    // after the list was rendered check if the task list item is visible for the first time to notify the presenter
                    handleTaskListMessagePos(recyclerView.layoutManager as LinearLayoutManager)
                    // after the list was rendered check if the last message view is visible to notify the presenter
                    handleMessageVisibilityChange(recyclerView.layoutManager as LinearLayoutManager)
                }
            }
        }
    }

    override fun initConversationView(
        conversationCompany: Company?,
        conversationDTO: ConversationDTO,
        conversationHelper: ExtendedConversationHelper,
        token: String,
        i18NHelper: I18NHelper,
        decryptedMessageCache: HashMap<String, SectionHolder>?,
    ) {
        super.initConversationView(
            conversationCompany,
            conversationDTO,
            conversationHelper,
            token,
            i18NHelper,
            decryptedMessageCache,
        )
        with(binding) {
            // Posting makes the overview update run after the list has been initialised and laid
            // out.
            recyclerView.post {
                (presenter as ConversationDetailFragmentPresenter).updateTaskOverView()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView is called from here rather than from the base onCreateView path. Its override
        // also runs super.initView.
        initView()
        // Default colours show until applyBranding replaces them with company colours.
        applyUnreadMessageIndicatorColor(
            ResourceHelper.getColor(R.color.primary_text_color),
            ResourceHelper.getColor(R.color.primary_color)
        )

    }

    override fun initView(){
        super.initView()
        with(binding) {
            sendMessageContainer.attachImg.setOnClickListener {

                (presenter as ConversationDetailFragmentPresenter).onAttachClick()

            }

            // On every scroll event the listener re-checks for the task list item, reports the
            // visible range and toggles the jump-to-unread arrow.
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    handleTaskListMessagePos(layoutManager)
                    handleMessageVisibilityChange(layoutManager)
                    setGoToUnreadMessagesViewVisibility(shouldShowDownArrow(layoutManager))
                }
            })
        }

        // With ADJUST_RESIZE, the window shrinks above the soft keyboard so the list and input
        // stay visible.
        activity?.window?.setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Both branches require that isEndOfListPosition() is false. The local named
     * firstCompletelyVisiblePositionOfRecyclerView actually holds the last completely visible
     * position. Example with 10 items: last visible 9 and last complete 8 gives true, because the
     * final item is only partly shown. Last visible 9 and last complete 9 gives false. Last
     * visible 7 gives true, because 7 <= 8. With an empty or missing adapter both positions are
     * -1, so the result is false.
     */
    fun shouldShowDownArrow(layoutManager: LinearLayoutManager) = with(layoutManager) {
        val firstCompletelyVisiblePositionOfRecyclerView: Int  = findLastCompletelyVisibleItemPosition()
        val lastItemPosition = findLastVisibleItemPosition()

        !isEndOfListPosition() && ((lastItemPosition == (binding.recyclerView.adapter?.itemCount
            ?: 0) - 1 && lastItemPosition != firstCompletelyVisiblePositionOfRecyclerView)
                || (lastItemPosition <= (binding.recyclerView.adapter?.itemCount ?: 0) - 2))
    }

    override fun showAddDocumentPermissionDenied() {
        Toast.makeText(
            activity,
            resources.getString(R.string.document_share_denied),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * When nothing is visible, the range is -1..-1 and findViewByPosition(-1) matches no view. The
     * check looks at the item view itself, not its holder, and requires a BaseMessageView whose
     * message type is PLACEHOLDER.
     */
    fun handleTaskListMessagePos(layoutManager: LinearLayoutManager) {
        // check if the task list message view is part of the current set of displayed messages
        if (taskListItemPosition < 0) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            for (indexOfItem in firstVisibleItemPosition..lastVisibleItemPosition) {
                val itemView = layoutManager.findViewByPosition(indexOfItem)
                if (itemView is BaseMessageView &&
                    itemView.getViewHolder().messageType == MessageType.PLACEHOLDER
                ) {
                    (presenter as ConversationDetailFragmentPresenter).notifyTaskListMessageIndex(
                        indexOfItem
                    )
                    // Every placeholder found in the same scan is reported, and the last one found
                    // is stored.
                    taskListItemPosition = indexOfItem
                }
            }
        }
    }

    /**
     * The range is reported on every scroll event and after each render, even when it has not
     * changed. It is -1 to -1 when no item is shown.
     */
    fun handleMessageVisibilityChange(layoutManager: LinearLayoutManager) {
        // check if the last message view is part of the current set of displayed messages
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        (presenter as ConversationDetailFragmentPresenter).onMessageVisibilityChanged(
            firstVisibleItemPosition,
            lastVisibleItemPosition,
        )

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_conversation_detail_fragment, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun showAccountNotActivated() {
        // Resend is placed on the negative button, whose text is greyed once the dialog shows. The
        // positive button only dismisses.
        MaterialDialog(requireContext()).show {
            title(R.string.verify_your_email_address)
            message(R.string.email_verification_pending_desc)
            negativeButton(R.string.resend_email) {
                (presenter as ConversationDetailFragmentPresenter).onResendEmailClick()
            }
            positiveButton(R.string.ok_action)
            onShow {
                it.getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        }
    }

    override fun showHelpDialog(conversationCompany: Company?, helpTextContent: String) {
        // The help dialog's button uses the company's interaction colour when one is present, and
        // colorPrimary otherwise.
        val primaryColor = conversationCompany?.interactionColorCode?.let { ColorUtil.parseColor(it, false) }
            ?: ResourceHelper.getColor(R.color.colorPrimary)
        MaterialDialog(requireContext()).show {
            title(R.string.to_do_list_title)
            message(text = helpTextContent)
            positiveButton(R.string.ok_action)
            onShow {
                it.getActionButton(WhichButton.POSITIVE)
                    .updateTextColor(primaryColor)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Returning false for any other item lets other handlers take it.
        return when (item.itemId) {
            R.id.menu_shared_documents -> {
                (presenter as ConversationDetailFragmentPresenter).onShowDocumentsClick()
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onPendingTaskClick(task: Task) {
        (presenter as ConversationDetailFragmentPresenter).onPendingTaskClick(task)
    }

    override fun onHelpIconClick() {
        (presenter as ConversationDetailFragmentPresenter).onHelpIconClick()
    }

    override fun onShowAllTaskClick() {
        (presenter as ConversationDetailFragmentPresenter).onShowTasksClick()
    }

    /**
     * The fragment does not open request actions itself; the host decides what to do with them.
     */
    override fun handleRequestAction(conversationId: String, requestActionMessage: RequestActionMessageDTO) {
        eventListener?.onRequestActionClick(conversationId, requestActionMessage)
    }

    override fun showRequestActionSummary(conversationId: String, requestActionMessage: RequestActionMessageDTO, actionResultMessageDTO: ActionResultMessageDTO) {
        // The summary screen gets only the conversation, request and result ids, and opens through
        // the activity interactor.
        val intent = ActionResultSummaryActivity.getIntent(requireContext(), conversationId, requestActionMessage.id, actionResultMessageDTO.id)
        activityInteractor.navigateTo(intent)
    }

    override fun goToConversationDeepLink(url: String) {
        // A new detail activity is started for the deep-link target instead of reusing this
        // fragment.
        val intent = ConversationDetailActivity.getIntentFromDeepLink(requireContext(),url)
        startActivity(intent)
    }

    /**
     * With both flags false, the whole input container is hidden. Otherwise the text field and
     * send icon follow the comment flag, and the attach icon follows the document flag.
     */
    override fun setChatState(isCommentAllowed: Boolean, isDocumentAllowed: Boolean) {
        super.setChatState(isCommentAllowed, isDocumentAllowed)
        val sendMessageView = binding.sendMessageContainer
        if(!isCommentAllowed && !isDocumentAllowed){
            sendMessageView.root.visibility = View.GONE
        } else {
            sendMessageView.root.visibility = View.VISIBLE
            sendMessageView.messageInputTxt.visibility = if (isCommentAllowed) View.VISIBLE else View.GONE
            sendMessageView.sendImg.visibility = if (isCommentAllowed) View.VISIBLE else View.GONE
            view?.findViewById<View>(R.id.attach_img)?.visibility = if (isDocumentAllowed) View.VISIBLE else View.GONE

            if (isCommentAllowed) {
                // Send stays disabled until the input holds non-blank text, so typing "   " keeps
                // it disabled.
                sendMessageView.sendImg.isEnabled = false
                sendMessageView.messageInputTxt.onTextChanged {
                    sendMessageView.sendImg.isEnabled = it.isNotBlank()

                }
            }
        }

    }

    override fun closeView() {
        // Leaves the conversation by popping the activity interactor's back stack.
        activityInteractor.popBackStack()
    }

    override fun startWebView(url: String) {
        startActivity(
            WebViewActivity.getIntent(
                requireContext(),
                url,
                true,
                resources.getString(R.string.redeem_bonus_points),
                true
            )
        )
        // Finishing the host activity after starting the web view means Back does not come back
        // here.
        requireActivity().finish()
    }

    override fun getTagName() = "ConversationDetailFragment"

    override fun showActivationEmailSent() {
        Snackbar.make(
            binding.taskDetailsContainer.root,
            ResourceHelper.get(R.string.verification_email_sent),
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun showUserAlreadyActive() {
        Toast.makeText(
            context,
            ResourceHelper.get(R.string.email_already_verified),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun showUserNotFound() {
        Toast.makeText(
            context,
            ResourceHelper.get(R.string.no_user_with_this_email),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Returning early when already visible keeps the drawable, listeners and slide-in animation
     * from being rebuilt.
     */
    override fun showVerifyEmailWarning() {
        val verifyLayout = binding.verifyEmailWarning

        // check if view is already visible
        if (verifyLayout.root.visibility == View.VISIBLE) return

        val backgroundColor = ColorUtil.getColorWithAlpha(
            ResourceHelper.getColor(R.color.colorPrimary),
            0.12f
        )

        // set the background color dynamically with an alpha value of 12 % and rounds edged
        verifyLayout.tvSendEmail.background = ColorUtil.getDrawableWithTint(
            requireContext(), backgroundColor, R.drawable.rounded_small_corner_bg_primary
        )

        verifyLayout.tvSendEmail.setOnClickListener {
            (presenter as ConversationDetailFragmentPresenter).onResendEmailClick()
        }

        verifyLayout.tvOpenEmail.setOnClickListener {
            openMailClient()
        }

        // The banner slides in with the same 300 ms animation as the task overview.
        showView(verifyLayout.root)
    }

    /**
     * ACTION_MAIN with CATEGORY_APP_EMAIL opens the main screen of an email app rather than a
     * compose screen. NEW_TASK starts it in its own task. When no app handles it, startActivity
     * throws ActivityNotFoundException and a toast is shown.
     */
    fun openMailClient() {
        val emailIntent = Intent(Intent.ACTION_MAIN)
        emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL)
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                ResourceHelper.get(R.string.error_mail_client),
                Toast.LENGTH_SHORT
            ).show()
        }


    }

    override fun hideVerifyEmailWarning() {
        // check if view is already hidden
        if (binding.verifyEmailWarning.root.visibility == View.GONE) return

        // The view becomes GONE only after the slide ends, so a second call during the slide
        // restarts the animation.
        hideView(binding.verifyEmailWarning.root)
    }


    override fun onLinkClick(url: String) {
        (presenter as ConversationDetailFragmentPresenter).onMessageLinkClicked(url)
    }

    /**
     * These argument keys are shared by newInstance, which writes them, and createPresenter, which
     * reads them.
     */
    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        private const val ARG_ACTION_ID = "ARG_ACTION_ID"
        private const val ARG_DEEP_LINK = "ARG_DEEP_LINK"

        /**
         * Null optional values are not written at all, so createPresenter reads them back as null.
         */
        fun newInstance(conversationId: String, actionId: String?, deepLink: String?): ConversationDetailFragment {
            val arguments =
                Bundle().apply {
                    putString(ARG_CONVERSATION_ID, conversationId)
                    actionId?.let{putString(ARG_ACTION_ID, it)}
                    deepLink?.let { putString(ARG_DEEP_LINK, it) }

                }
            return ConversationDetailFragment().apply { this.arguments = arguments }
        }
    }
}
