/*
 * Shows the dashboard's document list and reacts to every state the InboxPresenter emits.
 * onViewCreated collects presenter.inboxState and maps each state to exactly one UI action. Data
 * loading starts in onResume: the auth token is cached first, then fetchData asks the presenter to
 * load. The list adapter is created only when an auth token exists, and it carries headerView as a
 * header. Tooltips go inside headerView, while the sync, failed-upload and net-id notices are
 * added as separate adapter headers through documentsRv.post. The scroll position is kept in
 * firstVisiblePosition across state saves and restored on start and after each document update.
 */
package com.dorbenor.android.views.dashboard

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.network.services.UploadWorker
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentInboxBinding
import com.dorbenor.android.utils.BrandingManager
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.RootLevelFragment
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.documents.DeleteDocumentsDialog
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.settings.MyContactDetailsActivity
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.factories.DocumentViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.documents.InboxPresenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.InboxViewModel
import com.google.android.material.snackbar.Snackbar

import io.dorbenor.shared.domain.setting.SettingKeyInterface
import io.dorbenor.shared.domain.setting.constants.DefaultTourSettings
import io.dorbenor.shared.domain.setting.constants.IOSSettings
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys

import kotlinx.coroutines.launch

/**
 * Fragment showing the list of received Document objects.
 */
