/*
 * A list section with a "show all" button whose look and visibility follow a presenter's state
 * flow, and whose row taps are passed to subclasses. The init block inflates the binding and tints
 * the button. It registers this view as the recycler's touch listener, sends button clicks to the
 * presenter and starts collecting state in the lifecycle scope. It then posts onViewCreated.
 * Touches reach the gesture detector through onInterceptTouchEvent. Confirmed single taps become a
 * row position for onItemClick. Subclasses supply navigation and item handling.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.simpleimport.databinding.CompanyItemsSectionViewBinding
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setTextColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.presentation.presenters.companies.BaseCompanyAssociatedPresenter

import kotlinx.coroutines.launch

abstract class BaseCompanyAssociatedElementsView(
    context: Context,
    tintColor: String?,
    val presenter: BaseCompanyAssociatedPresenter<*>,
    lifecycleScope: LifecycleCoroutineScope
) : LinearLayout(context), RecyclerView.OnItemTouchListener {

    val binding = CompanyItemsSectionViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigned in init right after this view is registered as a touch listener, and read on every
     * intercepted touch.
     */
    lateinit var gestureDetector : GestureDetectorCompat

    init {
        // A null tint keeps the layout's own colour; a later ApplyBranding state overrides either
        // one.
        tintColor?.let { binding.sectionShowAll.setTextColor(it) }

        binding.recyclerView.addOnItemTouchListener(this)
        gestureDetector = GestureDetectorCompat(context, RecyclerViewGestureListener())
        binding.sectionShowAll.setOnClickListener { presenter.handleShowAllItemsClicked() }
        // Collection lasts as long as the lifecycle scope, and each emitted state goes through
        // handleCompanyAssociateState.
        lifecycleScope.launch {
            presenter.companyAssociateState.collect {
                handleCompanyAssociateState(it)
            }
        }
        // Posting runs onViewCreated later on the UI thread, after subclass constructors and
        // property initializers have finished, so overrides see a fully built object.
        post {
            onViewCreated()
        }
    }

    fun handleCompanyAssociateState(companyAssociateState: BaseCompanyAssociatedPresenter.CompanyAssociateState?) {
        when(companyAssociateState) {
            is BaseCompanyAssociatedPresenter.CompanyAssociateState.ApplyBranding -> applyBranding(companyAssociateState.company)
            BaseCompanyAssociatedPresenter.CompanyAssociateState.HideShowAllButton -> hideShowAllButton()
            BaseCompanyAssociatedPresenter.CompanyAssociateState.HideView -> hide()
            is BaseCompanyAssociatedPresenter.CompanyAssociateState.NavigateToAllItemsScreen -> navigateToAllItemsScreen(companyAssociateState.companyId, companyAssociateState.companyName)
            // A null state leaves the view unchanged.
            null -> { /** do nothing */ }
        }
    }

    fun applyBranding(company: Company) {
        binding.sectionShowAll.setTextColor(company.getPrimaryColor())
    }

    /**
     * Every event is fed to the detector but false is returned, so the RecyclerView never gives up
     * scrolling or child clicks; for that reason onTouchEvent below is never invoked.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    abstract fun navigateToAllItemsScreen(companyId: String, companyName: String?)

    fun hideShowAllButton() {
        binding.sectionShowAll.visibility = View.GONE
    }

    fun hide() {
        this.visibility = View.GONE
    }

    open fun onViewCreated() {
        presenter.onViewCreated()
    }

    abstract fun onItemClick(selectedIndex: Int)

    interface CompanyAssociatedViewsListener {
        fun showVerifyEmailWarning()

        fun processInvitation(token: String)
    }

    inner class RecyclerViewGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return super.onDown(e)
        }
        /**
         * Because SimpleOnGestureListener also listens for double taps, this fires only after the
         * double-tap timeout, so a double tap produces no item click.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val child = binding.recyclerView.findChildViewUnder(e.x, e.y)
            // Taps on padding or gaps between rows find no child and are ignored.
            if (child != null) {
                val selectedIndex = binding.recyclerView.getChildLayoutPosition(child)
                onItemClick(selectedIndex)
            }
            return super.onSingleTapConfirmed(e)
        }
    }

}
