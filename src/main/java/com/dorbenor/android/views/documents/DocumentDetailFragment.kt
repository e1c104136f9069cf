/*
 * Shows one document's detail screen: a page preview with zoom on top and a draggable bottom sheet
 * below it, holding metadata rows, action buttons and inline attribute editors. onViewCreated sets
 * up the toolbar, slices and sheet, but the presenter is started and its flows collected only
 * after the auth token has been cached. Each presenter flow feeds one handler, which turns a state
 * into a rendered view, a dialog, an inline editor, a toast or snackbar, or an activity launch.
 * Clicks from the sheet, action buttons, preview, dialogs and editor slices go back to the
 * presenter, so the fragment mostly keeps view state. At most one editor slice is held in
 * viewSlice at a time: showing one hides the metadata view, and resetPanel brings it back.
 */
package com.dorbenor.android.views.documents

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.MenuCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.utils.MDUtil
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.data.model.enums.DocumentAttribute
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.network.services.HttpRequestHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DocumentDetailFrgBinding
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.applyColors
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.notifications.LocalNotificationHelper
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.camera.EditDocumentCamera
import com.dorbenor.android.views.documents.export.ShareDocumentActivity
import com.dorbenor.android.views.documents.premium.PremiumInfoActivity
import com.dorbenor.android.views.documents.viewslice.BaseEditDocAttrViewSlice
import com.dorbenor.android.views.documents.viewslice.BeAHeroViewSlice
import com.dorbenor.android.views.documents.viewslice.DocTaxExportViewSlice
import com.dorbenor.android.views.documents.viewslice.EditDocAnalyseAgainViewSlice
import com.dorbenor.android.views.documents.viewslice.EditDocAttrDialog
import com.dorbenor.android.views.documents.viewslice.EditDocBoxViewSlice
import com.dorbenor.android.views.documents.viewslice.EditDocExpiryViewSlice
import com.dorbenor.android.views.documents.viewslice.EditDocNoteViewSlice
import com.dorbenor.android.views.documents.viewslice.EditDocRevisionLockViewSlice
import com.dorbenor.android.views.documents.viewslice.EditDocTagViewSlice
import com.dorbenor.android.views.documents.viewslice.EditDocTitleViewSlice
import com.dorbenor.android.views.documents.viewslice.EditDocTypeViewSlice
import com.dorbenor.android.views.documents.viewslice.EditIssueDateViewSlice
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocAddNewReceiverViewSlice
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocAddNewSenderViewSlice
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocSelectReceiverViewSlice
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocSelectSenderViewSlice
import com.dorbenor.android.views.documents.viewslice.contacts.EditDocSenderReceiverViewSlice
import com.dorbenor.android.views.fileeebox.BoxDetailActivity
import com.dorbenor.android.views.settings.WebSettingsActivity
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.android.views.viewslice.document.DocumentPreviewViewSlice
import com.dorbenor.android.views.viewslice.document.ZoomableImageViewSlice
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.PageInfo
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter.DocTaxExportViewState
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter.DocumentDetailViewState
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter.DynamicActionsViewState
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter.EditDocViewState
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.pchmn.materialchips.util.ViewUtil

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dtos.document.DynamicActionBase
import io.dorbenor.shared.domain.notification.PushNotification
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import io.dorbenor.shared.domain.taxes.TaxService
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys

import kotlin.reflect.KClass

import kotlinx.coroutines.launch

import models.PageInfos

/**
 * Implements the listener interfaces of its panels, dialogs and editor slices, so each can call
 * back into this fragment. Most of these callbacks are passed on to the presenter built in
 * createPresenter, which answers through the state flows collected in initObservers.
 */
