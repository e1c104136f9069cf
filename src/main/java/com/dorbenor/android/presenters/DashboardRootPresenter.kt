package com.dorbenor.android.presenters

import androidx.lifecycle.LifecycleOwner

import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.network.fcm.FCMUtil
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.isUserActivationRequired
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel
import com.dorbenor.shared.clients.presentation.viewModels.authentication.DashboardRootViewModel
import com.dorbenor.shared.clients.provider.SyncApiStatus
import com.dorbenor.shared.clients.provider.UnreadCountProvider
import com.dorbenor.shared.clients.provider.UserCompanyProvider
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.deeplinks.DeepLink

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Drives the dashboard root: the user's profile and the badges, the action button and its sheet,
 * sign-out, new tags and spaces, and the in-app update. Without an account the activity builds it
 * with no view models, and then it only answers what needs none.
 */
class DashboardRootPresenter(
    private val scope: CoroutineScope,
    private val viewModel: DashboardRootViewModel?,
    private val actionViewModel: ActionListViewModel?
) : BasePresenter<DashboardRootPresenter.View>() {

    private var summary: UnreadCountProvider.Summary? = null
    private var emailUnverified = false

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        val viewModel = viewModel ?: return
        scope.launch {
            viewModel.userProvider.getCompanyFlow().collect { state ->
                if (state is UserCompanyProvider.UserCompanyState.Loaded) {
                    state.userCompany?.let { userCompany ->
                        ifViewAttached { it.showUserProfile(userCompany, state.teamCompany) }
                    }
                }
            }
        }
        scope.launch {
            viewModel.addSpaceState.collect { state ->
                when (state) {
                    is DashboardRootViewModel.AddSpaceState.Created ->
                        ifViewAttached { it.navigateToSharedSpace(state.sharedSpaceDTO.id) }
                    is DashboardRootViewModel.AddSpaceState.Error ->
                        ifViewAttached { it.notifyError(ResourceHelper.get(R.string.unknown_failure)) }
                }
            }
        }
        scope.launch {
            viewModel.addTagState.collect { state ->
                val message = when (state) {
                    is DashboardRootViewModel.AddTagState.Success -> ResourceHelper.getFormatted(R.string.tag_created, state.tag.name)
                    is DashboardRootViewModel.AddTagState.InvalidTagName -> ResourceHelper.get(R.string.err_invalid_tag_name)
                    is DashboardRootViewModel.AddTagState.TagAlreadyExists -> ResourceHelper.get(R.string.tag_already_exists)
                    is DashboardRootViewModel.AddTagState.Error -> ResourceHelper.get(R.string.failed_to_add_tag)
                }
                ifViewAttached { it.showToast(message) }
            }
        }
        // Badges follow what a sync brings in.
        scope.launch {
            DorbenorCore.getSyncStatusProvider().syncStateSharedFlow.collect { status ->
                if (status is SyncApiStatus.Complete) updateBadges()
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The company actions are fetched ahead, so the action sheet can show them at once.
        actionViewModel?.cacheCompanyActions()
    }

    /**
     * Runs on every resume: the profile and the badges are refreshed.
     */
    fun refetchUserInfo() {
        viewModel?.userProvider?.reFetch()
        updateBadges()
    }

    private fun updateBadges() {
        val viewModel = viewModel ?: return
        scope.launch {
            val summary = viewModel.unreadCountProvider.fetchSummary()
            this@DashboardRootPresenter.summary = summary
            emailUnverified = DorbenorAccountHelper.account?.isUserActivationRequired == true
            ifViewAttached {
                it.updateBadges(summary, emailUnverified)
                it.showCounters(summary.unreadConversations, summary.unarchivedDocuments)
            }
        }
    }

    /**
     * True when an entry of the More sheet carries a badge: unread messages, due tasks or an
     * unverified e-mail address.
     */
    fun hasUnreadMoreOptions(): Boolean {
        val summary = summary ?: return emailUnverified
        return summary.unreadConversations > 0 || summary.reminders > 0 || emailUnverified
    }

    fun onDashboardActionClick() {
        ifViewAttached { it.launchDashboardBottomSheet() }
    }

    fun onScanClick() {
        launchDeepLink(DorbenorDeepLinkBuilder.create().dashboard().newDocument().build())
    }

    fun onUploadClick() {
        launchDeepLink(DorbenorDeepLinkBuilder.create().dashboard().upload().build())
    }

    fun onNewSpaceActionClick() {
        launchDeepLink(DorbenorDeepLinkBuilder.create().spaces().newSpace().build())
    }

    fun onNewTagActionClick() {
        launchDeepLink(DorbenorDeepLinkBuilder.create().tags().newTag().build())
    }

    fun onNewBoxActionClick() {
        launchDeepLink(DorbenorDeepLinkBuilder.create().dorbenorBox().newDorbenorBox().build())
    }

    fun onCompanyActionClick(company: Company) {
        launchDeepLink(DorbenorDeepLinkBuilder.create().companyActions().withCompany(company.fId).build())
    }

    private fun launchDeepLink(deepLink: DeepLink) {
        ifViewAttached { it.launchDeepLink(deepLink) }
    }

    fun performAddTag(name: String, color: String) {
        val viewModel = viewModel ?: return
        scope.launch { viewModel.onAddTag(name, color) }
    }

    fun onCreateSharedSpaceClick(name: String) {
        val viewModel = viewModel ?: return
        scope.launch { viewModel.createSharedSpace(name) }
    }

    /**
     * The confirmation warns when documents are still only on this device.
     */
    fun handleSignOutClicked() {
        val localDocumentsCount = GetLocalDocumentCountUseCase(DocumentRepository(kRealm)).getLocalDocCount()
        ifViewAttached { it.confirmLogout(localDocumentsCount) }
    }

    /**
     * The push token is given up first; the account goes once that is done.
     */
    fun onLogoutConfirmed() {
        ifViewAttached { it.showLogoutProgress() }
        FCMUtil.getInstance().invalidateInBackground {
            scope.launch { ifViewAttached { it.logout() } }
        }
    }

    /**
     * An update that is already on its way shows its state; a new one is offered as a flexible
     * update, at most once a day.
     */
    fun onNewAppUpdate(appUpdateInfo: AppUpdateInfo) {
        when {
            appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING
                    || appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED -> {
                ifViewAttached { it.postUpdateStatus(appUpdateInfo) }
            }
            appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                    && System.currentTimeMillis() - SharedPreferenceHelper.getLong(KEY_UPDATE_TIME, 0L) >= UPDATE_INTERVAL_MS -> {
                ifViewAttached { it.requestFlexiAppUpdate(appUpdateInfo) }
            }
        }
    }

    /**
     * Called when an offered update was not taken: the next offer waits a full interval.
     */
    fun resetUpdateTime() {
        SharedPreferenceHelper.put(KEY_UPDATE_TIME, System.currentTimeMillis())
    }

    companion object {
        private const val KEY_UPDATE_TIME = "in_app_update_declined_at"
        private const val UPDATE_INTERVAL_MS = 24 * 60 * 60 * 1000L
    }

    interface View : MvpDorbenorView {
        fun showUserProfile(userCompany: Company, teamCompany: Company?)
        fun updateBadges(summary: UnreadCountProvider.Summary, emailUnverified: Boolean)
        fun showCounters(unreadCommunicationCount: Int, unArchivedDocumentCount: Int)
        fun launchDashboardBottomSheet()
        fun launchDeepLink(deeplink: DeepLink)
        fun navigateToSharedSpace(sharedSpaceId: String)
        fun showToast(message: String)
        fun confirmLogout(localDocumentsCount: Long)
        fun showLogoutProgress()
        fun logout()
        fun requestFlexiAppUpdate(appUpdateInfo: AppUpdateInfo)
        fun postUpdateStatus(appUpdateInfo: AppUpdateInfo)
    }
}
