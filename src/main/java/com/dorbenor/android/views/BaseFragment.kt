/*
 * Provides a base fragment for Mosby view-state screens that inflates a view binding and forwards
 * lifecycle events to the presenter. Navigation goes through the host activity, reached as an
 * ActivityInteractor. The host is captured in onAttach and the binding in onCreateView, so both
 * must be set before navigation or view access. Presenter hooks follow the fragment lifecycle:
 * view created, lifecycle owner attached on start, resumed, paused and stopped.
 */
package com.dorbenor.android.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.viewstate.BaseViewState
import com.hannesdorfmann.mosby3.mvp.viewstate.MvpViewStateFragment

abstract class BaseFragment<V : MvpDorbenorView, P : BasePresenter<V>, VS : BaseViewState<V>, VB : ViewBinding> : MvpViewStateFragment<V, P, VS>(), ActivityEventListener, TaggedFragment {

    /**
     * Assigned only when the attaching activity implements ActivityInteractor; otherwise it stays
     * unset and any navigation call throws UninitializedPropertyAccessException.
     */
    lateinit var activityInteractor: ActivityInteractor

    lateinit var binding: VB

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is ActivityInteractor) {
            activityInteractor = activity
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onViewResumed()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onViewPaused()
    }

    override fun onStop() {
        presenter.onViewStopped()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting queues the presenter call on the view's message queue, so it runs after this
        // callback and the current layout work finish, not during view creation.
        view.post { presenter?.onViewCreated() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding exists from here on; subclasses must not read it before onCreateView.
        binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // viewLifecycleOwner throws when the fragment has no view, so the presenter is handed the
        // view lifecycle only when a view was created.
        if (view != null) {
            presenter?.onLifeCycleOwnerAttach(viewLifecycleOwner)
        }
    }

    fun navigateTo(activityIntent: Intent) {
        if (isVisible) {
            activityInteractor.navigateTo(activityIntent)
        } else {
            throw UnsupportedOperationException("Fragment cannot request navigation while it is not visible!")
        }
    }

    /**
     * Pops the host's back stack; when nothing could be popped, the activity is closed instead, so
     * the last screen leaves the activity. Calling it while the fragment is hidden throws.
     */
    open fun popBackStack() {
        if (isVisible) {
            val isPoppedBackStack = activityInteractor.popBackStack()
            if (!isPoppedBackStack) {
                activityInteractor.dismissActivity()
            }
        } else {
            throw UnsupportedOperationException("Fragment cannot request navigation while it is not visible!")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Subclasses inflate their own binding type here; onCreateView stores the result in binding
     * and returns its root.
     */
    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Most screens show no progress of their own to hide.
     */
    open fun hideProgress() {}

    /**
     * Shows the message as a short toast; subclasses can override to display errors differently.
     */
    open fun notifyError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onActionbarClick() {
    }

    /**
     * The base version handles nothing and returns false; subclasses override this to return true
     * when they handle the event.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onHomePressed(): Boolean {
        return false
    }
}
