/*
 * Works out a box id and an optional document id, either from explicit extras or from a deep-link
 * URL, and then hosts a BoxContentFragment for them. Params is built in onCreate before
 * super.onCreate, and getMainFragment reads it afterwards. If no box id can be found, the activity
 * logs an error and finishes. onStart switches the action bar and navigation drawer to dark
 * colours, and onStop sets both back to the primary colour.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.fileeebox.BoxDetailActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.DeepLink.LinkType
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser

/**
 * Displays details of one dorbenor box.
 */
class BoxDetailActivity : BaseActivityInteractor<BoxDetailActivityPresenter>() {

    /**
     * Explicit extras win over intent data. If neither is present, boxId stays uninitialized,
     * which callers detect through isBoxIdAvailable.
     */
    internal class Params(intent: Intent) {
        lateinit var boxId: String
        var documentId: String? = null
            private set

        init {
            when {
                intent.hasExtra(PARAM_BOX_ID) -> {
                    // If the extra key exists but holds a null value, the !! throws here.
                    boxId = intent.getStringExtra(PARAM_BOX_ID)!!
                    documentId = intent.getStringExtra(PARAM_DOCUMENT_ID)
                }
                intent.data != null -> {
                    // An invalid link leaves boxId uninitialized. A valid link of any type other
                    // than DORBENOR_BOX throws.
                    val parsedDeepLink: DeepLink = URLDecodingDeepLinkParser.urlDecoding().parse(intent.dataString!!)
                    if (parsedDeepLink.isValid) {
                        // Extract the params
                        when (parsedDeepLink.type) {
                            LinkType.DORBENOR_BOX -> {
                                // The link must carry dorbenorBoxId, otherwise this throws.
                                boxId = parsedDeepLink.information["dorbenorBoxId"]!!
                                // documentId is optional; if the query parameter is missing, it
                                // stays null.
                                documentId = parsedDeepLink.queryParams["documentId"]
                            }
                            else -> throw UnsupportedOperationException("Unsupported deepLink provided: ${intent.dataString}")
                        }
                    }
                }
            }
        }

        /**
         * Must be checked before boxId is read, because reading an unset lateinit throws
         * UninitializedPropertyAccessException.
         */
        val isBoxIdAvailable: Boolean
            get() = ::boxId.isInitialized
    }

    /**
     * Assigned as the first step of onCreate; getMainFragment reads it and fails if called
     * earlier.
     */
    private lateinit var params: Params

    companion object {
        private const val PARAM_BOX_ID = "PARAM_BOX_ID"
        private const val PARAM_DOCUMENT_ID = "PARAM_DOCUMENT_ID"

        /**
         * Create an Intent to initialize the activity.
         *
         * @param docId the documentId for the content of the product box want to show
         */
        fun getIntent(context: Context, boxId: String, docId: String?): Intent {
            // A null docId is stored as a null extra, which Params reads back as a null
            // documentId.
            val intent = Intent(context, BoxDetailActivity::class.java)
            intent.putExtra(PARAM_BOX_ID, boxId)
            intent.putExtra(PARAM_DOCUMENT_ID, docId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsing happens before super.onCreate, so params is already set for anything that
        // super.onCreate runs. A deep link that is valid but of an unsupported type throws at this
        // point.
        params = Params(intent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_box_list)

        // Runs only on first creation. On recreation the fragment manager restores the existing
        // fragment, and the box-id check is not repeated.
        if (savedInstanceState == null) {
            if (params.isBoxIdAvailable) {
                val mainFragment = getMainFragment()
                supportFragmentManager.beginTransaction().replace(R.id.root_content, mainFragment, mainFragment.tag).commit()
            } else {
                log(IllegalStateException("BoxDetailActivity was opened without providing boxId"))
                finish()
            }
        }
    }

    override fun createPresenter(): BoxDetailActivityPresenter {
        return BoxDetailActivityPresenter(
                lifecycleScope
        )
    }

    override fun hasFragments() = false

    /**
     * The dark colours applied here are set back in onStop, which runs before super.onStop.
     */
    override fun onStart() {
        super.onStart()
        setActionbarBackground(ResourceHelper.getColor(R.color.dark_alpha_60))
        setNavigationDrawerBackground(Color.BLACK)
    }

    override fun onStop() {
        setActionbarBackground(ResourceHelper.getColor(R.color.colorPrimary))
        setNavigationDrawerBackground(ResourceHelper.getColor(R.color.colorPrimary))
        super.onStop()
    }

    override fun onNavigating(intent: Intent): Boolean {
        // When the base class handles the navigation, this activity finishes so it is not left
        // behind it.
        if (super.onNavigating(intent)) {
            finish()
            return true
        }
        return false
    }

    /**
     * Must only be called when params.isBoxIdAvailable is true; onCreate checks this before
     * calling it.
     */
    fun getMainFragment(): Fragment {
        return BoxContentFragment.newInstance(params.boxId, params.documentId)
    }

}
