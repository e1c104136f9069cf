/*
 * Base activity for a request-action flow that inflates a sliding-panel layout, locks the side
 * drawer and passes user events from fragments and listeners on to the presenter. The presenter
 * drives the screen back through the View methods: a step title, a plain title, stepper tabs, a
 * subtitle and document previews. Document previews are added to a named back stack in
 * chat_help_container and removed by that name. Back presses close the chat drawer first, then go
 * to the presenter, then fall back to the default. On each global layout pass the code guesses
 * whether the keyboard is open and changes the content's bottom padding.
 */
package com.dorbenor.android.views.communication

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ProgressBar

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.ScrollEventsListener
import com.dorbenor.android.components.DaggerDocumentComponent
import com.dorbenor.android.components.DocumentComponent
import com.dorbenor.android.components.DocumentComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.presenters.communication.RequestActionActivityPresenter
import com.dorbenor.android.presenters.communication.RequestedActionFragmentInteractor
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityRequestActionBinding
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setTextColor
import com.dorbenor.android.views.documents.DocumentPreviewFragment
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.company.Company
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.ProgressType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

/**
 * Generic over view, presenter and view state so subclasses choose the concrete presenter; the
 * activity itself acts as the listener for its fragments and panels, so their callbacks reach the
 * presenter.
 */
