/*
 * Provides a base fragment that builds its own presenter and view binding, without the Mosby
 * view-state machinery. The presenter is created in onCreate, follows the resume, pause, stop and
 * view-created callbacks, and is destroyed in onDestroy. A coroutine Job held by the fragment is
 * cancelled when the view is destroyed. Navigation goes through the ActivityInteractor captured in
 * onAttach and is allowed only while the fragment is visible.
 */
package com.dorbenor.android.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import kotlinx.coroutines.Job

abstract class BaseFragmentInteractor<VB: ViewBinding, P: Presenter> : Fragment(), ActivityEventListener, TaggedFragment {

    lateinit var activityInteractor: ActivityInteractor
    /**
     * Usable only between onCreate and onDestroy; touching it earlier throws because it is
     * lateinit.
     */
    lateinit var presenter: P
    /**
     * Tied to the view's lifetime: onDestroyView cancels it and clears it, so work it represents
     * does not outlive the view.
     */
    var job: Job?= null

    lateinit var binding: VB

    abstract fun createPresenter(): P
    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Lets callers check for the binding first, since reading an unset lateinit binding throws,
     * for example before onCreateView or when no view was created.
     */
    val isViewBindingInitialized: Boolean
        get() = this::binding.isInitialized

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = getViewBinding(inflater, container)
        return binding.root
    }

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
        presenter.onViewResumed()
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewPaused()
    }

    override fun onStop() {
        presenter.onViewStopped()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred with post, so the presenter sees the view only after this callback and the
        // pending layout work complete.
        view.post { presenter.onViewCreated() }
    }

    /**
     * Uses the interactor's default tag, back stack name and animation, all null.
     */
    fun navigateTo(fragment: Fragment) {
        if (isVisible) {
            activityInteractor.navigateTo(fragment)
        } else {
            throw UnsupportedOperationException("Fragment cannot request navigation while it is not visible!")
        }
    }

    fun navigateTo(activityIntent: Intent) {
        if (isVisible) {
            activityInteractor.navigateTo(activityIntent)
        } else {
            throw UnsupportedOperationException("Fragment cannot request navigation while it is not visible!")
        }
    }

    override fun onDestroyView() {
        // The job is cancelled before the superclass tears down the view, so it stops while the
        // view still exists.
        job?.cancel()
        job = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter is destroyed before the superclass finishes, and only here, so it survives
        // view recreation.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onActionbarClick() {
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onHomePressed(): Boolean {
        return false
    }
}
