/*
 * Hosts the settings screens. It decides which screen to show from an int extra or an account deep
 * link, then either puts one settings fragment into the root content container or forwards to a
 * web settings activity and finishes itself. Params is parsed in onCreate before the base class
 * runs, so it is already set during the base class's setup. The Dagger settings component is built
 * lazily on first access and is shared with fragments through provideSettingsComponent.
 * initDependencies injects that component only when an account exists, and every resume is
 * reported to the presenter.
 */
package com.dorbenor.android.views.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.IntDef

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.settings.DaggerSettingsComponent
import com.dorbenor.android.components.settings.SettingsComponent
import com.dorbenor.android.components.settings.SettingsComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.settings.SettingsModule
import com.dorbenor.android.presenters.settings.SettingsActivityPresenter
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.notifications.LocalNotificationHelper
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.viewstate.BaseViewState

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser

open class SettingsActivity : BaseActivity<SettingsActivityPresenter.View, SettingsActivityPresenter, BaseViewState<SettingsActivityPresenter.View>>(), SettingsActivityPresenter.View, SettingsComponentProvider {

    companion object {

        /**
         * Source retention means lint checks that callers pass one of the four constants, but
         * nothing enforces it at runtime, so Params can still yield 0.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            SETTING_SCREEN_PASSCODE_ASSIGNMENT,
            SETTING_SCREEN_ACCOUNT,
            SETTING_SCREEN_SUPPORT,
            SETTING_SCREEN_ACCOUNT_SHOP
        )
        annotation class SettingScreenDef

        /**
         * Open account shop settings.
         */
        const val SETTING_SCREEN_ACCOUNT_SHOP = 101

        /**
         * Open passcode assignment modal.
         */
        const val SETTING_SCREEN_PASSCODE_ASSIGNMENT = 102

        /**
         * Open account settings screen.
         */
        const val SETTING_SCREEN_ACCOUNT = 103

        /**
         * Open support screen.
         */
        const val SETTING_SCREEN_SUPPORT = 104

        /**
         * Intent extra key for the screen to open.
         */
        internal const val PARAM_DEFAULT_SCREEN_TO_OPEN = "DEFAULT_SCREEN_TO_OPEN"

        /**
         * The target class comes from the app component's injectable provider rather than this
         * class directly, so a subclass may be the one launched; for example getIntent(ctx,
         * SETTING_SCREEN_SUPPORT) stores 104 under the extra key.
         */
        fun getIntent(context: Context, @SettingScreenDef screenToOpen: Int): Intent {
            return Intent(context, DorbenorApplication.instance.component.injectableProvider.getSettingsActivityClass()).apply {
                putExtra(PARAM_DEFAULT_SCREEN_TO_OPEN, screenToOpen)
            }
        }
    }

    /**
     * Custom class to parse activity intent params.
     */
    class Params(intent: Intent) {
        /**
         * An explicit extra wins over intent data, and any case that matches nothing gives 0,
         * which onCreate treats as the general app settings screen.
         */
        @SettingScreenDef
        val screenToOpen: Int = when {
            intent.hasExtra(PARAM_DEFAULT_SCREEN_TO_OPEN) -> intent.getIntExtra(PARAM_DEFAULT_SCREEN_TO_OPEN, 0)
            intent.data != null -> {
                // The previous branch checked that data is non-null, which is what the non-null
                // assertion on dataString relies on.
                val deepLink = URLDecodingDeepLinkParser.urlDecoding().parse(intent.dataString!!)
                when {
                    // Only an account link whose actionId is "settings" maps to a screen; every
                    // other link gives 0.
                    deepLink.type == DeepLink.LinkType.ACCOUNT && deepLink.information["actionId"] == "settings" -> SETTING_SCREEN_ACCOUNT
                    else -> 0
                }
            }
            else -> 0
        }
    }

    /**
     * Built on first access, whether from initDependencies or from a fragment calling
     * provideSettingsComponent, and it keeps a reference to this activity through the ViewModel
     * module.
     */
    val component: SettingsComponent by lazy {
        DaggerSettingsComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(SettingsModule.ViewModel(this@SettingsActivity))
            .build()
    }

    override fun provideSettingsComponent(): SettingsComponent {
        return component
    }

    /**
     * Assigned at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: Params

    override fun onCreate(savedInstanceState: Bundle?) {
        params = Params(intent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Only on first creation; after recreation the fragment manager restores the previous
        // fragment, and replacing it again would discard that state.
        if (savedInstanceState == null) {
            when (params.screenToOpen) {
                SETTING_SCREEN_ACCOUNT_SHOP -> {
                    // When launched from a local notification, the notification id extra is used
                    // to remove that notification.
                    intent.getStringExtra("NOTIFICATION_ID")?.let { LocalNotificationHelper.removeNotification(it) }
                    openAccountShopSettings()
                }
                SETTING_SCREEN_PASSCODE_ASSIGNMENT -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.root_content, PasscodeSettingsFragment(), "passcode")
                        .commit()
                }
                SETTING_SCREEN_ACCOUNT -> openAccountSettings()
                SETTING_SCREEN_SUPPORT -> {
                    val supportSettingsFragment = DorbenorApplication.instance.component.fragmentProvider.provideSupportSettingsFragment()
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.root_content, supportSettingsFragment, supportSettingsFragment.getTagName())
                        .commit()
                }
                else -> // app settings
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.root_content, AppSettingsFragment(), "settings")
                        .commit()
            }
        }
    }

    /**
     * Finishing after starting the web screen keeps this empty activity out of the back stack.
     */
    fun openAccountShopSettings() {
        startActivity(WebSettingsActivity.getIntent(this, "/account/subscription-shop"))
        finish()
    }

    fun openAccountSettings() {
        startActivity(WebSettingsActivity.getIntent(this, "/account"))
        finish()
    }

    override fun initDependencies() {
        super.initDependencies()
        // Without an account, injection is skipped entirely.
        if (DorbenorAccountHelper.accountExists) {
            component.inject(this)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    /**
     * When the base class handles the navigation, this activity closes and reports it as handled.
     */
    override fun onNavigating(intent: Intent): Boolean {
        if (super.onNavigating(intent)) {
            finish()
            return true
        }
        return false
    }

    override fun createViewState() = BaseViewState<SettingsActivityPresenter.View>()

    override fun createPresenter() = SettingsActivityPresenter()

    override fun getDefaultMenuItemsDecorColor(): Int {
        return ResourceHelper.getColor(R.color.interaction)
    }

    override fun showProgress() {
        // not showing progress
    }

    override fun hasFragments() = true

    override fun onNewViewStateInstance() {
        // not doing anything
    }
}
