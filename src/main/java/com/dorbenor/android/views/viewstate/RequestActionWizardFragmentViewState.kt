/*
 * Carries an action task result and its key across state save and restore for the request action
 * wizard view. The result is stored as JSON and the key as a plain string, each only when set.
 * restoreInstanceState reads back whichever keys are present, and apply hands both to the view.
 * The key reaches the view only together with a result.
 */
package com.dorbenor.android.views.viewstate

import android.os.Bundle

import com.dorbenor.android.presenters.communication.RequestActionWizardFragmentPresenter
import com.dorbenor.shared.clients.extensions.log
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.serialization.ObjectMapper

class RequestActionWizardFragmentViewState<V : RequestActionWizardFragmentPresenter.View> :
    BaseViewState<V>() {

    var actionTaskResult: BaseComposedAttribute? = null
    private val ACTION_TASK_RESULTS = "ACTION_TASK_RESULTS"
    var actionTaskKey: String? = null
    private val ACTION_TASK_KEY = "ACTION_TASK_KEY"


    override fun saveInstanceState(out: Bundle) {
       actionTaskResult?.let {
           // If encoding throws, the attribute and the error are logged and the result is left out
           // of the bundle. The key below is still saved.
           try{
               out.putString(ACTION_TASK_RESULTS,ObjectMapper.jsonConfig.encodeToString(BaseComposedAttribute.serializer(),it))
           }catch (e : Exception){
               log("BaseComposedAttribute : $it")
               log(e)
           }
        }
        actionTaskKey?.let {out.putString(ACTION_TASK_KEY,it)}
    }

    override fun restoreInstanceState(`in`: Bundle): RestorableViewState<V> {
        // Each key is restored independently, so a bundle saved after a failed encoding restores
        // the key alone.
        if (`in`.containsKey(ACTION_TASK_RESULTS))
        actionTaskResult = ObjectMapper.fromJson<BaseComposedAttribute>(`in`.getString(ACTION_TASK_RESULTS)!!)
        if (`in`.containsKey(ACTION_TASK_KEY))
            actionTaskKey = `in`.getString(ACTION_TASK_KEY)

        return this
    }

    /**
     * With no result, apply does nothing, even when actionTaskKey is set.
     */
    override fun apply(view: V, retained: Boolean) {
        actionTaskResult?.let {
            view.restoreActionTaskResults(it, actionTaskKey)
        }
    }
}
