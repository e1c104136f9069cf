/*
 * Base activity for presenter-driven screens that also owns the toolbar, navigation drawer and
 * fragment navigation. onCreate builds dependencies and the presenter and registers the login
 * launcher before super.onCreate, then starts login when no account exists. Each setContentView
 * overload runs init, which finds the drawer, toolbar and root container by id and wires whichever
 * are present. Lifecycle callbacks are forwarded to the presenter and navigation handler.
 * Fragments are swapped into root_content, and back-stack changes switch between the drawer
 * indicator and an up arrow. Back and home presses go first to the root fragment when it is an
 * ActivityEventListener.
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
import androidx.annotation.CallSuper
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.DorbenorToolbar
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope

import com.adjust.sdk.Adjust
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.DorbenorCompositeDisposable
import com.dorbenor.android.utils.DorbenorLockManager
import com.dorbenor.android.utils.extensions.applyColors
import com.dorbenor.android.utils.extensions.getFragmentOnTop
import com.dorbenor.android.utils.extensions.name
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.extensions.setHomeButtonAsBack
import com.dorbenor.android.utils.extensions.setHomeButtonAsCancel
import views.animator.FragmentAnimation
import com.dorbenor.shared.clients.presentation.presenters.Presenter

abstract class BaseActivityInteractor<P : Presenter> : AppCompatActivity(),
    View.OnClickListener,
    NavigationHandler.EventListener,
    ActivityInteractor,
    FragmentManager.OnBackStackChangedListener {

    companion object {}

    /**
     * Assigned in onCreate from createPresenter before super.onCreate; the lifecycle overrides
     * dereference it, so touching it before onCreate throws.
     */
    lateinit var presenter: P

    /**
     * rootView, drawerMenu, toolbar and drawerLayout are filled by init from view ids; each stays
     * null when the layout lacks that id, and uses here null-check them.
     */
    var rootView: View? = null
    var drawerMenu: View? = null
    var navigationHandler: NavigationHandler? = null
    var toolbar: DorbenorToolbar? = null
        private set
    var drawerLayout: DrawerLayout? = null
    var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    /**
     * Not assigned in this class; if a subclass sets it, removeSubscriptions clears it during
     * onDestroy.
     */
    var compositeDisposable: DorbenorCompositeDisposable? = null

    /**
     * Registered by initLauncher in onCreate; requestAuthentication launches through it, so it
     * must be initialised before any login request.
     */
    private lateinit var loginRequestLauncher: ActivityResultLauncher<Intent>

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // initDependencies runs before createPresenter so the presenter can use what it sets up,
        // and initLauncher runs before the login request below that needs the launcher.
        initDependencies()
        presenter = createPresenter()
        initLauncher()
        super.onCreate(savedInstanceState)

        // extract URI with adjust event to track
        if (requireCheckingForAuthToken() && !DorbenorAccountHelper.accountExists) {
            val data: Uri? = intent.data
            Log.i("BaseActivity", "token not available: URI : $data")
            // The launch URI goes to Adjust, and its sponsoredBy query value is forwarded as the
            // branding id; a URI without that parameter passes null and adds no extra.
            Adjust.getDefaultInstance().appWillOpenUrl(data)
            requestAuthentication(data?.getQueryParameter("sponsoredBy"))
        }

        // Only on first creation: after recreation the fragment manager restores the fragments
        // itself, and adding the root again would stack a duplicate.
        if (savedInstanceState == null && hasFragments()) {
            addRootFragment()
        }
        // Lets onBackStackChanged swap between the drawer indicator and the up arrow as fragments
        // are pushed and popped.
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    /**
     * Handles incoming activity results which might be received if
     * login through onboarding activity was called
     */
    @CallSuper
    open fun initLauncher() {
        // A cancelled login finishes this activity; any other result keeps it and refreshes the
        // navigation handler so the drawer reflects the new account state.
        loginRequestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result != null && result.resultCode == Activity.RESULT_CANCELED) {
                // if result is cancelled, close app
                finish()
            }

            // refresh the menu
            navigationHandler?.invalidate()
        }
    }

    /**
     * One-shot notice: the preference flag is reset to false right after the toast, so it shows
     * once each time the flag is set to true.
     */
    fun showPlanUpgradedToastIfApplicable() {
        if (SharedPreferenceHelper.getBoolean("SHOW_ACCOUNT_STATUS_UPDATED_TOAST")) {
            Toast.makeText(this, R.string.account_status_updated, Toast.LENGTH_LONG).show()
            SharedPreferenceHelper.put("SHOW_ACCOUNT_STATUS_UPDATED_TOAST", false)
        }
    }

    @CallSuper
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Posting defers onViewCreated until the root view's queue runs; when no root_content view
        // exists nothing is posted and the presenter never gets this call.
        rootView?.post {
            presenter.onViewCreated()
        }

        // Syncs the drawer indicator with the drawer's restored open or closed state.
        actionBarDrawerToggle?.syncState()
        showPlanUpgradedToastIfApplicable()
    }

    @CallSuper
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        actionBarDrawerToggle?.onConfigurationChanged(newConfig)
    }

    /**
     * All three setContentView overloads end in init, so view lookup and toolbar wiring happen
     * whichever one a subclass calls, and only after the content exists.
     */
    @CallSuper
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        init()
    }

    @CallSuper
    override fun setContentView(view: View) {
        super.setContentView(view)
        init()
    }

    @CallSuper
    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        init()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
        DorbenorApplication.activityResumed()

        navigationHandler?.invalidate()
        navigationHandler?.onHostResumed()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        presenter.onViewPaused()
        DorbenorApplication.activityPaused()
        // When the app lock is enabled, pausing records the last active time on the lock.
        if (DorbenorLockManager.getInstance().isAppLockEnabled) {
            DorbenorLockManager.getInstance().appLock.setLastActiveMillis()
        }

        navigationHandler?.onHostPaused()
    }

    @CallSuper
    override fun onStop() {
        // The presenter hears about stop before the framework stop runs; in onDestroy,
        // subscriptions and the navigation handler are released before the presenter is destroyed.
        presenter.onViewStopped()
        super.onStop()
    }

    @CallSuper
    override fun onDestroy() {
        removeSubscriptions()
        navigationHandler?.onHostDestroyed()
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Only forwards the new URI to Adjust; setIntent is not called, so getIntent still returns the
     * intent the activity started with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // extract Adjust event to track
        val data: Uri? = intent.data
        Adjust.getDefaultInstance().appWillOpenUrl(data)
    }

    /**
     * Back order: an open left drawer is closed first; otherwise the root fragment may consume the
     * press by returning true, and only if it does not does the default back run.
     */
    override fun onBackPressed() {
        if (drawerLayout != null && drawerLayout!!.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout!!.closeDrawer(Gravity.LEFT)
        } else {
            val rootFragment = supportFragmentManager.findFragmentById(R.id.root_content)
            if (rootFragment is ActivityEventListener) {
                if (!rootFragment.onBackPressed()) {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Same delegation as back, but an unconsumed home press falls through to onBackPressed, so it
     * may close the drawer or pop the back stack.
     */
    open fun onHomePressed() {
        val rootFragment = supportFragmentManager.findFragmentById(R.id.root_content)
        if (rootFragment is ActivityEventListener) {
            if (!rootFragment.onHomePressed()) {
                onBackPressed()
            }
        } else {
            onBackPressed()
        }
    }
    /**
     * Gates addRootFragment in onCreate; a subclass answering true must also return a fragment
     * from getRootFragment, since null adds nothing.
     */
    abstract fun hasFragments(): Boolean
    open fun getRootFragment(): Fragment? {
        return null
    }
    /**
     * @return true if a missing account should trigger the login request
     * */
    fun requireCheckingForAuthToken(): Boolean {
        return true
    }
    open fun initDependencies() {}
    abstract fun createPresenter(): P
    /**
     * Returning false keeps the navigation handler but creates no drawer toggle, so the back-stack
     * listener then never changes the home indicator.
     */
    open fun setupDrawerToggle(): Boolean {
        return true
    }

    /**
     * Launches the login activity when no account exists
     * @param brandID: optional branding company passed to the login screen
     */
    fun requestAuthentication(brandID: String?) {
        // The login intent comes from the injected provider; overridePendingTransition(0, 0)
        // suppresses the transition animation for the launch.
        val injectableProvider = DorbenorApplication.getInstance().component.injectableProvider
        val registrationActivityIntent = injectableProvider.getLoginActivityIntent(
            applicationContext,
            null,
            null,
            false)

        if (!brandID.isNullOrEmpty()) {
            registrationActivityIntent.putExtra("branding_company", brandID)
        }
        loginRequestLauncher.launch(registrationActivityIntent)
        overridePendingTransition(0, 0)
    }
    /**
     * Called after every setContentView; any view id missing from the layout leaves its field null
     * and the wiring that depends on it is skipped.
     */
    private fun init() {
        drawerLayout = findViewById(R.id.drawer_layout)
        drawerMenu = findViewById(R.id.drawer_menu)
        toolbar = findViewById(R.id.toolbar)
        rootView = findViewById(R.id.root_content)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            // supportActionBar is non-null here because setSupportActionBar has just been given a
            // toolbar.
            supportActionBar!!.setShowHideAnimationEnabled(true)
            // Taps on the toolbar are forwarded to the root fragment when it listens for activity
            // events.
            toolbar!!.setOnClickListener {
                val rootFragment = supportFragmentManager.findFragmentById(R.id.root_content)
                if (rootFragment is ActivityEventListener) {
                    rootFragment.onActionbarClick()
                }
            }
            // Drawer wiring needs both the drawer layout and the drawer menu; without them the
            // toolbar shows a plain up arrow instead.
            if (drawerLayout != null && drawerMenu != null) {
                val injectableProvider = DorbenorApplication.getInstance().component.injectableProvider
                navigationHandler = injectableProvider.getNavigationHandler(drawerMenu!!, lifecycleScope)
                navigationHandler!!.setEventListener(this)
                if (setupDrawerToggle()) {
                    actionBarDrawerToggle = object : ActionBarDrawerToggle(
                        this,
                        drawerLayout,
                        toolbar,
                        R.string.drawer_open,
                        R.string.drawer_close
                    ) {
                        override fun onDrawerClosed(drawerView: View) {
                            super.onDrawerClosed(drawerView)
                        }

                        override fun onDrawerOpened(drawerView: View) {
                            super.onDrawerOpened(drawerView)
                        }
                    }
                    drawerLayout!!.addDrawerListener(actionBarDrawerToggle!!)
                    // When the drawer indicator is disabled, toolbar navigation clicks reach
                    // onClick, which acts as back.
                    actionBarDrawerToggle!!.setToolbarNavigationClickListener(this)
                    actionBarDrawerToggle!!.isDrawerIndicatorEnabled = true
                }
                supportActionBar!!.setDisplayShowHomeEnabled(true)
            } else {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle gets the item first so the hamburger opens the drawer; a home item it does
        // not consume goes to onHomePressed.
        if (actionBarDrawerToggle != null && actionBarDrawerToggle!!.onOptionsItemSelected(item)) {
            return true
        }
        if (item.itemId == android.R.id.home) {
            onHomePressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override val toolBar: DorbenorToolbar?
        get() = toolbar

    override fun getTopFragment(): Fragment? {
        return supportFragmentManager.getFragmentOnTop()
    }

    open fun removeSubscriptions() {
        compositeDisposable?.clear()
    }

    /**
     * Replaces the container content without adding to the back stack, tagged with the fragment's
     * name.
     */
    private fun addRootFragment() {
        getRootFragment()?.let { rootFragment ->
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.root_content, rootFragment, rootFragment.name)
                .commit()
        }
    }

    /**
     * With makeRoot, the pop removes the latest entry named backstack_root and everything above
     * it, the root fragment is re-placed, and the new fragment is pushed under backstack_root.
     * Example: stack [backstack_root, A, B] pops to empty and then holds one backstack_root entry
     * for the new fragment. Animation is applied to the transaction before replace.
     */
    fun switchContent(fragment: Fragment, tag: String?, backStackName: String?, makeRoot: Boolean, animation: FragmentAnimation?) {
        if (makeRoot) {
            supportFragmentManager.popBackStack("backstack_root", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            addRootFragment()
        }
        val transaction = supportFragmentManager.beginTransaction()
        animation?.processFragmentTransaction(fragment, transaction)
        transaction
            .replace(R.id.root_content, fragment, tag ?: fragment.name)
            .show(fragment)
            .addToBackStack(
                if (makeRoot) {
                    "backstack_root"
                } else {
                    backStackName
                }
            )
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)

        transaction.commit()
    }

    /**
     * Adds on top without removing the current fragment, under the back-stack name
     * temporary_content when none is given.
     */
    fun moveToContent(fragment: Fragment, backStackName: String?, tag: String?) {
        val backStackString = backStackName ?: "temporary_content"
        supportFragmentManager
            .beginTransaction()
            .add(R.id.root_content, fragment, tag)
            .show(fragment)
            .addToBackStack(backStackString)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    override fun navigateTo(fragment: Fragment, tagName: String?, backStackName: String?, animation: FragmentAnimation?) {
        switchContent(fragment, tagName ?: fragment.name, backStackName,false, animation)
    }

    override fun navigateForResult(fragment: Fragment, tagName: String?, backStackName: String?) {
        moveToContent(fragment, backStackName, tagName ?: fragment.name)
    }

    override fun navigateTo(activityIntent: Intent) {
        startActivity(activityIntent)
    }

    /**
     * popBackStack is queued, not executed, so the count read next still includes the entry being
     * popped; the activity finishes only when the stack was already empty.
     */
    override fun popBackStack(): Boolean {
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
        if(supportActionBar != null) supportActionBar!!.setDisplayShowTitleEnabled(true)
        if(supportActionBar != null) supportActionBar!!.setTitle(title)
    }

    override fun setActionbarSubTitle(subTitle: String?) {
        if(supportActionBar != null) supportActionBar!!.setDisplayShowTitleEnabled(true)
        if(supportActionBar != null) supportActionBar!!.subtitle = subTitle
    }

    open fun setActionbarColors(fg: Int, bg: Int) {
        toolbar?.applyColors(fg, bg)
        if (supportActionBar != null) {
            supportActionBar!!.applyColors(fg)
        }
    }

    override fun setHomeButtonAsBack(color: Int?) {
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonAsBack(color)
        }
    }

    override fun setHomeButtonAsCancel(color: Int?) {
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonAsCancel(color)
        }
    }

    /**
     * Passing null restores the theme's default up arrow; the drawer is locked closed so it cannot
     * be swiped open while a fragment is pushed. Does nothing without a drawer toggle.
     */
    override fun requestUpButton() {
        if (actionBarDrawerToggle != null) {
            actionBarDrawerToggle!!.setHomeAsUpIndicator(null)
            actionBarDrawerToggle!!.isDrawerIndicatorEnabled = false
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Undoes requestUpButton: unlocks the drawer and brings back the hamburger indicator.
     */
    override fun resetUpButton() {
        if (actionBarDrawerToggle != null) {
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            actionBarDrawerToggle!!.isDrawerIndicatorEnabled = true
        }
    }

    override fun onClick(v: View) {
        onBackPressed()
    }

    /**
     * Returns true after starting an activity for a different component; an intent aimed at this
     * activity returns false and is left to the caller.
     */
    override fun onNavigating(intent: Intent): Boolean {
        drawerLayout?.closeDrawers()
        if (intent.component != componentName) {
            startActivity(intent)
            return true
        }
        return false
    }

    override fun onSignOutClick() {
        drawerLayout?.closeDrawers()
    }

    /**
     * Example: pushing one fragment makes the count 1 and shows the up arrow with the drawer
     * locked; popping back to 0 restores the hamburger.
     */
    override fun onBackStackChanged() {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        if (backStackEntryCount > 0) {
            requestUpButton()
        } else {
            resetUpButton()
        }
    }
    /**
     * Clears any listener left from an earlier animation, such as a hide listener that sets the
     * toolbar to GONE when it ends, and then slides the toolbar to just below the status bar.
     */
    open fun showActionBarAnimated() {
        toolbar?.let { toolbar ->
            if (!toolbar.isVisible) {
                toolbar.visibility = View.VISIBLE
                toolbar.animate()
                    .setListener(null)
                    .y(getStatusBarHeight().toFloat())
            }
        }
    }

    fun setActionbarText(title: String?) {
        if (supportActionBar != null) supportActionBar!!.setDisplayShowTitleEnabled(true)
        if (supportActionBar != null) supportActionBar!!.title = title
    }

    open fun setActionbarBackground(color: Int) {
        toolbar?.setBackgroundColor(color)
    }

    fun setNavigationDrawerBackground(color: Int) {
        drawerLayout?.setBackgroundColor(color)
    }

    /**
     * Subclasses override this to recolour menu items; onPrepareOptionsMenu applies it on every
     * menu preparation.
     */
    open fun getDefaultMenuItemsDecorColor(): Int = Color.WHITE

    /**
     * Reads the platform status_bar_height dimension and returns 0 when the identifier is not
     * found.
     */
    open fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * The decor colour is applied after the superclass has prepared the menu, and the superclass's
     * return value is kept.
     */
    override fun onPrepareOptionsMenu(menu: Menu) : Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        menu.setDecorColor(getDefaultMenuItemsDecorColor())
        return result
    }
}
