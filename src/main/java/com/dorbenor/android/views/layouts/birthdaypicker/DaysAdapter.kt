/*
 * A RecyclerView adapter for a grid of day labels where at most one day is highlighted. Days are
 * held as strings, and selectedDay and excludedDays are compared against those raw strings. A
 * matching selectedDay gets a rounded background in selectionColor, and excluded days get a
 * disabled state. A tap records the day, rebinds every cell and reports the day to the listener as
 * an Int. The notifyDataSetChanged overload replaces all three lists and the selection in one
 * step.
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
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.getPxForDp

class DaysAdapter(var days: List<String>,
                  val listener: EventListener,
                  var selectedDay: String?,
                  var excludedDays: List<String>,
                  var selectionColor: Int) : RecyclerView.Adapter<DaysAdapter.ViewHolder>() {
    /**
     * Built on the first selected bind, using selectionColor at that moment. A later change to
     * selectionColor does not recolour it.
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


    fun notifyDataSetChanged(days: List<String>, selectedDay: String?, excludedDays: List<String>) {
        this.days = days
        this.selectedDay = selectedDay
        this.excludedDays = excludedDays
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_select_day_grid_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val day = days[position]
        // Padding affects only the label: "5" shows as "05", and "12" is unchanged.
        holder.textView.text = if(day.length==1) "0$day" else day
        // The comparison uses the unpadded string, so selectedDay must be given in the same form
        // as the days list.
        holder.itemView.isSelected = day == selectedDay
        if(holder.itemView.isSelected)
            holder.itemView.background = selectedDrawable
        else
            holder.itemView.background = unSelectedDrawable
        holder.itemView.setEnabledState(!excludedDays.contains(day))
        holder.itemView.setOnClickListener {
            selectedDay =day
            notifyDataSetChanged()
            // toInt turns "05" into 5.
            listener.onDaySelected(days[position].toInt())
        }
    }

    override fun getItemCount(): Int {
        return days.size
    }

    interface EventListener {
        fun onDaySelected(day: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.tv_title)
    }
}
