/*
 * Serves as a Mosby base activity that, whenever a layout is set, wires the toolbar, the optional
 * drawer with its NavigationHandler, and fragment navigation inside root_content. onCreate injects
 * dependencies and registers the login launcher before Mosby builds the presenter. It then starts
 * login when no account exists and adds the root fragment only on a fresh start. Back, home and
 * toolbar taps are offered first to the root fragment when it is an ActivityEventListener. The
 * back stack drives the home button: any entry locks the drawer and shows up, and an empty stack
 * restores the drawer indicator.
 */
package com.dorbenor.android.views

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.DorbenorToolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope

import com.adjust.sdk.Adjust
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.DorbenorLockManager
import com.dorbenor.android.utils.extensions.applyColors
import com.dorbenor.android.utils.extensions.getFragmentOnTop
import com.dorbenor.android.utils.extensions.name
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.extensions.setHomeButtonAsBack
import com.dorbenor.android.utils.extensions.setHomeButtonAsCancel
import views.animator.FragmentAnimation
import com.dorbenor.android.views.viewstate.BaseViewState
import com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateActivity

/**
 * Base of the Mosby screens: the same toolbar, drawer, login check and fragment navigation as
 * [BaseActivityInteractor], with the presenter and view state kept by Mosby.
 */