abstract class RequestActionActivity<V : RequestActionActivityPresenter.View, P : RequestActionActivityPresenter<V>, VS: BaseViewState<V>>: BrandedActivity<V, P, VS>(),
    RequestActionActivityPresenter.View, RequestedActionEditFragment.EventListener,
    RequestActionEventListener, BasicConversationFragment.EventListener, RequestActionDocSelectionListener,
    ViewTreeObserver.OnGlobalLayoutListener, DocumentComponentProvider,
    RequestActionNavBarListener, ScrollEventsListener {

    lateinit var binding: ActivityRequestActionBinding
    lateinit var progressBar: ProgressBar

    /**
     * Back-stack name shared by navigateToDocument and hideDocumentPreview; popping it inclusively
     * removes the preview entry and anything added above it.
     */
    private val docPreviewBackStack = "DOC_PREVIEW"

    /**
     * Built on first access from the application-wide component plus a DocumentModule.ViewModel
     * wrapping this activity, so the application instance must exist by then.
     */
    val component: DocumentComponent by lazy {
        DaggerDocumentComponent
            .builder().dorbenorAppComponent(DorbenorApplication.getInstance().component)
            .viewModel(DocumentModule.ViewModel(this))
            .misc(DocumentModule.Misc()).build()
    }


    /*Use these to adjust content in Activity*/
    private val anchorPointDefault = 0.4f
    private val anchorPointWithKeyboard = 0.5f
    /**
     * Threshold in dp, converted to px in isKeyboardVisible; a height gap at or below it is
     * treated as no keyboard.
     */
    private val minKeyboardHeight = 150f


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRequestActionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        progressBar = findViewById(R.id.progressbar_doc_detail)
        // Locked closed so the drawer can't be swiped open; onBackPressed still closes it if it is
        // opened another way.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // Panel starts expanded with touch disabled, so the user can't drag it; onBackPressed
        // still reads its state.
        binding.root.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        binding.root.setTouchEnabled(false)
        binding.backImg.setOnClickListener { presenter.onCancelPreviewClick() }

        binding.customToolbar.apply {
            ivClose.setOnClickListener { onHomePressed() }
        }

        progressBar.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens, so the presenter can
        // refresh.
        presenter.onViewResumed()
    }

    override fun notifyError(message: String?) {

    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun onDocumentsSubmitted(submittedDocumentIds: List<String>) {
        presenter.onDocumentsSelected(submittedDocumentIds)
    }

    override fun onDocumentClick(documentId: String) {
        presenter.onDocumentClick(documentId)
    }

    /**
     * The preview is added over the current content rather than replacing it; showing
     * backButtonContainer exposes backImg, whose click goes to presenter.onCancelPreviewClick.
     */
    override fun navigateToDocument(documentId: String) {
        val fragment = DocumentPreviewFragment.newInstance(documentId)

        supportFragmentManager.beginTransaction()
            .add(R.id.chat_help_container, fragment, fragment.getTagName())
            .addToBackStack(docPreviewBackStack)
            .commit()

        binding.backButtonContainer.visibility = View.VISIBLE
    }

    /**
     * Pops by name with POP_BACK_STACK_INCLUSIVE; the pop is queued, not immediate.
     */
    override fun hideDocumentPreview() {
        binding.backButtonContainer.visibility = View.GONE

        supportFragmentManager.popBackStack(
            docPreviewBackStack,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override val menuItemsDecorColor: Int?
        get() = ResourceHelper.getColor(R.color.dark_alpha_87)

    override fun onNewViewStateInstance() {

    }

    /**
     * Primary colour is always applied; text-colour tints only change when primaryTextColorCode is
     * non-null, otherwise the icons and drawer texts keep their current colours.
     */
    override fun applyBranding(company: Company) {
        val companyColor = company.getPrimaryColor()
        binding.apply {
            drawerHeader.setBackgroundColor(companyColor)
            backButtonContainer.setBackgroundColor(companyColor)

            company.primaryTextColorCode?.let { companyTextColor ->
                binding.callImg.applyTint(companyTextColor)
                binding.backImg.applyTint(companyTextColor)
                txtDrawerTitle.setTextColor(companyTextColor)
                txtDrawerSubTitle.setTextColor(companyTextColor)
            }

        }
    }

    override fun <T> onActionResult(
        requestedAction: RequestedAction,
        responseType: DynamicType<T>,
        result: T
    ) {
        // Popped synchronously first so the top entry is gone before root_content is looked up;
        // the result is passed on only if the fragment there implements
        // RequestedActionFragmentInteractor, otherwise it is dropped.
        supportFragmentManager.popBackStackImmediate()
        val fragmentById = supportFragmentManager.findFragmentById(R.id.root_content)
        if (fragmentById != null && fragmentById is RequestedActionFragmentInteractor) {
            fragmentById.onActionResult(
                requestedAction,
                responseType,
                result
            )
        }
    }

    override fun onEditCancelled() {
        // Nullable cast makes a missing fragment a no-op, but a fragment under this tag of another
        // type would throw ClassCastException.
        val fragmentByTag =
            supportFragmentManager.findFragmentByTag("RequestActionSummaryFragment") as RequestActionSummaryFragment<*, *, *, *>?
        fragmentByTag?.onEditCancelled()
    }

    override fun onRequestActionFulfilled(conversationId: String, requestActionMsg: RequestActionMessageDTO) {
        presenter.onRequestActionFulfilled(conversationId, requestActionMsg)
    }

    override fun onSummaryDismissed(
        result: BaseComposedAttribute,
        requestActionMsg: RequestActionMessageDTO
    ) {
        presenter.onSummaryDismissed(result, requestActionMsg)
    }

    override fun onSignatureDismissed(
        result: BaseComposedAttribute,
        requestActionMsg: RequestActionMessageDTO
    ) {
        presenter.onSignatureDismissed(result, requestActionMsg)
    }

    override fun dismiss() {
        finish()
    }

    override fun onScrollDown() {
        binding.customToolbar.tvTaskTitle.visibility = View.GONE
    }

    override fun onScrollUp() {
        binding.customToolbar.tvTaskTitle.visibility = View.VISIBLE
    }

    fun enableToolbarElevation() {
        binding.shadowView.visibility = View.VISIBLE
    }

    /**
     * The drawer takes priority; the presenter gets true when the panel is expanded and returns
     * true if it consumed the press, otherwise default back handling runs.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(binding.chatDrawer)) {
            drawerLayout.closeDrawer(binding.chatDrawer)
        } else if (!presenter.onBackPressed(binding.root.panelState == SlidingUpPanelLayout.PanelState.EXPANDED)) {
            super.onBackPressed()
        }
    }


    /**
     * Called on each layout pass, so padding is recomputed every time the window size changes.
     */
    override fun onGlobalLayout() {
        if (isKeyboardVisible()) {
            onKeyboardShown()
        } else {
            onKeyboardHidden()
        }
    }


    /**
     * Step mode shows the number/title container and hides both the tabs and the plain title.
     */
    override fun setCustomToolbarTitle(stepNumber: Int, stepTitle: String) {
        binding.customToolbar.apply {
            titleContainer.visibility = View.VISIBLE
            progressTabs.visibility = View.INVISIBLE
            tvTitle.visibility = View.INVISIBLE
            tvStepNumber.text = stepNumber.toString()
            tvStepTitle.text = stepTitle
        }
    }

    override fun setCustomToolbarSubtitleVisibility(visible: Boolean) {
        binding.customToolbar.tvTaskTitle.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setCustomToolbarSubtitle(subtitle: String) {
        binding.customToolbar.tvTaskTitle.text = subtitle
    }


    override fun setCustomToolbarTitle(title: String) {
        binding.customToolbar.apply {
            titleContainer.visibility = View.INVISIBLE
            progressTabs.visibility = View.INVISIBLE
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }
        // Only the plain-title mode turns the shadow on here.
        binding.shadowView.visibility = View.VISIBLE
    }

    override fun updateProgress(
        company: Company?,
        currentStepIndex: Int,
        steps: List<String>,
        progressType: ProgressType
    ) {
        binding.customToolbar.apply {
                // The subtitle is shown in both branches, even if it was hidden before by
                // scrolling.
                tvTaskTitle.visibility = View.VISIBLE
                when (progressType) {
                    ProgressType.STEPPER -> {
                        titleContainer.visibility = View.INVISIBLE
                        progressTabs.visibility = View.VISIBLE
                        tvTitle.visibility = View.INVISIBLE

                        // Tabs are coloured with the company's primary colour, or
                        // R.color.primary_color when company is null.
                        progressTabs.renderTabs(
                            steps,
                            currentStepIndex,
                            company?.getPrimaryColor()
                                ?: ResourceHelper.getColor(R.color.primary_color))
                    }
                    else -> {
                        // Any non-STEPPER type falls back to the step title container.
                        titleContainer.visibility = View.VISIBLE
                        progressTabs.visibility = View.INVISIBLE
                        tvTitle.visibility = View.INVISIBLE
                    }
                }
        }

    }

    /**
     * Only the bottom padding changes; the other three sides are kept.
     */
    fun setContentPadding(paddingBottom: Int) {
        binding.rootContent.setPadding(
            binding.rootContent.paddingLeft,
            binding.rootContent.paddingTop,
            binding.rootContent.paddingRight,
            paddingBottom
        )
    }


    fun getVisibleHeight(view: View): Int {
        val r = Rect()
        // Fills r with the part of the view that is on screen; e.g. a 1200 px view with 800 px
        // showing gives 800.
        view.getLocalVisibleRect(r)
        return r.height()
    }

    // The keyboard is assumed open when the content is noticeably shorter than the window
    fun isKeyboardVisible(): Boolean {
        // Example: root 2000 px, content 1500 px, gap 500 px; with a 150 dp threshold at density 2
        // (300 px), this counts as visible.
        return binding.rootContent.rootView.height - binding.rootContent.height >
                getPxForDp(minKeyboardHeight).toInt()
    }

    fun onKeyboardShown() {
        if (binding.rootContent == null) {
            return
        }

        // Example: content 1500, visible 1000, toolbar 150 gives padding 350; a negative result is
        // clamped to 0 below.
        val extraPadding =
            binding.rootContent.height - getVisibleHeight(binding.rootContent) - toolbar.height

        setContentPadding(if (extraPadding < 0) 0 else extraPadding)
    }

    fun onKeyboardHidden() {
        if (binding.rootContent == null) {
            return
        }


        // Unlike onKeyboardShown, the toolbar height is not subtracted and the value is not
        // clamped.
        val extraPadding = binding.rootContent.height - getVisibleHeight(binding.rootContent)

        setContentPadding(extraPadding)
    }

}
