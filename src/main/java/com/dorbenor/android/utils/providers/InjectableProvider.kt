/*
 * Open factory for the intents, activity classes, views and helpers the app uses to start screens,
 * so a brand subclass can override one entry and keep the rest. Most methods forward their
 * arguments to the target's own getIntent or constructor. getDashboardRootActivityIntent instead
 * assembles its intent itself with string-keyed extras. getSplashActivityIntent asks
 * getSplashActivityClass for its target, so overriding the class getter alone redirects both. The
 * class has no fields, so calls can come in any order.
 */
package com.dorbenor.android.utils.providers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.utils.communication.CommInvitationDisplayManager
import com.dorbenor.android.views.DashboardRootActivity
import com.dorbenor.android.views.NavigationHandler
import com.dorbenor.android.views.SplashActivity
import com.dorbenor.android.views.authentication.WebLoginActivity
import com.dorbenor.android.views.camera.DorbenorCamera
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.companies.CompanyBranchesListActivity
import com.dorbenor.android.views.documents.DocumentActionButtonView
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.android.views.sync.InitialSyncActivity
import com.dorbenor.shared.clients.data.model.account.AccountStatus

import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.document.DynamicActionBase

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope

open class InjectableProvider {
	open fun getLoginActivityIntent(
		context: Context,
		configuredCompanyDTO: ConfiguredCompanyDTO?,
		brandedDeeplink: String?,
		branchIoHadError: Boolean
	): Intent {
		return WebLoginActivity.getIntent(context, brandedDeeplink, branchIoHadError)
	}


	/**
	 * The target class comes from getSplashActivityClass, so a subclass that overrides only the
	 * class getter still gets a matching intent.
	 */
	open fun getSplashActivityIntent(context: Context): Intent =
		Intent(context, getSplashActivityClass())

	open fun getSplashActivityClass(): Class<*> = SplashActivity::class.java

	open fun getDashboardRootActivityClass(): Class<*> = DashboardRootActivity::class.java

	/**
	 * A null primaryColor selects the context-only DorbenorCamera overload, and secondaryColor is
	 * then dropped. With a primaryColor set, secondaryColor may still be null and is passed
	 * through.
	 */
	open fun getCameraActivityIntent(
		context: Context,
		primaryColor: String? = null,
		secondaryColor: String? = null
	): Intent =
		if (primaryColor != null) DorbenorCamera.getIntent(context, primaryColor, secondaryColor)
		else DorbenorCamera.getIntent(context)

	/**
	 * The two positional nulls after identifier belong to DorbenorCamera.getIntentForTask. Adding or
	 * reordering its parameters shifts every later argument.
	 */
	open fun getCameraActivityIntentForTask(
		context: Context,
		conversationId: String?,
		identifier: String?,
		method: ImageContext.Method?,
		strength: ImageContext.Strength?,
		deactivateEnhancement: Boolean,
		uploadMetaData: HashMap<String, String>,
		checkDocLicense: Boolean,
		uploadAsTeam: Boolean,
	): Intent = DorbenorCamera.getIntentForTask(
		context,
		conversationId,
		identifier,
		null,
		null,
		method,
		strength,
		deactivateEnhancement,
		uploadMetaData,
		checkDocLicense,
		uploadAsTeam
	)

	/**
	 * Like getCameraActivityIntentForTask, this passes two positional nulls right after
	 * identifier, here to DorbenorCamera.getIntentForConversation.
	 */
	open fun getCameraActivityIntentForConversation(
		context: Context,
		conversationId: String,
		identifier: String?,
		uploadMetaData: HashMap<String, String>,
		checkDocLicense: Boolean,
		uploadAsTeam: Boolean,
	): Intent = DorbenorCamera.getIntentForConversation(
		context,
		conversationId,
		identifier,
		null,
		null,
		uploadMetaData,
		checkDocLicense,
		uploadAsTeam
	)

