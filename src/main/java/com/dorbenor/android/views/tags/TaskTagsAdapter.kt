/*
 * Shows a list of tag strings in a RecyclerView, each drawn as a text item tinted with the single
 * color given at construction. The adapter keeps its own copy of the tags, and
 * notifyDataSetChanged(List) replaces that copy as a whole. Each bind sets the tag text, a newly
 * built translucent rounded background and the text color. Item views come from getLayout, which
 * inflates defaultItemLayout unless a subclass overrides it, and the click listener is handed to
 * EventfulAdapter.
 */
package com.dorbenor.android.views.tags

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.views.layouts.helper.EventfulAdapter

open class TaskTagsAdapter(
    tags: List<String>,
    listener: EventfulAdapter.OnItemClickListener?,
    val color: Int
) : EventfulAdapter<TaskTagsAdapter.CustomViewHolder>(listener) {

    /**
     * Copied into a new ArrayList, so later changes to the caller's list do not reach the adapter
     * until notifyDataSetChanged(List) is called.
     */
    private var tags = ArrayList(tags)
    var defaultItemLayout = R.layout.tag_task_item

    /**
     * Built anew on each read: mutate() detaches the drawable from its resource's shared state, so
     * the stroke and fill set here do not affect other users of that drawable. The fill is the
     * color at 12% alpha and the 1dp stroke is the color at 24%. The cast throws if the resource
     * comes back null or is not a GradientDrawable.
     */
    val itemBackground: Drawable
        get() {
            val colorAlpha1 = ColorUtil.getColorWithAlpha(color, .12f)
            val colorAlpha2 = ColorUtil.getColorWithAlpha(color, .24f)
            val unwrapperedBkg =
                ResourceHelper.getDrawable(R.drawable.rounded_grey_2dp)?.mutate() as GradientDrawable
            unwrapperedBkg.setStroke(getIntPxForDp(1.0F), colorAlpha2)
            unwrapperedBkg.setColor(colorAlpha1)
            return unwrapperedBkg
        }

    fun getBkg() = itemBackground

    /**
     * Clears and refills the same list instance before notifying, so passing an empty list leaves
     * the adapter with no items.
     */
    fun notifyDataSetChanged(tags: List<String>) {
        this.tags.clear()
        this.tags.addAll(tags)
        notifyDataSetChanged()
    }

    public override fun getViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(getLayout(parent, viewType))
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val tags = getItem(position)
        holder.txtTitle.text = tags
        // Each bind gets its own background instance from the getter.
        holder.txtTitle.background = getBkg()
        holder.txtTitle.setTextColor(color)
    }

    /**
     * Open so subclasses can supply another view. Whatever view is returned must contain
     * R.id.text_title, because CustomViewHolder looks that id up.
     */
    open fun getLayout(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(defaultItemLayout, parent, false)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < tags.size) 1 else 2
    }

    open fun getItem(index: Int): String {
        return tags[index]
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The lookup result is held as a non-null TextView, so a layout without text_title fails
         * when the holder is created.
         */
        val txtTitle: TextView = view.findViewById(R.id.text_title)
    }
}
