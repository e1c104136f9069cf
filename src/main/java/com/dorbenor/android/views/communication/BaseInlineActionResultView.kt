/*
 * Builds the read-only card that shows a task's action result inside a conversation. The
 * constructor injects dependencies, inflates the subclass's layout, then fills the title, applies
 * the company's colours and runs the subclass's populate before checking whether an empty-step row
 * is needed. Subclasses add rows to stepsContainer through the render helpers and
 * displaySingleDocument. Branding always works on mutated copies of the layout's GradientDrawable
 * backgrounds, tinted from the company's interaction colour.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil.getColorWithAlpha
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository

import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

import javax.inject.Inject

/**
 * The base inline view for a task, when shown in a conversation.
 */
abstract class BaseInlineActionResultView(
    context: Context,
    val actionResultMessage: ActionResultMessageDTO,
    val task: Task,
    val company: Company?,
    val actionTaskHelper: ReadOnlyExtendedActionTaskHelper,
    i18NHelper: I18NHelper
) : LinearLayout(context) {

    val MAX_ITEMS_SHOWN: Int = 3

    /**
     * Filled by the conversation component in init, so it is set before populate or
     * displaySingleDocument can use it.
     */
    @Inject
    lateinit var documentRepository: DocumentRepository

    lateinit var txtTaskTitle: TextView

    private lateinit var inlineAnswerContainer: ViewGroup

    private lateinit var limitedVisibilityContainer: ViewGroup

    private lateinit var imgLimitedVisibility: ImageView

    private lateinit var imgTaskIcon: ImageView

    private lateinit var txtLimitedVisibility: TextView

    lateinit var stepsContainer: LinearLayout

    /**
     * The abstract methods are called from here while the base constructor runs, so subclass
     * overrides can rely only on the values passed to this constructor, not on their own
     * initialized properties.
     */
    init {
        // Any other host context makes construction fail with IllegalStateException before
        // anything is inflated.
        if (context is ConversationComponentProvider) {
            context.provideConversationComponent().inject(this)
        } else {
            throw IllegalStateException("View hosting BaseInlineActionResultView should implement ConversationComponentProvider")
        }

        // Passing this as root attaches the layout's views to this LinearLayout, so the
        // findViewById lookups below search the newly attached children.
        val inflatedView = LayoutInflater.from(context).inflate(getLayoutResourceId(), this)

        txtTaskTitle = inflatedView.findViewById(R.id.tv_task_title)
        inlineAnswerContainer = inflatedView.findViewById(R.id.inline_answer_container)
        limitedVisibilityContainer = inflatedView.findViewById(R.id.limited_visibility_container)
        imgLimitedVisibility = inflatedView.findViewById(R.id.iv_limited_visibility)
        imgTaskIcon = inflatedView.findViewById(R.id.iv_task_icon)
        txtLimitedVisibility = inflatedView.findViewById(R.id.tv_limited_visibility)
        stepsContainer = inflatedView.findViewById(R.id.steps_container)

        limitedVisibilityContainer.visibility = if (isLimitedVisibility()) {
            VISIBLE
        } else {
            GONE
        }

        setTaskTitle()
        applyBranding(company)
        populate()
        // Runs after populate so the childCount check sees every row the subclass added.
        renderEmptyStepIfApplicable()
    }

    /**
     * Returning false means this view never consumes touches, so they go back to its parent.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean = false

    /**
     * True only when visibleFor exists, has exactly one entry, and that entry is the company's
     * fId; for example visibleFor = [c1] with company c1 is true, while [c1, c2] or a null list is
     * false.
     */
    fun isLimitedVisibility() = task.visibleFor?.let { it.size == 1 && it.contains(company?.fId) } == true

    fun renderEmptyStepIfApplicable() {
        if (stepsContainer.childCount == 0 && shouldRenderEmptyStep()) {
            renderEmptyStep()
        }
    }

    /**
     * Should return if step show `Step is empty`
     */
    abstract fun shouldRenderEmptyStep(): Boolean

    abstract fun populate()

    @LayoutRes
    abstract fun getLayoutResourceId(): Int

    abstract fun getTitle(): String

    fun setTaskTitle() {
        txtTaskTitle.text = getTitle()
    }

    /**
     * A row is added when at least one argument is present, and only the non-null sides get text
     * and are made VISIBLE.
     */
    fun renderPrimitiveValue(title: String?, value: String?) {
        if (title == null && value == null) {
            return
        }

        val rowView = LayoutInflater.from(context).inflate(R.layout.layout_inline_key_value, stepsContainer, false)
        val keyTextView = rowView.findViewById<TextView>(R.id.tv_key)
        val valueTextView = rowView.findViewById<TextView>(R.id.tv_value)

        title?.let {
            keyTextView.text = it
            keyTextView.visibility = VISIBLE
        }

        value?.let {
            valueTextView.text = value
            valueTextView.visibility = VISIBLE
        }

        stepsContainer.addView(rowView)
    }

    fun renderSection(title: String) {
        val rowView = LayoutInflater.from(context).inflate(R.layout.layout_inline_section, stepsContainer, false)
        rowView.findViewById<TextView>(R.id.tv_section_key).text = title
        stepsContainer.addView(rowView)
    }

    /**
     * Missing second title or value are shown as empty text rather than hiding that half of the
     * row.
     */
    fun renderHorizontalGroup(title1: String, value1: String, title2: String?, value2: String?) {
        val rowView = LayoutInflater
            .from(context)
            .inflate(R.layout.layout_inline_horizontal_group, stepsContainer, false)

        val tvTitle1 = rowView.findViewById<TextView>(R.id.tv_key_1)
        val tvValue1 = rowView.findViewById<TextView>(R.id.tv_value_1)
        val tvTitle2 = rowView.findViewById<TextView>(R.id.tv_key_2)
        val tvValue2 = rowView.findViewById<TextView>(R.id.tv_value_2)

        tvTitle1.text = title1
        tvValue1.text = value1
        tvTitle2.text = title2 ?: ""
        tvValue2.text = value2 ?: ""
        stepsContainer.addView(rowView)
    }

    fun renderEmptyStep() {
        // Inflated with no parent, so addView gives it the container's default layout params
        // instead of ones taken from a parent.
        val rowView = LayoutInflater.from(context).inflate(R.layout.layout_inline_empty_step, null)
        val stepTitle = rowView.findViewById<TextView>(R.id.tv_step_title)
        val stepIcon = rowView.findViewById<ImageView>(R.id.iv_step_icon)

        // Without a company the icon keeps the layout's own tint and background.
        this.company?.let {
            stepIcon.applyTint(it.getInteractionColor())

            // The icon background must be a GradientDrawable, or this cast throws.
            val bg = stepIcon.background as GradientDrawable
            stepIcon.background = getStepImageBgDrawable(bg, it)
        }

        stepTitle.text = ResourceHelper.get(R.string.step_is_empty)
        stepsContainer.addView(rowView)
    }

    fun applyBranding(company: Company?) {
        company?.let {
            // Both container backgrounds must be GradientDrawables for these casts to succeed.
            inlineAnswerContainer.background = getContainerBackground(inlineAnswerContainer.background as GradientDrawable, it)
            limitedVisibilityContainer.background = getLimitedVisibilityContainerBackground(
                limitedVisibilityContainer.background as GradientDrawable,
                it
            )
            imgLimitedVisibility.applyTint(it.getInteractionColor())
            txtLimitedVisibility.setTextColor(it.getInteractionColor())
            imgTaskIcon.applyTint(it.getInteractionColor())
        }
    }

    fun getContainerBackground(backgroundDrawable: GradientDrawable, company: Company): Drawable {
        // mutate lets the colour changes stay on this view instead of also changing other views
        // that share the same drawable state.
        backgroundDrawable.mutate()
        return backgroundDrawable.also {
            // Limited-visibility cards get a dashed border with 4dp dashes and 4dp gaps; other
            // cards get a solid one. Both are 2dp wide in the interaction colour at 24% alpha.
            if (isLimitedVisibility()) {
                val cornerRadiusPx = getPxForDp(4f)
                it.setStroke(
                    getIntPxForDp(2f),
                    getColorWithAlpha(company.getInteractionColor(), 0.24f),
                    cornerRadiusPx,
                    cornerRadiusPx
                )
            } else {
                it.setStroke(
                    getIntPxForDp(2f),
                    getColorWithAlpha(company.getInteractionColor(), 0.24f)
                )
            }
        }
    }

    fun getLimitedVisibilityContainerBackground(
        bgDrawable: GradientDrawable,
        company: Company
    ): Drawable {
        // Same mutate step as above, so only this container's fill is recoloured.
        bgDrawable.mutate()
        return bgDrawable.also {
            it.setColor(getColorWithAlpha(company.getInteractionColor(), 0.24f))
        }
    }

    fun getStepImageBgDrawable(backgroundDrawable: GradientDrawable, company: Company): Drawable {
        backgroundDrawable.mutate()
        return backgroundDrawable.also {
            // SRC_IN replaces the drawn colour with the translucent interaction colour and keeps
            // the drawable's shape.
            it.setColorFilter(getColorWithAlpha(company.getInteractionColor(), 0.24f), PorterDuff.Mode.SRC_IN)
        }
    }

    fun displaySingleDocument(documentId: String) {
        // The fetch runs on the calling thread, and the result is appended as one more row after
        // any rows already present.
        val doc = documentRepository.fetch(documentId)
        stepsContainer.addView(InlineActionResultDocItemView(context, doc))
    }
}
