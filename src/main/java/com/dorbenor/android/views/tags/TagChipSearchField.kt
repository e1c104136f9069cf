/*
 * Renders tags as colored chips in a chip search field and tracks which chip, if any, is drawn
 * highlighted. refreshTags stores the listener and hands the tag list to the inherited refresh.
 * decorateItem, the base class hook, styles each chip view, and it highlights the final chip when
 * the inherited highlightLast flag is set. unhighlightLast restores that chip to the default
 * outlined style and clears the flag. Both styles build a new drawable per chip, so chips never
 * share background state.
 */
package com.dorbenor.android.views.tags

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.views.dorbenorEditText.DorbenorChipSearchField
import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.document.Tag

class TagChipSearchField(context: Context, attrs: AttributeSet) :
    DorbenorChipSearchField(context, attrs) {

    /**
     * Listener from the most recent refreshTags call.
     */
    private var listener: EventListener? = null
    /**
     * Holder of the chip currently drawn highlighted, or null when none is; decorateItem sets it
     * and unhighlightLast clears it.
     */
    private var currentHighlightedHolder: SearchChipViewHolder? = null

    fun refreshTags(tags: List<Tag>, listener: EventListener) {

        this.listener = listener
        refresh(tags, listener, R.string.search_choose_create_tag, null)
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_document_tag_item
    }

    override fun decorateItem(position: Int, view: View, listener: EventListener, item: IObject) {
        //implement the design of the Tag Item for the Search-Chips
        val holder = SearchChipViewHolder(view, listener, item)
        val tag = item as Tag
        //default tag item with tag color
        setColorFilter(holder, TagUtils.getColor(tag))

        // A tag with a null name shows the not_available string instead.
        holder.txtTitle.text = tag.name
            ?: ResourceHelper.get(R.string.not_available)
        // Puts the close icon in the right-hand slot (index 2); the highlight methods tint
        // compoundDrawables[2], so they depend on this placement.
        holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_x_circle, 0)

        // Only the final chip qualifies, and only while highlightLast is true; with 3 items that
        // is position 2.
        if (position == items.size - 1 && highlightLast) {
            //highlighted last item by letter typing
            currentHighlightedHolder = holder
            setHighlightedColorFilter(holder, TagUtils.getColor(tag))
        }
    }

    //removes highlighting of a selected tag, back to default design
    fun unhighlightLast() {
        // With no highlighted chip this block is skipped, but highlightLast is still reset below.
        currentHighlightedHolder?.let { holder ->
            val tag = holder.item as Tag
            val color = TagUtils.getColor(tag)

            // Resets the text and close icon to the fixed default colors before the outlined
            // background is reapplied.
            holder.txtTitle.setTextColor(ColorUtil.parseColor("#000000", true))
            holder.txtTitle.compoundDrawables[2].setColorFilter(ColorUtil.parseColor("#3D4E66", true), PorterDuff.Mode.SRC_IN)
            setColorFilter(holder, color)

            currentHighlightedHolder = null
        }
        highlightLast = false
    }

    /**
     * Default style: a mutated rounded_rect_thick with a 2dp stroke in the tag color and a fill of
     * that color at 8% alpha; the indicator is tinted the tag color.
     */
    fun setColorFilter(holder: SearchChipViewHolder, color: Int) {
        val indicator = holder.containerView.findViewById<ImageView>(R.id.indicator)
        val gDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_rect_thick)?.mutate() as GradientDrawable
        gDrawable.setStroke(getIntPxForDp(2F), color)
        gDrawable.setColor(ColorUtil.getColorWithAlpha(color, 0.08f))
        holder.containerView.background = gDrawable
        indicator.applyTint(color)
    }

    /**
     * Highlighted style: a filled shape with a 2dp stroke and a fill at 80% alpha, with the text,
     * close icon and indicator all tinted highlightedColor.
     */
    private fun setHighlightedColorFilter(
            holder: SearchChipViewHolder,
            color: Int,
            highlightedColor: String = "#ffffff"
    ) {
        val indicator = holder.containerView.findViewById<ImageView>(R.id.indicator)
        val gDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_rect_filled)?.mutate() as GradientDrawable
        gDrawable.setStroke(getIntPxForDp(2F), color)
        gDrawable.setColor(ColorUtil.getColorWithAlpha(color, 0.8f))
        holder.txtTitle.setTextColor(ColorUtil.parseColor(highlightedColor, true))
        holder.txtTitle.compoundDrawables[2].setColorFilter(ColorUtil.parseColor(highlightedColor, true), PorterDuff.Mode.SRC_IN)
        holder.containerView.background = gDrawable
        indicator.applyTint(ColorUtil.parseColor(highlightedColor, true))
    }
}