class DashboardFragment : BaseFragmentInteractor<FragmentInboxBinding, InboxPresenter>(),
    InboxDocumentAdapter.Companion.EventListener, ToolTipView.EventListener, DashboardTourHelper.EventListener, RootLevelFragment {

    /**
     * Scoped to the activity, so other fragments of the same activity share this view model; it is
     * handed to the presenter in createPresenter.
     */
    private val viewModel by activityViewModels<InboxViewModel> { DocumentViewModelFactory }

    /**
     * Stays null until initAdapter finds an auth token. The adapter?. calls then do nothing, but
     * the adapter!! calls in onItemClick(index) and onToolTipClick would throw.
     */
    private var adapter: InboxDocumentAdapter? = null
    private val VISIBLE_POSITION = "VISIBLE_POSITION"
    /**
     * -1 means there is no position to restore. restoreListPosition skips that value, and
     * showDocuments resets to it after one restore.
     */
    private var firstVisiblePosition = -1

    /**
     * Inflated in onCreateView before the base class builds the binding, so it already exists when
     * initView attaches it through initAdapter. Tooltips are inserted at its index 0.
     */
    private lateinit var headerView: ViewGroup
    /**
     * The one tooltip currently inside headerView; its tag holds the setting that produced it.
     */
    private var toolTipView: ToolTipView? = null
    /**
     * Each notification view is null while hidden; the hide methods clear the field so a second
     * hide does nothing.
     */
    private var syncNotificationView: SyncNotificationView? = null
    private var failedUploadNotificationView: FailedUploadsNotificationView? = null

    private var netIdWarningView: NetIdWarningNotificationView? = null

    companion object {
        fun newInstance() = DashboardFragment()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInboxBinding = FragmentInboxBinding.inflate(inflater, container, false)

    override fun getTagName(): String = "DashboardFragment"

    /**
     * Uses the fragment's lifecycleScope, not the view's, so presenter work can outlive a
     * destroyed view until the fragment itself is destroyed.
     */
    override fun createPresenter(): InboxPresenter {
        return InboxPresenter(
            DorbenorCore.getSyncStatusProvider(),
            AppInstance.networkStatusProvider,
            viewModel,
            BrandingManager,
            lifecycleScope
        )
    }

    override fun getActionBarTitle(): String = ResourceHelper.get(R.string.dashboard)

    override fun getSearchMenuItem(): MenuItem? = null

    override fun handleAction(): Boolean = false

    /**
     * Reads back the position saved by onSaveInstanceState, when the key is present, before the
     * view is rebuilt.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        headerView = inflater.inflate(R.layout.layout_dashboard_fragment_header, null) as ViewGroup
        if (savedInstanceState?.containsKey(VISIBLE_POSITION) == true) {
            firstVisiblePosition = savedInstanceState.getInt(VISIBLE_POSITION)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Scrolls to any position restored in onCreateView, once the fragment becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        restoreListPosition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection is tied to the view lifecycle and is cancelled when the view is
        // destroyed. It is restarted with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Every emitted state maps to exactly one UI action. The collection runs in the
            // view's lifecycleScope.
            presenter.inboxState.collect {
                when (it) {
                    is InboxPresenter.InboxState.HandleRedeemLink -> showRedeemView(it.deeplink)
                    is InboxPresenter.InboxState.HideNetIdWarning -> hideNetIdWarning()
                    is InboxPresenter.InboxState.HideTooltip -> hideTooltip()
                    is InboxPresenter.InboxState.HideUploadFailWarning -> hideUploadFail()
                    is InboxPresenter.InboxState.ShowError -> notifyErrorKey(it.msgKey)
                    is InboxPresenter.InboxState.ShowAddressTour -> showAddressTour()
                    is InboxPresenter.InboxState.ChangeNoDocsText -> changeNoDocsText(it.text)
                    is InboxPresenter.InboxState.ShowDocuments -> showDocuments(it.documents)
                    is InboxPresenter.InboxState.ShowNetIdWarning -> showNetIdWarning()
                    is InboxPresenter.InboxState.ShowNoDocumentsFound -> showNothingFound()
                    is InboxPresenter.InboxState.ShowPinCodeView -> showPinCodeView()
                    is InboxPresenter.InboxState.ShowProgressBar -> showProgressBar()
                    is InboxPresenter.InboxState.ShowSnackBar -> showSnackBar(it.msgKey)
                    is InboxPresenter.InboxState.ShowTagTour -> showTagTour()
                    is InboxPresenter.InboxState.ShowTooltip -> showTooltip(it.setting)
                    is InboxPresenter.InboxState.ShowUploadFailWarning -> showUploadFail(it.count)
                    is InboxPresenter.InboxState.ShowWebAppTour -> showWebAppTour()
                    is InboxPresenter.InboxState.ShowWelcomeTour -> showWelcomeTour()
                    is InboxPresenter.InboxState.ShowDocumentDetailView -> {
                        // canNavigate comes from the presenter and is passed on to the detail
                        // screen as isNavEnabled.
                        launchDocDetail(it.document, it.canNavigate)
                    }
                    is InboxPresenter.InboxState.StartReUpload -> startReUpload(it.documentId)
                    is InboxPresenter.InboxState.StartRefresh -> startRefresh()
                    is InboxPresenter.InboxState.StopRefresh -> stopRefresh()
                    is InboxPresenter.InboxState.ShowDeleteConfirmDialog -> {
                        // The presenter sends this after onDeleteClick. The user confirms the
                        // delete in the dialog.
                        confirmDocumentDelete(it.documentId)
                    }
                    is InboxPresenter.InboxState.ShowLicenseError -> {
                        MemberPermissionUtil.showPermissionError(requireContext())
                    }
                    is InboxPresenter.InboxState.ArchiveComplete -> {
                        onArchiveComplete()
                    }
                }
            }
        }
        // bind views
        initView()
    }

    /**
     * Passes only the id; the upload itself is left to UploadWorker.
     */
    private fun startReUpload(documentId: String) {
        UploadWorker.start(documentId)
    }

    /**
     * Pulling to refresh only asks the presenter to sync. The spinner is then driven by the
     * StartRefresh and StopRefresh states.
     */
    private fun initView() {
        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.dashboard))

        // swipe to refresh
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.requestSync()
        }

        // Starts with an empty list, so headerView is attached before any documents arrive.
        initAdapter(emptyList())
    }

    /**
     * Shows the given text directly in a toast and hides the progress bar, because an error ends
     * any loading in progress.
     */
    private fun notifyErrorKey(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        hideProgressBar()
    }

    /**
     * Runs only after the token callback in recheckForToken, so the presenter loads with a cached
     * token. After that, the sync notice is checked again.
     */
    private fun fetchData() {
        presenter.onViewCreated()
        updatePendingSyncNotification()
    }


    /**
     * A null item at the index is logged instead of crashing, and the click is then ignored.
     */
    override fun onItemClick(index: Int) {
        val document = adapter!!.getItem(index)
        if (document != null) {
            presenter.onDocumentClick(document)
        } else {
            IllegalStateException("InboxFragment.onItemClick() - document null at index: $index").log()
        }
    }

    override fun onItemClick(document: Document) {
        presenter.onDocumentClick(document)
    }

    /**
     * The presenter replies with ShowDeleteConfirmDialog instead of deleting at once.
     */
    override fun onDeleteClick(document: Document) = presenter.onDeleteClick(document)

    override fun onItemLongPress(index: Int): Boolean {
        // No-op
        return false
    }

    override fun onHeaderClick(headerView: View) {
        // No-op
    }

    override fun onFooterClick(headerView: View) {
        // No-op
    }

    /**
     * Ignored while the fragment is detached or being removed, because the handlers need resources
     * or an activity. Unknown URLs fall through and do nothing.
     */
    override fun onTourAction(actionUrl: String) {
        if (!isAdded || isRemoving) {
            return
        }
        when (actionUrl) {
            "setupaddress://" -> navigateToMyAddressView()
            "selectprivate://" -> savePrivateTags()
            "selectbusiness://" -> saveBusinessTags()
            "openmyfileeecom://" -> showWebAppUrl()
        }
    }

    /**
     * Sends the private tag set from the string resources to the presenter to be saved.
     */
    private fun savePrivateTags() {
        val tags = resources.getStringArray(R.array.private_tags)
        presenter.onTagTooltipClick(tags)
    }

    private fun saveBusinessTags() {
        val tags = resources.getStringArray(R.array.business_tags)
        presenter.onTagTooltipClick(tags)
    }

    private fun showWebAppUrl() {
        // Opens the web app base URL in whatever app handles ACTION_VIEW for it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(Util.getWebAppBaseUrl()))
        startActivity(intent)
    }

    private fun navigateToMyAddressView() {
        // Falls back to the application context when detached. Starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is added in both cases.
        val context = activity ?: DorbenorApplication.appContext
        val intent = MyContactDetailsActivity.getIntentForEdit(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Any existing sync notice is removed first, so at most one is attached. The add is posted to
     * the list so that it runs after the pending removal.
     */
    private fun updatePendingSyncNotification() {
        hideSyncNotification()
        if (shouldShowSyncNotification()) {
            val context = requireContext()
            syncNotificationView = SyncNotificationView(context, object : SyncNotificationView.EventListener {
                override fun onComplete() {
                    hideSyncNotification()
                }
            })
            binding.documentsRv.post {
                adapter?.addHeader(syncNotificationView)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns false when no account exists or global auto-sync is already on. Otherwise it returns
     * true when more than 259200 seconds (3 × 24 × 3600) have passed since the stored time. A
     * missing value reads as 0, which always gives true.
     */
    private fun shouldShowSyncNotification(): Boolean {
        if (!DorbenorAccountHelper.accountExists || ContentResolver.getMasterSyncAutomatically()) {
            return false
        }
        // The stored value is compared with seconds, not milliseconds, because the current time is
        // divided by 1000 below.
        val lastShown = SharedPreferenceHelper.getLong("syncNotificationLastShown", 0L)
        // If more than 3 days since it was last shown, return true
        return ((System.currentTimeMillis() / 1000 - lastShown) > 259200)
    }

    /**
     * The posted removal uses the local copy of the view, so clearing the field right away does
     * not stop the correct header from being removed.
     */
    private fun hideSyncNotification() {
        val view = syncNotificationView
        if (view != null) {
            binding.documentsRv.post {
                adapter?.removeHeader(view)
                adapter?.notifyDataSetChanged()
            }
            syncNotificationView = null
        }
    }

    private fun hideUploadFailedNotification() {
        val view = failedUploadNotificationView
        if (view != null) {
            binding.documentsRv.post {
                adapter?.removeHeader(view)
                adapter?.notifyDataSetChanged()
            }
            failedUploadNotificationView = null
        }
    }

    /**
     * Creates the view on the first call and, on later calls, only updates its count. The header
     * is then added again through a post.
     */
    private fun updatePendingUploadNotification(failedCount: Int) {
        val view = failedUploadNotificationView
        if (view == null) {
            val context = requireContext()
            failedUploadNotificationView = FailedUploadsNotificationView(context, failedCount, null)
        } else {
            view.updateFailedCount(failedCount)
        }
        binding.documentsRv.post {
            adapter?.addHeader(failedUploadNotificationView)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Same pattern as the other hide methods: the removal is posted and the field is cleared at
     * once.
     */
    private fun hideNetIdWarning() {
        val view = netIdWarningView
        if (view != null) {
            binding.documentsRv.post {
                adapter?.removeHeader(view)
                adapter?.notifyDataSetChanged()
            }
            netIdWarningView = null
        }
    }

    /**
     * Reuses an existing warning view, so repeated ShowNetIdWarning states do not build new views.
     */
    private fun showNetIdWarning() {
        if (netIdWarningView == null) {
            val context = requireContext()
            netIdWarningView = NetIdWarningNotificationView(context)
        }
        binding.documentsRv.post {
            adapter?.addHeader(netIdWarningView)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the dashboard always reloads through fetchData
        // once the token is cached.
        recheckForToken()
    }

    private fun recheckForToken() {
        AndroidLoggedInUserProvider.cacheToken {
            fetchData()
        }
    }

    /**
     * The position is captured before the base save and written under VISIBLE_POSITION afterwards.
     * onCreateView reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        updateViewState()
        super.onSaveInstanceState(outState)
        outState.putInt(VISIBLE_POSITION, firstVisiblePosition)
    }

    /**
     * Only records the position while the fragment is visible and the binding exists.
     * findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, which also
     * counts as "nothing to restore".
     */
    private fun updateViewState() {
        if (!isVisible) {
            return
        }
        if (isViewBindingInitialized && binding.documentsRv.layoutManager != null) {
            val layoutManager = binding.documentsRv.layoutManager as LinearLayoutManager
            firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        }
    }

    /**
     * Updates the attached adapter in place. It builds a new adapter when none exists or when the
     * list shows a different one, for example when no token was present at initView.
     */
    fun showDocuments(documents: List<Document>) {
        val binding = binding
        if (adapter != null && binding.documentsRv.adapter === adapter) {
            adapter!!.notifyDataSetChanged(documents)
        } else {
            initAdapter(documents)
        }
        binding.progressBar.visibility = View.GONE
        binding.noDocsFoundContainer.visibility = View.GONE
        binding.documentsRv.visibility = View.VISIBLE
        // Restores once and then resets to -1, so later updates do not jump back to the old
        // position.
        restoreListPosition()
        firstVisiblePosition = -1
        // The share hint in the header appears only when at least one document is shown.
        setShareInstructionVisibility(documents.isNotEmpty())
    }

    private fun setShareInstructionVisibility(visible: Boolean) {
        // Looked up by tag inside headerView; when no view has that tag, nothing happens.
        headerView.findViewWithTag<View>("share_document_instruction_txt")?.let { it.visibility = if (visible) View.VISIBLE else View.GONE }
    }

    private fun showProgressBar() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgressBar() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The branded tour is posted to the list so that it runs after layout. showBranding being true
     * means the local company was non-null, which is why company!! is used.
     */
    @Suppress("MagicNumber")
    private fun showWelcomeTour() {
        val company = BrandingManager.brandingConfig
        val showBranding = company?.companyConnectionSetting?.enableBranding == true
        if (showBranding) {
            binding.documentsRv.post {
                DashboardTourHelper(requireActivity(), this).showBrandedWelcomeTour(company!!)
            }
        } else {
            DashboardTourHelper(requireActivity(), this).showWelcomeTour(ResourceHelper.get(R.string.first_time_app_opening_tour))
        }
    }

    /**
     * A null setting or one not handled in getRelevantTooltipView removes the current tooltip and
     * shows none.
     */
    private fun showTooltip(setting: SettingKeyInterface<*>?) {
        updateToolTip(setting)
    }

    private fun showTagTour() {
        DashboardTourHelper(requireActivity(), this).showTagTour()
    }

    private fun showWebAppTour() {
        DashboardTourHelper(requireActivity(), this).showWebAppTour()
    }

    private fun showAddressTour() {
        DashboardTourHelper(requireActivity(), this).showAddressTour()
    }

    private fun showUploadFail(count: Int) {
        updatePendingUploadNotification(count)
    }

    private fun hideUploadFail() {
        hideUploadFailedNotification()
    }

    private fun startRefresh() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    private fun stopRefresh() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Clears the adapter rows and shows the empty container; the header stays in the adapter.
     */
    private fun showNothingFound() {
        binding.progressBar.visibility = View.GONE
        binding.noDocsFoundContainer.visibility = View.VISIBLE
        adapter?.notifyDataSetChanged(emptyList())
    }

    /**
     * The scroll position is saved before the retry, so the next showDocuments can restore it.
     */
    override fun onRetryClick(document: Document) {
        updateViewState()
        presenter.onRetryClick(document)
    }

    /**
     * The detail screen receives the document's fId, not the Document object.
     */
    private fun launchDocDetail(document: Document, canNavigate: Boolean) {
        val context = requireContext()
        val intent = DocumentDetailActivity.getIntent(context = context, documentId = document.fId, isNavEnabled = canNavigate)
        requireContext().startActivity(intent)
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.coordinatorLayout, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * The position is saved first, because archiving changes the list and triggers showDocuments.
     */
    override fun onArchiveClick(document: Document) {
        updateViewState()
        presenter.onArchiveClick(document)
    }

    /**
     * Runs after the presenter reports ArchiveComplete. It records one archived document with the
     * dashboard as its source.
     */
    private fun onArchiveComplete() {
        MixpanelEvent.builderFor(MixpanelKeys.Client.DOCUMENT_ARCHIVED)
            .addProperty(MixpanelKeys.SOURCE, MixpanelKeys.Client.ArchiveSource.DASHBOARD)
            .addProperty(MixpanelKeys.Client.NUMBER_OF_DOCUMENTS, 1)
            .let { MixpanelProvider.sendEvent(it) }
    }

    /**
     * The tag was set to the setting in updateToolTip, which is what makes the cast hold. The sync
     * notice is also hidden, and the list is refreshed.
     */
    override fun onToolTipClick(toolTipView: ToolTipView) {
        val setting = toolTipView.tag as SettingKeyInterface<*>
        presenter.processTooltipClick(setting)
        hideSyncNotification()
        adapter!!.notifyDataSetChanged()

    }

    /**
     * The tooltip is removed from the header before the presenter stores the dismissal.
     */
    override fun onToolTipDismissClick(toolTipView: ToolTipView) {
        val setting = toolTipView.tag as SettingKeyInterface<Boolean>
        hideTooltip()
        presenter.processTooltipDismissClick(setting)
    }

    /**
     * Maps a setting to its tooltip content. null or any setting not listed returns null, so no
     * tooltip is shown. Only the tags tooltip passes an extra colour.
     */
    private fun getRelevantTooltipView(context: Context, relevantSetting: SettingKeyInterface<*>?): ToolTipView? {
        return when (relevantSetting) {
            IOSSettings.IOS_CAPTURED_FIRST_DOCUMENT -> {
                val title = R.string.suggest_capture_first_document_title
                val desc = R.string.suggest_capture_first_document_desc
                val imageRes = R.drawable.dash_info_first_doc
                ToolTipView(context, imageRes, title, desc)
            }
            DefaultTourSettings.WELCOME_PROVIDE_ADDRESS_VIEWED -> {
                val title = R.string.welcome_tour_address_title
                val desc = R.string.welcome_tour_address_desc
                val imageRes = R.drawable.img_inline_tour_address
                ToolTipView(context, imageRes, title, desc)
            }
            DefaultTourSettings.WELCOME_TOUR_TAGS_VIEWED -> {
                val title = R.string.welcome_tour_tags_title
                val desc = R.string.welcome_tour_tags_desc
                val imageRes = R.drawable.img_inline_tour_profile
                ToolTipView(context, imageRes, title, desc, R.color.f_light_indigo)
            }
            MobileSettings.MOBILE_SUGGEST_USE_WEBAPP -> {
                val title = R.string.suggest_use_webapp_title
                val desc = R.string.suggest_use_webapp_desc
                val imageRes = R.drawable.dash_info_webapp
                ToolTipView(context, imageRes, title, desc)
            }
            MobileSettings.MOBILE_SUGGEST_USE_PINCODE -> {
                val title = R.string.welcome_tour_pincode_title
                val desc = R.string.welcome_tour_pincode_desc
                val imageRes = R.drawable.dash_info_passcode
                ToolTipView(context, imageRes, title, desc)
            }
            else -> null
        }
    }

    /**
     * Removes the old tooltip first, so headerView holds at most one. The new one goes at index 0,
     * full width, above the rest of the header.
     */
    private fun updateToolTip(setting: SettingKeyInterface<*>?) {
        hideTooltip()
        toolTipView = getRelevantTooltipView(requireContext(), setting)?.also {
            it.setEventListener(this)
            it.tag = setting
            headerView.addView(
                it,
                0,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    /**
     * Opens the settings screen, passing the presenter's pin-code request on as the value given to
     * getIntent.
     */
    private fun showPinCodeView() {
        val context = requireContext()
        startActivity(SettingsActivity.getIntent(context, 102))
    }

    private fun hideTooltip() {
        toolTipView?.let {
            headerView.removeView(it)
            toolTipView = null
        }
    }

    /**
     * The deeplink from HandleRedeemLink is passed unchanged to the conversation screen.
     */
    private fun showRedeemView(link: String) {
        val context = requireContext()
        startActivity(ConversationDetailActivity.getIntentFromDeepLink(context, link))
    }

    /**
     * The text is parsed as HTML. API 24 and later need an explicit mode, so FROM_HTML_MODE_LEGACY
     * is used there. LinkMovementMethod makes the links in it clickable.
     */
    private fun changeNoDocsText(text: String) {
        val noDOcsContent = binding.noDocsContent
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            noDOcsContent.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("Deprecation")
            noDOcsContent.text = Html.fromHtml(text)
        }
        noDOcsContent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Wraps the single id in a list for the dialog, which is shown under the tag
     * "EditDocAttrDialog".
     */
    private fun confirmDocumentDelete(document: String) {
        showDialog(
            DeleteDocumentsDialog.newInstance(listOf(document), 3),
            "EditDocAttrDialog"
        )
    }

    /**
     * Nothing is shown while the fragment is hidden, or while a visible dialog with the same tag
     * exists. Otherwise the show is posted to the fragment's view and runs after the current
     * frame.
     */
    private fun showDialog(dialog: DialogFragment, tag: String) {
        // only show the dialog if no visible dialog with the same tag exists
        if (!isVisible) {
            return
        }
        val existingFragment = requireActivity().supportFragmentManager.findFragmentByTag(tag)
        when (existingFragment?.isVisible) {
            true -> { }
            else -> { view?.post {
                dialog.show(requireActivity().supportFragmentManager, tag)
            } }
        }
    }

    /**
     * Without a cached auth token, no adapter is built and the list gets no adapter or layout
     * manager. showDocuments will try again later.
     */
    private fun initAdapter(documents: List<Document>) {
        AndroidLoggedInUserProvider.authToken?.let {
            adapter = InboxDocumentAdapter(
                documents = documents,
                serverRequestToken = it,
                eventListener = this@DashboardFragment
            )
            adapter?.apply {
                addHeader(headerView)
                binding.documentsRv.layoutManager = LinearLayoutManager(context)
                binding.documentsRv.adapter = this
            }
        }
    }

    /**
     * Skipped when there is no saved position (-1) or no binding. Otherwise the list scrolls so
     * that the saved item is shown.
     */
    private fun restoreListPosition() {
        if (firstVisiblePosition != -1 && isViewBindingInitialized) {
            val layoutManager = binding.documentsRv.layoutManager
            layoutManager?.scrollToPosition(firstVisiblePosition)
        }
    }
}
