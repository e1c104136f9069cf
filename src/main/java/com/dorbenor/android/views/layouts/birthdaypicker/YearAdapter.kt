/*
 * Backs a RecyclerView year picker whose rows are the strings "1" through "9999". The adapter
 * holds the selected year and optional min/max bounds, and each bind paints the selected row and
 * enables only rows inside the bounds. Tapping a row records the new selection, rebinds every row
 * and then reports the year to the listener. Callers replace the bounds and the selection together
 * through notifyDatasetChanged, and convert between positions and years with getItem and
 * getPosition.
 */
package com.dorbenor.android.views.layouts.birthdaypicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.setEnabledState
import com.soywiz.klock.Year

internal class YearAdapter(
    private val listener: EventListener,
    private var selectedYear: String?,
    private var minYear: Year?,
    private var maxYear: Year?,
    private var selectionColor: Int
)
    : RecyclerView.Adapter<YearAdapter.ViewHolder>() {
    /**
     * Built on first use from selectionColor and then shared by every selected row.
     */
    val selectedDrawable: Drawable by lazy {
        GradientDrawable().apply {
            setColor(selectionColor)
            cornerRadius = getPxForDp(4f)
        }
    }
    val unSelectedDrawable: Drawable by lazy {
        GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
        }
    }

    /**
     * The index is the year minus one, so year 2000 sits at position 1999.
     */
    private val years = mutableListOf<String>().apply{
        for (i in 1 until 10000) {
            add("$i")
        }
    }

    fun notifyDatasetChanged(minYear: Year?, maxYear: Year?, selectedYear: String?) {
        this.minYear = minYear
        this.maxYear = maxYear
        this.selectedYear = selectedYear
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_simple_text_list_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val year = years[position]
        holder.textView.text = year
        // The match is on strings, so a selectedYear such as "0042" never equals the row "42".
        holder.itemView.isSelected = year == selectedYear

        if (holder.itemView.isSelected) {
            holder.itemView.background = selectedDrawable
        } else {
            holder.itemView.background = unSelectedDrawable
        }

        holder.itemView.setEnabledState(isEnabled(year))

        // The listener fires after the rebind is requested, so the new highlight is already
        // scheduled when the callback runs.
        holder.itemView.setOnClickListener {
            selectedYear = year
            notifyDataSetChanged()
            listener.onYearSelected(Year(year.toInt()))
        }
    }

    /**
     * Bounds are inclusive: with only minYear 1990, 1989 is disabled and 1990 is enabled. A string
     * that is not a number counts as enabled.
     */
    fun isEnabled(year: String): Boolean {
        val yearInt = year.toIntOrNull() ?: return true
        return when {
            null != minYear && null != maxYear -> {
                yearInt in minYear!!.year..maxYear!!.year
            }
            null != minYear -> {
                yearInt >= minYear!!.year
            }
            null != maxYear -> {
                yearInt <= maxYear!!.year
            }
            else -> {
                true
            }
        }
    }

    override fun getItemCount(): Int {
        return years.size
    }

    fun getItem(position: Int): Year {
        return Year(years[position].toInt())
    }

    /**
     * Returns -1 for years outside 1..9999, because indexOf finds no match.
     */
    fun getPosition(year: Year): Int {
        return years.indexOf(year.year.toString())
    }

    internal interface EventListener {
        fun onYearSelected(year: Year)
    }

    internal class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.tv_title)
    }

}
