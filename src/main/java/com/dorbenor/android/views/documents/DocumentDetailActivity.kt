/*
 * Shows one document, identified either by explicit extras or by a deep link in the intent's data.
 * Params turns the intent into a document id, a navigation flag and optional action and reminder
 * ids. onCreate builds Params before calling super.onCreate, and createPresenter and
 * getRootFragment both read it, so it must exist before either runs. A later intent updates the
 * same Params and passes the new values to the fragment found by its tag. Dagger injection and the
 * integrity check only happen when an account exists.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerDocumentComponent
import com.dorbenor.android.components.DocumentComponent
import com.dorbenor.android.components.DocumentComponentProvider
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.presenters.documents.DocumentDetailActivityPresenter
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.shared.clients.helpers.DataIntegrityManager
import com.dorbenor.shared.clients.presentation.factories.DocumentViewModelFactory
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import io.dorbenor.shared.deeplinks.DeepLink.LinkType
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser

class DocumentDetailActivity : BaseActivityInteractor<DocumentDetailActivityPresenter>(), DocumentComponentProvider {

    /**
     * Holds the values read from an intent; after construction documentId is always set, because
     * every path through parseIntent either assigns it or throws.
     */
    class Params(intent: Intent) {
        lateinit var documentId: String
        var isNavigationEnabled = false
            private set
        var actionId: String? = null
            private set
        var reminderId: String? = null
            private set

        init {
            parseIntent(intent)
        }

        /**
         * Only the fields found in this intent are assigned. On update, actionId and reminderId are
         * cleared first; isNavigationEnabled keeps its earlier value when the new intent doesn't set it.
         */
        fun parseIntent(intent: Intent) {
            // Explicit extras win: when PARAM_DOCUMENT_ID is present the intent data is not looked
            // at, and the !! throws if the extra exists but holds null.
            if (intent.hasExtra("PARAM_DOCUMENT_ID")) {
                documentId = intent.getStringExtra("PARAM_DOCUMENT_ID")!!
                if (intent.hasExtra("PARAM_NAVIGATION_ENABLED")) {
                    isNavigationEnabled = intent.getBooleanExtra("PARAM_NAVIGATION_ENABLED", false)
                }
                if (intent.hasExtra("PARAM_ACTION_ID")) {
                    actionId = intent.getStringExtra("PARAM_ACTION_ID")
                }
            } else {
                // Deep link path: each supported link type sets documentId from the parsed
                // information, and each cast with as String throws if that key is missing.
                intent.data?.let {
                    val deepLinkParser = URLDecodingDeepLinkParser.urlDecoding()
                    val deepLink = deepLinkParser.parse(intent.dataString!!)
                    when (deepLink.type) {
                        LinkType.DOCUMENT,
                        LinkType.COMPANY_SHARE -> {
                            documentId = deepLink.information["documentId"] as String
                        }
                        LinkType.DOCUMENT_ACTION -> {
                            documentId = deepLink.information["documentId"] as String
                            actionId = deepLink.information["action"] as String
                        }
                        // Here reminderId is assigned without a cast, so it may be null. The
                        // action depends on the path: a path containing "edit" gives
                        // ACTION_EDIT_REMINDER, while any other path, including a null one, gives
                        // ACTION_OPEN_REMINDER.
                        LinkType.REMINDER -> {
                            documentId = deepLink.information["documentId"] as String
                            reminderId = deepLink.information["reminderId"]
                            actionId = if (deepLink.path?.contains("edit") == true) "ACTION_EDIT_REMINDER" else "ACTION_OPEN_REMINDER"
                        }
                        LinkType.TAX_SERVICE -> {
                            // The tax service type is carried in actionId, so the fragment
                            // receives it in the same slot as a normal action.
                            documentId = deepLink.information["documentId"] as String
                            actionId = deepLink.information["taxServiceType"] as String
                        }
                        else -> throw UnsupportedOperationException("Unsupported deepLink provided: ${intent.dataString}")
                    }
                } ?: throw IllegalStateException("PARAM_DOCUMENT_ID should be provided!")
            }
        }

        /**
         * Clearing first stops an action or reminder from the previous intent leaking into one
         * that doesn't carry them; documentId is overwritten, or parseIntent throws.
         */
        fun update(intent: Intent) {
            actionId = null
            reminderId = null
            parseIntent(intent)
        }
    }

    companion object {
        /**
         * The navigation flag is always written, so Params always overwrites its earlier value for
         * intents built here; PARAM_ACTION_ID is added only when actionId is non-null.
         */
        fun getIntent(
            context: Context,
            documentId: String,
            isNavEnabled: Boolean = false,
            actionId: String? = null,
        ): Intent {
            val intent = Intent(context, DocumentDetailActivity::class.java)
            intent.putExtra("PARAM_DOCUMENT_ID", documentId)
            intent.putExtra("PARAM_NAVIGATION_ENABLED", isNavEnabled)
            actionId?.let {
                intent.putExtra("PARAM_ACTION_ID", it)
            }
            return intent
        }
    }

    private lateinit var params: Params

    val viewModel: DocumentDetailViewModel by viewModels {
        DocumentViewModelFactory
    }

    /**
     * Built on first access, which here is the inject call in initDependencies, made only when an
     * account exists.
     */
    val component by lazy {
        DaggerDocumentComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(DocumentModule.ViewModel(this))
            .misc(DocumentModule.Misc())
            .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before super.onCreate so the presenter and root fragment can read params; an
        // intent without a usable document id throws here.
        params = Params(intent)
        if (!DorbenorAccountHelper.accountExists) {
            // Without an account the saved state is not restored
            super.onCreate(Bundle())
        } else {
            super.onCreate(savedInstanceState)
            // Registered only when an account exists; onDestroy removes it.
            AndroidDeepLinkHandler.setActivityContext(this)
            setContentView(R.layout.activity_document_detail)
        }
    }

    override fun initDependencies() {
        super.initDependencies()
        if (DorbenorAccountHelper.accountExists) {
            component.inject(this)
            DataIntegrityManager.ensureIntegrity()
        }
    }

    override fun onNewIntent(intent: Intent) {
        params.update(intent)
        // Params is updated before the lookup so the fragment gets the new values; if no fragment
        // has the tag yet, they stay only in params.
        val fragment = documentFragment
        fragment?.onNewParams(params.documentId, params.actionId, params.reminderId)
        super.onNewIntent(intent)
    }

    override fun onDestroy() {
        AndroidDeepLinkHandler.removeActivityContext(this)
        // presenter may be null, so destroy is called only when one exists.
        presenter?.destroy()
        super.onDestroy()
    }

    override fun createPresenter(): DocumentDetailActivityPresenter {
        return DocumentDetailActivityPresenter(viewModel, params.documentId, params.isNavigationEnabled, lifecycleScope)
    }

    override fun getRootFragment(): DocumentDetailFragment {
        // The root fragment receives all four values read by Params.
        return DocumentDetailFragment.newInstance(params.documentId, params.actionId, params.reminderId, params.isNavigationEnabled)
    }

    /**
     * Looked up by the tag "DocumentDetailFrg"; null when no fragment with that tag is attached.
     */
    val documentFragment: DocumentDetailFragment?
        get() = supportFragmentManager
                .findFragmentByTag("DocumentDetailFrg") as DocumentDetailFragment?

    override fun hasFragments(): Boolean {
        return true
    }
}