abstract class BaseActivity<V : MvpDorbenorView, P : BasePresenter<V>, VS : BaseViewState<V>> :
    MvpViewStateActivity<V, P, VS>(),
    MvpDorbenorView,
    View.OnClickListener,
    NavigationHandler.EventListener,
    ActivityInteractor,
    FragmentManager.OnBackStackChangedListener {

    /**
     * The root_content view; when the layout lacks it, the presenter's onViewCreated is never
     * posted.
     */
    var rootView: View? = null
    var drawerMenu: View? = null
    /**
     * Exists only when the layout has both drawer_layout and drawer_menu plus a toolbar; otherwise
     * every call to it is skipped.
     */
    var navigationHandler: NavigationHandler? = null
    /**
     * Set when the layout has a toolbar; screens with one use it directly.
     */
    lateinit var toolbar: DorbenorToolbar
        private set

    /**
     * Set when the layout has a drawer_layout.
     */
    lateinit var drawerLayout: DrawerLayout
        private set
    /**
     * Lets code that runs with or without a drawer avoid the exception from reading an unset
     * lateinit.
     */
    private val drawer: DrawerLayout? get() = if (::drawerLayout.isInitialized) drawerLayout else null
    var actionBarDrawerToggle: ActionBarDrawerToggle? = null

    private lateinit var loginRequestLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies come first: Mosby creates the presenter in super.onCreate.
        initDependencies()
        // Activity result launchers must be registered before the activity starts, and
        // requestAuthentication below already needs this one.
        initLauncher()
        super.onCreate(savedInstanceState)

        // A deep link's data goes to Adjust, and its sponsoredBy query value becomes the branding
        // extra, e.g. "...?sponsoredBy=x" sends branding_company "x" to login.
        if (requireCheckingForAuthToken() && !DorbenorAccountHelper.accountExists) {
            val data: Uri? = intent.data
            Log.i("BaseActivity", "token not available: URI : $data")
            Adjust.getDefaultInstance().appWillOpenUrl(data)
            requestAuthentication(data?.getQueryParameter("sponsoredBy"))
        }

        // After recreation the fragment manager restores root_content itself; adding again would
        // replace the restored fragment with a fresh one.
        if (savedInstanceState == null && hasFragments()) {
            addRootFragment()
        }
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    /**
     * A cancelled login closes the screen, which can't run without an account.
     */
    open fun initLauncher() {
        loginRequestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result != null && result.resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
            navigationHandler?.invalidate()
        }
    }

    fun showPlanUpgradedToastIfApplicable() {
        // The toast shows once: the flag is cleared right away, so later screens stay silent until
        // something sets it again.
        if (SharedPreferenceHelper.getBoolean("SHOW_ACCOUNT_STATUS_UPDATED_TOAST")) {
            Toast.makeText(this, R.string.account_status_updated, Toast.LENGTH_LONG).show()
            SharedPreferenceHelper.put("SHOW_ACCOUNT_STATUS_UPDATED_TOAST", false)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        presenter?.onLifeCycleOwnerAttach(this)
        // Posted, so it runs after onLifeCycleOwnerAttach. Without root_content it never runs.
        rootView?.post { presenter?.onViewCreated() }
        // Synced after the state is restored, so the toggle icon matches whether the drawer is
        // open or closed.
        actionBarDrawerToggle?.syncState()
        showPlanUpgradedToastIfApplicable()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        actionBarDrawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Every setContentView variant re-reads the views, so toolbar, drawer and root_content are
        // wired for whichever layout was set last.
        init()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        init()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        init()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewResumed()
        DorbenorApplication.activityResumed()
        navigationHandler?.invalidate()
        navigationHandler?.onHostResumed()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onViewPaused()
        DorbenorApplication.activityPaused()
        // The last-active time is stored only while the app lock is enabled.
        if (DorbenorLockManager.getInstance().isAppLockEnabled) {
            DorbenorLockManager.getInstance().appLock.setLastActiveMillis()
        }
        navigationHandler?.onHostPaused()
    }

    override fun onStop() {
        // The presenter hears of the stop before super.onStop, while the view is still started.
        presenter?.onViewStopped()
        super.onStop()
    }

    override fun onDestroy() {
        // The handler cancels its company collection and drops this listener before the activity
        // goes away.
        navigationHandler?.onHostDestroyed()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Deep links delivered to an instance that is already running reach Adjust too, not only
        // those seen in onCreate.
        Adjust.getDefaultInstance().appWillOpenUrl(intent?.data)
    }

    override fun onBackPressed() {
        // An open drawer takes the first back press; the root fragment is asked only when the
        // drawer is closed, and super runs only if the fragment does not consume it.
        if (drawer?.isDrawerOpen(Gravity.LEFT) == true) {
            drawerLayout.closeDrawer(Gravity.LEFT)
        } else {
            val rootFragment = supportFragmentManager.findFragmentById(R.id.root_content)
            if (rootFragment !is ActivityEventListener || !rootFragment.onBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    open fun onHomePressed() {
        val rootFragment = supportFragmentManager.findFragmentById(R.id.root_content)
        // Home falls back to back handling, so unless the fragment consumes it, home closes the
        // drawer or goes back like the back key.
        if (rootFragment !is ActivityEventListener || !rootFragment.onHomePressed()) {
            onBackPressed()
        }
    }

    /**
     * With false, no root fragment is added, even when getRootFragment returns one.
     */
    abstract fun hasFragments(): Boolean

    /**
     * Null adds nothing even when hasFragments is true.
     */
    open fun getRootFragment(): Fragment? = null

    /**
     * @return true if a missing account should trigger the login request
     */
    open fun requireCheckingForAuthToken(): Boolean = true

    /**
     * Runs before super.onCreate, so injected fields are ready when Mosby creates the presenter.
     */
    open fun initDependencies() {}

    /**
     * With false, the drawer still gets a NavigationHandler but no toggle, so requestUpButton and
     * resetUpButton do nothing and the back stack never changes the home button.
     */
    open fun setupDrawerToggle(): Boolean = true

    override fun showProgress() {}

    override fun hideProgress() {}

    override fun notifyError(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Launches the login activity when no account exists.
     * @param brandID: optional branding company passed to the login screen
     */
    fun requestAuthentication(brandID: String?) {
        val injectableProvider = DorbenorApplication.instance.component.injectableProvider
        val registrationActivityIntent = injectableProvider.getLoginActivityIntent(applicationContext, null, null, false)
        if (!brandID.isNullOrEmpty()) {
            registrationActivityIntent.putExtra("branding_company", brandID)
        }
        // The result arrives through the callback set in initLauncher; the transition is cleared
        // so the login screen appears without animation.
        loginRequestLauncher.launch(registrationActivityIntent)
        overridePendingTransition(0, 0)
    }

    /**
     * Runs after every setContentView variant. The drawer is set up only when both drawer_layout
     * and drawer_menu are present; otherwise the home button is shown as up.
     */
    private fun init() {
        findViewById<DrawerLayout?>(R.id.drawer_layout)?.let { drawerLayout = it }
        drawerMenu = findViewById(R.id.drawer_menu)
        rootView = findViewById(R.id.root_content)
        // Without a toolbar, init stops here with no navigation handler, no toggle and no
        // home-button setup, though drawerLayout, drawerMenu and rootView are already read.
        val toolbar = findViewById<DorbenorToolbar?>(R.id.toolbar) ?: return
        this.toolbar = toolbar
        setSupportActionBar(toolbar)
        // setSupportActionBar has just run, so supportActionBar is non-null at this point and in
        // the lines below.
        supportActionBar!!.setShowHideAnimationEnabled(true)
        toolbar.setOnClickListener {
            val rootFragment = supportFragmentManager.findFragmentById(R.id.root_content)
            if (rootFragment is ActivityEventListener) {
                rootFragment.onActionbarClick()
            }
        }
        val drawerLayout = drawer
        if (drawerLayout != null && drawerMenu != null) {
            val injectableProvider = DorbenorApplication.instance.component.injectableProvider
            // The handler collects company data in this activity's lifecycleScope, so that work
            // ends with the activity at the latest.
            navigationHandler = injectableProvider.getNavigationHandler(drawerMenu!!, lifecycleScope)
            navigationHandler!!.setEventListener(this)
            if (setupDrawerToggle()) {
                actionBarDrawerToggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close).also {
                    drawerLayout.addDrawerListener(it)
                    // Taps on the up arrow, shown while the drawer indicator is off, reach
                    // onClick.
                    it.setToolbarNavigationClickListener(this)
                    it.isDrawerIndicatorEnabled = true
                }
            }
            // With a drawer the home area shows the toggle's icon; without one, home is an up
            // arrow handled in onOptionsItemSelected.
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle gets the home tap first, so while its indicator is on the tap opens or closes
        // the drawer instead of acting as back.
        if (actionBarDrawerToggle?.onOptionsItemSelected(item) == true) {
            return true
        }
        if (item.itemId == android.R.id.home) {
            onHomePressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns null instead of throwing when the layout has no toolbar.
     */
    override val toolBar: DorbenorToolbar?
        get() = if (::toolbar.isInitialized) toolbar else null

    override fun getTopFragment(): Fragment? = supportFragmentManager.getFragmentOnTop()

    private fun addRootFragment() {
        getRootFragment()?.let { rootFragment ->
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.root_content, rootFragment, rootFragment.name)
                .commit()
        }
    }

    override fun navigateTo(fragment: Fragment, tagName: String?, backStackName: String?, animation: FragmentAnimation?) {
        val transaction = supportFragmentManager.beginTransaction()
        animation?.processFragmentTransaction(fragment, transaction)
        // Replace plus a back-stack entry: popping brings back the previous fragment, and the tag
        // defaults to the fragment's name.
        transaction
            .replace(R.id.root_content, fragment, tagName ?: fragment.name)
            .show(fragment)
            .addToBackStack(backStackName)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    /**
     * Adds rather than replaces, so the fragment underneath stays in root_content.
     */
    override fun navigateForResult(fragment: Fragment, tagName: String?, backStackName: String?) {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.root_content, fragment, tagName ?: fragment.name)
            .show(fragment)
            .addToBackStack(backStackName ?: "temporary_content")
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    override fun navigateTo(activityIntent: Intent) {
        startActivity(activityIntent)
    }

    override fun popBackStack(): Boolean {
        // popBackStack is asynchronous, so the count still includes the entry being popped: with
        // one entry the count reads 1 and the activity stays; only an already empty stack finishes
        // it.
        supportFragmentManager.popBackStack()
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        }
        return true
    }

    override fun dismissActivity() {
        finish()
    }

    override fun setActionbarTitle(title: String?) {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.title = title
    }

    override fun setActionbarSubTitle(subTitle: String?) {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.subtitle = subTitle
    }

    open fun setActionbarColors(fg: Int, bg: Int) {
        toolBar?.applyColors(fg, bg)
        supportActionBar?.applyColors(fg)
    }

    override fun setHomeButtonAsBack(color: Int?) {
        supportActionBar?.setHomeButtonAsBack(color)
    }

    override fun setHomeButtonAsCancel(color: Int?) {
        supportActionBar?.setHomeButtonAsCancel(color)
    }

    override fun requestUpButton() {
        actionBarDrawerToggle?.let {
            it.setHomeAsUpIndicator(null)
            it.isDrawerIndicatorEnabled = false
            // drawerLayout is always set when the toggle exists, since the toggle is built only
            // with a drawer, so this direct read doesn't throw.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun resetUpButton() {
        actionBarDrawerToggle?.let {
            // Unlocks the drawer and turns the indicator back on; the home-as-up flag set in
            // requestUpButton is left as it is.
            drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            it.isDrawerIndicatorEnabled = true
        }
    }

    /**
     * The toolbar's navigation listener: the up arrow acts as back while the drawer indicator is
     * off.
     */
    override fun onClick(v: View) {
        onBackPressed()
    }

    override fun onNavigating(intent: Intent): Boolean {
        drawer?.closeDrawers()
        // Choosing the entry for the current screen only closes the drawer and returns false, so
        // the screen is not started a second time.
        if (intent.component != componentName) {
            startActivity(intent)
            return true
        }
        return false
    }

    override fun onSignOutClick() {
        // Only closes the drawer.
        drawer?.closeDrawers()
    }

    override fun onBackStackChanged() {
        // Fires on every push and pop, so the first entry switches to up and popping the last one
        // restores the drawer.
        if (supportFragmentManager.backStackEntryCount > 0) {
            requestUpButton()
        } else {
            resetUpButton()
        }
    }

    open fun getDefaultMenuItemsDecorColor(): Int = Color.WHITE

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        // Runs on every preparation of the menu, so items changed later still get the colour from
        // getDefaultMenuItemsDecorColor, white by default.
        menu?.setDecorColor(getDefaultMenuItemsDecorColor())
        return result
    }
}
