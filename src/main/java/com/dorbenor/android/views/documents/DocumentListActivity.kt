/*
 * Hosts a document list screen and picks its root fragment from the launching intent's extras,
 * which scope the list to a company, tag or box. A lazily built Dagger component injects the
 * activity during initDependencies. Clicks from the list fragment open the detail activity for
 * that document. Launching or new intents can also ask the list fragment to open a document
 * directly, through handleIntentExtras.
 */
package com.dorbenor.android.views.documents

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.DaggerDocumentComponent
import com.dorbenor.android.components.DocumentComponent
import com.dorbenor.android.components.DocumentComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.presenters.documents.DocumentListActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityDocumentListBinding
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.shared.clients.data.model.document.Document

class DocumentListActivity : BaseActivityInteractor<DocumentListActivityPresenter>(),
    DocumentListFragment.EventListener, DocumentComponentProvider {

    /**
     * Built on first access, which is from initDependencies at the latest, and handed this
     * activity for its view-model module.
     */
    val component: DocumentComponent by lazy {
        DaggerDocumentComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(DocumentModule.ViewModel(this@DocumentListActivity))
            .misc(DocumentModule.Misc()).build()
    }

    override fun createPresenter(): DocumentListActivityPresenter =
        DocumentListActivityPresenter(lifecycleScope)

    internal lateinit var binding: ActivityDocumentListBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDocumentListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Resizes the window when the soft keyboard is shown, so that content is not left behind
        // it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initView()

        requestUpButton()
    }

    override fun initDependencies() {
        super.initDependencies()
        component.inject(this)
    }

    // Handle the extras of an intent delivered to the running activity
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentExtras(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Runs the launching intent's extras every time the options menu is created, not only in
        // onCreate.
        handleIntentExtras(intent)
        return super.onCreateOptionsMenu(menu)
    }

    override fun getDefaultMenuItemsDecorColor(): Int {
        return ResourceHelper.getColor(R.color.interaction)
    }

    companion object {}

    /**
     * Checks the extras in a fixed order: company, then tag, then box. For example, an intent
     * carrying both PARAMETER_COMPANY_ID and PARAMETER_TAG_ID gets the company-scoped list. If
     * none of the three is set, or there is no intent, it gets the unscoped list.
     */
    override fun getRootFragment(): BaseFragmentInteractor<*,*> = intent.run {
        if (this == null) {
            DocumentListFragment.newInstance()
        } else {
            if (getStringExtra("PARAMETER_COMPANY_ID") != null) {
                DocumentListFragment.newInstanceForCompany(getStringExtra("PARAMETER_COMPANY_ID")!!)
            } else if (getStringExtra("PARAMETER_TAG_ID") != null) {
                DocumentListFragment.newInstanceForTag(getStringExtra("PARAMETER_TAG_ID")!!)
            } else if (getStringExtra("PARAM_BOX_ID") != null) {
                DocumentListFragment.newInstanceForBox(getStringExtra(
                    "PARAM_BOX_ID")!!)
            } else {
                DocumentListFragment.newInstance()
            }
        }

    }

    override fun onDocumentClick(document: Document) {
        navigateTo(DocumentDetailActivity.getIntent(this, document.fId))
    }

    fun initView() {
        setActionbarTitle(ResourceHelper.get(R.string.document_list_fragment_title))
        setActionbarColors(ResourceHelper.getColor(R.color.interaction), ResourceHelper.getColor(R.color.white))
        toolbar?.setTitleTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
    }

    fun getDocListFragment():DocumentListFragment{
        // Looks the fragment up by the tag "DocumentListFragment", so the root fragment must be
        // added under that tag.
        return supportFragmentManager.findFragmentByTag("DocumentListFragment") as DocumentListFragment
    }

    override fun onBackStackChanged() {
        super.onBackStackChanged()
    }

    override fun hasFragments() = true


    /**
     * When the base class reports that it has handled the navigation, this activity finishes so it
     * is not left behind the new screen.
     */
    override fun onNavigating(intent: Intent): Boolean {
        if (super.onNavigating(intent)) {
            finish()
            return true
        }
        return false
    }

    fun handleIntentExtras(intent: Intent) {
        // Does nothing unless the flag is true. When the flag is set, PARAM_DOCUMENT_ID is
        // required and missing it throws IllegalStateException.
        if (intent.getBooleanExtra("PARAM_OPEN_DOCUMENT_DETAIL_VIEW", false)){
            if(!intent.hasExtra("PARAM_DOCUMENT_ID")) throw (IllegalStateException("Param PARAM_DOCUMENT_ID should be provided"))
            getDocListFragment()?.onViewDocumentRequest(intent.getStringExtra("PARAM_DOCUMENT_ID")!!)
            }
    }
}
