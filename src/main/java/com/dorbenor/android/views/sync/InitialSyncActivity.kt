/*
 * Shows a screen that blocks the user while the first full sync runs, then finishes with RESULT_OK
 * when the sync completes, or shows a retry or sign-out dialog when it fails. onCreate binds the
 * views, loads the two slide animations and wraps a single-thread executor in an Rx scheduler. It
 * also posts a 3-second recheck that ends the screen if no sync is running or pending.
 * onPostCreate subscribes to the view model's sync progress, so End, Failed and ProgressUpdate
 * states reach onSyncStateChanged. Progress updates move the bar and swap the category label with
 * a slide-out/slide-in animation. Once the executor is shut down, further states and animations
 * are ignored.
 */
package com.dorbenor.android.views.sync

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.util.LanguageUtil
import com.dorbenor.android.presentation.sync.SyncViewModel
import com.dorbenor.android.presentation.sync.SyncViewModel.SyncProgress
import com.dorbenor.android.repository.local.authentication.AccountManagerHelper
import com.dorbenor.android.repository.local.sync.SyncEventObserver
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.repository.network.fcm.FCMUtil
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityInitialSyncBinding
import com.dorbenor.android.utils.BrandingManager
import com.dorbenor.android.utils.inAppPurchase.PurchaseHelper
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.layouts.DorbenorTextView
import com.dorbenor.android.views.layouts.MaterialProgressDialogBuilder
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.DataIntegrityManager
import com.dorbenor.sync.domain.SyncAdapter
import com.dorbenor.sync.exceptions.SyncCancelledException

import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.i18n.PartnerI18nKeys.Mobile.SignUp.PreparingAccount
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.inject.Inject

/**
 * The class and initViewBinding are open, so a subclass can inflate another layout. initViews
 * looks views up by id, so any field whose id is missing from that layout stays null.
 */
open class InitialSyncActivity : AppCompatActivity() {

	var txtCategoryInProcess: TextView? = null
		private set
	private var txtSyncTitle: TextView? = null
	var logo: ImageView? = null
		private set
	var txtPreparingAccount: DorbenorTextView? = null
		private set
	var progressBar: ProgressBar? = null
		private set
	var txtProgress: DorbenorTextView? = null
		private set
	var mainContainer: FrameLayout? = null
		private set

	private lateinit var slideOutAnimation: Animation
	private lateinit var slideInAnimation: Animation
	private lateinit var executorService: ExecutorService
	private lateinit var scheduler: Scheduler

	/**
	 * Set when a category animation is posted and again when the slide-in ends. It is reset to 0
	 * in onStop and showSyncProblemOccurred, so the next hasTimeLapsed check returns true.
	 */
	private var lastUpdateTime: Long = 0
	/**
	 * Delay in milliseconds used by both the startup recheck and the recheck after a cancelled
	 * sync.
	 */
	private val RECHECK_TIMER: Long = 3000


	@Inject
	lateinit var viewModel: SyncViewModel

	lateinit var binding: ViewBinding

	private var syncProblemDialog: MaterialDialog? = null
	/**
	 * Counts SyncCancelledException failures in a row. With values 0, 1 and 2 a failure only
	 * schedules a recheck; once it reaches 3, the next cancellation shows the dialog at once. It
	 * is reset on End and whenever the dialog is shown.
	 */
	private var syncCancelledCount = 0

