/*
 * Hosts the service request-action flow for one service document. It takes a service id and a
 * service document id from two intent extras or from a service deep link, and builds a
 * ServiceTaskComponent from them. The fragments in this package cast their host to this activity
 * to read that component, and the presenter is built from the same ids. After creation it shows a
 * ServiceTaskWizardFragment if none is attached. When the summary or signature step is dismissed,
 * it hands the result back to that wizard by tag and retitles the action bar.
 */
package com.dorbenor.android.views.communication

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerServiceTaskComponent
import com.dorbenor.android.components.ServiceTaskComponent
import com.dorbenor.android.modules.ServiceTaskModule
import com.dorbenor.android.presenters.communication.ServiceRequestActionActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.viewstate.BaseViewState

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO

class ServiceRequestActionActivity : RequestActionActivity<ServiceRequestActionActivityPresenter.View, ServiceRequestActionActivityPresenter, BaseViewState<ServiceRequestActionActivityPresenter.View>>(), ServiceRequestActionActivityPresenter.View {

    /**
     * Dependency graph for the current service document, shared with every fragment of the flow;
     * they read it through a cast of their activity, so it must be assigned before any of their
     * presenters are created.
     */
    lateinit var taskComponent: ServiceTaskComponent

    lateinit var params: Params

    /**
     * Extras take priority only when both keys are present; otherwise the intent data is parsed as
     * a deep link. For example, an intent with just PARAM_SERVICE_ID plus a data URI ignores the
     * extra and uses the link's ids. With neither, construction throws, so onCreate fails.
     */
    class Params(intent: Intent) {
        lateinit var serviceId: String
        lateinit var serviceDocumentId: String
        var deepLinkString: String? = null

        init {
            if (intent.hasExtra("PARAM_SERVICE_ID") && intent.hasExtra("PARAM_SERVICE_DOC_ID")) {
                // hasExtra checks only for the key, so a null value stored under it throws here
                // rather than falling back to the deep link.
                serviceId = intent.getStringExtra("PARAM_SERVICE_ID")!!
                serviceDocumentId = intent.getStringExtra("PARAM_SERVICE_DOC_ID")!!
            } else {
                intent.data?.let { // deep link
                    deepLinkString = intent.dataString
                    URLDecodingDeepLinkParser.urlDecoding().parse(deepLinkString!!).let {
                        // Only SERVICE links are accepted; any other link type throws with the raw
                        // URI in the message.
                        if (it.type == DeepLink.LinkType.SERVICE) {
                            // A missing map entry yields null, and the cast to String then throws.
                            serviceDocumentId = it.information["documentId"] as String
                            serviceId =it.information["serviceId"] as String
                        } else throw UnsupportedOperationException("Unsupported deepLink provided: ${intent.dataString}")
                    }
                } ?: run {
                    throw UnsupportedOperationException("neither deepLink nor PARAM_SERVICE_ID & PARAM_SERVICE_DOC_ID provided!")
                }
            }
        }
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Params and taskComponent are set before super.onCreate, so they already exist when
        // anything started from the base class or from restored fragments reads them.
        params = Params(intent)
        taskComponent = DaggerServiceTaskComponent.builder()
                .serviceTaskModule(ServiceTaskModule(params.serviceDocumentId, params.serviceId))
                .build()
        super.onCreate(savedInstanceState)
    }

    /**
     * Forwards the cancel to the summary fragment found by its tag; if it is not attached, nothing
     * happens.
     */
    override fun onEditCancelled() {
        (supportFragmentManager.findFragmentByTag("ServiceRequestActionSummaryFragment") as RequestActionSummaryFragment<*, *, *, *>?)?.onEditCancelled()
    }

    /**
     * Runs the base handling first, then lets the attached summary fragment, if any, reset its
     * signature state.
     */
    override fun onSignatureDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        super.onSignatureDismissed(result, requestActionMsg)
        (supportFragmentManager.findFragmentByTag("ServiceRequestActionSummaryFragment") as RequestActionSummaryFragment<*, *, *, *>?)?.onSignatureCancelled()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        progressBar.visibility = View.GONE
        // After recreation the framework restores the wizard, so the lookup prevents a second
        // copy. It relies on getTagName of the wizard returning this same literal.
        if (supportFragmentManager.findFragmentByTag("ServiceTaskWizardFragment") == null) {
            val serviceWizardFragment = getServiceWizardFragment()
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.root_content, serviceWizardFragment, serviceWizardFragment.getTagName())
                    .commit()
        }
    }

    override fun createPresenter(): ServiceRequestActionActivityPresenter =
        ServiceRequestActionActivityPresenter(params.serviceId, params.serviceDocumentId, taskComponent)

    override fun createViewState(): BaseViewState<ServiceRequestActionActivityPresenter.View> =
        BaseViewState()

    override fun hasFragments(): Boolean = false

    fun getServiceWizardFragment() =
        ServiceTaskWizardFragment.newInstance(params.serviceId, params.serviceDocumentId)

    /**
     * Summary and signature dismissal end the same way: the wizard is restored with the result.
     */
    override fun notifySummaryDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        restoreWizardFragment(result, requestActionMsg)
    }

    override fun notifySignatureDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        restoreWizardFragment(result, requestActionMsg)
    }

    /**
     * Passes the result with a null second argument. If the wizard is gone, only the title is
     * updated.
     */
    fun restoreWizardFragment(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        (supportFragmentManager.findFragmentByTag("ServiceTaskWizardFragment") as ServiceTaskWizardFragment?)?.notifyNavigatingBack(result, null)
        setActionbarTitle(requestActionMsg.title)
    }

    /**
     * The conversation screen intent comes from the application-wide injectable provider, not from
     * an explicit class here.
     */
    override fun navigateToConversation(conversationId: String) {
        startActivity(DorbenorApplication.getInstance().component.getInjectableProvider().getConvDetailActivityIntent(this, conversationId))
    }
}
