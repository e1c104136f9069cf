/*
 * Binds each step title to a tab row with a 1-based number and a marker chosen by the row's
 * position relative to the current index. Rows before the current one show an image instead of the
 * number, the current row gets a filled shape, and later rows get an outlined one. Changing the
 * index through notifyDatasetChanged rebinds every row.
 */
package com.dorbenor.android.views.layouts.stepper

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.getPxForDp

class StepTabsAdapter(
    private val steps: List<String>,
    @ColorInt selectionColor: Int,
    private var currentStepIndex: Int
) : RecyclerView.Adapter<StepTabsAdapter.ViewHolder>() {

    /**
     * Built once on first use and shared as the background of whichever row is current. The large
     * corner radius rounds the shape's ends fully.
     */
    val selectedDrawable: Drawable by lazy {
        GradientDrawable().apply {
            setColor(selectionColor)
            cornerRadius = getPxForDp(400f)
        }
    }

    val unSelectedDrawable: Drawable by lazy {
        GradientDrawable().apply {
            // A 1 dp outline in the selection color, shared by every row that is not current.
            setStroke(1f.getIntPxForDp(), selectionColor)
            cornerRadius = getPxForDp(400f)
        }
    }

    /**
     * Every row is rebound because each row's state depends on how its position compares with the
     * index.
     */
    fun notifyDatasetChanged(currentStepNumber: Int) {
        currentStepIndex = currentStepNumber
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_stepper_tab, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tabTitle = steps[position]
        holder.tvStepTitle.text = tabTitle
        holder.tvTabNumber.text = (position + 1).toString()
        holder.itemView.isSelected = position == currentStepIndex
        // Example with five steps and index 2: rows 0 and 1 show the image, row 2 shows "3" on the
        // filled shape, and rows 3 and 4 show "4" and "5" outlined.
        when {
            position == currentStepIndex -> {
                holder.numberContainer.background = selectedDrawable
                holder.tvTabNumber.visibility = View.VISIBLE
                holder.ivTabImage.visibility = View.GONE
            }
            position < currentStepIndex -> {
                holder.numberContainer.background = unSelectedDrawable
                holder.tvTabNumber.visibility = View.GONE
                holder.ivTabImage.visibility = View.VISIBLE
            }
            else -> {
                holder.numberContainer.background = unSelectedDrawable
                holder.tvTabNumber.visibility = View.VISIBLE
                holder.ivTabImage.visibility = View.GONE
            }
        }
        // The last row has no next indicator.
        holder.ivNextIndicator.visibility = if (position == steps.lastIndex) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int = steps.size

    /**
     * Finds the row's views once per inflated row, so binding does not search the view tree again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numberContainer: FrameLayout = view.findViewById(R.id.number_container)
        val ivTabImage: ImageView = view.findViewById(R.id.tab_image)
        val tvTabNumber: TextView = view.findViewById(R.id.tv_step_number)
        val tvStepTitle: TextView = view.findViewById(R.id.tv_step_title)
        val ivNextIndicator: ImageView = view.findViewById(R.id.iv_next_indicator)
    }
}