	/**
	 * Must assign binding, because onCreate calls setContentView(binding.root) right after this.
	 */
	open fun initViewBinding() {
		binding = ActivityInitialSyncBinding.inflate(layoutInflater)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection runs before super.onCreate, so viewModel is set before any lifecycle callback
		// can use it.
		DorbenorApplication.instance.component.inject(this)
		super.onCreate(savedInstanceState)

		initViewBinding()

		setContentView(binding.root)
		initViews()

		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_minimal)
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_minimal)
		executorService = Executors.newSingleThreadExecutor()

		// Every worker from this scheduler runs on the one executor thread, so scheduleAnimation's
		// 2-second sleeps make queued category animations run one after another.
		scheduler = Schedulers.from(executorService)

		// This is a fallback in case no End state arrives. After 3 s, if no sync is running or
		// pending and the last one did not fail, the database integrity check chooses between
		// success and the error dialog. Because the call goes through txtCategoryInProcess,
		// nothing is scheduled if that view is null.
		txtCategoryInProcess?.postDelayed(
			{
				val isSyncInProgress = SyncAdapter.isSyncInProgress
				val isSyncRunningOrPending = SyncHelper.isSyncRunningOrPending()
				val didLastSyncFail = SyncEventObserver.didLastSyncFail
				log("InitialSyncActivity - recheck $isSyncInProgress - $isSyncRunningOrPending - $didLastSyncFail")
				if (!isSyncInProgress && !isSyncRunningOrPending && !didLastSyncFail && !isFinishing) {
					log("InitialSyncActivity - dismiss after " + RECHECK_TIMER)
					if (DataIntegrityManager.isDbIntact()) {
						dismissWithSuccess()
					} else {
						showSyncProblemOccurred()
					}
				}

			},
			RECHECK_TIMER
		)

		// Check if branding is active
		BrandingManager.getBrandingDeepLink()?.let { deeplink ->
			val parsedLink = URLDecodingDeepLinkParser.urlDecoding().parse(deeplink)

			// If the deeplink carries a came_from parameter, replace the sync message with branding-based text
			if (parsedLink.isValid && parsedLink.queryParams.containsKey("came_from")) {
				// When the branding deep link has came_from, the progress text is replaced. The
				// preparing-account line is shown only if the branding config returns a localized
				// text.
				txtProgress?.text = ResourceHelper.get(R.string.process_is_loading)
				BrandingManager.brandingConfig?.let { configuredCompany ->
					configuredCompany.companyConnectionSetting.ask.getI18nTextOrDefault(
						PreparingAccount.TEXT, LanguageUtil.getCurrentLanguage()
					)?.let { localizedText ->
						txtPreparingAccount?.visibility = View.VISIBLE
						txtPreparingAccount?.text = localizedText
					}
				}
			}
		}
	}





	fun initViews() {
		// Uses the root itself when it is the main_container FrameLayout. Otherwise it searches
		// the children, which gives null if no such view exists.
		mainContainer = if (binding.root is FrameLayout && binding.root.id == R.id.main_container)
			binding.root as FrameLayout
		else
			ViewBindings.findChildViewById(binding.root, R.id.main_container)
		txtCategoryInProcess = ViewBindings.findChildViewById(binding.root, R.id.txt_category_in_process)
		txtSyncTitle = ViewBindings.findChildViewById(binding.root, R.id.txt_sync_title)
		logo = ViewBindings.findChildViewById(binding.root, R.id.logo)
		txtPreparingAccount = ViewBindings.findChildViewById(binding.root, R.id.txt_preparing_account)
		progressBar = ViewBindings.findChildViewById(binding.root, R.id.progress_bar)
		txtProgress = ViewBindings.findChildViewById(binding.root, R.id.txt_progress)
	}


	/**
	 * Passes the launching intent's AUTH_BUNDLE back to the caller (null if none was given).
	 * Shutting the executor down makes onSyncStateChanged and scheduleAnimation ignore anything
	 * that arrives later.
	 */
	fun dismissWithSuccess() {
		log("InitialSyncActivity - complete with success")
		AndroidLoggedInUserProvider.cacheUser()
		PurchaseHelper.login()
		setResult(Activity.RESULT_OK, Intent().apply {
			putExtra("AUTH_BUNDLE", intent.getBundleExtra("AUTH_BUNDLE"))
		})
		executorService.shutdownNow()
		finish()
	}

	fun showSyncProblemOccurred() {
		// Both the delayed rechecks and the Failed branch can reach this method, so this check
		// stops a second dialog from being stacked on top.
		if (syncProblemDialog?.isShowing == true) return
		log("InitialSyncActivity - complete with error")
		setResult(Activity.RESULT_CANCELED)
		SyncHelper.stopObserver()
		syncCancelledCount = 0
		slideOutAnimation.cancel()
		slideInAnimation.cancel()
		// With lastUpdateTime at 0, the first progress update after a retry animates straight
		// away, even for the same category.
		lastUpdateTime = 0L

		txtProgress?.visibility = View.GONE

		txtCategoryInProcess?.startAnimation(slideOutAnimation)

		MaterialDialog(this).apply {
			title(res = R.string.synchronization_failed)
			message(res = R.string.synchronization_failed_unknown_reason)
			// Try again restarts the sync in place; sign out clears the login and restarts the app
			// through invalidateLoginAndSignout.
			positiveButton(res = R.string.try_again) {
				dismiss()
				restartSync()
			}
			negativeButton(res = R.string.sign_out) {
				dismiss()
				invalidateLoginAndSignout()
			}

			show()
			syncProblemDialog = this@apply
		}
	}

	/**
	 * Undoes what showSyncProblemOccurred did: it restarts the observer, turns animations back on,
	 * clears the category text on the UI thread and shows the progress text again, then asks for a
	 * full sync.
	 */
	fun restartSync() {
		SyncHelper.initObserver()
		viewModel.isShowingAnimationsEnabled = true
		txtCategoryInProcess?.post { txtCategoryInProcess?.text = "" }
		txtProgress?.setTextColor(ResourceHelper.getColor(R.color.white))
		txtProgress?.visibility = View.VISIBLE

		log("InitialSyncActivity - restart sync called")
		SyncHelper.requestFullSync()
	}

	override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)
		// The observer is tied to this activity's lifecycle, so states arrive only while the
		// activity is active.
		viewModel.syncProgressState.observe(this) {
			this.onSyncStateChanged(syncProgress = it)
		}
	}

	fun onSyncStateChanged(syncProgress: SyncProgress) {
		// States that arrive after finish() or after the executor is shut down are dropped.
		if (!isFinishing && !executorService.isShutdown) {
			log("InitialSyncActivity : syncStateChange $syncProgress")
			when (syncProgress) {
				is SyncProgress.End -> {
					syncCancelledCount = 0
					dismissWithSuccess()
				}

				is SyncProgress.Failed -> {
					val syncException = syncProgress.exception
					// Example: on the first cancellation the count goes from 0 to 1 and a recheck
					// runs 3 s later. The dialog appears only if no sync is in progress or pending
					// by then.
					if (syncException is SyncCancelledException && syncCancelledCount < 3) {
						syncCancelledCount++
						log("InitialSyncActivity - failure count $syncCancelledCount")
						// recheck after a delay before reporting the problem
						txtCategoryInProcess?.postDelayed(
							{
								val isSyncInProgress = SyncAdapter.isSyncInProgress
								val isSyncRunningOrPending = SyncHelper.isSyncRunningOrPending()
								log("InitialSyncActivity - recheck after failure $isSyncInProgress - $isSyncRunningOrPending")
								if (!isSyncInProgress && !isSyncRunningOrPending && !isFinishing) {
									log("InitialSyncActivity - dismiss after failure, no retry in $RECHECK_TIMER")
									showSyncProblemOccurred()
								}

							},
							RECHECK_TIMER
						)
					} else {
						showSyncProblemOccurred()
					}
				}

				is SyncProgress.ProgressUpdate -> {
					// The animated setProgress overload exists only from API 24, so older versions
					// set the value directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						progressBar?.setProgress(syncProgress.progressPercentage.toInt(), true)
					} else {
						progressBar?.progress = syncProgress.progressPercentage.toInt()
					}
					// Animates when the category changes, or when the category is unchanged but at
					// least 2 s have passed since the last update.
					if (viewModel.lastCategoryProcessed != syncProgress.currentCategory || hasTimeLapsed()) {
						viewModel.lastCategoryProcessed = syncProgress.currentCategory
						scheduleAnimation(syncProgress.currentCategory)
					}
				}

				else -> {}
			}
		}
	}

	/**
	 * The progress dialog cannot be cancelled. logout runs only after FCM invalidation calls back.
	 */
	fun invalidateLoginAndSignout() {
		val progressDialog = MaterialProgressDialogBuilder(this)
			.progress(true)
			.message(getString(R.string.logoff))
			.build()
			.cancelable(false)
		progressDialog.show()
		FCMUtil.getInstance().invalidateInBackground {
			logout()
		}
	}

	fun logout() {
		AccountManagerHelper.removeAccountAndRestart()
	}

	/**
	 * The override does nothing, so the back button cannot leave the sync screen.
	 */
	override fun onBackPressed() {
		// block back button;
	}

	override fun onStart() {
		super.onStart()
		// Launches from a migration show the migrating title in place of the default one.
		if (intent.getBooleanExtra("ARG_SYNC_IS_FROM_MIGRATION", false)) {
			txtSyncTitle?.text = ResourceHelper.get(R.string.migrating_your_account)
			txtSyncTitle?.visibility = View.VISIBLE
		}
	}

	override fun onStop() {
		// The isInitialized checks keep this from throwing if onCreate did not get as far as
		// assigning these fields.
		if (::slideOutAnimation.isInitialized) {
			slideOutAnimation.cancel()
		}
		if (::slideInAnimation.isInitialized) {
			slideInAnimation.cancel()
		}
		lastUpdateTime = 0
		super.onStop()
	}

	override fun onDestroy() {
		// shutdownNow interrupts a worker that is sleeping in scheduleAnimation, and
		// scheduleAnimation swallows the interruption.
		if (::executorService.isInitialized) {
			executorService.shutdownNow()
		}
		// A dialog still showing is dismissed before the activity goes away.
		syncProblemDialog?.run {
			if (isShowing) {
				syncProblemDialog?.dismiss()
			}
		}
		super.onDestroy()
	}

	companion object {
		fun getIntent(context: Context) = Intent(context, InitialSyncActivity::class.java)
		/**
		 * Sets the migration flag that onStart reads, and AUTH_BUNDLE only when one is given,
		 * which dismissWithSuccess passes back to the caller.
		 */
		fun getIntent(context: Context, isFromMigration: Boolean, authenticationBundle: Bundle?): Intent {
			return getIntent(context).apply {
				putExtra("ARG_SYNC_IS_FROM_MIGRATION", isFromMigration)
				if (authenticationBundle != null) {
					putExtra("AUTH_BUNDLE", authenticationBundle)
				}
			}
		}
	}

	/**
	 * Runs on the executor thread. If animations are enabled, it posts UI work that records the
	 * time, sets up the listeners and starts the slide-out. The slide-out's end sets the new text
	 * and starts the slide-in, whose end records the time again. The worker then sleeps 2 s, which
	 * holds back the next queued category.
	 */
	fun scheduleAnimation(category: String) {
		if (!executorService.isShutdown) {
			scheduler.createWorker().schedule {
				if (viewModel.isShowingAnimationsEnabled) {

					txtCategoryInProcess?.post {
					lastUpdateTime = System.currentTimeMillis()
					slideInAnimation.setAnimationListener(object : Animation.AnimationListener {
						override fun onAnimationEnd(animation: Animation?) {
							lastUpdateTime = System.currentTimeMillis()
						}

						override fun onAnimationRepeat(animation: Animation?) {}
						override fun onAnimationStart(animation: Animation?) {}
					})
					slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
						override fun onAnimationEnd(animation: Animation) {
							if (viewModel.isShowingAnimationsEnabled) {
								txtCategoryInProcess?.let { textTarget ->
									textTarget.text = category
									textTarget.startAnimation(slideInAnimation)
								}
							}
						}

						override fun onAnimationRepeat(animation: Animation) {}
						override fun onAnimationStart(animation: Animation) {}
					})

						txtCategoryInProcess?.startAnimation(slideOutAnimation)
					}

					// An interruption from shutdownNow just ends the sleep early.
					try {
						Thread.sleep(2000L, 0)
					} catch (e: InterruptedException) {
					}
				}
			}
		}

	}

	/**
	 * Example: with lastUpdateTime at 0 this always returns true; if the last update was 1500 ms
	 * ago it returns false.
	 */
	fun hasTimeLapsed(): Boolean {
		return (System.currentTimeMillis() - lastUpdateTime) >= 2000L
	}
}
