/*
 * Runs one signature step of a request-action flow. It shows a title and description, makes the
 * user scroll to the bottom before signing, launches SignatureActivity, and passes the outcome to
 * the presenter and the hosting activity. The presenter drives the screen through the View
 * callbacks implemented here, and clicks and activity results go back to it. Scroll tracking
 * starts when a description is set and stops in onDestroyView. The presenter's sign response,
 * callback URL and base64 image are copied into the view state on save and on view destruction,
 * and pushed back into the presenter by restoreFromViewState.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewbinding.ViewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.RequestActionSignatureStepFragementPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentSignatureStepBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.SignatureFragmentViewState
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.signing.SignResponse

/**
 * A generic base that subclasses bind to a concrete presenter, view state and binding. It also
 * listens to scroll changes of its own scroll view.
 */
abstract class RequestActionSignatureFragment<V: RequestActionSignatureStepFragementPresenter.View,
        P: RequestActionSignatureStepFragementPresenter<V>,
        VS: SignatureFragmentViewState<V>,
        VB: ViewBinding>: BaseFragment<V, P, VS, VB>(), RequestActionSignatureStepFragementPresenter.View, ViewTreeObserver.OnScrollChangedListener {
    /**
     * Assigned in onCreateView. Any view callback that reaches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentBinding: FragmentSignatureStepBinding
    /**
     * Stays null when the activity does not implement RequestActionEventListener, so the notify
     * methods then do nothing.
     */
    private var eventListener: RequestActionEventListener? = null
    /**
     * True when the scroll view cannot scroll further down. It decides whether submit signs or
     * scrolls.
     */
    private var scrolledToBottom = false
    /**
     * Null until onAttach. Until then, every post through it is skipped by the safe call.
     */
    var mainThreadHandler: Handler? = null
    /**
     * Must be registered in onCreate, before the fragment starts, as the activity result API
     * requires.
     */
    private lateinit var signatureLauncher: ActivityResultLauncher<Intent>

    companion object {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bound to the context's main looper so posted blocks run on the UI thread.
        mainThreadHandler = Handler(context.mainLooper)
        if (activity is RequestActionEventListener) {
            eventListener = activity as RequestActionEventListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentBinding = FragmentSignatureStepBinding.inflate(inflater, container, false)

        return fragmentBinding.root
    }

  override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
         initLauncher()
    }

    private fun initLauncher() {
        // Acts only on RESULT_OK with the success extra. Progress is shown and submit disabled
        // before the presenter waits for confirmation. With no callback URL, nothing is called and
        // that state stays as set; the image may be null.
        signatureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it?.resultCode == Activity.RESULT_OK) {
                if (it.data?.getStringExtra("SIGNATURE_RESULT") == "SIGNATURE_RESULT_SUCCESSFUL") {
                    showProgress()
                    setSubmitButtonState(false)
                    val callbackUrl = it.data?.getStringExtra("SIGNATURE_RESULT_CALLBACK_URL")
                    val base64Img = it.data?.getStringExtra("SIGNATURE_RESULT_IMG")
                    if (callbackUrl != null) {
                        presenter.waitForSignatureConfirmation(callbackUrl, base64Img)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentBinding.submitBtn.setOnClickListener { onSubmitClicked() }
        fragmentBinding.btnBack.setOnClickListener { onBackPressed() }


        // Shows the toolbar subtitle, if the activity provides a nav bar listener.
        RequestActionNavBarListener.executeNavBarAction(activity) { navBarListener ->
            navBarListener.setCustomToolbarSubtitleVisibility(true)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().hideSoftKeyboard()
    }

    /**
     * If the content is taller than the screen, the first tap scrolls to the end. onScrollChanged
     * then sets the flag and the label, and a second tap signs.
     */
    fun onSubmitClicked() {
        if (scrolledToBottom) {
            presenter.signBtnClicked()
        } else {
            fragmentBinding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    fun setUpScrollView() {
        // Removing before adding keeps a single scroll registration when setDescription runs more
        // than once.
        fragmentBinding.scrollView.viewTreeObserver.removeOnScrollChangedListener(this)
        // Captured so the layout callback uses the binding that existed when it was registered.
        val bindingRef = fragmentBinding
        // One-shot check after the description is laid out. For example, text that fits gives
        // canScrollVertically(1) false, so scrolledToBottom is true and "sign" shows at once.
        fragmentBinding.scrollView.viewTreeObserver.addOnGlobalLayoutListener (object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                scrolledToBottom = !bindingRef.scrollView.canScrollVertically(1)
                setSignButtonText(scrolledToBottom)
                // Removing itself keeps later layout passes from overwriting the state.
                bindingRef.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        fragmentBinding.scrollView.viewTreeObserver.addOnScrollChangedListener(this)
    }

    override fun onScrollChanged() {
        // Scroll events can still arrive while the fragment is hidden, and those are ignored.
        if (isVisible) {
            scrolledToBottom = !fragmentBinding.scrollView.canScrollVertically(1)
            setSignButtonText(scrolledToBottom)
        }
    }

    override fun onDestroyView() {
        // Undoes the registration from setUpScrollView so the observer does not call back into a
        // destroyed view.
        fragmentBinding.scrollView.viewTreeObserver.removeOnScrollChangedListener(this)
        // Saves the presenter's data before the view goes away, so restoreFromViewState can feed
        // it back.
        updateViewState()
        super.onDestroyView()
    }

    override fun setActionBarTitle(title: String) {
        RequestActionNavBarListener.executeNavBarAction(activity) { navBarListener ->
            navBarListener.setCustomToolbarTitle(title)
        }
    }

    /**
     * Uses the argument, not the field of the same name.
     */
    fun setSignButtonText(scrolledToBottom: Boolean) {
        if (scrolledToBottom) {
            fragmentBinding.submitBtn.text = ResourceHelper.get(R.string.sign)
        } else {
            fragmentBinding.submitBtn.text = ResourceHelper.get(R.string.go_to_bottom)
        }
    }

    override fun setTitle(title: String) {
        fragmentBinding.titleTxt.visibility = View.VISIBLE
        fragmentBinding.titleTxt.text = title
    }

    override fun setDescription(description: String) {
        fragmentBinding.descTxt.visibility = View.VISIBLE

        // The new text changes the scroll extent, so the bottom check is redone right after.
        fragmentBinding.descTxt.setBrandedText(description)
        setUpScrollView()
    }

    override fun notifyRequestActionFulfilled(
        conversationId: String,
        requestActionMsg: RequestActionMessageDTO
    ) {
        eventListener?.onRequestActionFulfilled(conversationId, requestActionMsg)
    }

    override fun showSignatureView(companyId: String?, url: String, title: String) {
        // Only launch while the fragment is still shown
        mainThreadHandler?.post {
            // Visibility is checked when the posted block runs, not when it was posted.
            if (isVisible) {
                val startIntent = SignatureActivity.getIntent(requireContext(), companyId, url, title)
                signatureLauncher.launch(startIntent)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    override fun onHomePressed(): Boolean {
        return presenter.onHomePressed()
    }

    override fun confirmLeavingTask(brandingCompany: Company?) {
        // Uses the branding company's interaction color if present, otherwise the app's primary
        // color.
        val primaryColor = brandingCompany?.interactionColorCode?.let {
            ColorUtil.parseColor(
                it,
                false
            )
        } ?: ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.colorPrimary)

        MaterialDialog(requireContext()).apply {
            title(R.string.confirm_leaving_task_title)
            message(R.string.confirm_leaving_task_desc)
            // Only the positive button reaches the presenter. The negative button just closes the
            // dialog.
            positiveButton(R.string.leave_task_yes) { _ ->
                presenter.onLeavingConfirmed()
            }
            negativeButton(R.string.leave_task_no)
            // Button colors are set in onShow because the action buttons exist only once the
            // dialog is shown.
            onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(primaryColor)
                it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        }.show()
    }

    override fun notifySignatureDismissed(
        result: BaseComposedAttribute,
        requestActionMsg: RequestActionMessageDTO
    ) {
        eventListener?.onSignatureDismissed(result, requestActionMsg)
    }

    override fun popBackStack() {
        super.popBackStack()
    }

    override fun notifyError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun hideProgress() {
        // Posted and guarded by isVisible, unlike showProgress, which sets visibility directly.
        mainThreadHandler?.post {
            if (isVisible) {
                fragmentBinding.progressBar?.visibility = View.GONE
            }
        }
    }

    override fun showProgress() {
        fragmentBinding.progressBar.visibility = View.VISIBLE
    }

    override fun applyBrandColors(company: Company) {
        // Submit takes the brand color. Back takes the same color at 12% alpha as its background
        // and the full color as its text.
        val buttonBackgroundDrawable =
            getButtonBackgroundDrawable(company.primaryColor)
        fragmentBinding.submitBtn.setDrawableAsBackground(buttonBackgroundDrawable)
        fragmentBinding.btnBack.setDrawableAsBackground(
            getButtonBackgroundDrawable(
                ColorUtil.getColorWithAlpha(
                    company.primaryColor,
                    0.12f
                )
            )
        )
        fragmentBinding.btnBack.setTextColor(company.primaryColor)
    }

    override fun applyDefaultColors() {
        val color = ResourceHelper.getColor(com.dorbenor.android.simpleimport.R.color.colorPrimary)
        val buttonBackgroundDrawable = getButtonBackgroundDrawable(color)
        fragmentBinding.submitBtn.setDrawableAsBackground(buttonBackgroundDrawable)
        fragmentBinding.btnBack.setDrawableAsBackground(
            getButtonBackgroundDrawable(
                ColorUtil.getColorWithAlpha(
                    color,
                    0.12f
                )
            )
        )
        fragmentBinding.btnBack.setTextColor(color)
    }

    /**
     * A filled rectangle with 4dp corners, converted to pixels by getPxForDp.
     */
    private fun getButtonBackgroundDrawable(color: Int): Drawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = getPxForDp(4F)
        }
    }

    override fun dismiss() {
        activityInteractor.dismissActivity()
    }

    override fun setSubmitButtonState(enabled: Boolean) {
        // Posted without a visibility check. Disabled buttons are drawn at 65% opacity.
        mainThreadHandler?.post {
            fragmentBinding.submitBtn.isEnabled = enabled
            fragmentBinding.submitBtn.alpha = if (enabled) 1f else 0.65f
        }
    }

    override fun showUnableToSignError() {
        mainThreadHandler?.post {
            if (isVisible) {
                Toast.makeText(
                    requireContext(),
                    ResourceHelper.get(R.string.failed_to_process_invitation),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onSignatureConfirmed() {
        // Moves submitting the result onto the main looper.
        mainThreadHandler?.post {
            presenter.submitActionResult()
        }
    }

    override fun onNewViewStateInstance() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copies presenter data into the view state before the base class saves its state.
        updateViewState()
        super.onSaveInstanceState(outState)
    }

    private fun updateViewState() {
        // Skipped until the presenter is initialized, which leaves earlier view state values in
        // place.
        if (presenter.isInitialized()) {
            viewState.signResponse = presenter.signResponse
            viewState.callBackUrl = presenter.getCallbackUrl()
            //images are cached in base64 format
            viewState.base64Img = presenter.getBase64Img()
        }
    }

    override fun cacheCallbackUrl(callBackUrl: String?) {
        viewState.callBackUrl = callBackUrl
    }

    override fun restoreFromViewState() {
        // Restores the image, then the callback URL, then the sign response. Null entries are
        // skipped.
        viewState.base64Img?.let { presenter.restoreImg(it) }
        viewState.callBackUrl?.let { presenter.restoreCallbackUrl(it) }
        viewState.signResponse?.let { presenter.restoreSignResponse(it) }
    }

    /**
     * Pass-through to the presenter, like the two restore methods below.
     */
    override fun restoreSignResponse(signResponse: SignResponse) {
        presenter.restoreSignResponse(signResponse)
    }

    override fun restoreCallbackurl(url: String) {
        presenter.restoreCallbackUrl(url)
    }

    override fun restoreImg(base64Img: String) {
        presenter.restoreImg(base64Img)
    }

    override fun cacheImg(base64Img: String?) {
        viewState.base64Img = base64Img
    }

    override fun showUpdateAccountConfirmation(
        attributeMap: Map<String, Pair<String?, String?>>,
        conversationId: String
    ) {
        // Relays the user's choice to the presenter along with the same conversationId.
        ConfirmUpdatePersonalDataDialog(attributeMap, object : ConfirmUpdatePersonalDataDialog.EventListener {
            override fun onConfirmUpdate() {
                presenter.onConfirmAccountUpdate(conversationId)
            }
            override fun onCancel() {
                presenter.onCancelAccountUpdate(conversationId)
            }
        }).show(requireContext())

    }

}
