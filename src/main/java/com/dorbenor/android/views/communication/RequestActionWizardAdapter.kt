/*
 * Builds and manages one stepper page per requested action in the helper's status, for a stepstone
 * stepper. instantiateItem creates each page through RequestedActionEditViewFactory, binds it,
 * attaches it and caches it by position; destroyItem drops it from the cache. findStep,
 * getItemView and onItemVisible read only that cache, so they see only pages the pager currently
 * holds. getItemPosition always answers POSITION_NONE, so notifyDataSetChanged(helper) rebuilds
 * every page from the new action list.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import com.dorbenor.shared.clients.data.model.company.Company
import com.stepstone.stepper.Step
import com.stepstone.stepper.adapter.AbstractStepAdapter
import com.stepstone.stepper.viewmodel.StepViewModel

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionWizardAdapter(context: Context,
                                 private val eventListener: RequestedActionEditViewFactory.EventListener?,
                                 private val company: Company?,
                                 var actionTaskHelper: ExtendedActionTaskHelper,
                                 private val i18NHelper: I18NHelper) :
    AbstractStepAdapter(context) {

    /**
     * Page last passed to onItemVisible; only ident and composed views are told when they stop
     * being visible.
     */
    private var currentlyVisibleView: RequestActionEditDynamicTypeView? = null
    /**
     * Read once here and again only in notifyDataSetChanged(helper), which fixes the page count
     * and order between refreshes.
     */
    private var actions = actionTaskHelper.getStatus().actions

    /**
     * Holds only attached pages: filled in instantiateItem and cleared per position in
     * destroyItem.
     */
    private val viewCache = SparseArray<RequestActionEditDynamicTypeView>()

    override fun findStep(position: Int): Step {
        return getItemView(position)
    }

    /**
     * Makes a new view on every call without using the cache; a position outside the action list
     * throws from the list index.
     */
    override fun createStep(position: Int): RequestActionEditDynamicTypeView {
        val action = actions[position]

        val step = RequestedActionEditViewFactory.get(context, company, actionTaskHelper.request, action, actionTaskHelper, i18NHelper, eventListener)

        if (step is RequestActionEditDocView || step is RequestActionIdentView) {
            step.eventListener = this.eventListener
        }

        return step
    }

    /**
     * Uses getItem, so a position outside the list gives a null title.
     */
    override fun getViewModel(position: Int): StepViewModel {
        //Override this method to set Step title for the Tabs, not necessary for other stepper types
        return StepViewModel.Builder(context)
            .setTitle(getItem(position)?.stepTitle)
            .create()
    }

    /**
     * Helper and actions are swapped before super runs, so the pager's recount through getCount
     * and getItemPosition sees the new list.
     */
    fun notifyDataSetChanged(actionTaskHelper: ExtendedActionTaskHelper) {
        this.actionTaskHelper = actionTaskHelper
        this.actions = actionTaskHelper.getStatus().actions
        super.notifyDataSetChanged()
    }

    override fun getCount() = actions.size

    fun getItemView(position: Int) = viewCache.get(position)

    /**
     * Matches by key and returns the first match, or -1 when no action has that key.
     */
    fun getItemIndex(action: RequestedAction) = actions.indexOfFirst { it.key == action.key }

    fun getItemIndex(key: String) = actions.indexOfFirst { it.key == key }

    /**
     * With three actions, positions 0 to 2 return an action, while 3 or -1 return null.
     */
    fun getItem(position: Int) = when {
        position >= 0 && position < actions.size -> actions[position]
        else -> null
    }

    /**
     * The host calls this when a page comes into view: the previous page is told it is hidden,
     * then the new one is rebound and shown.
     */
    fun onItemVisible(position: Int) {
        currentlyVisibleView?.run {
            when (this) {
                is RequestActionIdentView -> onViewInvisible()
                is RequestActionEditComposedView -> onViewInvisible()
            }
        }
        // If the page is not cached, currentlyVisibleView becomes null and the next button is not
        // requested.
        currentlyVisibleView = getItemView(position)?.apply {
            bind()
            onViewVisible()
            this@RequestActionWizardAdapter.eventListener?.showNextButton()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val step = createStep(position)
        step.bind()
        container.addView(step)
        viewCache.put(position, step)
        return step
    }

    /**
     * Removing from the cache first keeps getItemView from returning a detached view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        viewCache.remove(position)
        container.removeView(any as View)
    }

    override fun getItemPosition(any: Any) = POSITION_NONE

    /**
     * instantiateItem returns the view itself, so identity is the match.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }
}
