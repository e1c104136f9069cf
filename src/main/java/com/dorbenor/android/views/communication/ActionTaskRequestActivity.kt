/*
 * Runs the action task request flow. The launch intent carries a JSON-encoded action, a company id
 * and a string variable map. Params decodes these and feeds them into an ActionTaskModule to build
 * the Dagger task component. The presenter and the signature and summary fragments all draw on
 * that component, and the fragments reach it by casting their activity to this class. The wizard
 * fragment is placed in root_content once, and later summary and signature callbacks are routed by
 * tag to the wizard or summary fragment.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ActionTaskComponent
import com.dorbenor.android.components.DaggerActionTaskComponent
import com.dorbenor.android.modules.ActionTaskModule
import com.dorbenor.android.presenters.communication.ActionTaskRequestActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.viewstate.BaseViewState

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.serialization.ObjectMapper

class ActionTaskRequestActivity : RequestActionActivity<ActionTaskRequestActivityPresenter.View, ActionTaskRequestActivityPresenter, BaseViewState<ActionTaskRequestActivityPresenter.View>>(),
    ActionTaskRequestActivityPresenter.View {

    /**
     * Decodes the launch extras in its initializer. Construction fails with IllegalStateException
     * when the action or company id extra is absent, so getIntent is the expected way to build the
     * launching intent.
     */
    class Params(intent: Intent) {
        var action: ActionDescriptionDTO
        var variables: Map<String, String>
        var companyId: String = ""

        init {
            if (!intent.hasExtra(PARAM_ACTION)) {
                throw IllegalStateException("Action not provided for action task!")
            }

            // The action arrives as JSON text written by getIntent with the ActionDescriptionDTO
            // serializer, and is decoded back into the DTO here.
            action =
                ObjectMapper.fromJson(intent.getStringExtra(PARAM_ACTION)!!, ActionDescriptionDTO::class)
            if (!intent.hasExtra(PARAM_COMPANY_ID)) {
                throw IllegalStateException("Intent missing argument $PARAM_COMPANY_ID")
            }
            companyId = intent.getStringExtra(PARAM_COMPANY_ID)!!

            // getIntent always stores the variables as a HashMap, which is Serializable, so this
            // cast reverses that.
            @Suppress("UNCHECKED_CAST")
            variables = intent.getSerializableExtra(PARAM_VARIABLES) as HashMap<String, String>
        }
    }

    companion object {
        const val PARAM_ACTION = "PARAM_ACTION"
        const val PARAM_COMPANY_ID = "PARAM_COMPANY_ID"
        const val PARAM_VARIABLES = "PARAM_VARIABLES"

        /**
         * Each entry of variables is copied into a HashMap because putExtra needs a Serializable
         * value for the map.
         */
        fun getIntent(context: Context, action: ActionDescriptionDTO,
                      companyId: String = "",
                      variables: Map<String, String> = emptyMap<String, String>()
        ) : Intent {
            val intent = Intent(context, ActionTaskRequestActivity::class.java)
            val actionParamJson = ObjectMapper.jsonConfig.encodeToString(ActionDescriptionDTO.serializer(), action)
            val hashMapVariables = hashMapOf<String, String>()
            variables.entries.forEach { entry -> hashMapVariables[entry.key] = entry.value }
            intent.putExtra(PARAM_ACTION, actionParamJson)
            intent.putExtra(PARAM_COMPANY_ID, companyId)
            intent.putExtra(PARAM_VARIABLES, hashMapVariables)

            return intent
        }
    }

    lateinit var params: Params
    lateinit var taskComponent: ActionTaskComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = intent
        // params and taskComponent are lateinit and createPresenter reads both, so they are
        // assigned before super.onCreate runs the base activity setup.
        params = Params(intent)
        taskComponent = DaggerActionTaskComponent.builder()
            .actionTaskModule(ActionTaskModule(params.action, params.companyId, params.variables))
            .build()
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        progressBar.visibility = View.GONE
        // The wizard is added only when no fragment with this tag exists, so a recreated activity
        // keeps its restored wizard instead of stacking a second one. This relies on the wizard's
        // getTagName returning the same string.
        if (supportFragmentManager.findFragmentByTag("ActionTaskWizardFragment") == null) {
            val wizard = wizardFragment
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.root_content, wizard, wizard.getTagName())
                    .commit()
        }
    }

    override fun createPresenter(): ActionTaskRequestActivityPresenter {
        return ActionTaskRequestActivityPresenter(taskComponent, params.companyId)
    }

    override fun createViewState(): BaseViewState<ActionTaskRequestActivityPresenter.View> {
        return BaseViewState()
    }

    /**
     * Builds a new wizard fragment on every read, so each access yields a separate instance.
     */
    val wizardFragment: ActionTaskWizardFragment
        get() = ActionTaskWizardFragment.newInstance(params.action, params.companyId)

    override fun notifySummaryDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        restoreWizardFragment(result, requestActionMsg)
    }

    override fun notifySignatureDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        restoreWizardFragment(result, requestActionMsg)
    }

    /**
     * Hands the step result back to the wizard, with null as the second argument, when the wizard
     * is found. In every case it resets the action bar title from the request message.
     */
    fun restoreWizardFragment(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        val fragment = supportFragmentManager.findFragmentByTag("ActionTaskWizardFragment") as ActionTaskWizardFragment?
        if (fragment != null) {
            fragment.notifyNavigatingBack(result, null)
        }
        setActionbarTitle(requestActionMsg.title)
    }

    /**
     * RESULT_OK is set for the caller of this activity, but the activity is not finished here.
     */
    override fun navigateToConversation(conversationId: String) {
        startActivity(DorbenorApplication.instance.component.injectableProvider.getConvDetailActivityIntent(this, conversationId))
        setResult(RESULT_OK)
    }

    /**
     * The lookup tag matches ActionTaskSummaryFragment.getTagName. Nothing happens when no summary
     * fragment is present.
     */
    override fun onEditCancelled() {
        val summaryFragment = supportFragmentManager.findFragmentByTag("ActionTaskSummaryFragment") as RequestActionSummaryFragment<*,*,*,*>?
        if (summaryFragment != null) {
            summaryFragment.onEditCancelled()
        }
    }

    override fun hasFragments(): Boolean {
        return false
    }

    /**
     * Runs the base handling first, then tells the summary fragment, if present, that the
     * signature was cancelled.
     */
    override fun onSignatureDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        super.onSignatureDismissed(result, requestActionMsg)
        val summaryFragment = supportFragmentManager.findFragmentByTag("ActionTaskSummaryFragment") as RequestActionSummaryFragment<*,*,*,*>?
        if (summaryFragment != null) {
            summaryFragment.onSignatureCancelled()
        }
    }
}
