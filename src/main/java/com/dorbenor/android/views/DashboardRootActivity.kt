/*
 * Runs the main dashboard screen, which shows one of two views: a tabbed pager with inbox and
 * communication tabs, or a single container (root_content) that root-level list fragments are
 * swapped into. A bottom navigation bar and a hideable "more" bottom sheet choose between them.
 * Launch intents and deep links are parsed into Params and acted on once, from a runnable that
 * renderTabs posts after the pager exists; onNewIntent parses and acts on them again at once. The
 * activity is the presenter's View: the presenter pushes badges, profile, logout and update
 * prompts here, and clicks are forwarded back to it. It also builds Dagger components for child
 * fragments, registers ActivityResult launchers for file picking, permissions and Play in-app
 * updates, and shows update progress in one reused Snackbar.
 */
package com.dorbenor.android.views

import android.Manifest
import android.animation.AnimatorInflater
import android.animation.StateListAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.FragmentScrollEventsListener
import com.dorbenor.android.components.ConversationComponent
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.components.DaggerConversationComponent
import com.dorbenor.android.components.DaggerDashboardRootComponent
import com.dorbenor.android.components.DaggerDocumentComponent
import com.dorbenor.android.components.DashboardRootComponent
import com.dorbenor.android.components.DashboardRootComponentProvider
import com.dorbenor.android.components.DocumentComponent
import com.dorbenor.android.components.DocumentComponentProvider
import com.dorbenor.android.conversation.module.ConversationModule
import com.dorbenor.android.core.extension.hasAnyXmlFile
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.DashboardRootModule
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.presenters.DashboardRootPresenter
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.local.authentication.AccountManagerHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.local.sync.SyncEventObserver
import com.dorbenor.android.repository.network.services.UploadWorker
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityDashboardRootBinding
import utils.PermissionUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.contracts.DocSelectionContract
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.camera.QRCodeScanCamera
import com.dorbenor.android.views.communication.CommunicationListFragment
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.communication.ConversationListFragment
import com.dorbenor.android.views.companies.CompanyListFragment
import com.dorbenor.android.views.dashboard.DashboardBottomSheet
import com.dorbenor.android.views.dashboard.DashboardFragment
import com.dorbenor.android.views.dashboard.DashboardFragmentPager
import com.dorbenor.android.views.documents.ChooseToMergeDocsActivity
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.documents.DocumentListFragment
import com.dorbenor.android.views.documents.DocumentUtil
import com.dorbenor.android.views.documents.UploadChooserDialog
import com.dorbenor.android.views.fileeebox.BoxListFragment
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.MaterialProgressDialogBuilder
import com.dorbenor.android.views.notifications.ReminderTaskListFragment
import com.dorbenor.android.views.sharedspaces.CreateNewSpaceDialog
import com.dorbenor.android.views.sharedspaces.SharedSpacesFragment
import com.dorbenor.android.views.tags.TagDetailDialog
import com.dorbenor.android.views.tags.TagListFragment
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.DocumentDisplayMode
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel
import com.dorbenor.shared.clients.provider.UnreadCountProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus

import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys

import java.net.URLDecoder

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Besides the presenter View, it implements the listener interfaces of its document list,
 * dashboard bottom sheet, upload chooser and search view. Those children call back into this
 * activity, and most callbacks are handed straight to the presenter.
 */
