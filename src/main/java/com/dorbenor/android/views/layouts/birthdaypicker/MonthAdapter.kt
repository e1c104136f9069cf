/*
 * A RecyclerView adapter that shows every klock Month in enum order as a grid cell. Each cell gets
 * a selection highlight, and is disabled when it falls outside the optional inclusive range
 * minMonth..maxMonth. Labels are German when the default locale's ISO 639-2 language is "deu", and
 * otherwise the enum constant name. A tap stores the month in selectedMonth, rebinds every cell
 * and passes the month to the listener.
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
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.getPxForDp
import com.soywiz.klock.Month
import com.soywiz.klock.locale.GermanKlockLocale
import java.util.Locale

class MonthAdapter(val listener: EventListener,
                   var selectedMonth: Month? = null,
                   var minMonth: Month? = null,
                   var maxMonth: Month? = null,
                   var selectionColor: Int = ResourceHelper.getColor(R.color.primary_color)) : RecyclerView.Adapter<MonthAdapter.ViewHolder>() {
    /**
     * Adapter positions map directly onto this enum order.
     */
    val months = Month.values().toList()
    /**
     * Lazy, so selectionColor is read once, on the first selected bind.
     */
    val selectedDrawable: Drawable by lazy {
        GradientDrawable().apply {
            setColor(selectionColor)
            cornerRadius = 4f.getPxForDp()
        }
    }
    val unSelectedDrawable: Drawable by lazy {
        GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_select_month_grid_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val month = months[position]
        holder.textView.text = getLocaleSpecificName(month)
        holder.itemView.isSelected = month == selectedMonth
        if (holder.itemView.isSelected) {
            holder.itemView.background = selectedDrawable
        } else {
            holder.itemView.background = unSelectedDrawable
        }
        holder.itemView.setEnabledState(isEnabled(month))
        holder.itemView.setOnClickListener {
            selectedMonth = month
            notifyDataSetChanged()
            listener.onMonthSelected(month)
        }
    }

    /**
     * Enum compareTo follows declaration order, and a null bound leaves that side open. With min
     * March and max June, April is enabled and July is not. If min comes after max, no month is
     * enabled.
     */
    fun isEnabled(month: Month) =
            if (minMonth != null && maxMonth != null)
                month.compareTo(minMonth!!) >= 0 && month.compareTo(maxMonth!!) <= 0
            else if (minMonth != null) {
                month.compareTo(minMonth!!) >= 0
            } else if (maxMonth != null) {
                month.compareTo(maxMonth!!) <= 0
            } else true

    fun getLocaleSpecificName(month: Month) : String {
        val currentLocale = Locale.getDefault()
        return if (currentLocale.isO3Language == "deu") {
            month.localName(GermanKlockLocale)
        } else {
            // The enum constant name is used as is, without localisation.
            month.name
        }
    }

    override fun getItemCount(): Int {
        return months.size
    }

    interface EventListener {
        fun onMonthSelected(month: Month)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.tv_title)
    }
}
