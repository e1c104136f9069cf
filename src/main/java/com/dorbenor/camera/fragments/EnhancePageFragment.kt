/*
 * Shows one document page with radio buttons for enhancement method (color or grayscale) and
 * strength (off, low, mid, high), plus cancel and done actions. Each radio click is first offered
 * to the host's OnEnhancementSelectedListener, which returns whether to accept it; accepted
 * choices go to the presenter, and refused ones make the presenter restore the previous selection.
 * The presenter drives the screen back through the view callbacks: default selections, the preview
 * bitmap, button colors, and the start and end of an enhancement. A stillProcessing flag, set by
 * onEnhancementStarted and cleared by onEnhancementApplied or onEnhancementFailed, blocks new
 * radio choices while a run is in progress. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.dorbenor.camera.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.camera.R
import com.dorbenor.android.camera.databinding.FragmentEnhancementsBinding
import com.dorbenor.camera.presenters.EnhancePageFragmentPresenter
import fragments.BaseFragment
import utils.ViewUtils
import viewmodels.CameraViewModel

/**
 * Serves as its own presenter view and as the single click listener for all eight buttons,
 * dispatching on view id.
 */
class EnhancePageFragment : BaseFragment<EnhancePageFragmentPresenter.View, EnhancePageFragmentPresenter>(),
    EnhancePageFragmentPresenter.View, View.OnClickListener {

    /**
     * Scoped to the host activity, so the presenter built in createPresenter works on the same
     * CameraViewModel instance as the activity and its other fragments.
     */
    val viewModel: CameraViewModel by activityViewModels()
    private var _binding: FragmentEnhancementsBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, for example by a presenter
     * callback that arrives once the view is gone.
     */
    val binding get() = _binding!!

    companion object {
        private const val DOC_INDEX = "DOC_INDEX"
        private const val PAGE_INDEX = "PAGE_INDEX"
        /**
         * The document and page indices are put into the arguments Bundle so createPresenter can
         * read them back, including after the system recreates the fragment.
         */
        fun newInstance(
            docIndex: Int,
            pageIndex: Int,
            listener: OnEnhancementSelectedListener
        ): EnhancePageFragment {
            val bundle = Bundle().also {
                it.putInt(DOC_INDEX, docIndex)
                it.putInt(PAGE_INDEX, pageIndex)
            }

            return EnhancePageFragment().also {
                it.arguments = bundle
                // The listener is not stored in the arguments. A fragment recreated by the system
                // takes its host activity as the listener in onAttach.
                it.listener = listener
            }
        }
    }

    /**
     * Stays null if the host activity does not implement the interface; then every listener?.…()
     * == true check fails and each radio click just restores the previous state.
     */
    private var listener: OnEnhancementSelectedListener? = null
    /**
     * True between onEnhancementStarted and onEnhancementApplied or onEnhancementFailed; radio
     * clicks made in that window are reverted.
     */
    private var stillProcessing = false
    /**
     * requireArguments throws if the fragment was not built through newInstance, and the
     * activity-scoped viewModel needs the fragment to be attached.
     */
    override fun createPresenter(): EnhancePageFragmentPresenter {
        return EnhancePageFragmentPresenter(
            requireArguments().getInt(DOC_INDEX),
            requireArguments().getInt(PAGE_INDEX),
            viewModel
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A re-created fragment has no listener field; the host activity that implements it is used.
        if (listener == null) listener = context as? OnEnhancementSelectedListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentEnhancementsBinding.inflate(inflater, container, false)
        return binding?.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wiring waits until here because the listeners are set on views reached through binding.
        initClickListeners()
    }

    /**
     * All six radio buttons share one selector (see getRadioButtonSelector), so only their checked
     * or disabled state changes their text color; the progress spinner takes the primary color.
     */
    override fun applyBrandingColor(primaryColor: Int, buttonBgColor: Int, buttonTextColor: Int) {
        val radioButtonSelector = getRadioButtonSelector(buttonBgColor)
        binding.btnEnhanceColor.setTextColor(radioButtonSelector)
        binding.btnEnhanceGrayscale.setTextColor(radioButtonSelector)
        binding.btnNone.setTextColor(radioButtonSelector)
        binding.btnLow.setTextColor(radioButtonSelector)
        binding.btnMid.setTextColor(radioButtonSelector)
        binding.btnHigh.setTextColor(radioButtonSelector)
        binding.ivDone.setImageDrawable(getDoneButtonDrawable(buttonBgColor, buttonTextColor))
        binding.imageProgressBar.indeterminateTintList = ColorStateList.valueOf(primaryColor)
    }

    /**
     * Each layer is mutated before tinting so the change does not carry over to other drawables
     * loaded from the same resource, which share state by default.
     */
    fun getDoneButtonDrawable(buttonBgColor: Int, buttonTextColor: Int): LayerDrawable {
        val layerDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_done_circle_40dp) as LayerDrawable
        // tint the check mark layer (index 1)
        val checkMarkLayer = layerDrawable.getDrawable(1)
        checkMarkLayer.mutate().setColorFilter(buttonTextColor, PorterDuff.Mode.SRC_IN)
        // custom shape drawable
        val checkMarkBg = layerDrawable.findDrawableByLayerId(R.id.ic_check_bg_layer).mutate() as GradientDrawable
        checkMarkBg.setColor(ViewUtils.getPrimaryColorSelector(requireContext(), buttonBgColor))
        return layerDrawable
    }

    fun initClickListeners() {
        // radio buttons
        binding.btnEnhanceColor.setOnClickListener(this)
        binding.btnEnhanceGrayscale.setOnClickListener(this)
        binding.btnNone.setOnClickListener(this)
        binding.btnLow.setOnClickListener(this)
        binding.btnMid.setOnClickListener(this)
        binding.btnHigh.setOnClickListener(this)
        // action buttons
        binding.ivCancel.setOnClickListener(this)
        binding.ivDone.setOnClickListener(this)
    }

    /**
     * A RadioButton is already checked by the time onClick runs, so a rejected or blocked click
     * needs restorePreviousState to put the old selection back on screen.
     */
    override fun onClick(v: View?) {

        // OnEnhancementSelectedListener decides whether a selection is applied;
        // otherwise the previous state is restored
        if (v is RadioButton) {
            // While an enhancement is running, the click is reverted and a toast is shown; the
            // listener is not asked.
            if (stillProcessing) {
                presenter?.restorePreviousState()
                Toast.makeText(
                    activity,
                    resources.getString(R.string.enhancement_still_processing_message),
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                when (v.id) {
                    R.id.btn_enhance_color -> {
                        // If the host returns false, or there is no listener,
                        // presenter.restorePreviousState reverts the button the user just checked.
                        if (listener?.onColorContainerClicked() == true)
                            presenter?.onEnhancementMethodSelected(ImageContext.Method.COLOR)
                        else presenter?.restorePreviousState()
                    }
                    R.id.btn_enhance_grayscale -> {
                        if (listener?.onGrayContainerClicked() == true)
                            presenter?.onEnhancementMethodSelected(ImageContext.Method.GRAY)
                        else presenter?.restorePreviousState()
                    }
                    R.id.btn_none -> {
                        if (listener?.onOffEnhanceClicked() == true)
                            presenter?.onEnhancementStrengthSelected(ImageContext.Strength.OFF)
                        else presenter?.restorePreviousState()
                    }
                    R.id.btn_low -> {
                        if (listener?.onLowEnhanceClicked() == true)
                            presenter?.onEnhancementStrengthSelected(ImageContext.Strength.LOW)
                        else presenter?.restorePreviousState()
                    }
                    R.id.btn_mid -> {
                        if (listener?.onMediumEnhanceClicked() == true)
                            presenter?.onEnhancementStrengthSelected(ImageContext.Strength.MEDIUM)
                        else presenter?.restorePreviousState()
                    }
                    R.id.btn_high -> {
                        if (listener?.onHighEnhanceClicked() == true)
                            presenter?.onEnhancementStrengthSelected(ImageContext.Strength.HIGH)
                        else presenter?.restorePreviousState()
                    }

                }
            }
        } else {
            // Only cancel and done reach this branch; any other non-radio view, or a null view, is
            // ignored.
            when (v?.id) {
                R.id.iv_cancel -> {
                    presenter?.onCancelClick()
                }
                R.id.iv_done -> {
                    presenter?.onDoneClick()
                }
            }
        }
    }

    override fun showBitmap(imageContext: ImageContext, bitmap: Bitmap) {
        binding.enhanceImage.setImageBitmap(bitmap)
    }

    /**
     * Checks the button for the given method and the button for the given strength, as after a
     * rejected click.
     */
    override fun restoreEnhancement(method: ImageContext.Method, strength: ImageContext.Strength) {

        when (method) {
            ImageContext.Method.GRAY -> {
                binding.btnEnhanceGrayscale.setChecked(true)
            }
            ImageContext.Method.COLOR -> {
                binding.btnEnhanceColor.setChecked(true)
            }
        }

        when (strength) {
            ImageContext.Strength.OFF -> {
                binding.btnNone.setChecked(true)
            }
            ImageContext.Strength.LOW -> {
                binding.btnLow.setChecked(true)
            }
            ImageContext.Strength.MEDIUM -> {
                binding.btnMid.setChecked(true)
            }
            ImageContext.Strength.HIGH -> {
                binding.btnHigh.setChecked(true)
            }
        }
    }

    /**
     * Checks the method button that matches the page's current imageContext setting.
     */
    override fun showDefaultEnhancementMethod(imageContext: ImageContext) {

        when (imageContext.enhancementMethod) {
            ImageContext.Method.GRAY -> {
                binding.btnEnhanceGrayscale.setChecked(true)
            }
            ImageContext.Method.COLOR -> {
                binding.btnEnhanceColor.setChecked(true)
            }
        }
    }

    /**
     * Checks the strength button that matches the page's current imageContext setting.
     */
    override fun showDefaultEnhancementStrength(imageContext: ImageContext) {

        when (imageContext.enhancementStrength) {
            ImageContext.Strength.OFF -> {
                binding.btnNone.setChecked(true)
            }
            ImageContext.Strength.LOW -> {
                binding.btnLow.setChecked(true)
            }
            ImageContext.Strength.MEDIUM -> {
                binding.btnMid.setChecked(true)
            }
            ImageContext.Strength.HIGH -> {
                binding.btnHigh.setChecked(true)
            }
        }
    }

    /**
     * Shows the spinner and starts blocking radio clicks until onEnhancementApplied or
     * onEnhancementFailed.
     */
    override fun onEnhancementStarted() {
        binding.imageProgressBar.visibility = View.VISIBLE
        stillProcessing = true
    }

    /**
     * The enhanced bitmap replaces the preview, and radio clicks are accepted again.
     */
    override fun onEnhancementApplied(bitmap: Bitmap) {
        binding.imageProgressBar.visibility = View.GONE
        binding.enhanceImage.setImageBitmap(bitmap)
        stillProcessing = false
    }

    /**
     * The preview stays as it was; radio clicks are accepted again.
     */
    override fun onEnhancementFailed() {
        binding.imageProgressBar.visibility = View.GONE
        stillProcessing = false
    }

    /**
     * The view receives the chosen method and strength and passes them, with a Context, back to
     * the presenter's applyManualEnhancement.
     */
    override fun beginEnhance(
        croppedDocumentUri: String,
        chosenMethod: ImageContext.Method,
        chosenStrength: ImageContext.Strength
    ) {
        presenter?.applyManualEnhancement(
            requireContext(),
            croppedDocumentUri,
            chosenMethod,
            chosenStrength
        )
    }

    /**
     * ColorStateList uses the first state set that matches, in array order: checked wins, then not
     * enabled, and the empty set matches everything else. A checked button that is also disabled
     * therefore shows buttonBgColor, not gray_600.
     */
    fun getRadioButtonSelector(buttonBgColor: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf()
        )
        val colors = intArrayOf(
            buttonBgColor, // default when selected
            ContextCompat.getColor(requireContext(), R.color.gray_600), // disabled
            ContextCompat.getColor(requireContext(), R.color.white) // default
        )
        return ColorStateList(states, colors)
    }

    /**
     * Replaces the selector with a flat gray_600 text color. GRAY grays the color button and COLOR
     * grays the grayscale button, while null changes neither. deactivateEnhancement grays low, mid
     * and high but leaves btnNone. Recolored buttons no longer change color when checked.
     */
    override fun setButtonsEnabled(
        deactivateEnhancement: Boolean,
        allowedMethod: ImageContext.Method?
    ) {
        val disabledColor: Int =
            ContextCompat.getColor(requireContext(), R.color.gray_600)
        when (allowedMethod) {
            ImageContext.Method.GRAY -> {
                binding.btnEnhanceColor.setTextColor(disabledColor)
            }
            ImageContext.Method.COLOR -> {
                binding.btnEnhanceGrayscale.setTextColor(disabledColor)
            }
            else -> {}
        }

        if (deactivateEnhancement) {
            binding.btnLow.setTextColor(disabledColor)
            binding.btnMid.setTextColor(disabledColor)
            binding.btnHigh.setTextColor(disabledColor)
        }
    }

    /**
     * Pops this fragment off the back stack for both cancel and done, whichever the presenter
     * handles.
     */
    override fun dismiss() {
        popBackStack()
    }

    override fun onDestroyView() {
        // Cleared before super so the binding and its views are not held after the view is
        // destroyed; any later binding read throws.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Each method returns true to accept the matching radio selection and false to have it
     * reverted.
     */
    interface OnEnhancementSelectedListener {
        fun onColorContainerClicked(): Boolean
        fun onGrayContainerClicked(): Boolean
        fun onHighEnhanceClicked(): Boolean
        fun onOffEnhanceClicked(): Boolean
        fun onLowEnhanceClicked(): Boolean
        fun onMediumEnhanceClicked(): Boolean
    }
}
