/*
 * Shows a document's tags as coloured chips inflated into a container, with an "N more" counter
 * when not all fit. displayTags builds one row per shown tag. It calls setColorFilter to paint
 * each row's outline, tinted fill and indicator in the tag's colour from TagUtils.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocTagInfoBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.shared.clients.data.model.document.Tag

class DocumentTagInfoView : LinearLayoutCompat {

    lateinit var binding: LayoutDocTagInfoBinding

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        initView(context)
    }


    fun initView(context: Context) {
        binding = LayoutDocTagInfoBinding.inflate(LayoutInflater.from(context), this, true)
        setWillNotDraw(false)
    }

    /**
     * An empty list returns early and leaves earlier rows in place. When there are more tags than
     * threshold, one slot goes to the counter. With the default 7, ten tags give 6 rows plus "4
     * more", while exactly seven give 7 rows and the counter is hidden.
     */
    fun displayTags(tags: List<Tag>, threshold : Int = 7) {
        if (tags.isNotEmpty()) {
            val thresh = if(tags.size > threshold) threshold - 1 else tags.size
            val inflater = LayoutInflater.from(context)
            binding.tagsItemContainer.removeAllViews()
            for (i in  0 until thresh) {
                val item = inflater.inflate(R.layout.layout_tag_info_view_item, binding.tagsItemContainer, false)
                val tagTitle = item.findViewById<TextView>(R.id.tag_title)
                // A tag without a name shows the not_available string.
                tagTitle.text = tags[i].name ?: ResourceHelper.get(R.string.not_available)
                // The row's tag holds the Tag object itself, not just its name.
                item.tag = tags[i]
                val tagContainer = item.findViewById<RelativeLayout>(R.id.tag_container)
                val indicatorImage = item.findViewById<AppCompatImageView>(R.id.indicator)
                tagContainer.visibility = View.VISIBLE
                setColorFilter(tagContainer, indicatorImage, TagUtils.getColor(tags[i]))
                binding.tagsItemContainer.addView(item)
            }

            if (tags.size > thresh) {
                binding.tagsCount.visibility = View.VISIBLE
                val moreText = ResourceHelper.get(R.string.x_more)
                binding.tagsCount.text = String.format(moreText, tags.size - thresh)
            } else {
                binding.tagsCount.visibility = View.GONE
            }
        }
    }

    fun setColorFilter(containerView: View, indicatorView: ImageView, color: Int) {
        // The drawable must resolve to a GradientDrawable or the cast throws. mutate() gives this
        // row its own drawable state, so setting stroke and colour does not change other rows that
        // use the same resource.
        val background = ContextCompat.getDrawable(context, R.drawable.rounded_rect_thick)?.mutate() as GradientDrawable
        background.setStroke(getIntPxForDp(1F), color)
        // The fill uses the same colour at 0.08 alpha, beside the 1dp stroke at full colour.
        background.setColor(ColorUtil.getColorWithAlpha(color, 0.08f))
        containerView.background = background

        indicatorView.applyTint(color)
    }
}
