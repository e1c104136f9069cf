/*
 * Extends the base MVP fragment with a link to a host activity that implements the interactor
 * interface, and with forwarding of resume and pause to the presenter. The link is set on attach
 * and cleared on detach. View-creation work is posted so it runs after the base class has attached
 * the view to the presenter.
 */
package fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.dorbenor.camera.views.interactions.BaseFragmentInteractor

import presenters.BasePresenter

import views.MvpView
import views.animator.FragmentAnimation

abstract class BaseFragment<V : MvpView, P : BasePresenter<V>> : MvpFragment<V, P>(), BaseFragmentInteractor {
    override var activityInteractor: BaseFragmentInteractor.ActivityInteractor? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseFragmentInteractor.ActivityInteractor) {
            activityInteractor = activity as BaseFragmentInteractor.ActivityInteractor
        }
    }

    @Suppress("DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is BaseFragmentInteractor.ActivityInteractor) {
            activityInteractor = activity
        }
    }

    override fun onDetach() {
        // Cleared before the superclass detaches so no reference to the departing activity
        // outlives the attachment.
        activityInteractor = null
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting defers these presenter calls to a later pass of the main loop, by which time the
        // view may already be destroyed.
        view.post {

            presenter?.onViewCreated()

            // viewLifecycleOwner throws when no view exists, so this check guards it.
            if (this.view != null) {
                presenter?.apply {
                    viewLifecycleOwner.let { onLifeCycleOwnerAttach(it) }
                }
            }
        }
    }

    open fun getAnimation(): FragmentAnimation? = null

    override fun showMessage(messageId: Int) {
        Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show()
    }
}
