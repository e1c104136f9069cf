/*
 * Hosts a stack of fragments in the root_content container and passes lifecycle and navigation
 * events to a presenter. MvpActivity creates the presenter in onCreate. After that, this class
 * adds the root fragment on a fresh start, and each setContentView overload runs init to cache the
 * container and hide the action bars. Navigation either replaces the current fragment (navigateTo,
 * switchContent) or stacks a new one over it (navigateForResult, moveToContent), and both push a
 * back stack entry. Back presses go to the fragment in root_content first.
 */
package activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.dorbenor.android.camera.R
import com.dorbenor.camera.views.interactions.ActivityEventListener
import com.dorbenor.camera.views.interactions.BaseFragmentInteractor
import fragments.BaseFragment
import presenters.BasePresenter
import views.MvpView
import views.animator.FragmentAnimation

abstract class BaseActivity<V : MvpView, P : BasePresenter<V>> : MvpActivity<V, P>(),
    BaseFragmentInteractor.ActivityInteractor {

    /**
     * Return true to have a root fragment placed on first creation; when false, onCreate never
     * consults getRootFragment.
     */
    abstract fun hasFragments(): Boolean


    companion object {

    }

    /**
     * Set by init from root_content and stays null until a setContentView overload has run.
     */
    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment manager restores the earlier fragments itself, so
        // the root is added only on a fresh start.
        if (savedInstanceState == null && hasFragments()) {
            addRootFragment()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Posting delays onViewCreated until the view's queue runs it, after the current creation
        // pass; if no layout with root_content was set, rootView is null and onViewCreated is
        // never called.
        rootView?.post { presenter?.onViewCreated() }
        presenter?.onLifeCycleOwnerAttach(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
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

    override fun onPause() {
        super.onPause()
        presenter?.onViewPaused()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewResumed()
    }

    override fun onBackPressed() {
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.root_content)
        if (fragment is ActivityEventListener) {
            // The fragment returns true when it handled the press itself; false falls through to
            // the default activity behaviour.
            if (!fragment.onBackPressed()) super.onBackPressed()
        } else super.onBackPressed()
    }

    /**
     * Every setContentView overload ends here, so the cached container and the action bar hiding
     * apply whichever form a subclass uses.
     */
    private fun init() {
        rootView = findViewById(R.id.root_content)
        if (!needsActionBar()) {
            actionBar?.hide()
            supportActionBar?.hide()
        }
    }

    protected fun addRootFragment() {
        val fragment = getRootFragment()
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            fragment.getAnimation()?.processFragmentTransaction(fragment, transaction)
            // The root replaces the container content without a back stack entry, and the
            // animation is applied before the replace; a null getRootFragment leaves the container
            // untouched.
            transaction.replace(R.id.root_content, fragment, fragment.getTagName())
                .commit()
        }
    }

    override fun navigateTo(
        fragment: BaseFragment<*, *>,
        backStackName: String?,
        animationBuilder: FragmentAnimation?
    ) {
        // An explicit animation overrides the fragment's own.
        switchContent(
            fragment,
            fragment.getTagName(),
            backStackName,
            makeRoot = false,
            animationBuilder ?: fragment.getAnimation()
        )
    }

    override fun navigateForResult(
        fragment: BaseFragment<*, *>,
        backStackName: String?,
        animationBuilder: FragmentAnimation?
    ) {
        // Uses add rather than replace, so the current fragment stays in the container beneath the
        // new one.
        moveToContent(
            fragment, backStackName, fragment.getTagName(),
            animationBuilder ?: fragment.getAnimation()
        )
    }

    override fun navigateTo(activityIntent: Intent) {
        startActivity(activityIntent)
    }

    override fun popBackStack(): Boolean {
        supportFragmentManager.popBackStack()
        if (supportFragmentManager.backStackEntryCount == 0) {
            // Finishes once no entries remain; the method always reports true.
            finish()
        }
        return true
    }

    override fun dismissActivity() = finish()


    override fun showMessage(messageId: Int) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
    }

    protected open fun getRootFragment(): BaseFragment<*, *>? {
        return null
    }

    protected open fun needsActionBar(): Boolean {
        return false
    }

    fun switchContent(
        fragment: Fragment, tag: String?, backStackName: String?, makeRoot: Boolean,
        animation: FragmentAnimation?
    ) {
        var name = backStackName
        if (makeRoot) {
            // Flag 1 pops inclusively. For example, a stack of [backstack_root, A, B] is cleared,
            // the root fragment is placed again, and the new fragment is pushed under the name
            // backstack_root, so the next makeRoot call pops back to this point.
            supportFragmentManager.popBackStack("backstack_root", 1)
            addRootFragment()
            name = "backstack_root"
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (animation != null)
            animation.processFragmentTransaction(fragment, transaction)
        transaction.replace(R.id.root_content, fragment, tag)
            .addToBackStack(name)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    fun moveToContent(
        fragment: Fragment,
        backStackName: String?,
        tag: String?,
        animation: FragmentAnimation?
    ) {
        var name = backStackName
        if (backStackName == null)
            // Null names become temporary_content, so stacked overlays share one name that can be
            // popped by name.
            name = "temporary_content"
        val transaction = supportFragmentManager.beginTransaction()
        if (animation != null)
            animation.processFragmentTransaction(fragment, transaction)
        transaction.add(R.id.root_content, fragment, tag)
            .show(fragment)
            .addToBackStack(name)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

}
