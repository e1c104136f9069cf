/*
 * Shows the request docs fragment for one conversation and sets the action bar from intent extras.
 * getIntent writes conversation id, identifier, title and an optional subtitle, and
 * createPresenter, getRootFragment and onPostCreate read them back under the same keys.
 * createPresenter needs the conversation id and title, and getRootFragment needs the conversation
 * id and identifier; each throws IllegalStateException when its extras are missing.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.dorbenor.android.presenters.communication.RequestDocMsgActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor

class RequestDocsMsgActivity : BrandedActivityInteractor<RequestDocMsgActivityPresenter>() {
    companion object {
        /**
         * The subtitle is put only when non-null, so a null leaves the key absent rather than
         * storing null.
         */
        fun getIntent(
            context: Context,
            conversationId: String,
            identifier: String,
            actionBarTitle: String,
            actionBarSubTitle: String?,
        ): Intent {
            val intent = Intent(context, RequestDocsMsgActivity::class.java)
            intent.putExtra("PARAM_CONVERSATION_ID", conversationId)
            intent.putExtra("PARAM_IDENTIFIER", identifier)
            intent.putExtra("PARAM_TITLE", actionBarTitle)
            actionBarSubTitle?.let {
                intent.putExtra("PARAM_SUB_TITLE", it)
            }
            return intent
        }
    }

    override fun createPresenter(): RequestDocMsgActivityPresenter {
        if (!intent.hasExtra("PARAM_CONVERSATION_ID") || !intent.hasExtra("PARAM_TITLE")) {
            throw IllegalStateException("Param PARAM_CONVERSATION_ID && PARAM_TITLE should be provided")
        }
        // The presenter gets the activity's lifecycleScope, so coroutines it starts there end with
        // this activity.
        return RequestDocMsgActivityPresenter(this.lifecycleScope)
    }

    override fun getRootFragment(): BaseFragmentInteractor<*, *> {
        if (!intent.hasExtra("PARAM_CONVERSATION_ID") || !intent.hasExtra("PARAM_IDENTIFIER")) {
            throw IllegalStateException("Param PARAM_CONVERSATION_ID && PARAM_IDENTIFIER should be provided")
        }
        // The `!!` cannot fail on a missing key because of the check above; they only fail if an
        // extra is present with a null value.
        return RequestDocsMsgFragment.newInstance(
            intent.getStringExtra("PARAM_CONVERSATION_ID")!!,
            intent.getStringExtra("PARAM_IDENTIFIER")!!,
        )
    }

    /**
     * Runs after onCreate has set the layout; the title `!!` throws NullPointerException if the
     * title extra is missing.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val title = intent.getStringExtra("PARAM_TITLE")!!
        val subTitle = intent.getStringExtra("PARAM_SUB_TITLE")
        setActionbarTitle(title, subTitle)
    }

    /**
     * The subtitle is set only when non-null, so a null keeps whatever subtitle the action bar
     * already shows.
     */
    fun setActionbarTitle(title: String, subTitle: String?) {
        setActionbarTitle(title)
        subTitle?.let { setActionbarSubTitle(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_doc_msg)
    }

    override fun hasFragments() = true
}
