package com.dorbenor.android.views.communication

import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.RequestActionDecisionPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDecisionComponentViewBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.displayViolations
import com.dorbenor.android.utils.extensions.formatIssueDate
import com.dorbenor.android.utils.extensions.formatUploadDate
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.previewURL
import com.dorbenor.android.utils.extensions.primaryFlatButtonColor
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.helpers.NetworkHelper

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.validation.Violation

class RequestActionDecisionView(context: Context, presenter: RequestActionDecisionPresenter<RequestActionDecisionPresenter.View>)
    :
    BaseRequestActionView<RequestActionDecisionPresenter.View, RequestActionDecisionPresenter<RequestActionDecisionPresenter.View>>(
        context,
        presenter
    ), RequestActionDecisionPresenter.View, RequestActionDecisionDocsAdapter.Companion.EventListener {
    private var binding: LayoutDecisionComponentViewBinding

    /**
     * Starts as colorPrimary from init and is replaced by the company color in applyBrandColors.
     */
    private var companyBackgroundColor: Int = 0
    var adapter: RequestActionDecisionDocsAdapter? = null
    private var currentDecision: DecisionOption? = null

    override var eventListener: RequestedActionEditViewFactory.EventListener? = null
    /**
     * Decides in notifyInputValueChanged whether value changes go straight to the factory
     * listener.
     */
    private var isSingleOptionView = false

    init {
        binding = LayoutDecisionComponentViewBinding.inflate(LayoutInflater.from(context), this, true)

        binding.docsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.taskTitleTxt.text = presenter.stepTitle
        binding.taskDescTxt.text = presenter.stepDesc
        companyBackgroundColor = ContextCompat.getColor(context, R.color.colorPrimary)
    }

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
    }

    override fun bind() {
        presenter.onBindViewCalled()
    }

    override fun showDecisionOptions(decisionOptions: LinkedHashMap<DecisionOption, Document?>) {
        // An empty map leaves everything as it is, including an error container that is already
        // showing.
        if (decisionOptions.isEmpty()) {
            return
        }
        binding.errorContainer.visibility = View.GONE

        if (decisionOptions.size == 1) {
            isSingleOptionView = true
            // currentDecision must be set before bindSingleOptionView, which reads it with !! and
            // uses it as the key to look up the document.
            currentDecision = decisionOptions.keys.toList()[0]
            bindSingleOptionView(decisionOptions)
        } else {
            isSingleOptionView = false
            bindMultipleOptionView(decisionOptions)
        }
    }

    fun bindMultipleOptionView(decisionOptions: LinkedHashMap<DecisionOption, Document?>) {
        binding.apply {
            docsRecyclerView.visibility = View.VISIBLE
            singleDecisionContainer.root.visibility = View.GONE
            taskTitleTxt.visibility = View.VISIBLE
            taskDescTxt.visibility = View.VISIBLE
            // When the cancel button has text, a REJECT option is added to the map passed in, but
            // only if no option with that key exists. showInfos clears this text when there is no
            // decline text, so it has to run first to control whether REJECT shows up.
            binding.singleDecisionContainer.cancelBtn.text.takeIf { it.isNotEmpty() }?.let {
                val list = decisionOptions.filter { it.key.key == "REJECT" }
                if (list.isEmpty()) {
                    decisionOptions[DecisionOption.builderForTextOption(
                        "REJECT",
                        binding.singleDecisionContainer.cancelBtn.text.toString()
                    ).build()] =
                        null
                }
            }

            // The adapter is built once, from the first map it receives. Later calls do not hand
            // it the new map; they only refresh it.
            if (adapter == null) {
                adapter = RequestActionDecisionDocsAdapter(decisionOptions, companyBackgroundColor, this@RequestActionDecisionView)
                docsRecyclerView.adapter = adapter
            }

            adapter!!.notifyDataSetChanged()
        }
    }

    fun bindSingleOptionView(decisionOptions: LinkedHashMap<DecisionOption, Document?>) {
        binding.docsRecyclerView.visibility = View.GONE
        binding.singleDecisionContainer.root.visibility = View.VISIBLE
        binding.taskTitleTxt.visibility = View.VISIBLE
        binding.taskDescTxt.visibility = View.VISIBLE

        val decisionSelected = decisionOptions[currentDecision]

        binding.singleDecisionContainer.apply {
            decisionTitleTxt.text = currentDecision!!.title
            decisionDescTxt.text = currentDecision!!.description

            decisionSelected?.run {
                documentContainer.root.visibility = View.VISIBLE

                // bind document in preview mode
                renderDocumentInfo(this)

                // renders the Document in image view
                val imgView = documentContainer.documentPreview
                loadDocumentPage(decisionSelected, imgView)
                documentContainer.root.setOnClickListener {
                    onDocumentClick(currentDecision!!)
                }
            } ?: run { documentContainer.root.visibility = View.GONE }

            acceptBtn.background = getAcceptButtonSelector()
            acceptBtn.setTextColor(getAcceptButtonTextSelector())

            cancelBtn.setOnClickListener {
                toggleButtonState(false)
            }
            acceptBtn.setOnClickListener {
                toggleButtonState(true)
            }
            acceptBtn.isSelected = false
            cancelBtn.isSelected = false
            // Button widths are 0 until layout, so the overflow check waits for cancelBtn to be
            // laid out.
            cancelBtn.doOnLayout {
                checkForButtonOverflow()
            }
        }
    }

    fun renderDocumentInfo(document: Document) {
        binding.singleDecisionContainer.documentContainer.apply {
            txtDocTitle.text = document.title

            // Elvis binds tighter than !=, so the date shows when either the issue date or the
            // created date exists. The issue date wins over the upload date.
            if (document.issueDate ?: document.createdDate != null) {
                txtDocumentDate.visibility = View.VISIBLE
            } else {
                txtDocumentDate.visibility = View.GONE
            }
            txtDocumentDate.text = document.issueDate?.formatIssueDate()
                ?: document.createdDate?.formatUploadDate() ?: ""
            txtNumberOfPages.text = document.pages.size.toString()
        }
    }

    /**
     * Accept and cancel exclude each other, and tapping the selected button again clears it. With
     * neither selected the value is null. Otherwise the flag passed along is true only while
     * cancel is selected.
     */
    fun toggleButtonState(isPositiveAction: Boolean) {
        binding.singleDecisionContainer.apply {
            if (!isPositiveAction) {
                cancelBtn.isSelected = !cancelBtn.isSelected
                acceptBtn.isSelected = isPositiveAction
            } else {
                acceptBtn.isSelected = !acceptBtn.isSelected
                cancelBtn.isSelected = !isPositiveAction
            }

            if (cancelBtn.isSelected.not() && acceptBtn.isSelected.not()) {
                presenter.updateValue(null, false)
            } else {
                presenter.updateValue(currentDecision, cancelBtn.isSelected)
            }
        }
    }

    /**
     * The buttons plus a 48dp margin must fit the screen width. Example: screen 720px, density 2,
     * buttons 320px each: 320 + 320 + 96 = 736 > 720, so the buttons stack vertically at full
     * width and the divider is hidden.
     */
    fun checkForButtonOverflow() {
        val screenWidth = context.getResources().displayMetrics.widthPixels
        binding.singleDecisionContainer.apply {
            val totalBtnsWidth = acceptBtn.width + cancelBtn.width + 48f.getPxForDp().toInt()
            val areBtnsInRow = totalBtnsWidth <= screenWidth

            actionsButtonsContainer.orientation = if (areBtnsInRow) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            divider.isVisible = areBtnsInRow

            acceptBtn.layoutParams.let { params ->
                params.width = if (areBtnsInRow) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                acceptBtn.layoutParams = params
            }

            cancelBtn.layoutParams.let { params ->
                params.width = if (areBtnsInRow) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                cancelBtn.layoutParams = params
            }
        }
    }

    override fun loadDocumentPage(document: Document, imageView: ImageView) {
        val page = document.getPreviewPage()
        val imageServerCredentials = AndroidLoggedInUserProvider.getToken()
        // A document with a thumbnail path is treated as local, and that path takes priority over
        // the network preview.
        loadPage(document.thumbnailPath != null, document.thumbnailPath, page, imageView, imageServerCredentials)

    }

    /**
     * Order matters: first the local path, then the network preview (only when online and a page
     * exists), and otherwise the bundled placeholder addressed as an android.resource URI.
     */
    fun loadPage(isLocal: Boolean, pagePreviewPath: String?, page: Page?, imageView: ImageView, serverRequestToken: String?) {
        when {
            isLocal && pagePreviewPath != null -> {
                imageView.load(pagePreviewPath)
            }
            NetworkHelper.isOnline() && page != null && serverRequestToken != null -> {
                imageView.load(
                    page.previewURL.orEmpty(), serverRequestToken,
                    false, com.dorbenor.android.camera.R.drawable.doc_placeholder
                )
            }
            else -> imageView.load("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${imageView.context.packageName}/" + R.drawable.doc_placeholder)
        }
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.docsRecyclerView.setReadOnly(isReadOnly)
    }

    /**
     * The adapter and the accept-button selectors copy this color when they are built. A change
     * after binding does not affect them until they are built again.
     */
    override fun applyBrandColors(company: Company) {
        companyBackgroundColor = company.primaryFlatButtonColor
        binding.icTry.applyTint(companyBackgroundColor)
        binding.tryAgainTxt.setTextColor(companyBackgroundColor)
    }

    /**
     * A blank decline text hides the cancel button and empties its text. This also stops the
     * REJECT option from being added in the multi-option list.
     */
    override fun showInfos(acceptText: String?, declineText: String?) {
        binding.singleDecisionContainer.apply {
            if (!acceptText.isNullOrBlank())
                acceptBtn.text = acceptText

            if (!declineText.isNullOrBlank())
                cancelBtn.text = declineText
            else {
                cancelBtn.text = ""
                cancelBtn.visibility = View.GONE
            }
        }
    }

    override fun onViewVisible() {
        hideSoftKeyboard()
        updateButtonState(presenter.isDecisionOptional())
        presenter.onViewVisible()
    }

    override fun displayViolations(violations: List<Violation>) =
        binding.singleDecisionContainer.actionsButtonsContainer.displayViolations(violations)

    override fun <T> getValue(): T? = presenter.getValue()

    /**
     * Shows a stored choice without reporting it back to the presenter. The single-option view
     * selects the accept or the decline button; the list marks the option at [index]. An index of
     * -1 (the stored option is not among the options) selects nothing.
     */
    override fun setDefaultSelectedOption(index: Int, isAccepted: Boolean) {
        if (isSingleOptionView) {
            binding.singleDecisionContainer.acceptBtn.isSelected = index >= 0 && isAccepted
            binding.singleDecisionContainer.cancelBtn.isSelected = index >= 0 && !isAccepted
        } else {
            adapter?.apply {
                selectedDecision = decisionOptions.keys.elementAtOrNull(index)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * This does nothing unless the listener also implements this view's EventListener. The same
     * holds for the button-state and button-text helpers.
     */
    override fun showDocumentDetail(documentId: String) {
        (eventListener as? EventListener)?.openDecisionOption(documentId)
    }

    override fun onDocumentClick(decisionOption: DecisionOption) {
        presenter.handleDocumentClicked(decisionOption)
    }

    /**
     * The REJECT key is what tells the presenter that the choice is a rejection.
     */
    override fun onOptionSelected(decisionOption: DecisionOption?) {
        currentDecision = decisionOption
        adapter?.notifyDataSetChanged()
        // update the selection in presenter
        presenter.updateValue(currentDecision, currentDecision?.key == "REJECT")
    }

    override fun <T> notifyInputValueChanged(requestedAction: RequestedAction, responseType: DynamicType<T>, value: T?) {
        // Enable Next in the view header once a value is set or the decision is optional
        updateButtonState(value != null || presenter.isDecisionOptional())
        // The value is only forwarded to the factory listener in the single-option view or while
        // nothing is chosen. When a list option is chosen, only the header button text changes to
        // Next.
        if (isSingleOptionView || currentDecision == null) {
            eventListener?.onInputValueChanged(requestedAction, responseType, value, true)
        } else {
            //If a document is selected, change the main button of view header response to `Next`
            if (adapter != null && currentDecision != null) {
                updateButtonText(ResourceHelper.get(R.string.next))
            }
        }
    }

    fun updateButtonState(enabled: Boolean) {
        (eventListener as? EventListener)?.setNextButtonState(enabled)
    }

    fun updateButtonText(actionText: String) {
        (eventListener as? EventListener)?.setNextButtonText(actionText)
    }

    private fun getAcceptButtonSelector(): StateListDrawable {
        // The selected background is the brand color at 12% alpha, with a 1dp stroke that follows
        // the selection state.
        val alphaCompanyColor = ColorUtil.getColorWithAlpha(companyBackgroundColor, .12f)
        val selectedDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_green_button)
        when (selectedDrawable) {
            is GradientDrawable -> {
                selectedDrawable.setColor(alphaCompanyColor)
                selectedDrawable.setStroke(1f.getIntPxForDp(), getAcceptButtonStrokeSelector())
            }
            is ColorDrawable -> selectedDrawable.color = alphaCompanyColor
            is ShapeDrawable -> selectedDrawable.paint.color = alphaCompanyColor
        }

        val unselectedDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_grey_button)

        // This throws if either button drawable resource cannot be loaded.
        return buildStateListDrawable(selectedDrawable!!, unselectedDrawable!!)
    }

    fun buildStateListDrawable(selectedDrawable: Drawable, unselectedDrawable: Drawable): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        // A state list uses the first entry that matches. The empty state set matches everything,
        // so it has to come last or selected and pressed would never apply.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), selectedDrawable)
        stateListDrawable.addState(intArrayOf(), unselectedDrawable)
        return stateListDrawable
    }

    private fun getAcceptButtonTextSelector(): ColorStateList {
        val unselectedColor = ContextCompat.getColor(context, R.color.dark_alpha_87)
        // The same first-match rule applies here: the empty default state must stay last, and its
        // position must line up with colors.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        val colors = intArrayOf(companyBackgroundColor, companyBackgroundColor, unselectedColor)

        return ColorStateList(states, colors)
    }

    private fun getAcceptButtonStrokeSelector(): ColorStateList {
        val unselectedColor = ContextCompat.getColor(context, R.color.gray_700_alpha32)
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        val colors = intArrayOf(companyBackgroundColor, companyBackgroundColor, unselectedColor)

        return ColorStateList(states, colors)
    }


    override fun startAnimation() {
        // The retry container stays disabled while the icon spins, so taps cannot start another
        // fetch until stopAnimation runs.
        binding.tryContainer.isEnabled = false
        // One full turn around the icon center every 900 ms, repeating until the animation is
        // cleared.
        val anim = RotateAnimation(
            0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.interpolator = LinearInterpolator()
        anim.repeatMode = Animation.RESTART
        anim.duration = 900
        anim.repeatCount = Animation.INFINITE

        binding.icTry.startAnimation(anim)
    }

    override fun stopAnimation() {
        binding.tryContainer.isEnabled = true
        binding.icTry.clearAnimation()
    }

    override fun showDocErrorView() {
        binding.apply {
            docErrorInfo.setBrandedText(ResourceHelper.get(R.string.decision_doc_error))
            errorContainer.visibility = View.VISIBLE
            singleDecisionContainer.root.visibility = View.GONE
            docsRecyclerView.visibility = View.GONE

            tryContainer.setOnClickListener {
                presenter.reFetchOptions()
            }
        }
    }

    /**
     * The extra header controls are used only when the factory listener implements this interface.
     */
    interface EventListener : RequestedActionEditViewFactory.EventListener {
        fun openDecisionOption(documentId: String)
        fun setNextButtonState(isEnabled: Boolean)
        fun setNextButtonText(submitText: String)
    }
}