	/**
	 * This overload adds method, strength and deactivateEnhancement. The shorter overload above
	 * leaves those to DorbenorCamera.
	 */
	open fun getCameraActivityIntentForConversation(
		context: Context,
		conversationId: String,
		identifier: String?,
		method: ImageContext.Method?,
		strength: ImageContext.Strength?,
		deactivateEnhancement: Boolean,
		uploadMetaData: HashMap<String, String>,
		checkDocLicense: Boolean,
		uploadAsTeam: Boolean,
	): Intent = DorbenorCamera.getIntentForConversation(
		context,
		conversationId,
		identifier,
		null,
		null,
		method,
		strength,
		deactivateEnhancement,
		uploadMetaData,
		checkDocLicense,
		uploadAsTeam
	)

	open fun getSyncActivity(
		context: Context,
		isFromMigration: Boolean = false,
		authenticationBundle: Bundle? = null
	): Intent {
		return InitialSyncActivity.getIntent(
			DorbenorApplication.appContext, isFromMigration, authenticationBundle
		)
	}

	open fun getCompanyBranchesActivity(context: Context, companyId: String): Intent {
		return CompanyBranchesListActivity.getIntent(context, companyId)
	}

	open fun getConvDetailActivityIntent(
		context: Context,
		conversationId: String,
		deepLinkString: String? = null,
		presentationTypeOnLoad: ConversationPresentation? = null
	): Intent {
		return ConversationDetailActivity.getIntent(
			context, conversationId, deepLinkString, presentationTypeOnLoad
		)
	}

	/**
	 * Both this getter and getConvDetailActivityIntent name ConversationDetailActivity. A subclass
	 * that overrides one of them leaves the other pointing at the base activity.
	 */
	open fun getConversationDetailActivityClass(): Class<*> = ConversationDetailActivity::class.java
	open fun getSettingsActivityClass(): Class<*> = SettingsActivity::class.java

	/**
	 * Returns a new view on every call, built from the five arguments in this order. accStatus and
	 * eventListener may be null.
	 */
	open fun getDocumentActionButtonViewCL(
		context: Context,
		actions: List<DynamicActionBase>,
		accStatus: AccountStatus?,
		authToken: String,
		eventListener: DocumentActionButtonView.EventListener?
	): DocumentActionButtonView {
		return DocumentActionButtonView(
			context,
			actions,
			accStatus,
			authToken,
			eventListener
		)
	}

	/**
	 * A new manager is created on each call, so managers from separate calls share nothing through
	 * this provider.
	 */
	open fun getCommInvitationDisplayManager(eventListener: CommInvitationDisplayManager.EventListener?):
			CommInvitationDisplayManager = CommInvitationDisplayManager(eventListener)

	/**
	 * Every call writes all three extras, even at their defaults. For example,
	 * getDashboardRootActivityIntent(ctx) yields PARAM_CONVERSATION_ID null,
	 * PARAM_INITIAL_TAB_ITEM_ID -1 and PARAM_OPEN_SEARCH_VIEW false, with no action and no data.
	 */
	open fun getDashboardRootActivityIntent(
		context: Context,
		conversationId : String? = null,
		initialTabItem: Int = -1,
		openSearchView: Boolean = false,
		action: String? = null,
		uri: Uri? = null,
	): Intent {
		// The target is DashboardRootActivity directly, not getDashboardRootActivityClass(), so
		// overriding that class getter does not change this intent.
		val dashboardIntent = Intent(context, DashboardRootActivity::class.java)
		// These extra keys are plain strings, so the receiving activity has to read exactly the
		// same keys.
		dashboardIntent.putExtra("PARAM_CONVERSATION_ID", conversationId)
		dashboardIntent.putExtra("PARAM_INITIAL_TAB_ITEM_ID", initialTabItem)
		dashboardIntent.putExtra("PARAM_OPEN_SEARCH_VIEW", openSearchView)
		// Action and data are set only when non-null, which leaves the intent's defaults in place
		// otherwise.
		action?.let { dashboardIntent.action = action }
		uri?.let { dashboardIntent.data = uri }
		return dashboardIntent
	}

	/**
	 * Returns a new NavigationHandler on each call, built from the given drawer view and the
	 * caller's scope.
	 */
	open fun getNavigationHandler(
		drawerMenu: View,
		lifecycleScope: CoroutineScope
	): NavigationHandler = NavigationHandler(drawerMenu, lifecycleScope)
}
