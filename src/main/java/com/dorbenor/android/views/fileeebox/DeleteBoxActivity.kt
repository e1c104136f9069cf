/*
 * Runs a three-page wizard for removing a box: box options, then document options, then a
 * confirmation page, all in a ViewPager with paging switched off. Each button callback from the
 * pager adapter stores a choice on the presenter and moves to the next page itself. Every page
 * change rewrites the action bar from the presenter's current box. A shared flow of view states
 * from the presenter drives the progress bar, error toasts, the password dialog and the return to
 * the dashboard. Confirming either asks for a password first or calls removeBox(null) directly.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType.TYPE_CLASS_TEXT
import android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.input.getInputLayout
import com.afollestad.materialdialogs.input.input
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.data.model.enums.DorbenorPasswordStatus
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityDeleteFileeeboxBinding
import com.dorbenor.android.utils.extensions.getDisplayName
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxDeletePresenter
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxDeletePresenter.FetchDorbenorBoxViewState
import com.dorbenor.shared.clients.presentation.factories.DorbenorBoxViewModelFactory
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxDetailViewModel
import kotlinx.coroutines.launch

class DeleteBoxActivity : BaseActivityInteractor<DorbenorBoxDeletePresenter>(), ViewPager.OnPageChangeListener, DeleteBoxPagerAdapter.EventListener {
    private lateinit var binding: ActivityDeleteFileeeboxBinding
    /**
     * Built when the activity is constructed, with this activity as both context and event
     * listener, so every wizard button ends up in the on…Click overrides below.
     */
    private val deleteBoxPagerAdapter = DeleteBoxPagerAdapter(this, this)
    val viewModel: BoxDetailViewModel by viewModels { DorbenorBoxViewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteFileeeboxBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Throws IllegalStateException when the extra is missing. createPresenter also reads this
        // extra with !!, so it relies on the same guarantee.
        check(intent.hasExtra(ARG_BOX_ID)) { "Param $ARG_BOX_ID should be provided" }

        binding.viewpager.adapter = deleteBoxPagerAdapter
        // With swiping off, pages change only through moveToScreen. The option callbacks call it
        // after storing each choice, so the choices are made in order.
        binding.viewpager.setPagingEnabled(false)
        binding.pageIndicator.setViewPager(binding.viewpager)
        // Registering this routes every page change to onPageSelected, which refreshes the action
        // bar for the new page.
        binding.viewpager.addOnPageChangeListener(this)
        // The !! throws if the theme provides no support action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun createPresenter(): DorbenorBoxDeletePresenter {
        return DorbenorBoxDeletePresenter(
            viewModel = viewModel,
            syncStatusProvider = DorbenorCore.getSyncStatusProvider(),
            boxId = intent.getStringExtra(ARG_BOX_ID)!!,
            scope = lifecycleScope
        )
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        // Called before super.onPostCreate. handleViewState only posts to the root view, so
        // collection actually starts on a later pass of the main loop.
        handleViewState()
        super.onPostCreate(savedInstanceState)
        // Show the box name in the action bar for the initial page
        showBoxNameInActionbar(presenter.getCurrentDorbenorBox()?.getDisplayName())
    }


    fun handleViewState() {
        binding.root.post {
            // The coroutine lives as long as lifecycleScope. Collecting a shared flow never
            // completes on its own, so the loop runs until the activity is destroyed.
            lifecycleScope.launch {
                presenter.fetchDorbenorBoxStateShared.collect {
                    // Every state first hides the progress bar, so the bar stays visible only
                    // while ShowLoading is the latest state.
                    hideProgress()
                    when (it) {
                        is FetchDorbenorBoxViewState.ShowError -> notifyError(it.msgKey)
                        FetchDorbenorBoxViewState.ShowLoading -> showProgress()
                        FetchDorbenorBoxViewState.NavigateToDorbenorBoxList -> navigateToFileeeboxList()
                        // The presenter can open the same password dialog that onConfirmClick
                        // opens.
                        FetchDorbenorBoxViewState.RequestPassword -> requestPassword()
                        is FetchDorbenorBoxViewState.OnBoxUpdated -> showBoxNameInActionbar(it.box.getDisplayName())
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The presenter is torn down before the activity's own destruction.
        presenter.destroy()
        super.onDestroy()
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun notifyError(message: String) {
        Toast.makeText(this@DeleteBoxActivity, message, Toast.LENGTH_SHORT).show()
    }

    override fun hasFragments() = false

    override fun onDeleteBoxClick() {
        onBoxOptionSelected(true)
    }

    override fun onEmptyBoxClick() {
        onBoxOptionSelected(false)
    }

    override fun onDeleteDocumentsClick() {
        onDocumentOptionSelected(true)
    }

    override fun onKeepDocumentsClick() {
        onDocumentOptionSelected(false)
    }

    override fun onConfirmClick() {
        // Accounts with a password go through the dialog, and the removal is then started from
        // presenter.onPasswordProvided instead.
        if (shouldRequestAuth()) requestPassword()
        else {
            presenter.removeBox(null)
        }
    }

    fun shouldRequestAuth(): Boolean {
        // A null account compares as null, not EXISTS, so the check returns false and the removal
        // goes ahead without a password.
        return (DorbenorAccountHelper.account
            ?.hasDorbenorPassword == DorbenorPasswordStatus.EXISTS)
    }

    override fun onAbortClick() {
        finish()
    }

    fun moveToScreen(page: DeleteBoxWizardPages) {
        // The enum ordinal is used as the pager index, and onPageSelected maps back with
        // entries[position]. The enum order must therefore match the adapter's page order.
        binding.viewpager.currentItem = page.ordinal
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up navigation reports RESULT_CANCELED before closing. The back arrow never starts a
            // removal.
            setResult(RESULT_CANCELED)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Throws IndexOutOfBoundsException if the adapter reports more pages than the enum has
        // entries.
        val page = DeleteBoxWizardPages.entries[position]
        val box = presenter.getCurrentDorbenorBox()
        val boxName = presenter.getCurrentDorbenorBox()?.getDisplayName()
        when (page) {
            // The box options and document options pages require presenter.currentDorbenorBox to be
            // loaded; the confirm page skips its update while the name is null.
            DeleteBoxWizardPages.BOX_OPTIONS -> showBoxNameInActionbar(boxName!!)
            // For example, a box with 3 documents gets the documents title formatted with 3.
            DeleteBoxWizardPages.DOCUMENT_OPTIONS -> showBoxDetailsInActionbar(box!!.docsWithin.size)
            // The confirmation shows the deleteBox and deleteDocuments flags stored by the two
            // earlier steps.
            DeleteBoxWizardPages.CONFIRM_ACTION -> if (boxName != null) {
                showBoxNameInActionbar(boxName)
                displayConfirmationDetails(
                    boxName,
                    box!!.docsWithin.size,
                    presenter.deleteBox,
                    presenter.deleteDocuments
                )
            }

            else -> {}
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    fun onBoxOptionSelected(deleteBox: Boolean) {
        // true comes from onDeleteBoxClick and false from onEmptyBoxClick. The value is read again
        // on the confirm page.
        presenter.deleteBox = deleteBox
        moveToScreen(DeleteBoxWizardPages.DOCUMENT_OPTIONS)
    }

    fun onDocumentOptionSelected(deleteDocuments: Boolean) {
        presenter.deleteDocuments = deleteDocuments
        moveToScreen(DeleteBoxWizardPages.CONFIRM_ACTION)
    }

    fun showBoxNameInActionbar(title: String?) {
        super.setActionbarText(title)
    }

    fun showBoxDetailsInActionbar(documentCount: Int) {
        // The resource string is a format template that takes the count as its one argument.
        val actionBarTitle = String.format(
            ResourceHelper.get(R.string.fileeebox_documents_title),
            documentCount
        )
        super.setActionbarText(actionBarTitle)
    }

    fun displayConfirmationDetails(
        boxName: String,
        documentCount: Int,
        deleteBox: Boolean,
        deleteDocuments: Boolean
    ) {
        deleteBoxPagerAdapter.displayConfirmationDetails(
            boxName,
            documentCount,
            deleteBox,
            deleteDocuments
        )
    }

    fun navigateToFileeeboxList() {
        val dashboardClass =
            DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()
        val intent = Intent(
            this,
            dashboardClass
        )
        // If the dashboard is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities
        // above it, including this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    fun requestPassword() {
        MaterialDialog(this).show {
            title(R.string.password_required)
            message(R.string.please_provide_password)
            // The password variation masks the typed text. The callback runs on the dialog's
            // positive action and hands the text to the presenter as a String.
            input(hintRes = R.string.login_passwordLabel, inputType = TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD) { _, input ->
                presenter.onPasswordProvided(input.toString())
            }
            onShow {
                // Runs once the dialog is shown, when the input layout exists, and sets its box
                // background to white.
                it.getInputLayout().boxBackgroundColor = Color.WHITE
            }
        }
    }

    companion object {
        const val ARG_BOX_ID = "ARG_BOX_ID"
    }
}