class DashboardRootActivity : BaseActivity<DashboardRootPresenter.View, DashboardRootPresenter, BaseViewState<DashboardRootPresenter.View>>(),
        DashboardRootPresenter.View, DocumentComponentProvider, ConversationComponentProvider, DashboardRootComponentProvider, DocumentListFragment.EventListener,
        FragmentScrollEventsListener, SearchViewActionListener, UploadChooserDialog.EventListener,
        DashboardBottomSheet.EventListener, DocumentListFragment.HasDropdownTitle {

    /**
     * Injected only when an account exists (see initDependencies), so createPresenter checks
     * isInitialized before reading it.
     */
    @Inject
    lateinit var viewModel: DashboardRootViewModel
    /**
     * Stays null unless initDependencies ran with an account. In that case createPresenter passes
     * nulls to the presenter.
     */
    private var actionViewModel: ActionListViewModel? = null

    /**
     * Assigned in onCreate only on the account path. Any access on the no-account path, which
     * calls finish at once, would throw for an uninitialized lateinit.
     */
    lateinit var binding: ActivityDashboardRootBinding
    /**
     * Assigned in renderTabs. The tab lookups (getCommunicationListFragment, getInboxFragment,
     * showCounters) depend on it.
     */
    lateinit var pagerAdapter: DashboardFragmentPager

    /**
     * Together with isActionModeActive this decides when toolbar scrolling and the bottom bar come
     * back: each end handler restores them only if the other flag is false.
     */
    private var isSearchExpanded: Boolean = false
    private var isActionModeActive: Boolean = false

    /**
     * Lazy because binding does not exist when the activity is constructed. The first use is in
     * initBottomsheetBehavior, after the layout is inflated.
     */
    private val moreSheetBehavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(binding.bottomSheetParent.root)
    }
    /**
     * Cached documents list reused by navigateToDocuments and navigateToBin so one instance serves
     * both modes. It is replaced when a search is requested and cleared in onDestroy.
     */
    var documentsFragment: DocumentListFragment? = null
    /**
     * Cached spaces list. It is replaced only when navigateToSpaces is asked for a new creation,
     * and cleared in onDestroy.
     */
    var spacesFragment: SharedSpacesFragment? = null
    /**
     * Kept in a field so the dialog listener can reach the shown instance.
     */
    private var createNewSpaceDialog: CreateNewSpaceDialog? = null

    /**
     * Kept so the onAddTag callback can dismiss the same dialog it belongs to.
     */
    private var tagDetailDialog: TagDetailDialog? = null

    @Inject
    lateinit var appUpdateManager: AppUpdateManager

    /**
     * Registered in initLaunchers during onCreate. ActivityResult launchers must be registered
     * before the activity is started.
     */
    private lateinit var startUpdateLauncher: ActivityResultLauncher<IntentSenderRequest> // Managed by AndroidX

    /**
     * Takes a pair that is passed unchanged to DocSelectionContract. The gallery and file picker
     * calls differ only in the first value.
     */
    private lateinit var initiateSelectionLauncher: ActivityResultLauncher<Pair<Int, Boolean>>
    /**
     * Registered only below Android Q, so it is null on newer systems. initiateUpload dereferences
     * it only inside the same SDK check.
     */
    var storagePermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Registered only on Android 13 (TIRAMISU) and later. requestNotificationPermission uses it
     * under the same version check.
     */
    var notificationPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Holds the last install status shown. It starts at -1 so the first real status passes the
     * duplicate check in showUpdateStatus.
     */
    private var lastUpdateStatus = -1
    /**
     * Created on the first status and reused afterwards, so later statuses change its text and
     * duration instead of stacking new snackbars.
     */
    private var appUpdateSnackbar: Snackbar? = null
    /**
     * Loaded once and reattached by elevateActionBar each time removeActionBarElevation has
     * cleared it.
     */
    val appBarStateListAnimator: StateListAnimator by lazy {
        AnimatorInflater.loadStateListAnimator(this, R.animator.appbar_elevation_animator)
    }

    /**
     * The storage permission requested before showing the upload chooser on systems below Q.
     */
    val permission = Manifest.permission.READ_EXTERNAL_STORAGE
    /**
     * Set in initDependencies only when an account exists. createAndUpload relies on it.
     */
    private lateinit var importHelper: ImportHelper

    /**
     * One lazy instance, so the listener registered in requestFlexiAppUpdate and postUpdateStatus
     * is the same object that onDestroy unregisters. Updates are routed through runOnUiThread
     * before they touch the Snackbar.
     */
    private val installUpdateListener: InstallStateUpdatedListener by lazy {
        InstallStateUpdatedListener { state: InstallState ->
            runOnUiThread {
                showUpdateStatus(state.installStatus(), appUpdateManager)
            }
        }
    }

    /**
     * Built on first access, which happens in initDependencies for injection. Child fragments then
     * get the same instance through provideDashboardRootComponent.
     */
    val dashboardRootComponent: DashboardRootComponent by lazy {
        DaggerDashboardRootComponent.builder()
                .dorbenorAppComponent(DorbenorApplication.instance.component)
                .viewModel(DashboardRootModule.ViewModel(this@DashboardRootActivity))
                .build()
    }

    override fun provideDashboardRootComponent(): DashboardRootComponent {
        return dashboardRootComponent
    }

    /**
     * Built lazily with this activity as the ViewModel owner. initDependencies reads the
     * ImportHelper from it.
     */
    val documentComponent: DocumentComponent by lazy {
        DaggerDocumentComponent.builder()
                .dorbenorAppComponent(DorbenorApplication.instance.component)
                .viewModel(DocumentModule.ViewModel(this@DashboardRootActivity))
                .misc(DocumentModule.Misc())
                .build()
    }

    /**
     * Combines the conversation and document modules in one component, both scoped to this
     * activity.
     */
    val conversationComponent: ConversationComponent by lazy {
        DaggerConversationComponent.builder()
                .dorbenorAppComponent(DorbenorApplication.instance.component)
                .viewModel(ConversationModule.ViewModel(this@DashboardRootActivity))
                .viewModel(DocumentModule.ViewModel(this@DashboardRootActivity))
                .misc(DocumentModule.Misc())
                .build()
    }

    override fun provideConversationComponent(): ConversationComponent {
        return conversationComponent
    }

    /**
     * Without an account the activity passes null to super.onCreate so no saved state is restored,
     * then finishes; none of the views, launchers or params are set up. With an account, setup
     * runs in a fixed order: inflate, toolbar, bottom navigation, views (which also builds the
     * pager), then launchers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!DorbenorAccountHelper.accountExists) {
            super.onCreate(null)
            finish()
        } else {
            super.onCreate(savedInstanceState)
            // The binding has to exist before setContentView and before every setup call below,
            // since they all go through it.
            ActivityDashboardRootBinding.inflate(layoutInflater).also {
                binding = it
            }
            setContentView(binding.root)
            setUpToolBar()
            setUpBottomNavigation()
            initViews()
            // Launchers are registered here, still inside onCreate as the ActivityResult API
            // requires. requestNotificationPermission below depends on them.
            initLaunchers()

            // Lets AndroidDeepLinkHandler navigate from this activity until onDestroy removes it.
            AndroidDeepLinkHandler.setActivityContext(this)
            // Assigned after initViews, yet in time: renderTabs only posts the runnable that reads
            // params, and that runnable runs after onCreate returns.
            intent?.let { params = Params(it) }
            // Sets toolbar elevation for a fragment already in root_content, such as one restored
            // from saved state.
            getCurrentFragment().also {
                if (it != null) {
                    setActionBarElevation(it)
                }
            }
            // Fresh cached fragments for each activity creation. They are attached only when first
            // navigated to.
            initDefaultFragments()
            // Has to follow initLaunchers, because it asserts notificationPermissionLauncher is
            // non-null.
            requestNotificationPermission()
        }
    }

    private fun initLaunchers() {
        // A null list, for example after the picker is cancelled, is ignored. Any non-null list
        // goes to onFilesSelectedFromFileSystem.
        initiateSelectionLauncher = registerForActivityResult(DocSelectionContract()) { list: List<Uri>? ->
            list?.let { onFilesSelectedFromFileSystem(list) }
        }

        // Any result other than RESULT_OK from the update flow is reported to the presenter
        // through resetUpdateTime.
        startUpdateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
            if (result.resultCode != RESULT_OK) {
                presenter.resetUpdateTime()
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // When granted, the upload chooser that was waiting for the permission opens. When
            // denied, PermissionUtil gets a retry action that relaunches this same launcher and a
            // cancel action that does nothing.
            storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
                if (granted) {
                    showUploadDialog()
                } else {
                    PermissionUtil.handlePermissionDeclined(activity = this,
                                                            permission = permission,
                                                            desc = ResourceHelper.get(R.string.permission_required_read_storage_desc),
                                                            declineDesc = ResourceHelper.get(R.string.permission_required_read_storage_declined),
                                                            retryFunction = { storagePermissionLauncher?.launch(permission) },
                                                            cancelFunction = {})
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only a denial is handled. PermissionUtil may retry through the same launcher; a
            // grant needs no further work.
            notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
                if (!granted) {
                    PermissionUtil.handlePermissionDeclined(activity = this,
                                                            permission = Manifest.permission.POST_NOTIFICATIONS,
                                                            declineDesc = ResourceHelper.get(R.string.permission_required_notifications),
                                                            retryFunction = { notificationPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS) })
                }
            }
        }
    }

    /**
     * Acts only while the overlay is visible. The More icon is restored first, then the overlay
     * fades over 150 ms and is set to GONE at the end, so it stops catching taps only after the
     * fade.
     */
    private fun hideOverlay() {
        if (binding.overlay.visibility == View.VISIBLE) {
            showMore()
            binding.overlay.animate().alpha(0f).setDuration(150).withEndAction {
                binding.overlay.visibility = View.GONE
                binding.overlay.clearAnimation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // User info is fetched again on every resume, not only on the first start.
        presenter.refetchUserInfo()
    }

    /**
     * Syncs the more-sheet highlights and the checked bottom-nav item with the current root
     * fragment, and does nothing when there is none. Every highlight is cleared first and the
     * default target is more_item. For example, a BoxListFragment ends with the box entry
     * highlighted and More checked. A DocumentListFragment in documents mode ends with only the
     * documents item checked.
     */
    private fun updateSelectedMenuOption() {
        val fragment = getCurrentRoot() ?: return
        val menu = binding.bottomSheetParent
        menu.tagsContainer.isSelected = false
        menu.tasksContainer.isSelected = false
        menu.messagesContainer.isSelected = false
        menu.contactsContainer.isSelected = false
        menu.boxContainer.isSelected = false
        menu.binContainer.isSelected = false
        var selectedBottomNavItemId = R.id.more_item

        when (fragment) {
            is BoxListFragment -> {
                menu.boxContainer.isSelected = true
                binding.bottomNavView.menu.findItem(R.id.documents_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.dashboard_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.spaces_item).isChecked = false
            }
            is TagListFragment -> {
                menu.tagsContainer.isSelected = true
                binding.bottomNavView.menu.findItem(R.id.documents_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.dashboard_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.spaces_item).isChecked = false
            }
            is ReminderTaskListFragment -> {
                menu.tasksContainer.isSelected = true
                binding.bottomNavView.menu.findItem(R.id.documents_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.dashboard_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.spaces_item).isChecked = false
            }
            is ConversationListFragment -> {
                // When the messages entry is hidden in the sheet (conversations disabled), the
                // conversation list was reached from the spaces tab, so spaces is checked instead
                // of a sheet entry.
                binding.bottomNavView.menu.findItem(R.id.documents_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.dashboard_item).isChecked = false
                // If messages is not enabled, this is spaces tab
                if (menu.messagesContainer.isVisible) {
                    menu.messagesContainer.isSelected = true
                    binding.bottomNavView.menu.findItem(R.id.spaces_item).isChecked = false
                } else {
                    selectedBottomNavItemId = R.id.spaces_item
                    binding.bottomNavView.menu.findItem(R.id.spaces_item).isChecked = true
                }
            }
            is CompanyListFragment -> {
                menu.contactsContainer.isSelected = true
                binding.bottomNavView.menu.findItem(R.id.documents_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.dashboard_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.spaces_item).isChecked = false
            }
            is DocumentListFragment -> {
                // The document list in BIN mode counts as a More destination, because the bin is
                // opened from the sheet.
                if (fragment.getDisplayMode() == DocumentDisplayMode.BIN) {
                    menu.binContainer.isSelected = true
                    selectedBottomNavItemId = R.id.more_item
                    binding.bottomNavView.menu.findItem(R.id.dashboard_item).isChecked = false
                    binding.bottomNavView.menu.findItem(R.id.documents_item).isChecked = false
                    binding.bottomNavView.menu.findItem(R.id.spaces_item).isChecked = false

                } else {
                    selectedBottomNavItemId = R.id.documents_item
                    binding.bottomNavView.menu.findItem(R.id.more_item).isChecked = false
                    binding.bottomNavView.menu.findItem(R.id.dashboard_item).isChecked = false
                    binding.bottomNavView.menu.findItem(R.id.spaces_item).isChecked = false
                }
            }
            is SharedSpacesFragment -> {
                selectedBottomNavItemId = R.id.spaces_item
                binding.bottomNavView.menu.findItem(R.id.more_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.dashboard_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.documents_item).isChecked = false
            }
            else -> {
                selectedBottomNavItemId = R.id.dashboard_item
                binding.bottomNavView.menu.findItem(R.id.more_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.documents_item).isChecked = false
                binding.bottomNavView.menu.findItem(R.id.spaces_item).isChecked = false
            }
        }

        // The nav group is made checkable but not exclusive in setUpBottomNavigation. That is why
        // each branch above unchecks the other items by hand before this final item is checked.
        binding.bottomNavView.menu.findItem(selectedBottomNavItemId).isChecked = true
    }

    /**
     * Each optional sheet entry is shown and given a click listener only when its option is on.
     * Hidden entries get no listener. Messages, tasks, boxes and tags follow application config
     * options, while the bin follows a boolean resource. Contacts, settings and help are wired on
     * every call.
     */
    private fun initMenuListeners() {
        val menu = binding.bottomSheetParent
        val appConfigProvider = AndroidInstanceProvider.instanceMaker.applicationConfigProvider
        if (appConfigProvider.getOption(FunctionOptions.Conversations.ENABLED)) {
            menu.messagesContainer.visibility = View.VISIBLE
            menu.messagesContainer.setOnClickListener {
                navigateToMessages()
            }
        } else {
            menu.messagesContainer.visibility = View.GONE
        }
        if (appConfigProvider.getOption(FunctionOptions.Document.DynamicActions.REMINDER)) {
            menu.tasksContainer.visibility = View.VISIBLE
            menu.tasksContainer.setOnClickListener {
                navigateToTasks()
            }
        } else {
            menu.tasksContainer.visibility = View.GONE
        }
        if (appConfigProvider.getOption(FunctionOptions.DorbenorBox.ENABLED)) {
            menu.boxContainer.visibility = View.VISIBLE
            menu.boxContainer.setOnClickListener {
                navigateToBoxes()
            }
        } else {
            menu.boxContainer.visibility = View.GONE
        }
        if (appConfigProvider.getOption(FunctionOptions.Document.EDIT_TAGS)) {
            menu.tagsContainer.visibility = View.VISIBLE
            menu.tagsContainer.setOnClickListener {
                navigateToTags()
            }
        } else {
            menu.tagsContainer.visibility = View.GONE
        }
        if (ResourceHelper.getBoolean(R.bool.allow_bin_feature)) {
            menu.binContainer.visibility = View.VISIBLE
            menu.binContainer.setOnClickListener {
                navigateToBin()
            }
        } else {
            menu.binContainer.visibility = View.GONE
        }
        menu.contactsContainer.setOnClickListener {
            navigateToContacts()
        }
        menu.settingsContainer.setOnClickListener {
            navigateToSettings()
        }
        menu.helpContainer.setOnClickListener {
            // Help opens the same drawer as settings.
            navigateToSettings()
        }
    }

    /**
     * The bin entry's visibility is set here and again in initMenuListeners, which runs later
     * through initMoreOptions.
     */
    private fun initViews() {
        binding.bottomSheetParent.binContainer.isVisible = ResourceHelper.getBoolean(R.bool.allow_bin_feature)
        // The sheet is closed first. The current root fragment gets the first chance to handle the
        // action; only when it returns false, or there is no root, does the presenter receive the
        // dashboard action.
        binding.actionIconLayout.setOnClickListener {
            hideMoreOptions()
            getCurrentRoot()?.let { fragment ->
                if (fragment.handleAction()) {
                    return@setOnClickListener
                }
            }
            presenter.onDashboardActionClick()
        }
        binding.imgProfile.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        // The dropdown click is forwarded only while the current root is a DocumentListFragment.
        // On any other screen it is ignored.
        binding.tvDocumentMode.setOnClickListener { view ->
            if (getCurrentRoot() is DocumentListFragment) {
                (getCurrentRoot() as DocumentListFragment).onDocumentModeDropdownClicked(view)
            }
        }

        // renderTabs builds the pager and posts the params handling. initMoreOptions follows,
        // because it sets up the sheet whose state the later calls rely on.
        renderTabs()
        initMoreOptions()
    }

    /**
     * Sheet badges follow single counts, but the dashboard badge shows when any of unarchived
     * documents, unread conversations or unread spaces is above zero. For example, 0 unarchived
     * and 2 unread conversations show the dashboard badge and hide the documents badge. getBadge
     * returns null for items without a badge, and those are skipped.
     */
    override fun updateBadges(summary: UnreadCountProvider.Summary, emailUnverified: Boolean) {
        with(binding) {
            bottomSheetParent.msgBadge.isVisible = summary.unreadConversations > 0
            bottomSheetParent.taskBadge.isVisible = summary.reminders > 0
            bottomSheetParent.settingsBadge.isVisible = emailUnverified

            bottomNavView.getBadge(R.id.dashboard_item)?.let {
                it.isVisible = (summary.unarchivedDocuments > 0)
                        || (summary.unreadConversations > 0)
                        || (summary.unreadSpaces > 0)
            }
            bottomNavView.getBadge(R.id.documents_item)?.let {
                it.isVisible = summary.unarchivedDocuments > 0
            }
            bottomNavView.getBadge(R.id.spaces_item)?.let {
                it.isVisible = summary.unreadSpaces > 0
            }
            bottomNavView.getBadge(R.id.more_item)?.let {
                it.isVisible = presenter.hasUnreadMoreOptions()
            }
        }
    }

    private fun requestNotificationPermission() {
        // Uses the launcher registered in initLaunchers under the same version check. The !! holds
        // only because of that shared condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtil.checkPermissionAndRequest(this,
                                                     Manifest.permission.POST_NOTIFICATIONS,
                                                     notificationPermissionLauncher!!)
        }
    }

    /**
     * Created without arguments. The navigate methods set their arguments and display mode before
     * they are shown.
     */
    private fun initDefaultFragments() {
        documentsFragment = DocumentListFragment.newInstance()
        spacesFragment = SharedSpacesFragment.newInstance()
    }

    /**
     * While action mode runs, the toolbar is pinned, the bottom bar and action icon are hidden,
     * and a root that listens for toolbar events is told the toolbar collapsed.
     */
    override fun onActionModeStarted(mode: ActionMode) {
        super.onActionModeStarted(mode)
        isActionModeActive = true
        enableToolbarScrolling(false)
        hideBottomNavBar()
        if (getCurrentRoot() is ToolbarEventsListener) {
            (getCurrentRoot() as ToolbarEventsListener).onToolbarCollapsed()
        }
    }

    /**
     * Scrolling and the bottom bar come back only if search is not expanded, because search holds
     * the same lock.
     */
    override fun onActionModeFinished(mode: ActionMode) {
        super.onActionModeFinished(mode)
        isActionModeActive = false
        enableToolbarScrolling(!isSearchExpanded)
        if (!isSearchExpanded) showBottomNavBar()
    }

    /**
     * The activity and its pager already exist here, so the new params are handled immediately
     * instead of through the posted runnable in renderTabs.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            params = Params(it)
            handleParams(params)
        }
    }

    /**
     * Only the first matching branch runs, so the order sets priority: conversation id, then
     * invite token, inbox, document list, messages, boxes, tags, spaces. For example, a SIGNUP
     * link with both a conversationToken and a came_from that resolves to a conversation sets both
     * fields, and only the conversation is opened. The communication fragment is looked up before
     * switching tabs and may be null, in which case its calls are skipped.
     */
    private fun handleParams(params: Params) {
        val communicationListFragment = getCommunicationListFragment()
        when {
            params.conversationId != null -> {
                navigateToCommunicationFragment()
                if (params.deepLinkString != null) {
                    communicationListFragment?.onConversationDeeplinkReceived(params.conversationId!!, params.deepLinkString!!)
                } else {
                    communicationListFragment?.onConversationIdReceived(params.conversationId!!, null)
                }
            }
            // The literal string "null" is rejected along with a real null.
            params.conversationInviteToken != null && params.conversationInviteToken != "null" -> {
                navigateToCommunicationFragment()
                communicationListFragment?.onConversationInviteTokenReceived(params.conversationInviteToken!!, params.deepLinkString)
            }
            // After switching to the inbox tab, camera takes precedence over upload when a link
            // sets both.
            params.navigateToInbox -> {
                navigateToDashboardFragment()
                when {
                    params.navigateToCamera -> initiateScan()
                    params.navigateToUpload -> initiateUpload()
                }
            }
            params.navigateToDocumentList -> {
                navigateToDocuments(params.searchRequested)
            }
            params.navigateToMessageList -> {
                navigateToMessages()
            }
            params.navigateToBoxCreation -> {
                navigateToBoxes(true)
            }
            params.navigateToBoxList -> {
                navigateToBoxes()
            }
            params.navigateToTagCreation -> {
                showAddTagDialog()
            }
            params.navigateToTagList -> {
                navigateToTags()
            }
            params.navigateToSpaceCreation -> {
                showAddSpaceDialog()
            }
            params.navigateToSpaceList -> {
                navigateToSpaces()
            }
        }
    }

    /**
     * Returns whatever sits in root_content. That may still be a fragment while the pager is
     * shown, until removeRootContent commits.
     */
    private fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.root_content)
    }

    /**
     * When local documents exist, the warning text includes their count. With 3 local documents
     * the message is formatted with 3; with 0 the plain confirmation is used. Logout starts only
     * from the Yes button.
     */
    override fun confirmLogout(localDocumentsCount: Long) {
        val msg: String = if (localDocumentsCount > 0) {
            String.format(getString(R.string.signout_confirmation_message_warning_local_docs), localDocumentsCount)
        } else {
            getString(R.string.signout_confirmation_message)
        }
        MaterialDialog(this)
                .title(R.string.sign_out)
                .message(text = msg)
                .positiveButton(R.string.yes) {
                    presenter.onLogoutConfirmed()
                }
                .negativeButton(R.string.no)
                .show()
    }

    override fun launchDashboardBottomSheet() {
        // The fixed tag names this sheet in the fragment manager.
        DashboardBottomSheet.newInstance(this).show(supportFragmentManager, "DashboardBottomSheet")
    }

    /**
     * The bottom-sheet action callbacks below only pass the click to the matching presenter
     * method. No UI work happens here.
     */
    override fun onScanActionClick() {
        presenter.onScanClick()
    }

    override fun onUploadActionClick() {
        presenter.onUploadClick()
    }

    override fun onNewSpaceActionClick() {
        presenter.onNewSpaceActionClick()
    }

    override fun onNewTagActionClick() {
        presenter.onNewTagActionClick()
    }

    override fun onNewDorbenorBoxActionClick() {
        presenter.onNewBoxActionClick()
    }

    override fun onCompanyActionClick(company: Company) {
        presenter.onCompanyActionClick(company)
    }

    /**
     * The QR scanner opens directly, without going through the presenter.
     */
    override fun onScanQRClick() {
        startActivity(Intent(this, QRCodeScanCamera::class.java))
    }

    /**
     * Returns without doing anything when MemberPermissionUtil reports the member may not upload.
     * Otherwise a start-scan event is sent to Mixpanel and the camera intent from the injectable
     * provider is opened.
     */
    fun initiateScan() {
        if (!MemberPermissionUtil.canUploadWithError(this@DashboardRootActivity)) {
            return
        }
        MixpanelProvider.sendEvent(MixpanelEvent.builderFor(MixpanelKeys.Client.CLICK_START_SCAN))
        navigateTo(DorbenorApplication.instance.component.injectableProvider.getCameraActivityIntent(applicationContext))
    }


    /**
     * Settings live in the navigation drawer, so the sheet highlights are resynced and the sheet
     * is closed before the drawer opens.
     */
    private fun navigateToSettings() {
        updateSelectedMenuOption()
        hideMoreOptions()
        drawerLayout?.openDrawer(GravityCompat.START)
    }

    fun setActionIcon(iconResource: Int) {
        binding.imgActionIcon.setImageDrawable(ResourceHelper.getDrawable(iconResource))
    }

    /**
     * Injection and component lookups happen only when an account exists. On the no-account path
     * viewModel, actionViewModel and importHelper stay unset.
     */
    override fun initDependencies() {
        super.initDependencies()

        if (DorbenorAccountHelper.accountExists) {
            dashboardRootComponent.inject(this)
            actionViewModel = dashboardRootComponent.getActionListViewModel()
            importHelper = documentComponent.getImportHelper()
        }
    }

    override fun hasFragments(): Boolean {
        return true
    }

    /**
     * Only TaggedFragment instances can be shown. If a fragment with the same tag is already
     * visible, nothing changes, so tapping the current destination again does not re-add it.
     * Otherwise elevation is set, the sheet overlay is faded out, and the fragment is placed under
     * its tag.
     */
    private fun switchFragment(fragment: Fragment) {
        if (fragment !is TaggedFragment) return
        val currentFragment = getCurrentFragment()
        if (currentFragment is TaggedFragment
                && fragment.getTagName() == currentFragment.getTagName()
                && currentFragment.isVisible) {
            return
        }
        setActionBarElevation(fragment)
        hideOverlay()
        navigateTo(fragment, fragment.getTagName())
        // A cached fragment is added at once, so the calls that follow (a display mode) reach it.
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Collapses the search action view of the current root, if it is activated, before leaving for
     * another bottom-nav destination.
     */
    private fun collapseSearchViewIfAvailable(fragment: Fragment?) {
        if (fragment is RootLevelFragment) {
            fragment.getSearchMenuItem()?.apply {
                if (actionView?.isActivated == true) {
                    collapseActionView()
                }
            }
        }
    }

    /**
     * Bottom-nav selection first collapses any open search, then routes the tap. The spaces item
     * falls back to the message list when spaces are disabled in config. Unknown ids return false,
     * so the item is not selected.
     */
    private fun setUpBottomNavigation() {
        with(binding) {
            bottomNavView.menu.setGroupCheckable(R.id.nav_items, true, false)
            bottomNavView.setOnNavigationItemSelectedListener {
                collapseSearchViewIfAvailable(getCurrentFragment())
                when (it.itemId) {
                    R.id.dashboard_item -> navigateToDashboard()
                    R.id.documents_item -> navigateToDocuments()
                    R.id.more_item -> toggleMoreMenu()
                    R.id.spaces_item -> if (isDorbenorSpaceAllowed()) {
                        navigateToSpaces()
                    } else {
                        navigateToMessages()
                    }
                    else -> return@setOnNavigationItemSelectedListener false
                }
                true
            }

            // Each badge is shifted by this many pixels: down by adding to its vertical offset and
            // sideways by subtracting from its horizontal offset. All four start hidden until
            // updateBadges runs.
            val offset = getIntPxForDp(4f)
            binding.bottomNavView.getOrCreateBadge(R.id.dashboard_item).apply {
                backgroundColor = ResourceHelper.getColor(R.color.warning_color)
                isVisible = false
                verticalOffset += offset
                horizontalOffset -= offset
            }
            binding.bottomNavView.getOrCreateBadge(R.id.documents_item).apply {
                backgroundColor = ResourceHelper.getColor(R.color.warning_color)
                isVisible = false
                verticalOffset += offset
                horizontalOffset -= offset
            }
            binding.bottomNavView.getOrCreateBadge(R.id.spaces_item).apply {
                backgroundColor = ResourceHelper.getColor(R.color.warning_color)
                isVisible = false
                verticalOffset += offset
                horizontalOffset -= offset
            }
            binding.bottomNavView.getOrCreateBadge(R.id.more_item).apply {
                backgroundColor = ResourceHelper.getColor(R.color.warning_color)
                isVisible = false
                verticalOffset += offset
                horizontalOffset -= offset
            }
            // The menu item at index 2 is disabled, so it cannot be selected.
            bottomNavView.menu.getItem(2).isEnabled = false
            bottomNavView.selectedItemId = R.id.dashboard_item
        }
    }

    /**
     * The sheet behavior has to be configured before hideMoreOptions sets its state. The
     * back-stack listener keeps highlights in sync with fragments that change outside the navigate
     * methods.
     */
    private fun initMoreOptions() {
        initBottomsheetBehavior()
        hideMoreOptions()
        initMenuListeners()

        supportFragmentManager.addOnBackStackChangedListener {
            updateSelectedMenuOption()
        }
    }

    /**
     * The sheet's root view tag holds the state last requested by showMoreOptions or
     * hideMoreOptions. The callback reads it while settling, so the overlay appears only when the
     * sheet is heading open, not while it slides shut.
     */
    private fun initBottomsheetBehavior() {
        moreSheetBehavior.isHideable = true
        moreSheetBehavior.isDraggable = true
        binding.overlay.setOnClickListener {
            hideMoreOptions()
        }
        moreSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior
        .BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Once hidden, the overlay fades out and the More item gets its icon and badge
                    // back through hideOverlay, then the highlights are resynced.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        hideOverlay()
                        updateSelectedMenuOption()
                    }
                    // Once expanded, More turns into a Close button, and it stays checked even if
                    // updateSelectedMenuOption checked another item.
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        showClose()
                        updateSelectedMenuOption()
                        binding.bottomNavView.menu.findItem(R.id.more_item).isChecked = true
                    }
                    BottomSheetBehavior.STATE_SETTLING -> {
                        if (binding.bottomSheetParent.root.tag != BottomSheetBehavior.STATE_HIDDEN) {
                            binding.overlay.alpha = 1F
                            binding.overlay.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * A second tap on More while the sheet is expanded closes it.
     */
    private fun toggleMoreMenu() {
        if (moreSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            hideMoreOptions()
        } else {
            showMoreOptions()
        }
    }

    private fun hideMoreOptions() {
        // The tag is written before the state change so the STATE_SETTLING callback can see the
        // target state.
        binding.bottomSheetParent.root.tag = BottomSheetBehavior.STATE_HIDDEN
        moreSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun showMoreOptions() {
        binding.bottomSheetParent.root.tag = BottomSheetBehavior.STATE_EXPANDED
        moreSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Undoes showClose: icon and title return to More, and the badge again follows the presenter's
     * unread check.
     */
    private fun showMore() {
        binding.bottomNavView.menu.findItem(R.id.more_item).apply {
            setIcon(R.drawable.ic_bottom_nav_more)
            setTitle(R.string.more)
        }
        binding.bottomNavView.getBadge(R.id.more_item)?.apply {
            isVisible = presenter.hasUnreadMoreOptions()
        }
    }

    /**
     * While the sheet is open, More reads Close and its badge is hidden.
     */
    private fun showClose() {
        binding.bottomNavView.menu.findItem(R.id.more_item).apply {
            setIcon(R.drawable.ic_clear_w_padding)
            setTitle(R.string.close)
            isChecked = true
        }
        binding.bottomNavView.getBadge(R.id.more_item)?.apply {
            isVisible = false
        }
    }

    /**
     * Tab positions equal the Tab enum ordinals, the same mapping currentTab and the navigate
     * helpers use. The !! assumes the tab layout has both tabs.
     */
    override fun showCounters(unreadCommunicationCount: Int, unArchivedDocumentCount: Int) {
        pagerAdapter.updateTabView(
                binding.tabLayout.getTabAt(DashboardFragmentPager.Companion.Tab.COMMUNICATION.ordinal)!!,
                unreadCommunicationCount)

        pagerAdapter.updateTabView(
                binding.tabLayout.getTabAt(DashboardFragmentPager.Companion.Tab.INBOX.ordinal)!!,
                unArchivedDocumentCount)
    }


    /**
     * super is not called, so back closes the whole dashboard without popping fragments or closing
     * the drawer.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Runs after onCreate finishes, when appUpdateManager has been injected on the account path.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        checkForInAppUpdate()
    }

    override fun getDefaultMenuItemsDecorColor(): Int {
        return ResourceHelper.getColor(R.color.interaction)
    }

    override fun onSearchViewExpand() {
        onSearchExpanded()
    }

    override fun onSearchViewCollapsed() {
        onSearchCollapse()
    }

    /**
     * Search takes over the top bar: scrolling is locked, the profile image and bottom bar are
     * hidden, the toolbar's start padding is removed, and the drawer is locked closed so a swipe
     * cannot open it mid-search.
     */
    private fun onSearchExpanded() {
        isSearchExpanded = true
        enableToolbarScrolling(false)
        binding.imgProfile.visibility = View.GONE
        hideBottomNavBar()
        toolbar.setPadding(0, 0, 0, 0)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        if (getCurrentRoot() is ToolbarEventsListener) {
            (getCurrentRoot() as ToolbarEventsListener).onToolbarCollapsed()
        }
    }

    /**
     * Restores the 64dp start padding removed on expand. The bottom bar and scrolling return only
     * if action mode is not also active.
     */
    private fun onSearchCollapse() {
        isSearchExpanded = false
        enableToolbarScrolling(!isActionModeActive)
        binding.imgProfile.visibility = View.VISIBLE
        if (!isActionModeActive) showBottomNavBar()
        toolbar.setPadding(getIntPxForDp(64f), 0, 0, 0)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Content keeps its 60dp bottom padding only while the bar is shown; showBottomNavBar puts it
     * back.
     */
    private fun hideBottomNavBar() {
        binding.bottomNavView.visibility = View.GONE
        binding.bottomNavShadow.visibility = View.GONE
        binding.actionIconLayout.visibility = View.GONE
        binding.contentHolder.setPadding(0, 0, 0, 0)
    }

    private fun showBottomNavBar() {
        binding.bottomNavView.visibility = View.VISIBLE
        binding.bottomNavShadow.visibility = View.VISIBLE
        binding.actionIconLayout.visibility = View.VISIBLE
        binding.contentHolder.setPadding(0, 0, 0, getIntPxForDp(60f))
    }

    /**
     * The support action bar must already be set up by the base class, as the !! assumes. Offset 0
     * means fully expanded and an absolute offset at or above totalScrollRange means fully
     * collapsed. With a range of 200, -200 collapses and -100 only moves the dropdown. Shadow and
     * listener events are skipped while search or action mode is active.
     */
    private fun setUpToolBar() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        setActionbarColors(ResourceHelper.getColor(R.color.interaction), ResourceHelper.getColor(R.color.white))
        setActionbarTitle(getString(R.string.dashboard))

        binding.appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            animateActionBarDropdown(appBarLayout, verticalOffset)
            val fragment = getCurrentRoot()
            if (!isSearchExpanded && !isActionModeActive) {
                if (verticalOffset == 0) {
                    hideDashboardToolbarShadow()
                    if (fragment is ToolbarEventsListener) {
                        fragment.onToolbarExpanded()
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    showDashboardToolbarShadow()
                    if (fragment is ToolbarEventsListener) {
                        fragment.onToolbarCollapsed()
                    }
                }
            }
        })
    }

    /**
     * The margin is interpolated from the scroll fraction. For example, offset -100 with range 200
     * gives 0.5, so the left margin is 16 + 44 × 0.5 = 38dp converted to pixels. The work is
     * posted to the collapsing toolbar so it runs outside the offset callback.
     */
    private fun animateActionBarDropdown(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding.collapsingToolbar.post {
            val percent = -verticalOffset.toFloat() / appBarLayout.totalScrollRange
            val startMargin = getPxForDp(16f)
            val endMargin = getPxForDp(60f)
            val currentMargin = startMargin + (endMargin - startMargin) * percent

            val layoutParams = binding.tvDocumentMode.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = currentMargin.toInt()
            binding.tvDocumentMode.layoutParams = layoutParams
        }
    }

    /**
     * The dashboard shadow is shown or hidden only while the dashboard item is selected. Other
     * screens rely on the app bar elevation instead.
     */
    private fun showDashboardToolbarShadow() {
        if (binding.bottomNavView.selectedItemId == R.id.dashboard_item) {
            binding.shadowView.visibility = View.VISIBLE
        }
    }

    private fun hideDashboardToolbarShadow() {
        if (binding.bottomNavView.selectedItemId == R.id.dashboard_item) {
            binding.shadowView.visibility = View.GONE
        }
    }


    override fun showUserProfile(userCompany: Company, teamCompany: Company?) {
        displayLogo(userCompany, teamCompany)
    }

    override fun onSignOutClick() {
        super.onSignOutClick()
        presenter.handleSignOutClicked()
    }

    /**
     * The logo loads only when an auth token is available. Without one, the profile image is left
     * as it is.
     */
    private fun displayLogo(userCompany: Company, teamCompany: Company?) {
        AndroidLoggedInUserProvider.authToken?.let {
            binding.imgProfile.load(LogoImageView.Params(userCompany.getLogoDescriptor(),
                    teamCompany?.getLogoDescriptor(), it))
        }
    }

    /**
     * Scrolling uses scroll, exit-until-collapsed and snap flags. Locking switches to no-scroll
     * and hides the expanded background so the bar stays compact.
     */
    private fun enableToolbarScrolling(enable: Boolean) {
        val params = binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        if (enable) {
            binding.appbarBgExpanded.visibility = View.VISIBLE
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        } else {
            binding.appbarBgExpanded.visibility = View.GONE
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
    }

    override fun setActionbarTitle(title: String?) {
        // The action bar title is blanked so only the collapsing toolbar shows the title. The
        // dropdown change is posted, like the other dropdown updates, so these updates run in the
        // order they were called.
        supportActionBar!!.title = ""
        binding.collapsingToolbar.title = title
        binding.collapsingToolbar.post {
            // The dropdown title is only shown while there is no regular title
            val actionBarModel = binding.tvDocumentMode
            actionBarModel.visibility = if (title.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The arrow is drawn as an end compound drawable only when requested; otherwise all compound
     * drawables are cleared.
     */
    override fun setActionbarDropdownTitle(title: String, showDropdownIcon: Boolean) {
        binding.collapsingToolbar.post {
            binding.tvDocumentMode.text = title
            if (showDropdownIcon) {
                val dropdownIcon: Drawable? = ResourceHelper.getDrawable(R.drawable.ic_arrow_down)
                binding.tvDocumentMode.setCompoundDrawablesWithIntrinsicBounds(null, null, dropdownIcon, null)
            } else {
                binding.tvDocumentMode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    override fun setActionbarDropdownTitleVisibility(isVisible: Boolean) {
        binding.collapsingToolbar.post {
            val actionBarModel = binding.tvDocumentMode
            actionBarModel.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun updateActionIcon(@DrawableRes actionIconResource: Int) {
        setActionIcon(actionIconResource)
    }

    /**
     * Opens document details using the document's fId.
     */
    override fun onDocumentClick(document: Document) {
        navigateTo(DocumentDetailActivity.getIntent(this, document.fId))
    }

    /**
     * The anchor puts update snackbars above the action icon. It may be null if the view is
     * absent.
     */
    fun snackBarAnchor(): View? = findViewById(R.id.action_icon_layout)

    // permission and activities for document upload
    private fun initiateUpload() {
        // Below Q, the chooser opens at once when the permission check returns true. Otherwise the
        // request runs through storagePermissionLauncher, whose grant callback opens it. From Q
        // on, no storage permission is asked for.
        if (!MemberPermissionUtil.canUploadWithError(this)) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (
                    PermissionUtil.checkPermissionAndRequest(
                            this@DashboardRootActivity, permission, storagePermissionLauncher!!)) {
                showUploadDialog()
            }
        } else {
            showUploadDialog()
        }
    }

    /**
     * An existing visible chooser under the same tag blocks a second one, so repeated triggers
     * show a single dialog.
     */
    private fun showUploadDialog() {
        val fragment = supportFragmentManager.findFragmentByTag("UploadChooserDialog")
        if (fragment == null || !fragment.isVisible) {
            UploadChooserDialog.newInstance(this).show(supportFragmentManager, "UploadChooserDialog")
        }
    }

    override fun onSelectFromGallery() {
        initiateSelectionFromGallery()
    }

    override fun onSelectFromFiles() {
        initiateSelectionFromFileSystem()
    }

    /**
     * If no app can handle the pick request, the launcher throws ActivityNotFoundException, which
     * becomes a short toast instead of a crash.
     */
    private fun initiateSelectionFromGallery() {
        try {
            initiateSelectionLauncher.launch(13246 to true)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, ResourceHelper.get(R.string.gallery_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    private fun initiateSelectionFromFileSystem() {
        try {
            initiateSelectionLauncher.launch(13245 to true)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, ResourceHelper.get(R.string.file_picker_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Routing depends on the picked URIs. If hasAnyXmlFile is true, every URI is imported
     * directly, even when several are picked. Otherwise two or more URIs open the merge chooser,
     * and a single URI goes to the edit camera.
     */
    private fun onFilesSelectedFromFileSystem(uris: List<Uri>) {
        when {
            uris.hasAnyXmlFile() -> createAndUpload(uris)
            uris.size > 1 -> chooseToMergeDocs(uris)
            else -> { // it is not xml file and only one file selected
                editDoc(uris)
            }
        }
    }

    /**
     * Runs on an IO coroutine tied to the activity lifecycle. Progress is requested on Main, the
     * documents are created with a placeholder drawable, and the upload worker starts afterwards.
     */
    private fun createAndUpload(uris: List<Uri>) {
        lifecycleScope.launchIO {
            withContext(Dispatchers.Main) {
                this@DashboardRootActivity.showProgress()
            }
            importHelper.createIndividualDocuments(this@DashboardRootActivity.applicationContext, uris, null, null, null, com.dorbenor.android.camera.R.drawable.doc_placeholder)
            UploadWorker.start()
        }
    }

    /**
     * Local URIs are resolved on IO. When the result is null or empty, nothing opens; otherwise
     * the edit camera starts on Main.
     */
    private fun editDoc(uris: List<Uri>) {
        lifecycleScope.launchIO {
            withContext(Dispatchers.Main) {
                this@DashboardRootActivity.showProgress()
            }
            DocumentUtil.getLocalUris(this@DashboardRootActivity, uris)?.let {
                if (it.isNotEmpty()) withContext(Dispatchers.Main) {
                    this@DashboardRootActivity.startEditDocCamera(it)
                }
            }
        }
    }

    private fun chooseToMergeDocs(uris: List<Uri>) {
        navigateTo(ChooseToMergeDocsActivity.getIntent(this, uris))
    }


    /**
     * Not cancelable, so the user cannot dismiss it while logout runs.
     */
    override fun showLogoutProgress() {
        MaterialProgressDialogBuilder(this).progress(true).message(getString(R.string.logoff)).build().cancelable(false).show()
    }

    /**
     * Sync is cancelled before the account is removed and the app restarted.
     */
    override fun logout() {
        AndroidInstanceProvider.instanceMaker.syncService.cancel()
        AccountManagerHelper.removeAccountAndRestart()
    }

    /**
     * The presenter gets both view models only when both were set by initDependencies. On the
     * no-account path it is built with nulls. The local viewModel shadows the property so the
     * lateinit is not read when uninitialized.
     */
    override fun createPresenter(): DashboardRootPresenter {
        val viewModel = if (::viewModel.isInitialized) viewModel else null
        return if (viewModel != null && actionViewModel != null) {
            DashboardRootPresenter(lifecycleScope, viewModel, actionViewModel!!)
        } else {
            DashboardRootPresenter(lifecycleScope, null, null)
        }
    }

    override fun createViewState(): BaseViewState<DashboardRootPresenter.View> {
        return BaseViewState()
    }

    override fun showProgress() {}
    override fun onNewViewStateInstance() {}
    override fun setupDrawerToggle(): Boolean = false

    /**
     * A null message is passed straight to the toast.
     */
    override fun notifyError(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the conversation detail screen in the space presentation for the given id.
     */
    override fun navigateToSharedSpace(sharedSpaceId: String) {
        this.navigateTo(
                ConversationDetailActivity.getIntentForConversation(
                        this,
                        sharedSpaceId,
                        ConversationPresentation.DORBENOR_SPACE
                ),
        )
    }

    override fun launchDeepLink(deeplink: DeepLink) {
        // Navigation relies on the activity context registered in onCreate.
        AndroidDeepLinkHandler.goToDeepLink(deeplink)
    }

    /**
     * Unlocks the drawer after back-stack changes, lifting the lock that onSearchExpanded applies.
     */
    override fun onBackStackChanged() {
        super.onBackStackChanged()
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    companion object

    /**
     * Reads intent extras first, then the data URI, so a deep link can overwrite a conversation id
     * given as an extra. Every field except redirectHandled has a private setter. renderTabs uses
     * redirectHandled so the params are acted on only once.
     */
    class Params(intent: Intent) {
        var redirectHandled = false
        var initialTabItem = -1
            private set
        var conversationId: String? = null
            private set
        var deepLinkString: String? = null
            private set
        var navigateToInbox = false
            private set
        var navigateToCamera = false
            private set
        var navigateToUpload = false
            private set
        var navigateToTagCreation = false
            private set
        var navigateToTagList = false
            private set
        var navigateToSpaceCreation = false
            private set
        var navigateToSpaceList = false
            private set
        var conversationInviteToken: String? = null
            private set
        var navigateToBoxCreation = false
            private set
        var navigateToBoxList = false
            private set
        var navigateToMessageList = false
            private set
        var navigateToDocumentList = false
            private set
        var searchRequested: Boolean = false
            private set

        init {
            // -1 means no initial tab. renderTabs also ignores values at or above the tab count.
            if (intent.hasExtra("PARAM_INITIAL_TAB_ITEM_ID")) {
                initialTabItem = intent.getIntExtra("PARAM_INITIAL_TAB_ITEM_ID", -1)
            }
            if (intent.hasExtra("PARAM_CONVERSATION_ID")) {
                this.conversationId = intent.getStringExtra("PARAM_CONVERSATION_ID")
            }
            // The raw link string is kept because handleParams passes it on with conversation ids
            // and invite tokens.
            if (intent.data != null) {
                deepLinkString = intent.dataString
                val deeplink = URLDecodingDeepLinkParser.urlDecoding().parse(deepLinkString!!)
                when (deeplink.type) {
                    DeepLink.LinkType.CONVERSATION -> conversationId = deeplink.information["conversationId"] as String
                    DeepLink.LinkType.CONVERSATION_OVERVIEW -> navigateToMessageList = true
                    // Only valid SIGNUP links are used. A non-empty conversationToken becomes the
                    // invite token. came_from is URL-decoded and parsed as another deep link, and
                    // if that link is valid its conversationId is taken, which handleParams then
                    // prefers over the token.
                    DeepLink.LinkType.SIGNUP -> if (deeplink.isValid) {
                        if (!(deeplink.queryParams["conversationToken"] as CharSequence?).isNullOrEmpty()) {
                            conversationInviteToken = deeplink.queryParams["conversationToken"] as String
                        }
                        if (deeplink.queryParams["came_from"] != null) {
                            val redirectUrl = URLDecoder.decode(deeplink.queryParams["came_from"] as String, "utf-8")
                            val redirectDeeplink = URLDecodingDeepLinkParser.urlDecoding().parse(redirectUrl!!)
                            if (redirectDeeplink.isValid) conversationId = redirectDeeplink.information["conversationId"]
                        }
                    }
                    // Valid dashboard links open the inbox. The action "new-document" adds the
                    // camera and "upload" adds the upload chooser.
                    DeepLink.LinkType.DASHBOARD -> if (deeplink.isValid) {
                        navigateToInbox = true
                        if (deeplink.information["action"] == "new-document") {
                            navigateToCamera = true
                        }
                        if (deeplink.information["action"] == "upload") {
                            navigateToUpload = true
                        }
                    }
                    // For tag, space and box overviews, the action "add" means create and anything
                    // else means open the list.
                    DeepLink.LinkType.TAGS_OVERVIEW -> {
                        if (deeplink.information["action"] == "add") {
                            navigateToTagCreation = true
                        } else {
                            navigateToTagList = true
                        }
                    }
                    DeepLink.LinkType.SPACES_OVERVIEW -> {
                        if (deeplink.information["action"] == "add") {
                            navigateToSpaceCreation = true
                        } else {
                            navigateToSpaceList = true
                        }
                    }
                    DeepLink.LinkType.DORBENOR_BOX_OVERVIEW -> {
                        if (deeplink.information["action"] == "add") {
                            navigateToBoxCreation = true
                        } else {
                            navigateToBoxList = true
                        }
                    }
                    DeepLink.LinkType.DOCUMENT_OVERVIEW -> {
                        navigateToDocumentList = true
                        // The search flag is read only for document overview links, from an extra
                        // rather than from the link.
                        searchRequested = intent.getBooleanExtra("PARAM_OPEN_SEARCH_VIEW", false)
                    }
                    else -> log(UnsupportedOperationException("Unsupported deepLink provided: '${intent.dataString}'"))
                }
            }
        }
    }

    /**
     * Set in onCreate when an intent exists, and replaced in onNewIntent.
     */
    private lateinit var params: Params

    /**
     * The pager position is mapped straight to the Tab enum by ordinal.
     */
    val currentTab: DashboardFragmentPager.Companion.Tab get() = DashboardFragmentPager.Companion.Tab.values()[binding.viewPager.currentItem]

    /**
     * The pager is moved only when another tab is showing.
     */
    private fun navigateToDashboardFragment() {
        if (currentTab != DashboardFragmentPager.Companion.Tab.INBOX) {
            binding.viewPager.currentItem = DashboardFragmentPager.Companion.Tab.INBOX.ordinal
        }
    }

    private fun navigateToCommunicationFragment() {
        if (currentTab != DashboardFragmentPager.Companion.Tab.COMMUNICATION) {
            binding.viewPager.currentItem = DashboardFragmentPager.Companion.Tab.COMMUNICATION.ordinal
        }
    }
    /**
     * The container fragment's menu is hidden so its options do not show over the tabs. The pager
     * becomes visible, which makes getCurrentRoot resolve to the active tab.
     */
    private fun showDashboardTabs() {
        val currentFragment = getCurrentFragment()
        currentFragment?.setMenuVisibility(false)
        binding.tabLayout.visibility = View.VISIBLE
        binding.viewPager.visibility = View.VISIBLE
        binding.rootContent.visibility = View.GONE
    }

    /**
     * The adapter is built only once. The null check runs first, so the lateinit pagerAdapter is
     * not read before it is assigned. Tab text is cleared in favor of custom views that start at
     * count 0. The posted block applies an in-range initial tab (1 of 2 tabs is applied, 5 is
     * ignored) and handles params once, after the pager exists.
     */
    private fun renderTabs() {
        if (binding.viewPager.adapter == null || binding.viewPager.adapter != pagerAdapter) {
            pagerAdapter = DashboardFragmentPager(supportFragmentManager)
            binding.viewPager.adapter = pagerAdapter
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            for (i in 0 until pagerAdapter.count) {
                binding.tabLayout.getTabAt(i)!!
                        .also { it.text = null }
                        .setCustomView(pagerAdapter.getTabView(this, i, 0L))
            }
            binding.viewPager.post {
                if (params.initialTabItem != -1 && params.initialTabItem < pagerAdapter.count) {
                    binding.viewPager.currentItem = params.initialTabItem
                }
                if (!params.redirectHandled) {
                    handleParams(params)
                    params.redirectHandled = true
                }
            }
        } else {
            pagerAdapter = binding.viewPager.adapter as DashboardFragmentPager
        }
    }

    /**
     * Reverses showDashboardTabs, hiding the dashboard shadow and setting elevation for whatever
     * now sits in the container.
     */
    private fun hideDashboardTabs() {
        val currentFragment = getCurrentFragment()
        currentFragment?.setMenuVisibility(true)
        binding.tabLayout.visibility = View.GONE
        binding.shadowView.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.rootContent.visibility = View.VISIBLE
        currentFragment?.let { setActionBarElevation(it) }
    }

    /**
     * Fragments that draw their own toolbar shadow get a flat app bar; all others get the elevated
     * one.
     */
    private fun setActionBarElevation(fragment: Fragment) {
        if (fragment is HasCustomToolbarShadow) {
            removeActionBarElevation()
        } else {
            elevateActionBar()
        }
    }

    /**
     * The state list animator is reattached along with the 8dp elevation.
     */
    private fun elevateActionBar() {
        binding.appbarLayout.elevation = getPxForDp(8f)

        binding.appbarLayout.stateListAnimator = appBarStateListAnimator
    }

    /**
     * The animator is removed as well, so it cannot raise the elevation again.
     */
    private fun removeActionBarElevation() {
        binding.appbarLayout.elevation = 0f

        binding.appbarLayout.stateListAnimator = null
    }

    /**
     * The visibility of the container decides the answer: when it is visible, the container
     * fragment counts only if it is a RootLevelFragment; otherwise the active pager tab is
     * returned.
     */
    private fun getCurrentRoot(): RootLevelFragment? {
        return if (binding.rootContent.visibility == View.VISIBLE) {
            getCurrentFragment() as? RootLevelFragment
        } else {
            getActiveDashboardTab()
        }
    }

    private fun getCommunicationListFragment(): CommunicationListFragment? {
        // May be null when the pager has not created that tab yet. Callers use safe calls.
        return pagerAdapter.getFragment(DashboardFragmentPager.Companion.Tab.COMMUNICATION, binding.viewPager) as CommunicationListFragment?
    }

    /**
     * Asserts the inbox tab exists and throws if the pager has not created it.
     */
    private fun getInboxFragment(): DashboardFragment {
        return pagerAdapter.getFragment(DashboardFragmentPager.Companion.Tab.INBOX, binding.viewPager)!! as DashboardFragment
    }

    /**
     * Any position other than COMMUNICATION is treated as the inbox.
     */
    private fun getActiveDashboardTab(): RootLevelFragment? {
        return if (binding.viewPager.currentItem == DashboardFragmentPager.Companion.Tab.COMMUNICATION.ordinal) {
            getCommunicationListFragment()
        } else {
            getInboxFragment()
        }
    }

    /**
     * Ends the document list's selection mode, if one is open, before the dashboard replaces it.
     */
    private fun finishActionModeIfApplicable(fragment: Fragment?) {
        (fragment as? DocumentListFragment)?.finishActionMode(documentDeleted = false)
    }

    /**
     * A null root does nothing. Otherwise the root supplies the action icon and title, highlights
     * are resynced, and the sheet closes.
     */
    private fun updateRoot(currentFragment: RootLevelFragment?) {
        currentFragment?.let {
            setActionIcon(currentFragment.getActionIconResource())
            setActionbarTitle(currentFragment.getActionBarTitle())
            updateSelectedMenuOption()
            hideMoreOptions()
        }
    }

    /**
     * The order matters. Action mode ends while the fragment is still in the container. The tabs
     * are shown before updateRoot, so getCurrentRoot inside updateSelectedMenuOption sees the
     * pager tab. Only then is the container fragment removed.
     */
    private fun navigateToDashboard() {
        finishActionModeIfApplicable(getCurrentFragment())
        renderTabs()
        showDashboardTabs()
        updateRoot(getActiveDashboardTab())
        removeRootContent()
    }

    /**
     * The removal is committed without executing pending transactions, so it completes later.
     */
    private fun removeRootContent() {
        getCurrentFragment()?.also { fragment ->
            supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    /**
     * Showing the container first makes getCurrentRoot read the container. A search request
     * replaces the cached fragment with a fresh one. The arguments are rewritten for documents
     * mode with the dropdown enabled, and the display mode is set after switchFragment has
     * attached the fragment.
     */
    private fun navigateToDocuments(requestSearch: Boolean = false) {
        hideDashboardTabs()
        if (requestSearch) {
            documentsFragment = DocumentListFragment.newInstance(requestSearch = requestSearch)
        }
        val currentFragment = documentsFragment
                ?: DocumentListFragment.newInstance()

        currentFragment.arguments = Bundle().apply {
            putBoolean("ARG_DISPLAY_MODE_DOCUMENTS", true)
            putBoolean("ARG_ENABLE_DROPDOWN", true)
        }
        updateRoot(currentFragment)
        switchFragment(currentFragment)
        currentFragment.changeDisplayMode(DocumentDisplayMode.DOCUMENTS)
    }

    /**
     * The bin uses the same cached documents fragment with the dropdown disabled, so switching
     * between documents and bin only changes its display mode.
     */
    fun navigateToBin() {
        hideDashboardTabs()
        val currentFragment = documentsFragment
                ?: DocumentListFragment.newInstance()

        currentFragment.arguments = Bundle().apply {
            putBoolean("ARG_DISPLAY_MODE_DOCUMENTS", false)
            putBoolean("ARG_ENABLE_DROPDOWN", false)
        }

        updateRoot(currentFragment)
        switchFragment(currentFragment)
        currentFragment.changeDisplayMode(DocumentDisplayMode.BIN)
    }

    /**
     * A new-creation request replaces the cached spaces fragment. Otherwise the cached one is
     * reused, or a fresh one if the cache is empty.
     */
    private fun navigateToSpaces(newCreation: Boolean = false) {
        hideDashboardTabs()
        if (newCreation) {
            spacesFragment = SharedSpacesFragment.newInstance(newCreation)
        }
        val currentFragment = spacesFragment ?: SharedSpacesFragment.newInstance()
        updateRoot(currentFragment)
        switchFragment(currentFragment)
    }

    /**
     * Tasks, messages, tags, contacts and boxes get a new fragment on each call. switchFragment
     * drops it if one with the same tag is already visible.
     */
    private fun navigateToTasks() {
        hideDashboardTabs()
        ReminderTaskListFragment.newInstance().apply {
            updateRoot(this)
            switchFragment(this)
        }
    }

    private fun navigateToMessages() {
        hideDashboardTabs()
        ConversationListFragment.newInstance().apply {
            updateRoot(this)
            switchFragment(this)
        }
    }

    private fun navigateToTags(newCreation: Boolean = false) {
        hideDashboardTabs()
        TagListFragment.newInstance(newCreation).apply {
            updateRoot(this)
            switchFragment(this)
        }
    }

    private fun navigateToContacts() {
        hideDashboardTabs()
        CompanyListFragment.newInstance().apply {
            updateRoot(this)
            switchFragment(this)
        }
    }

    private fun navigateToBoxes(newCreation: Boolean = false) {
        hideDashboardTabs()
        BoxListFragment.newInstance(newCreation).apply {
            updateRoot(this)
            switchFragment(this)
        }
    }

    /**
     * The listener is registered before the flexible flow starts, so download progress reaches
     * showUpdateStatus. The flow's result comes back through startUpdateLauncher.
     */
    override fun requestFlexiAppUpdate(appUpdateInfo: AppUpdateInfo) {
        appUpdateManager.registerListener(installUpdateListener)
        appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                startUpdateLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
        )
    }

    /**
     * The current status is shown right away, and later changes arrive through the registered
     * listener.
     */
    override fun postUpdateStatus(appUpdateInfo: AppUpdateInfo) {
        appUpdateManager.registerListener(installUpdateListener)
        runOnUiThread {
            showUpdateStatus(appUpdateInfo.installStatus(), appUpdateManager)
        }
    }

    /**
     * Nothing is checked while a full sync is running. On success the update info goes to the
     * presenter, and every completion is logged.
     */
    private fun checkForInAppUpdate() {
        if (!SyncEventObserver.isFullSyncInProgress()) {
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener {
                presenter.onNewAppUpdate(it)
            }
            appUpdateInfoTask.addOnCompleteListener {
                log("InApp Update: FetchInfo complete. Successful: ${it.isSuccessful} ")
            }
        }
    }

    /**
     * Repeated statuses are dropped. The status is recorded before the switch, so even an
     * unhandled one blocks its own repeat. For example, DOWNLOADING followed by DOWNLOADING shows
     * once, then DOWNLOADED shows with no time limit and a restart action that completes the
     * update. CANCELED and FAILED share one message, and any other status returns without showing
     * anything.
     */
    private fun showUpdateStatus(installStatus: Int, appUpdateManager: AppUpdateManager) {
        log("InApp Update : Status received $installStatus, previous $lastUpdateStatus")
        if (lastUpdateStatus == installStatus) return

        lastUpdateStatus = installStatus
        var text: String
        var duration = Snackbar.LENGTH_LONG
        if (appUpdateSnackbar == null) {
            // Created once, anchored in content_holder. The initial text is replaced below before
            // the snackbar is shown.
            appUpdateSnackbar = Snackbar.make(findViewById(R.id.content_holder), getString(R.string.in_app_update_pending), duration)
        }
        when (installStatus) {
            InstallStatus.PENDING -> {
                text = getString(R.string.in_app_update_pending)
            }
            InstallStatus.DOWNLOADING -> text = getString(R.string.in_app_update_downloading)
            InstallStatus.DOWNLOADED -> {
                text = getString(R.string.in_app_update_downloaded)
                duration = Snackbar.LENGTH_INDEFINITE
                appUpdateSnackbar?.setAction(R.string.restart) {
                    appUpdateManager.completeUpdate()
                }
            }
            InstallStatus.INSTALLING -> text = getString(R.string.in_app_update_installing)
            InstallStatus.INSTALLED -> text = getString(R.string.in_app_update_complete)
            InstallStatus.CANCELED,
            InstallStatus.FAILED,
            -> text = getString(R.string.in_app_update_incomplete)

            else -> return
        }
        appUpdateSnackbar?.apply {
            setText(text)
            setDuration(duration)
            anchorView = snackBarAnchor()
            show()
        }
    }

    /**
     * Reverses what onCreate and the update flow set up. The listener is unregistered only if
     * appUpdateManager was injected, which never happens on the no-account path.
     */
    override fun onDestroy() {
        super.onDestroy()
        AndroidDeepLinkHandler.removeActivityContext(this)
        appUpdateSnackbar?.dismiss()
        if (::appUpdateManager.isInitialized) appUpdateManager.unregisterListener(installUpdateListener)
        documentsFragment = null
        spacesFragment = null
    }

    /**
     * Without the tag creation license nothing opens. The dialog is used only to add, so the
     * update callback does nothing, and adding dismisses the dialog.
     */
    private fun showAddTagDialog() {
        if (!GeneralLicensesUtil.hasLicense(this@DashboardRootActivity, GeneralLicenses.CREATE_TAGS)) return
        tagDetailDialog = TagDetailDialog(object : TagDetailDialog.EventListener {
            override fun onUpdateTag(tagId: String, name: String, color: String) = Unit
            override fun onAddTag(name: String, color: String) {
                presenter.performAddTag(name, color)
                tagDetailDialog?.dismiss()
            }
        })
        tagDetailDialog?.show(this@DashboardRootActivity)
    }

    private fun showAddSpaceDialog() {
        // Requires both the space creation config option and the space creation license. The
        // dialog's create callback only forwards the name to the presenter.
        if (!isCreateDorbenorSpaceAllowed() || !GeneralLicensesUtil.hasLicense(this@DashboardRootActivity, GeneralLicenses.CREATE_SPACES)) return
        createNewSpaceDialog = CreateNewSpaceDialog(object : CreateNewSpaceDialog.EventListener {
            override fun onCreateNewSpace(name: String) {
                presenter.onCreateSharedSpaceClick(name)
            }
        })
        createNewSpaceDialog?.show(this@DashboardRootActivity)
    }

    /**
     * Space creation is controlled by its own config option, separate from the general spaces
     * option below.
     */
    private fun isCreateDorbenorSpaceAllowed(): Boolean {
        return AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(FunctionOptions.DorbenorSpace.CREATION)
    }

    /**
     * Also decides whether the spaces tab opens spaces or the message list.
     */
    fun isDorbenorSpaceAllowed(): Boolean {
        return AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(FunctionOptions.DorbenorSpace.ENABLED)
    }
}
