/*
 * Keeps one composed attribute across state save and restore for the request action summary view.
 * saveInstanceState encodes it as JSON in the bundle, restoreInstanceState decodes it, and apply
 * hands it to the view. A null attribute writes nothing and leaves the view untouched.
 */
package com.dorbenor.android.views.viewstate

import android.os.Bundle

import com.dorbenor.android.presenters.communication.RequestActionSummaryFragmentPresenter
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.serialization.ObjectMapper

import kotlinx.serialization.builtins.nullable

class RequestActionSummaryFragmentViewState<V : RequestActionSummaryFragmentPresenter.View> : BaseViewState<V>() {

    var actionTaskResult: BaseComposedAttribute? = null
    private val ACTION_TASK_RESULTS = "ACTION_TASK_RESULTS"

    override fun saveInstanceState(out: Bundle) {
        actionTaskResult?.let {
            out.putString(ACTION_TASK_RESULTS,ObjectMapper.jsonConfig.encodeToString(BaseComposedAttribute.serializer().nullable,it))
        }
    }

    override fun restoreInstanceState(`in`: Bundle): RestorableViewState<V> {
        // A missing key leaves the current value in place. A present key must hold a non-null
        // string, or the !! throws.
        if (`in`.containsKey(ACTION_TASK_RESULTS))
            actionTaskResult = ObjectMapper.fromJson<BaseComposedAttribute>(`in`.getString(ACTION_TASK_RESULTS)!!)
        return this
    }

    /**
     * The retained flag is not read, so restored and retained states are handled alike.
     */
    override fun apply(view: V, retained: Boolean) {
        actionTaskResult?.let {
            view.restoreActionTaskResults(it)
        }
    }
}
