/*
 * Renders a labelled dropdown field for a request action as a scrollable group of removable chips,
 * and opens SelectExternalEntriesDialogFragment to pick entries. Construction inflates the layout,
 * caches the request and conversation from the task helper, then applies labels, read-only state
 * and the hint from dynamicType. Picks come back through onDropdownItemsSelected, which rebuilds
 * the chips, and removing a chip reports the remaining entries to eventListener. The chips
 * themselves hold the selection: getSelectedEntries reads them back, and each rebuild or removal
 * re-measures the scroll area so that at most five rows show before scrolling.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionDynamicDropdownBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.getViolationMessage
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.views.layouts.DorbenorDropdownChip
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.common.base.Joiner
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceEntry
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

/**
 * Subclasses supply getPreselectedValues, and also bind and setValue from the base class.
 */
abstract class BaseRequestActionDynamicDropdownView(
    context: Context,
    val company: Company?,
    private val requestedAction: RequestedAction,
    var dynamicType: DynamicType<*>,
    pathToAttribute: List<String>,
    private val actionTaskHelper: ExtendedActionTaskHelper,
    val eventListener: RequestedActionDynamicDropdownViewFactory.EventListener?
) : BaseRequestActionEditView(context), SelectExternalEntriesDialogFragment.OnDropdownItemsSelectedListener {

    /**
     * Computed once at construction, so assigning a new dynamicType later does not change the
     * path. With an empty path it uses DynamicAttributePath's full path; otherwise, for example,
     * ["a", "b"] and key "c" give "a.b.c".
     */
    private val dynamicPath: String =
        (if (pathToAttribute.isEmpty()) DynamicAttributePath(dynamicType).fullPath else Joiner.on(
            "."
        ).join(pathToAttribute + dynamicType.key))
    val binding: LayoutRequestActionDynamicDropdownBinding
    var conversationDTO: ConversationDTO? = null
    var requestActionMessageDto: RequestActionMessageDTO? = null

    init {
        // Inflation must come first because initDependencies and updateDynamicType below both rely
        // on state that binding and the cached DTOs provide.
        binding =
            LayoutRequestActionDynamicDropdownBinding.inflate(LayoutInflater.from(context), this, true)
        initDependencies()
        updateDynamicType()
    }

    companion object {
        /**
         * Also sets the number of spacing gaps, which is this value minus one.
         */
        const val MAX_ITEMS_TO_SHOW_BEFORE_SCROLLING = 5
        const val CHIP_STROKE_WIDTH_DP = 1f
        const val CHIP_HEIGHT_DP = 28f
        const val CHIP_CORNER_RADIUS_DP = 4f
        /**
         * Fill opacity for the error background, applied to the error colour by
         * getErrorBackground.
         */
        const val ERROR_BACKGROUND_ALPHA = 0.04f
        const val ERROR_BACKGROUND_CORNER_RADIUS_DP = 4f
    }

    /**
     * Returns this view for any path, since the whole field maps to a single attribute.
     */
    override fun getViewForPath(path: String): BaseRequestActionEditView {
        return this
    }


    /**
     * Blocks taps on the dropdown area and also applies the shared read-only styling extension.
     */
    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.rootViewDropdown.isClickable  = !isReadOnly
        binding.rootViewDropdown.setReadOnly(isReadOnly)
    }

    abstract fun getPreselectedValues(): List<BaseComposedAttribute>
    /**
     * Can be called again after dynamicType is replaced. The hint icon is only ever switched on
     * here, so a later null hint leaves an earlier icon visible.
     */
    fun updateDynamicType() {
        setLabels()
        // Read-only state and the hint icon are applied on the next message-loop pass, after the
        // current layout work, while labels and visibility apply at once.
        post {
            setReadOnlyState(dynamicType.readOnly)
            dynamicType.hintText?.let { hintText ->
                binding.ivHint.isVisible = true
                binding.ivHint.setOnClickListener {
                    showHintDialog(hintText)
                }
            }
        }
        binding.panel.isVisible = !dynamicType.hidden
    }

    override val dynamicTypePath: String get() = dynamicPath

    /**
     * Does nothing when getViolationMessage yields null.
     */
    override fun displayViolations(violations: List<Violation>) {
        getViolationMessage(violations)?.let { message ->
            binding.apply {
                // An Error violation takes priority. Without one, the warning style is used only
                // if every violation is a Warning, so any other mix leaves the current look
                // unchanged.
                if (violations.any { it.severity == ConstraintSeverity.Error }) {
                    inputHelperView.setErrorText(message)
                    hintTextView.setTextColor(ResourceHelper.getColor(R.color.violation_indicator_red))
                    rootViewDropdown.background =
                        getErrorBackground(R.color.violation_indicator_red)
                } else if (violations.all { it.severity == ConstraintSeverity.Warning }) {
                    inputHelperView.setWarningText(message)
                    hintTextView.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
                    rootViewDropdown.background = ResourceHelper.getDrawable(R.drawable.dorbenor_edit_text_bg_normal)
                }
            }
        }
    }

    /**
     * Restores the default label colour and background set by displayViolations, and clears both
     * helper messages.
     */
    fun removeViolations() {
        binding.apply {
            inputHelperView.removeError()
            inputHelperView.removeWarning()
            hintTextView.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
            rootViewDropdown.background = ResourceHelper.getDrawable(R.drawable.dorbenor_edit_text_bg_normal)
        }
    }

    /**
     * Builds a new drawable each call: the given colour at ERROR_BACKGROUND_ALPHA opacity, with
     * rounded corners.
     */
    fun getErrorBackground(errorColor: Int): Drawable {
        val redErrorTransparent = GradientDrawable()
        redErrorTransparent.setColor(
            ColorUtil.getColorWithAlpha(
                errorColor,
                ERROR_BACKGROUND_ALPHA
            )
        )
        redErrorTransparent.cornerRadius = getPxForDp(ERROR_BACKGROUND_CORNER_RADIUS_DP)
        return redErrorTransparent
    }

    /**
     * The help text is only set when present, so an earlier helper text stays if helpText is null.
     */
    fun setLabels() {
        binding.apply {
            hintTextView.text = dynamicType.getFieldDescWithIndicator()
            dynamicType.helpText?.let { helpText ->
                inputHelperView.setHelperText(helpText)
            }
        }
    }

    /**
     * Reads the conversation from the in-memory cache; it stays null if the conversation is not
     * cached at construction time.
     */
    fun initDependencies() {
        requestActionMessageDto = actionTaskHelper.request
        conversationDTO =
            ConversationCacheManager.get(actionTaskHelper.conversationId)?.conversationDTO
    }

    // true while the request, or both the conversation and the company, are still missing
    fun areDependanciesInitialized(): Boolean =
        requestActionMessageDto == null ||
                (conversationDTO == null && company == null)

    /**
     * Each entry is rebuilt from a chip's id, title and desc, so the chips are the only record of
     * the current selection.
     */
    fun getSelectedEntries(): List<ExternalDropdownSourceEntry> {
        val selectedEntries = ArrayList<ExternalDropdownSourceEntry>()
        val chipGroup = binding.chipGroup
        // Rebuilds the selection from the chips in display order. Children that are not
        // DorbenorDropdownChip are skipped.
        for (i in 0 until chipGroup.childCount) {
            val child = chipGroup.getChildAt(i)
            if (child is DorbenorDropdownChip) {
                selectedEntries.add(ExternalDropdownSourceEntry(child.id, child.title, child.desc))
            }
        }
        return selectedEntries
    }

    override fun onDropdownItemsSelected(selectedEntries: List<ExternalDropdownSourceEntry>) {
        addSelectedResults(selectedEntries)
    }

    /**
     * Registers a one-shot listener, so the height is measured after the chips have been laid out,
     * when their real heights are known.
     */
    fun addLayoutListenerForChipGroup() {
        val chipGroupScrollView = binding.chipGroupScrollview
        val chipGroup = binding.chipGroup
        val viewTreeObserver: ViewTreeObserver = binding.chipGroup.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so each call to this method
                    // resizes exactly once.
                    val onGlobalLayoutListener = this
                    chipGroup.viewTreeObserver.removeOnGlobalLayoutListener(
                        onGlobalLayoutListener
                    )
                    val layoutParams = chipGroupScrollView.layoutParams
                    if (chipGroup.childCount > 0) {
                        // The first chip's height is used for every row. With a 84 px chip and 12
                        // px vertical spacing, max = 84*5 + 12*4 = 468 px; a group 300 px tall
                        // keeps 300, while a group 600 px tall is capped at 468 and scrolls.
                        val maxHeight = calculateMaxHeightForChipGroupScrollInPixels(
                            chipGroup.getChildAt(0).height
                        )
                        if (chipGroup.height <= maxHeight) {
                            layoutParams.height = chipGroup.height
                        } else {
                            layoutParams.height = maxHeight
                        }
                    } else {
                        // With no chips, the fixed height is dropped so the empty area collapses
                        // to its content.
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    chipGroupScrollView.layoutParams = layoutParams
                }
            })
        }
    }

    /**
     * Undoes any cap set by addLayoutListenerForChipGroup.
     */
    fun wrapHeight() {
        val chipGroupScrollView = binding.chipGroupScrollview
        // remove fixed height
        val layoutParams = chipGroupScrollView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        chipGroupScrollView.layoutParams = layoutParams
    }

    /**
     * Height of five rows plus the four gaps between them, in pixels.
     */
    fun calculateMaxHeightForChipGroupScrollInPixels(heightOfSingleItem: Int): Int =
        heightOfSingleItem * MAX_ITEMS_TO_SHOW_BEFORE_SCROLLING +
                binding.chipGroup.chipSpacingVertical * (MAX_ITEMS_TO_SHOW_BEFORE_SCROLLING -1)

    /**
     * Replaces the whole selection rather than appending to it. It does not notify eventListener;
     * only removing a chip does.
     */
    fun addSelectedResults(selectedValues: List<ExternalDropdownSourceEntry>) {
        with(binding) {
            // Clearing first keeps entries from a previous pick from staying alongside the new
            // ones.
            chipGroup.removeAllViews()
            selectedValues.forEach { value ->
                val id = value.id
                val title = value.title
                val desc = value.description
                val chip = DorbenorDropdownChip(context, id, title, desc)
                // Chips are not clickable themselves, so a tap is left for the surrounding
                // dropdown to handle; only the close icon acts on the chip.
                chip.isCloseIconVisible = true
                chip.isClickable = false
                // Makes the chip take its drawable state, such as pressed, from the chip group.
                chip.isDuplicateParentStateEnabled = true
                chip.ellipsize = TextUtils.TruncateAt.END
                chip.chipBackgroundColor = ColorStateList.valueOf(ResourceHelper.getColor(R.color.white))
                chip.setChipStrokeColorResource(R.color.gray_700_alpha32)
                chip.chipStrokeWidth = getPxForDp(CHIP_STROKE_WIDTH_DP)
                chip.setCloseIconResource(R.drawable.ic_clear_w_padding)
                chip.setCloseIconTintResource(R.color.dark_alpha_99)
                chip.minHeight = getPxForDp(CHIP_HEIGHT_DP).toInt()
                chip.shapeAppearanceModel =
                    ShapeAppearanceModel.Builder().setAllCornerSizes(
                        getPxForDp(
                            CHIP_CORNER_RADIUS_DP
                        )
                    ).build()
                // Keeps chips at their set height rather than padding them to the minimum touch
                // size, which matters for the row-height arithmetic above.
                chip.setEnsureMinTouchTargetSize(false)

                // Removes only this chip, re-measures the scroll area, and then reports the
                // remaining chips as attributes.
                chip.setOnCloseIconClickListener { v ->
                    chipGroup.removeView(chip)
                    addLayoutListenerForChipGroup()
                    eventListener?.onDynamicDropdownValueChanged(
                        dynamicType, getSelectedEntries().map { it.asAttribute() })
                }
                chipGroup.addView(chip)
            }
            addLayoutListenerForChipGroup()
            // A non-empty selection clears shown violations; an empty one keeps them.
            if (chipGroup.childCount > 0) {
                removeViolations()
            }

        }
    }

    /**
     * Both the field background and the chip area open the picker.
     */
    fun initDropdownToggle() {
        with(binding) {
            rootViewDropdown.setOnClickListener {
                startSearchView()
            }
            chipGroup.setOnClickListener {
                startSearchView()
            }
        }
    }

    /**
     * The context must be an AppCompatActivity; any other context makes the cast throw.
     */
    fun startSearchView() {
        val fragmentManager =
            (context as AppCompatActivity).supportFragmentManager
        // The picker opens only when the check returns false, meaning the request is present and
        // at least one of conversation and company is present; that is also what makes the !! on
        // the request non-null.
        if (!areDependanciesInitialized()) {
            SelectExternalEntriesDialogFragment.getInstance(
                company = company,
                conversationDto = conversationDTO,
                requestActionMessageDto = requestActionMessageDto!!,
                requestedAction = requestedAction,
                dynamicType = dynamicType,
                values = getPreselectedEntries(),
                listener = this
            ).show(
                fragmentManager,
                "SelectExternalEntriesDialogFragment"
            )
        }

    }

    /**
     * Seeds the picker with the chips currently shown, as attributes, or an empty list when there
     * are none.
     */
    private fun getPreselectedEntries(): List<BaseComposedAttribute> =
        if (getSelectedEntries().isNotEmpty()) {
            getSelectedEntries().map { it.asAttribute() }
        } else {
            emptyList()
        }
}