class DocumentDetailFragment : BaseFragmentInteractor<DocumentDetailFrgBinding, DocumentDetailPresenter>(),
    LocalNotificationHelper.FilteringEventListener,
    DocumentActionButtonView.EventListener,
    MetaInfoPanel.EventListener,
    ViewTreeObserver.OnGlobalLayoutListener,
    DocConvListDialog.EventListener,
    ReminderTaskEditDialog.TaskEditDialogListener,
    DocReminderTaskListDialog.EventListener,
    ReminderTaskDetailDialog.TaskDetailDialogListener,
    BaseEditDocAttrViewSlice.AttrEventListener,
    DocumentPreviewViewSlice.EventListener,
    ZoomableImageViewSlice.EventListener,
    DocTaxInfoDialog.EventListener {

    /**
     * Argument keys written by newInstance and read back by createPresenter; both sides must use
     * the same constants.
     */
    companion object {
        private const val PARAM_DOCUMENT_ID = "PARAM_DOCUMENT_ID"
        private const val PARAM_ACTION_ID = "PARAM_ACTION_ID"
        private const val PARAM_REMINDER_ID = "PARAM_REMINDER_ID"
        private const val PARAM_NAVIGATION_ENABLED = "PARAM_NAVIGATION_ENABLED"

        /**
         * Builds the fragment with its arguments bundle. Only documentId is required, because
         * createPresenter checks for it. actionId and reminderId may be null and are stored and
         * read back as null. allowNavigation controls whether the prev/next menu group is shown
         * and whether the toolbar title is left empty.
         */
        fun newInstance(
            documentId: String,
            actionId: String?,
            reminderId: String?,
            allowNavigation: Boolean
        ) = DocumentDetailFragment().apply {
            arguments = Bundle().apply {
                putString(PARAM_DOCUMENT_ID, documentId)
                putString(PARAM_ACTION_ID, actionId)
                putString(PARAM_REMINDER_ID, reminderId)
                putBoolean(PARAM_NAVIGATION_ENABLED, allowNavigation)
            }
        }
    }

    /**
     * Set in onCreateOptionsMenu and null until then; updateMenuState allows for the null case by
     * waiting before it touches the items.
     */
    private var menu: Menu? = null
    /**
     * The attribute editor shown in the sheet, or null while the metadata view is showing.
     * showAttribute and resetPanel destroy the old slice before replacing or clearing it, so two
     * editors are never alive at once.
     */
    private var viewSlice: BaseEditDocAttrViewSlice<*>? = null
    /**
     * Comes from activityViewModels with the given factory, so it is scoped to the host activity
     * rather than to this fragment. Its currentDocumentId is used to clear notifications and to
     * filter incoming ones.
     */
    private val viewModel by activityViewModels<DocumentDetailViewModel>(DocumentDetailViewModelFactoryProvider)

    /**
     * Both preview slices are built at field init with this fragment as listener. They can only be
     * used after initViewSlices has given them the lifecycle and root view.
     */
    private var documentPreviewViewSlice: DocumentPreviewViewSlice = DocumentPreviewViewSlice(this@DocumentDetailFragment)
    private var zoomableImageViewSlice: ZoomableImageViewSlice = ZoomableImageViewSlice(this@DocumentDetailFragment)

    /**
     * Lazy so that binding is read only on first access, which happens in initBottomsheetBehavior
     * once the view exists.
     */
    private val dialogBehavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(binding.metaContainer)
    }

    /**
     * Created on the first showTopSheet call. The click handlers built in createMenuView dismiss
     * through topMenu itself; they run only on a click, after the lazy value has been assigned.
     */
    private val topMenu: PopupWindow by lazy {
        createMenuView()
    }

    /**
     * Read when a reminder dialog is created, so the dialog receives the sheet state current at
     * that moment.
     */
    private val panelState: Int
        get() = dialogBehavior.state

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DocumentDetailFrgBinding.inflate(inflater, container, false)

    /**
     * Options menu participation has to be declared here; without it onCreateOptionsMenu and
     * onPrepareOptionsMenu are never called and the prev/next and more items never appear.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resize mode makes the window shrink above the soft keyboard. initKeyBoardListener
        // detects that through the visible display frame while an editor slice is open.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Uses the fragment's own toolbar as the activity action bar, with an up arrow, a title
        // and the document navigation color.
        with(activity as BaseActivityInteractor<*>?) {
            this?.setSupportActionBar(binding.toolbar.toolbar)
            this?.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(true)
                applyColors(ResourceHelper.getColor(R.color.doc_navigation))
            }
        }
        // Order matters: the slices and sheet need the created view, while everything that needs
        // the presenter's data waits for cacheToken to call back.
        initViewSlices()
        initBottomsheetBehavior()
        initKeyBoardListener()
        // The presenter is started only from this callback, because preview and metadata rendering
        // read AndroidLoggedInUserProvider.authToken and render nothing while it is null.
        AndroidLoggedInUserProvider.cacheToken { onAuthTokenAvailable() }
    }

    /**
     * On every layout pass, compares the root view height with the bottom of the visible window
     * frame. A gap of more than 15 percent is treated as an open keyboard. Example: root 2000 px
     * with visible bottom 1200 gives 800, which is above 300, so the open slice shifts its content
     * up. A bottom of 1950 gives 50, so the content shifts down. With no slice open, nothing
     * happens.
     */
    private fun initKeyBoardListener() {
        view?.viewTreeObserver?.addOnGlobalLayoutListener {
            val r = Rect()
            view?.getWindowVisibleDisplayFrame(r)
            val screenHeight = view?.rootView?.height ?: return@addOnGlobalLayoutListener
            val keyboardHeight = screenHeight - r.bottom
            if (keyboardHeight > screenHeight * 0.15) {
                viewSlice?.shiftContentUp()
            } else {
                viewSlice?.shiftContentDown()
            }
        }
    }

    /**
     * Bottom padding on the sheet content. updateContentHeight sets it to the height hidden below
     * the screen so that part can still be scrolled into view, and resetContentHeight clears it.
     */
    private fun setContentPadding(paddingBottom: Int) {
        with(binding.metaContainer.binding.contentView) {
            updatePadding(bottom = paddingBottom)
        }
    }

    /**
     * Runs once the token is cached. The notification listener is registered first. The state
     * collectors start before presenter.onViewCreated, so they are already running when the
     * presenter begins emitting. Any posted notification for the current document is then cleared.
     */
    private fun onAuthTokenAvailable() {
        LocalNotificationHelper.addListener(this@DocumentDetailFragment)
        initObservers()
        presenter.onViewCreated()
        LocalNotificationHelper.removeNotification(viewModel.currentDocumentId)
    }

    private fun initViewSlices() {
        documentPreviewViewSlice.init(lifecycle, binding.root)
        zoomableImageViewSlice.init(lifecycle, binding.root)
    }

    /**
     * Each flow gets its own coroutine, so one collect that never completes does not block the
     * others. All of them are cancelled with lifecycleScope when the fragment is destroyed.
     */
    private fun initObservers() {
        lifecycleScope.launch {
            presenter.docDetailState.collect { handleDetailStateChange(it) }
        }
        lifecycleScope.launch {
            presenter.dynamicActionsViewState.collect { handleActionStateChange(it) }
        }
        lifecycleScope.launch {
            presenter.editDocState.collect { handleEditStateChange(it) }
        }
        lifecycleScope.launch {
            presenter.processingPanelViewState.collect { binding.metaContainer.renderUploadStatus(it) }
        }
        lifecycleScope.launch {
            presenter.docTaxExportViewState.collect { handleDocExportStateChange(it) }
        }
        lifecycleScope.launch {
            // Only ShowShareInfo is acted on from the metadata flow; every other state of that
            // flow is ignored here.
            presenter.docMetaDataViewState.collect { state ->
                if (state is DocumentDetailPresenter.DocMetaDataViewState.ShowShareInfo) {
                    showShareInfo(state.isLinkActive, state.conversations)
                }
            }
        }
    }

    /**
     * Lets the host point this fragment at a different document, and optionally a different action
     * or reminder, without recreating it. What gets reloaded is up to the presenter.
     */
    fun onNewParams(documentId: String, actionId: String?, reminderId: String?) {
        presenter.onNewParams(documentId, actionId, reminderId)
    }

    /**
     * Stores the menu so updateMenuState can change the prev/next items after the menu is
     * inflated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        inflater.inflate(R.menu.menu_document_detail_view, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Re-tints the menu each time it is prepared. The navigation group is hidden when navigation
     * is off; when it is on, group dividers are enabled instead.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.setDecorColor(ResourceHelper.getColor(R.color.doc_navigation))
        if (presenter.isNavigationAllowed) {
            MenuCompat.setGroupDividerEnabled(menu, true)
        } else {
            menu.setGroupVisible(R.id.navigation, false)
        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * For prev/next, the presenter's result is both the handled flag and the signal that the
     * document changed. Only on true is an active zoom cancelled, so the zoom overlay does not
     * stay over the previous document's page.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.menu_more -> {
                showTopSheet()
                true
            }
            R.id.menu_next -> presenter.showNextDocument().also {
                if (it) {
                    unZoom()
                }
            }
            R.id.menu_prev -> presenter.showPreviousDocument().also {
                if (it) {
                    unZoom()
                }
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Destroys any editor slice and returns to the metadata view. Returns true only if the
     * metadata view was hidden, meaning an editor was on screen. onBackPressed uses that result to
     * consume the back press, while exit ignores it.
     */
    private fun resetPanel(): Boolean {
        viewSlice?.onDestroy()
        viewSlice = null
        if (binding.metaContainer.binding.metaViewContainer.root.visibility != View.VISIBLE) {
            binding.metaContainer.binding.dynamicViewContainer.removeAllViews()
            binding.metaContainer.binding.dynamicViewContainer.visibility = View.GONE
            binding.metaContainer.binding.metaViewContainer.root.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Fills the action button row from the injected provider, passing the account status, token
     * and this fragment as listener. The archive hint is shown only when the user owns the
     * document and one of the actions has id "action.archive".
     */
    private fun renderActionButtons(actions: List<DynamicActionBase>, isUserOwner: Boolean) {
        with(binding.metaContainer.binding.metaViewContainer.actionButtonSection) {
            root.visibility = View.VISIBLE
            actionButtonContainer.setContent(
                DorbenorApplication.instance.component.injectableProvider.getDocumentActionButtonViewCL(
                    requireContext(), actions, presenter.getAccountStatus(),
                    AndroidLoggedInUserProvider.getToken(), this@DocumentDetailFragment
                )
            )
            // Example: an owner with actions [share, action.archive] sees the hint; a non-owner
            // with the same actions does not.
            val isArchivable = isUserOwner && actions.any { it.id == "action.archive" }
            archiveInfo.visibility = if (isArchivable) View.VISIBLE else View.GONE
        }
    }

    private fun hideActionButtons() {
        with(binding.metaContainer.binding.metaViewContainer.actionButtonSection) {
            root.visibility = View.GONE
        }
    }

    /**
     * The enabled states are captured in the posted lambda. If the menu does not exist yet, the
     * update runs 500 ms later instead of at once. If the menu is still null by then, the items
     * are left unchanged.
     */
    private fun updateMenuState(prevEnable: Boolean, nextEnabled: Boolean) {
        val delay = if (menu != null) 0L else 500L
        view?.postDelayed({
            menu?.apply {
                findItem(R.id.menu_prev).setEnabledState(prevEnable)
                findItem(R.id.menu_next).setEnabledState(nextEnabled)
            }
        }, delay)
    }


    /**
     * Opens the more menu popup just below the toolbar.
     */
    private fun showTopSheet() {
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1)) {
            // On API 24/25 the popup is placed manually right below the toolbar
            val toolbarView = binding.toolbar.toolbar
            // xy[1] is the toolbar's top in window coordinates, and adding its height gives its
            // bottom edge. Example: top 72 px and height 168 px give y = 240, relative to the
            // decor view.
            val xy = IntArray(2)
            toolbarView.getLocationInWindow(xy)
            val y = xy[1] + toolbarView.height
            topMenu.showAtLocation(requireActivity().window.decorView, Gravity.NO_GRAVITY, 0, y)
        } else {
            topMenu.showAsDropDown(binding.toolbar.toolbar)
        }
    }

    /**
     * Builds the more menu content. Edit, download and print each require the preview not to be in
     * progress and the device to be online; delete only requires the preview to be idle. Each item
     * dismisses the popup whether or not its action ran, and a tap on the popup background
     * dismisses it too.
     */
    private fun createMenuView(): PopupWindow {
        val menuView = layoutInflater.inflate(R.layout.layout_doc_top_menu, null)
        menuView.setOnClickListener { topMenu.dismiss() }
        menuView.findViewById<View>(R.id.edit_container).setOnClickListener {
            if (documentPreviewViewSlice.isInProgress) {
                showError(getString(R.string.please_wait))
            } else {
                if (NetworkHelper.isOnlineWithToast()) {
                    presenter.onEditPagesClick(HttpRequestHelper.USER_AGENT)
                }
            }
            topMenu.dismiss()
        }
        menuView.findViewById<View>(R.id.download_container).setOnClickListener {
            if (documentPreviewViewSlice.isInProgress) {
                showError(getString(R.string.please_wait))
            } else {
                if (NetworkHelper.isOnlineWithToast()) {
                    presenter.onDownloadClick()
                }
            }
            topMenu.dismiss()
        }
        menuView.findViewById<View>(R.id.print_container).setOnClickListener {
            if (documentPreviewViewSlice.isInProgress) {
                showError(getString(R.string.please_wait))
            } else {
                if (NetworkHelper.isOnlineWithToast()) {
                    presenter.onPrintClick()
                }
            }
            topMenu.dismiss()
        }
        menuView.findViewById<View>(R.id.delete_container).setOnClickListener {
            if (documentPreviewViewSlice.isInProgress) {
                showError(getString(R.string.please_wait))
            } else {
                presenter.onDeleteClick()
            }
            topMenu.dismiss()
        }
        // Full-width popup that wraps its content. Being focusable and outside-touchable lets it
        // take the back key and close when the user taps outside it.
        return PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.isOutsideTouchable = true
            it.isFocusable = true
        }
    }

    /**
     * Each detail state first ends the preview progress indicator, and ShowLoading then turns it
     * back on, so the indicator reflects only the latest state. Complete finishes the host
     * activity.
     */
    internal fun handleDetailStateChange(state: DocumentDetailViewState) {
        hideProgress()
        when (state) {
            is DocumentDetailViewState.ShowSnackBar -> showSnackbar(state.messageKey)
            is DocumentDetailViewState.ShowError -> notifyError(state.errorMsg)
            is DocumentDetailViewState.ShowLoading -> showProgress()
            is DocumentDetailViewState.ShowDocument -> showDocument(state.document, state.availableFeatures, state.documentTypeSchemeDTO)
            is DocumentDetailViewState.InitiateDownload -> initiateDownload(state.documentId)
            is DocumentDetailViewState.InitiatePrint -> initiatePrint(state.documentId)
            is DocumentDetailViewState.ShowCameraEditView -> showCameraEditView(state.documentId, state.localPages)
            is DocumentDetailViewState.Complete -> activity?.finish()
        }
    }

    /**
     * A completed archive shows an inbox count snackbar and then logs an analytics event. A
     * completed unarchive only logs an event.
     */
    internal fun handleActionStateChange(state: DynamicActionsViewState) {
        when (state) {
            is DynamicActionsViewState.ShowActionButtons -> renderActionButtons(state.actions, state.hasOwner)
            is DynamicActionsViewState.HideActionButtons -> hideActionButtons()
            is DynamicActionsViewState.ArchiveComplete -> {
                showArchiveInfo(state.pendingCount)
                onArchiveComplete()
            }
            is DynamicActionsViewState.UnarchiveComplete -> onUnarchiveComplete()
        }
    }

    /**
     * Routes each edit state to a clipboard copy, a dialog, an inline editor through
     * showAttribute, or an activity launch. Some routes, such as box selection, issue date and
     * delete, expand the sheet first.
     */
    internal fun handleEditStateChange(state: EditDocViewState) {
        when (state) {
            is EditDocViewState.CopyIdToClipboard -> copyId(state.id)
            is EditDocViewState.CopyTitleToClipboard -> copyTitle(state.title)
            is EditDocViewState.ShowError -> notifyError(ResourceHelper.get(state.message))
            is EditDocViewState.ShowSnackBarWithAction -> showSnackbarWithAction(state.messageKey)
            is EditDocViewState.ShowShareDialog -> showShareDialog(state.documentId)
            is EditDocViewState.ShowDorbenorBoxContent -> showBoxContent(state.documentId, state.selectedBoxId!!)
            is EditDocViewState.ShowDorbenorBoxSelectionDialog -> showBoxSelection(state.documentId, state.selectedBoxId)
            is EditDocViewState.ShowReminderCreateDialog -> showCreateReminderDialog(state.documentId, state.documentTitle)
            is EditDocViewState.ShowReminderListDialog -> showReminderListDialog(state.documentId)
            is EditDocViewState.ShowReminderDetailDialog -> showReminderDetailDialog(state.reminderId, state.documentTitle)
            is EditDocViewState.ShowReminderEditDialog -> showReminderEditDialog(state.documentId, state.reminderId)
            is EditDocViewState.ShowAnalysisImprovementView -> showBeAHeroView(state.documentId)
            is EditDocViewState.ShowDeleteConfirmDialog -> showConfirmDelete(state.documentId)
            is EditDocViewState.ShowExpirationDateDialog -> showChangeExpiryDialog(state.documentId)
            is EditDocViewState.ShowRevisionProofDialog -> showRevisionProofDialog(state.documentId)
            is EditDocViewState.ShowDorbenorPayDialog -> showDorbenorPayDialog(state.documentId)
            is EditDocViewState.ShowHistoryDialog -> showHistoryDialog(state.documentId, state.url)
            is EditDocViewState.ShowPremiumInfo -> showPremiumInfo(state.feature)
            is EditDocViewState.ShowShareViaEmail -> showShareViaEmail(state.documentId)
            is EditDocViewState.ShowLicenseError -> showLicenseDialog()
            is EditDocViewState.ShowEditNoteView -> showNoteDialog(state.documentId)
            is EditDocViewState.ShowEditTitleView -> showTitleDialog(state.documentId)
            is EditDocViewState.ShowEditTagsView -> showTagDialog(state.documentId)
            is EditDocViewState.ShowSharedInConversationsDialog -> showConvsDialog(state.documentId)
            is EditDocViewState.ShowEditIssueDateView -> showIssueDateDialog(state.documentId)
            is EditDocViewState.ShowEditSenderReceiverView -> showSenderReceiverDialog(state.documentId)
            is EditDocViewState.ShowAnalyseAgainView -> showAnalyseAgainDialog(state.documentId)
            is EditDocViewState.ShowEditDocumentTypeView -> showTypeDialog(state.documentId)
            is EditDocViewState.ShowDocTaxExportDialog -> showTaxExportDialog(state.documentId, state.serviceType)
            is EditDocViewState.ShowTaxInfoDialog -> showTaxInfoDialog(state.documentId, state.attribute)
            is EditDocViewState.InitiateShareToContacts -> initiateShareWithContacts(state.documentId)
        }
    }

    /**
     * Re-authentication opens the settings web page at the given path. All other outcomes, success
     * included, are shown as a short toast through notifyError. ShowLoading shows nothing.
     */
    internal fun handleDocExportStateChange(state: DocTaxExportViewState) {
        when (state) {
            is DocTaxExportViewState.LaunchReAuthenticateURL -> launchIntent(
                WebSettingsActivity.getIntent(
                    requireContext(),
                    state.path
                )
            )
            is DocTaxExportViewState.ShowErrorToast -> notifyError(state.msgKey)
            is DocTaxExportViewState.ShowComplete -> notifyError(ResourceHelper.get(R.string.export_successful))
            is DocTaxExportViewState.ShowCompletedWithError -> notifyError(state.errorMsgKey)
            is DocTaxExportViewState.ShowLoading -> Unit
        }
    }

    /**
     * With navigation enabled the toolbar title is set to an empty string; otherwise it is set to
     * the document title.
     */
    private fun showDocument(document: Document, availableFeatures: DocumentDetailPresenter.AvailableFeatures, documentTypeSchemeDTO: DocumentTypeSchemeDTO?) {
        val title = if (presenter.isNavigationAllowed) "" else document.title
        (activity as BaseActivityInteractor<*>?)?.setActionbarTitle(title)
        updateMenuState(
            availableFeatures.isPrevNavigationAvailable,
            availableFeatures.isNextNavigationAvailable
        )
        // Without a cached token nothing is rendered. The preview is re-rendered, and any zoom
        // cancelled, only when isNewDocument reports changed pages. Metadata is re-rendered on
        // every ShowDocument.
        AndroidLoggedInUserProvider.authToken?.let { token ->
            if (isNewDocument(document)) {
                documentPreviewViewSlice.renderPreview(document, token)
                unZoom()
            }
            showMetaInfo(document, token, availableFeatures, documentTypeSchemeDTO)
        }
    }

    /**
     * Returns true when the preview must be rebuilt. That is the case if a different document was
     * previewed, no pages are held, the page count differs, or any page at the same index has a
     * different id or image version. Example: the same document with 3 pages whose second page
     * goes from imageVersion 4 to 5 returns true. Swapping two pages changes the ids at those
     * indices and also returns true.
     */
    private fun isNewDocument(document: Document): Boolean {
        val wasPreviewedDocument = documentPreviewViewSlice.getDocumentId() == document.fId
        if (!wasPreviewedDocument) return true
        val oldPages = documentPreviewViewSlice.getPages()
        val newPages = document.pages
        if (oldPages == null || oldPages.size != newPages.size) return true
        // Index-by-index access on newPages is in range only because the size check above returned
        // early on any mismatch.
        val idsUnchanged = oldPages.indices.all { newPages[it].fId == oldPages[it].fId }
        val versionsUnchanged = oldPages.indices.all { newPages[it].imageVersion == oldPages[it].imageVersion }
        return !idsUnchanged || !versionsUnchanged
    }

    private fun showMetaInfo(
        document: Document,
        authToken: String,
        availableFeatures: DocumentDetailPresenter.AvailableFeatures,
        documentTypeSchemeDTO: DocumentTypeSchemeDTO?
    ) {
        // The team company is looked up only when the sender has a company; otherwise null is
        // passed to the panel.
        val sentByCompany = document.sender?.company?.let {
            presenter.getTeamCompany(it)
        }
        with(binding.metaContainer) {
            // Feature flags are applied before the attributes are rendered, so rows for
            // unavailable features are set before any content is drawn into them.
            updateUI(
                contactsFeatureAvailable = availableFeatures.isContactsFeatureAvailable,
                docTypeFeatureAvailable = availableFeatures.isDocTypeFeatureAvailable,
                noteFeatureAvailable = availableFeatures.isNoteFeatureAvailable,
                tagsFeatureAvailable = availableFeatures.isTagsFeatureAvailable,
                boxFeatureAvailable = availableFeatures.isDorbenorBoxFeatureAvailable,
                reminderFeatureAvailable = availableFeatures.isReminderFeatureAvailable
            )
            renderDefaultAttributes(
                document = document,
                teamCompany = sentByCompany,
                documentTypeSchemeDTO = documentTypeSchemeDTO,
                authToken = authToken
            )
        }
    }

    /**
     * Share info is skipped when no token is cached.
     */
    internal fun showShareInfo(isLinkActive: Boolean, conversations: List<ConversationWrapper>) {
        AndroidLoggedInUserProvider.authToken?.let { token ->
            binding.metaContainer.renderShareInfo(isLinkActive, conversations, token)
        }
    }

    private fun showShareDialog(documentId: String) {
        showDialog(DocumentShareDialog.newInstance(listOf(documentId)), "DocumentShareDialog")
    }

    /**
     * Requires network; the email share intent is launched through the host activity's navigateTo
     * rather than startActivity.
     */
    private fun showShareViaEmail(documentId: String) {
        if (NetworkHelper.isOnlineWithToast()) {
            val intent = ShareDocumentActivity.getEmailIntentById(requireContext(), listOf(documentId))
            (activity as BaseActivityInteractor<*>?)?.navigateTo(intent)
        }
    }

    /**
     * The reminder dialogs get this fragment as their listener and the current sheet state.
     * Creation, selection and editing events come back through onReminderCreated, onReminderClick
     * and onEditReminderTaskClick.
     */
    private fun showCreateReminderDialog(documentId: String, title: String) {
        showDialog(ReminderTaskEditDialog.getInstanceForCreate(documentId, title, this@DocumentDetailFragment, panelState), "ReminderTaskEditDialog")
    }

    private fun showReminderListDialog(documentId: String) {
        showDialog(DocReminderTaskListDialog.getInstance(documentId, this@DocumentDetailFragment, panelState), "DocReminderTaskListDialog")
    }

    private fun showReminderDetailDialog(reminderId: String, title: String) {
        showDialog(ReminderTaskDetailDialog.getInstance(reminderId, title, this@DocumentDetailFragment, panelState), "ReminderTaskDetailDialog")
    }

    private fun showReminderEditDialog(documentId: String, reminderId: String) {
        showDialog(ReminderTaskEditDialog.getInstance(documentId, reminderId, true, this@DocumentDetailFragment, panelState), "ReminderTaskEditDialog")
    }

    private fun showPremiumInfo(feature: PremiumFeature) {
        startActivity(PremiumInfoActivity.getIntent(requireContext(), feature))
    }

    private fun showChangeExpiryDialog(documentId: String) {
        showAttribute(DocumentAttribute.Expiry, documentId)
    }

    /**
     * Revision proof, the pay dialog and analyse-again open as separate EditDocAttrDialog
     * instances in the expanded state. Expiry, note, title, tags, type, sender, box and tax export
     * are edited inline in the sheet through showAttribute.
     */
    private fun showRevisionProofDialog(documentId: String) {
        showDialog(EditDocAttrDialog.newInstance(DocumentAttribute.RevisionProof, documentId, BottomSheetBehavior.STATE_EXPANDED), "EditDocAttrDialog")
    }

    private fun showDorbenorPayDialog(documentId: String) {
        showDialog(EditDocAttrDialog.newInstance(DocumentAttribute.DorbenorPay, documentId, BottomSheetBehavior.STATE_EXPANDED), "EditDocAttrDialog")
    }

    private fun showBoxContent(documentId: String, boxId: String) {
        startActivity(BoxDetailActivity.getIntent(requireContext(), boxId, documentId))
    }

    /**
     * Expands the sheet before the box editor is swapped in, so the editor starts with full
     * height.
     */
    private fun showBoxSelection(documentId: String, boxId: String?) {
        dialogBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        showAttribute(DocumentAttribute.DorbenorBox, documentId)
    }

    /**
     * Expands the sheet and opens the delete dialog for this single document in the expanded
     * state.
     */
    private fun showConfirmDelete(documentId: String) {
        dialogBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        showDialog(DeleteDocumentsDialog.newInstance(listOf(documentId), BottomSheetBehavior.STATE_EXPANDED), "DeleteDocumentsDialog")
    }

    /**
     * Shows the tour activity until the setting records it as shown; a missing setting counts as
     * not shown. After that, the improve-analysis editor opens directly in the sheet.
     */
    private fun showBeAHeroView(documentId: String) {
        if (SettingProviderCL.getBoolean(MobileSettings.MOBILE_PREF_BE_A_HERO_TOUR_SHOWN, false)) {
            showAttribute(DocumentAttribute.ImproveAnalysis, documentId)
        } else {
            showBeAHeroTour(documentId)
        }
    }

    private fun showIssueDateDialog(documentId: String) {
        dialogBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        showAttribute(DocumentAttribute.IssueDate, documentId)
    }

    private fun showBeAHeroTour(documentId: String) {
        startActivity(BeAHeroTourActivity.getIntent(requireContext(), documentId))
    }

    private fun showNoteDialog(documentId: String) {
        showAttribute(DocumentAttribute.Note, documentId)
    }

    private fun showTitleDialog(documentId: String) {
        showAttribute(DocumentAttribute.Title, documentId)
    }

    private fun showTagDialog(documentId: String) {
        showAttribute(DocumentAttribute.Tags, documentId)
    }

    private fun showTypeDialog(documentId: String) {
        showAttribute(DocumentAttribute.DocumentType, documentId)
    }

    private fun showTaxExportDialog(documentId: String, type: TaxService) {
        showAttribute(DocumentAttribute.TaxExport, documentId, type)
    }

    private fun showTaxInfoDialog(documentId: String, attribute: ComposedAttribute) {
        showDialog(DocTaxInfoDialog.newInstance(documentId, attribute).apply { listener = this@DocumentDetailFragment }, "DocTaxInfoDialog")
    }

    private fun showHistoryDialog(documentId: String, path: String) {
        startActivity(DocHistoryWebView.getIntent(requireContext(), documentId, path))
    }

    private fun showSenderReceiverDialog(documentId: String) {
        showAttribute(DocumentAttribute.Sender, documentId)
    }

    private fun showConvsDialog(documentId: String) {
        showDialog(DocConvListDialog.newInstance(documentId, this@DocumentDetailFragment), "DocConvListDialog")
    }

    private fun showAnalyseAgainDialog(documentId: String) {
        showDialog(EditDocAttrDialog.newInstance(DocumentAttribute.AnalyseAgain, documentId, BottomSheetBehavior.STATE_EXPANDED), "EditDocAttrDialog")
    }

    /**
     * Passes each page's id, path and edit rotation as PageInfos to the camera editor, keeping the
     * page order.
     */
    private fun showCameraEditView(documentId: String, pages: List<PageInfo>) {
        startActivity(EditDocumentCamera.getIntentForDocumentEdit(
                requireContext(), documentId, pages.map { PageInfos(it.id, it.path, it.editRotation) }))
    }

    private fun initiateDownload(documentId: String) {
        startActivity(ShareDocumentActivity.getDownloadIntentById(requireContext(), listOf(documentId)))
    }

    private fun initiatePrint(documentId: String) {
        startActivity(ShareDocumentActivity.getPrintIntentById(requireContext(), listOf(documentId)))
    }

    /**
     * With navigation enabled, the message includes the remaining inbox count: a dedicated string
     * for zero, otherwise the plural form with the count filled in. Example: count 3 formats the
     * plural form with 3 and inserts it into doc_archive_info. Without navigation, a plain
     * archived message is shown.
     */
    private fun showArchiveInfo(count: Int) {
        if (presenter.isNavigationAllowed) {
            val numText = if (count == 0) getString(R.string.inbox_count_zero) else {
                String.format(ResourceHelper.get(R.plurals.inbox_count_info, count), count)
            }
            val message = getString(R.string.doc_archive_info, numText)
            showSnackbar(message)
        } else showSnackbar(getString(R.string.document_archived))
    }

    /**
     * Long-duration snackbar anchored to the sheet. Its text view is allowed up to 5 lines so
     * longer messages are not cut short. If that text view is not found, the default line limit
     * stays.
     */
    private fun showSnackbar(message: String) {
        Snackbar.make(binding.metaContainer, message, Snackbar.LENGTH_LONG).also { snackbar ->
            val textView = snackbar.view.findViewById<TextView>(com.zendesk.sdk.R.id.snackbar_text)
            textView?.maxLines = 5
        }.show()
    }

    /**
     * The indefinite snackbar stays on screen until the user taps OK.
     */
    private fun showSnackbarWithAction(message: String) {
        Snackbar.make(binding.metaContainer, message, Snackbar.LENGTH_INDEFINITE).also { snackbar ->
            snackbar.setAction(R.string.ok_action) {
                snackbar.dismiss()
            }
            val textView = snackbar.view.findViewById<TextView>(com.zendesk.sdk.R.id.snackbar_text)
            textView?.maxLines = 5
        }.show()
    }

    private fun showLicenseDialog() {
        MemberPermissionUtil.showPermissionError(requireContext())
    }

    private fun initiateShareWithContacts(documentId: String) {
        startActivity(ShareWithContactActivity.getIntent(requireContext(), listOf(documentId)))
    }

    override fun onActionClickCL(action: DynamicAction) {
        presenter.onActionClick(action)
    }

    override fun beginShare() {
        presenter.onShareClick()
    }

    /**
     * Progress calls are skipped once the fragment is detached or being removed, since states can
     * still arrive from the flows at that point.
     */
    private fun showProgress() {
        if (!isDetached && !isRemoving) {
            documentPreviewViewSlice.onProgressStarted()
        }
    }

    private fun hideProgress() {
        if (!isDetached && !isRemoving) {
            documentPreviewViewSlice.onEndProgress()
        }
    }

    private fun notifyError(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows a dialog only while this fragment is visible and when no dialog with the same tag is
     * visible, so repeated states do not stack duplicates. The show is posted to the view's queue.
     * If the state has been saved by the time it runs, the dialog is added with
     * commitAllowingStateLoss, which avoids the exception a normal show would throw after
     * onSaveInstanceState.
     */
    private fun showDialog(dialog: DialogFragment, tag: String) {
        if (!isVisible) return
        val dialogVisible = requireActivity().supportFragmentManager.findFragmentByTag(tag)?.isVisible
        if (dialogVisible != true) {
            view?.post {
                if (!isStateSaved) {
                    dialog.show(requireActivity().supportFragmentManager, tag)
                } else {
                    requireActivity().supportFragmentManager.beginTransaction().let {
                        it.add(dialog, tag)
                        it.commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * The sheet cannot be hidden and can be dragged. isFitToContents set to false enables the
     * half-expanded stop it starts in. Peek height is the navigation bar height plus 56 dp; for
     * example, a 48 px bar at 3x density gives 48 + 168 = 216 px.
     */
    private fun initBottomsheetBehavior() {
        dialogBehavior.isHideable = false
        dialogBehavior.isDraggable = true
        dialogBehavior.isFitToContents = false
        dialogBehavior.peekHeight = ViewUtil.getNavBarHeight(context) + getPxForDp(56f).toInt()
        dialogBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        with(MDUtil) {
            // Waits until the content view has a height, then computes the first padding and
            // starts listening for layout passes to keep the padding current.
            binding.metaContainer.binding.contentView.waitForHeight {
                updateContentHeight()
                binding.metaContainer.binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(this@DocumentDetailFragment)
            }
        }

        // Expanded: all content is visible, so the padding is cleared and layout listening stops.
        // Collapsed or half-expanded: the padding is recomputed and the listener re-registered,
        // with the remove first so it is never added twice. Dragging and settling states change
        // nothing.
        dialogBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        resetContentHeight()
                        binding.metaContainer.binding.contentView.viewTreeObserver.removeOnGlobalLayoutListener(this@DocumentDetailFragment)
                    }
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        updateContentHeight()
                        binding.metaContainer.binding.contentView.viewTreeObserver.removeOnGlobalLayoutListener(this@DocumentDetailFragment)
                        binding.metaContainer.binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(this@DocumentDetailFragment)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // Clicks on the sheet rows come back through the MetaInfoPanel.EventListener methods
        // below; onDestroy clears this reference.
        binding.metaContainer.eventListener = this
    }

    private fun copyId(text: String) {
        copyToClipboard(text, "Id")
        Toast.makeText(context, getString(R.string.id_copied, text), Toast.LENGTH_SHORT).show()
    }

    private fun copyTitle(text: String) {
        copyToClipboard(text, "Title")
        Toast.makeText(context, getString(R.string.title_copied, text), Toast.LENGTH_SHORT).show()
    }

    /**
     * The label becomes the clip's description; the copied text is the id or title itself.
     */
    private fun copyToClipboard(text: String, label: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Logs an analytics event for one document archived from this screen; the unarchive event
     * below uses the same source and count.
     */
    private fun onArchiveComplete() {
        MixpanelProvider.sendEvent(
            MixpanelEvent.builderFor(MixpanelKeys.Client.DOCUMENT_ARCHIVED)
                .addProperty(MixpanelKeys.SOURCE, MixpanelKeys.Client.ArchiveSource.SDV)
                .addProperty(MixpanelKeys.Client.NUMBER_OF_DOCUMENTS, 1)
        )
    }

    private fun onUnarchiveComplete() {
        MixpanelProvider.sendEvent(
            MixpanelEvent.builderFor(MixpanelKeys.Client.DOCUMENT_UNARCHIVED)
                .addProperty(MixpanelKeys.SOURCE, MixpanelKeys.Client.ArchiveSource.SDV)
                .addProperty(MixpanelKeys.Client.NUMBER_OF_DOCUMENTS, 1)
        )
    }

    /**
     * Sheet row clicks below are forwarded straight to the presenter, which answers with an edit
     * state handled in handleEditStateChange.
     */
    override fun onActionbarClick() {}

    override fun onTitleLongClick() = presenter.onTitleLongClick()

    override fun onTitleClick() = presenter.onTitleClick()

    override fun onConversationInfoClick() = presenter.onConversationInfoClick()

    override fun onTagsClick() = presenter.onTagsClicked()

    override fun onNoteClick() = presenter.onNoteClick()

    override fun onIssueDateClick() = presenter.onIssueDateClick()

    override fun onCopyIdClick() = presenter.onCopyIdClick()

    override fun onBoxInfoClick() = presenter.onBoxInfoClick()

    override fun onContactClick() = presenter.onContactsClick()

    override fun onExpiryClick() = presenter.handleExpiryDateAction()

    override fun onTasksClick() = presenter.onReminderTaskInfoClick()

    override fun onTypeClick() = presenter.onDocumentTypeClicked()

    /**
     * History needs network; isOnlineWithToast shows its own toast when offline, and the click is
     * dropped.
     */
    override fun onHistoryClick() {
        if (NetworkHelper.isOnlineWithToast()) {
            presenter.onHistoryClicked()
        }
    }

    override fun onTaxInfoClick(attribute: ComposedAttribute) {
        presenter.onTaxInfoClicked(attribute)
    }

    /**
     * Viewing a tax attribute from DocTaxInfoDialog does nothing here; removing one is forwarded
     * to the presenter.
     */
    override fun onViewSelected(documentId: String, exportAttr: ComposedAttribute) {}
    override fun onRemoveSelected(documentId: String, exportAttr: ComposedAttribute) {
        presenter.removeTaxInfo(exportAttr)
    }

    override fun onTaxExportRetryClick(attribute: ComposedAttribute) {
        presenter.onTaxExportRetryClick(attribute)
    }

    override fun onTaxExportAuthenticateClick(attribute: ComposedAttribute) {
        presenter.onTaxExportAuthenticateClick(attribute)
    }

    override fun onCovDialogDismiss() {}

    /**
     * Opens links in the in-app web view, which takes its title from the loaded page.
     */
    override fun onLinkClick(url: String) {
        startActivity(
            WebViewActivity.getIntent(
                context = requireContext(), url = url,
                actionBarBgColor = -1,
                actionBarTxtColor = ResourceHelper.getColor(R.color.dark_alpha_87),
                decorColor = ResourceHelper.getColor(R.color.dark_alpha_87),
                shouldGetTitleFromWebView = true
            )
        )
    }

    /**
     * Back is handled in steps. An open editor is closed first. Otherwise an expanded sheet drops
     * to half-expanded. Only when neither applies does it return false, leaving the back press to
     * the host.
     */
    override fun onBackPressed(): Boolean {
        return if (resetPanel()) {
            true
        } else if (dialogBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            dialogBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            true
        } else false
    }

    /**
     * The home press is never consumed here.
     */
    override fun onHomePressed() = false

    override fun getTagName() = "DocumentDetailFrg"

    /**
     * Builds the presenter from the arguments bundle. A missing document id fails at once with
     * IllegalStateException rather than later on a null id. The action providers and condition
     * service come from AndroidInstanceProvider.
     */
    override fun createPresenter() = with(requireArguments()) {
        if (!containsKey(PARAM_DOCUMENT_ID)) {
            throw IllegalStateException("$PARAM_DOCUMENT_ID should be provided!")
        }
        val instanceMaker = AndroidInstanceProvider.instanceMaker
        DocumentDetailPresenter(
            scope = lifecycleScope,
            viewModel = viewModel,
            documentId = getString(PARAM_DOCUMENT_ID)!!,
            isNavigationAllowed = getBoolean(PARAM_NAVIGATION_ENABLED),
            actionId = getString(PARAM_ACTION_ID),
            reminderId = getString(PARAM_REMINDER_ID),
            dynamicActionProvider = instanceMaker.dynamicActionProvider,
            dynamicActionHandlerAsyncProvider = instanceMaker.dynamicActionHandlerAsyncProvider,
            conditionService = instanceMaker.dynamicActionConditionService
        )
    }

    /**
     * For in-app notification filtering, this fragment handles only document DTO events.
     */
    override fun isHandlerForType(objectTypeClass: KClass<out BaseDTO>) =
        DocumentApiDTO::class == objectTypeClass

    override fun isViewInForeground() = isVisible

    /**
     * Notifications about the document already on screen are filtered out. Others reach
     * onInAppNotificationReceived and show their title as a snackbar.
     */
    override fun isAllowed(entityId: String) = entityId != viewModel.currentDocumentId

    override fun onInAppNotificationReceived(pushNotification: PushNotification) {
        showSnackbar(pushNotification.title)
    }

    /**
     * After a reminder is created, the presenter is told so it can refresh its reminder state; the
     * new id is not passed on.
     */
    override fun onReminderCreated(reminderId: String) {
        presenter.onReminderCreated()
    }

    override fun onReminderCreateClick() {
        presenter.onCreateReminderClick()
    }

    override fun onReminderClick(reminder: Reminder) {
        presenter.onOpenReminderClick(reminder.fId)
    }

    /**
     * Editing from the reminder list takes the same path as editing from the detail dialog.
     */
    override fun onReminderEditClick(reminder: Reminder) {
        onEditReminderTaskClick(reminder.fId)
    }

    override fun onEditReminderTaskClick(reminderId: String) {
        presenter.onEditReminderClick(reminderId)
    }

    /**
     * Called on each layout of the sheet content while it is not fully expanded, so the padding
     * follows content changes.
     */
    override fun onGlobalLayout() {
        updateContentHeight()
    }

    /**
     * Hidden height is the content's full height minus the part actually on screen. Example:
     * content 1800 px with 700 px visible gives 1100 px of padding. A negative result is clamped
     * to 0. Nothing happens while the fragment is not visible.
     */
    private fun updateContentHeight() {
        if (!isVisible) return
        val contentHeight = binding.metaContainer.binding.contentView.height
        val hiddenHeight = contentHeight - binding.metaContainer.binding.contentView.getVisibleHeight()
        setContentPadding(if (hiddenHeight < 0) 0 else hiddenHeight)
    }

    private fun resetContentHeight() {
        setContentPadding(0)
    }

    /**
     * getLocalVisibleRect fills r with the part of this view that is not clipped by its parents or
     * the window, in the view's own coordinates.
     */
    private fun View.getVisibleHeight(): Int {
        val r = Rect()
        getLocalVisibleRect(r)
        return r.height()
    }

    /**
     * Replaces the current editor: the old slice is destroyed, the new one is built and
     * initialised against the dynamic container, the metadata view is hidden, and the slice's view
     * is shown. extras carries per-attribute data such as a name or tax service.
     */
    private fun showAttribute(attrToEdit: DocumentAttribute, documentId: String, extras: Any? = null) {
        viewSlice?.onDestroy()
        viewSlice = getViewSlice(attrToEdit, documentId, extras)
        viewSlice!!.initView(lifecycle, binding.metaContainer.binding.dynamicViewContainer)
        binding.metaContainer.binding.metaViewContainer.root.visibility = View.GONE
        binding.metaContainer.binding.dynamicViewContainer.setContent(viewSlice!!.getContainerView())
        binding.metaContainer.binding.dynamicViewContainer.visibility = View.VISIBLE
    }

    /**
     * Maps an attribute to its editor slice. extras must be a String? for AddNewSender and
     * AddNewReceiver and a TaxService for TaxExport, or the cast throws. Attributes without a case
     * here, such as DorbenorPay, throw IllegalStateException.
     */
    private fun getViewSlice(attribute: DocumentAttribute, documentId: String, extras: Any?): BaseEditDocAttrViewSlice<*> =
        when (attribute) {
            DocumentAttribute.Note -> EditDocNoteViewSlice(documentId, eventListener = this)
            DocumentAttribute.IssueDate -> EditIssueDateViewSlice(documentId, eventListener = this)
            DocumentAttribute.Title -> EditDocTitleViewSlice(documentId, eventListener = this)
            DocumentAttribute.Tags -> EditDocTagViewSlice(documentId, eventListener = this)
            DocumentAttribute.Sender -> EditDocSenderReceiverViewSlice(documentId, eventListener = this)
            DocumentAttribute.SelectSender -> EditDocSelectSenderViewSlice(documentId, eventListener = this)
            DocumentAttribute.SelectReceiver -> EditDocSelectReceiverViewSlice(documentId, eventListener = this)
            DocumentAttribute.AddNewSender -> EditDocAddNewSenderViewSlice(documentId, name = extras as String?, eventListener = this)
            DocumentAttribute.AddNewReceiver -> EditDocAddNewReceiverViewSlice(documentId, name = extras as String?, eventListener = this)
            DocumentAttribute.DorbenorBox -> EditDocBoxViewSlice(documentId, eventListener = this)
            DocumentAttribute.Expiry -> EditDocExpiryViewSlice(documentId, eventListener = this)
            DocumentAttribute.ImproveAnalysis -> BeAHeroViewSlice(documentId, eventListener = this)
            DocumentAttribute.AnalyseAgain -> EditDocAnalyseAgainViewSlice(documentId, eventListener = this)
            DocumentAttribute.DocumentType -> EditDocTypeViewSlice(documentId, eventListener = this)
            DocumentAttribute.RevisionProof -> EditDocRevisionLockViewSlice(documentId, eventListener = this)
            DocumentAttribute.TaxExport -> DocTaxExportViewSlice(documentId, extras as TaxService, eventListener = this)
            else -> throw IllegalStateException("Editing $attribute not yet supported")
        }

    /**
     * Slices call exit to close themselves, which returns the sheet to the metadata view.
     */
    override fun exit() {
        resetPanel()
    }

    override fun launchDialog(frg: DialogFragment, tag: String) {
        showDialog(frg, tag)
    }

    override fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Lets one slice open another, for example a sender search passing its query text as the name
     * for the add-new form.
     */
    override fun launchAttrView(attribute: DocumentAttribute, documentId: String, queryText: String?) {
        showAttribute(attribute, documentId, queryText)
    }

    override fun showError(message: String) {
        this.notifyError(message)
    }

    /**
     * A pinch zooms the page within the layout, while a double tap below zooms it full screen.
     */
    override fun onDocumentPinched(url: String, imagePressed: ImageView, thumb: Bitmap, isLocalMode: Boolean) {
        zoomableImageViewSlice.zoomImageFromThumb(url, imagePressed, thumb, fullScreen = false, isLocalMode = isLocalMode)
    }

    override fun onDocumentDoubleTapped(url: String, imagePressed: ImageView, thumb: Bitmap, isLocalMode: Boolean) {
        zoomableImageViewSlice.zoomImageFromThumb(url, imagePressed, thumb, fullScreen = true, isLocalMode = isLocalMode)
    }

    /**
     * Raw touches on the preview list are forwarded so an active zoom can follow the gesture.
     */
    override fun onRVTouchEvent(event: MotionEvent) {
        zoomableImageViewSlice.onMotionEvent(event)
    }

    private fun unZoom() {
        if (zoomableImageViewSlice.isActive()) {
            zoomableImageViewSlice.unZoom()
        }
    }

    /**
     * Once the zoom has closed, the preview list's touch helper is attached again.
     */
    override fun onUnZoomed() {
        documentPreviewViewSlice.attachItemTouchHelper()
    }

    /**
     * Drops the notification listener registered in onAuthTokenAvailable and the sheet's event
     * listener set in initBottomsheetBehavior.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalNotificationHelper.removeListener(this)
        binding.metaContainer.eventListener = null
    }
}
