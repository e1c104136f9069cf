/*
 * A row of date-range shortcut buttons. A click on a button that is not already selected marks
 * that button alone as selected. It then computes a from/to range from today with DateUtil and
 * passes it to the listener. Clicking the selected button again does nothing. clearSelection
 * deselects every button without notifying the listener.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.simpleimport.databinding.LayoutDateShortcutsBinding

import java.util.Date

class QuickDateSelectionView : RelativeLayout {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    /**
     * The binding is inflated and attached to this layout before initViews wires the click
     * handlers, which depend on it.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        binding = LayoutDateShortcutsBinding.inflate(LayoutInflater.from(context), this, true)
        initViews()
    }

    /**
     * Created on first access and then reused for the life of the view, so every shortcut measures
     * from that same date.
     */
    private val today by lazy { Date() }

    private lateinit var binding: LayoutDateShortcutsBinding

    var listener: OptionListener? = null


    fun initViews() {
        binding.btnTday.setOnClickListener {
            if (!binding.btnTday.isSelected) {
                toggleQuickSelection(it)
                // Today reports a one-day range, with the same date for both ends.
                listener?.onQuickSelection(today, today)
            }
        }
        binding.btnYst.setOnClickListener {
            if (!binding.btnYst.isSelected) {
                toggleQuickSelection(it)
                listener?.onQuickSelection(DateUtil.dayBefore(today), DateUtil.dayBefore(today))
            }
        }
        binding.btnThisWeek.setOnClickListener {
            if (!binding.btnThisWeek.isSelected) {
                toggleQuickSelection(it)
                // This week runs from DateUtil.weekStart up to today, not to the week's end.
                val startDate = today.let { DateUtil.weekStart(it) }
                val endDate = today
                listener?.onQuickSelection(startDate, endDate)
            }
        }
        binding.btnThisMonth.setOnClickListener {
            if (!binding.btnThisMonth.isSelected) {
                toggleQuickSelection(it)
                // This month runs from DateUtil.monthStart up to today.
                listener?.onQuickSelection(today.let { DateUtil.monthStart(it) }, today)
            }
        }
        binding.btnLastWeek.setOnClickListener {
            if (!binding.btnLastWeek.isSelected) {
                toggleQuickSelection(it)
                // Unlike the "this" shortcuts, the "last" ones take both ends from DateUtil rather
                // than ending at today.
                val startDate = today.let { DateUtil.lastWeekStartDate(it) }
                val endDate = today.let { DateUtil.lastWeekEndDate(it) }
                listener?.onQuickSelection(startDate, endDate)
            }
        }
        binding.btnLastMonth.setOnClickListener {
            if (!binding.btnLastMonth.isSelected) {
                toggleQuickSelection(it)
                val startDate = today.let { DateUtil.lastMonthStartDate(it) }
                val endDate = today.let { DateUtil.lastMonthEndDate(it) }
                listener?.onQuickSelection(startDate, endDate)
            }
        }
        binding.btnLastYr.setOnClickListener {
            if (!binding.btnLastYr.isSelected) {
                toggleQuickSelection(it)
                val startDate = today.let { DateUtil.lastYearStartDate(it) }
                val endDate = today.let { DateUtil.lastYearEndDate(it) }
                listener?.onQuickSelection(startDate, endDate)
            }
        }
    }

    fun clearSelection() {
        // The scroll container matches none of the buttons, so every button ends up unselected.
        toggleQuickSelection(binding.hsvQuickOptions)
    }

    /**
     * Compares each button with the given view and sets isSelected to true only on the one that
     * matches.
     */
    fun View.toggleQuickSelection(selected: View) {
        binding.btnTday.isSelected = selected == binding.btnTday
        binding.btnYst.isSelected = selected == binding.btnYst
        binding.btnLastWeek.isSelected = selected == binding.btnLastWeek
        binding.btnThisWeek.isSelected = selected == binding.btnThisWeek
        binding.btnThisMonth.isSelected = selected == binding.btnThisMonth
        binding.btnLastMonth.isSelected = selected == binding.btnLastMonth
        binding.btnLastYr.isSelected = selected == binding.btnLastYr
    }

    /**
     * Has the same effect as assigning listener directly.
     */
    fun initialize(listner: OptionListener) {
        this.listener = listner
    }

    interface OptionListener {
        fun onQuickSelection(fromDate: Date, toDate: Date)
    }
}
