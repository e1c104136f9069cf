/*
 * Shows a date picker dialog where the user picks a year, then a month, then a day, each in its
 * own grid RecyclerView behind a tab. The current choice is kept in nullable year, month and day
 * fields. Picking in one grid stores the value and clicks the next tab. Picking a day builds
 * selectedDate and dismisses the dialog. Optional min and max dates limit the years, months and
 * days handed to the adapters, and named weekdays can be disabled. The setters are read when
 * onViewCreated builds the grids and tab states, and on dismiss the listener gets the picked date
 * or else the preset one.
 */
package com.dorbenor.android.views.layouts.birthdaypicker

import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutBirthdayPickerBinding
import com.dorbenor.android.utils.extensions.setEnabledState
import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.Month
import com.soywiz.klock.MonthSpan
import com.soywiz.klock.Year
import com.soywiz.klock.YearMonth

/**
 * Serves as the listener for all three adapters, so taps in each grid come back as onYearSelected,
 * onMonthSelected and onDaySelected.
 */
class YearMonthDayPickerDialog : DialogFragment(), YearAdapter.EventListener,
    MonthAdapter.EventListener, DaysAdapter.EventListener {

    companion object {
        /**
         * Attaches the result listener at creation; bounds, preset date, disabled days and colour
         * go through the public setters afterwards.
         */
        fun newInstance(listener: EventListener) = YearMonthDayPickerDialog().also {
            it.listener = listener
        }
    }

    /**
     * Says which grid is active, which also decides what the prev and next arrows do and what the
     * header text shows.
     */
    enum class Tab {
        YEAR, MONTH, DAY
    }

    private lateinit var binding: LayoutBirthdayPickerBinding

    private var yearAdapter: YearAdapter? = null
    private var monthAdapter: MonthAdapter? = null
    private var daysAdapter: DaysAdapter? = null

    private var minDate: Date? = null
    private var maxDate: Date? = null
    /**
     * Holds the full date once a day is tapped or preset; moving to another year or month, or
     * stepping with the arrows, clears it so an old day is not returned with a new month.
     */
    private var selectedDate: Date? = null
    /**
     * Kept apart from selectedDate so onDismiss can fall back to it after the choice was cleared
     * without a new day being picked.
     */
    private var preSelectedDate: Date? = null
    /**
     * Compared against the first three letters of each weekday name, ignoring case, in
     * getExcludedDays.
     */
    private var disabledDayNames: Set<String>? = null
    private var selectedTab = Tab.YEAR
    /**
     * The choice in progress; month and day stay null until picked, and the Days tab works only
     * once year and month are both set.
     */
    private var year: Year? = null
    private var month: Month? = null
    private var day: Int? = null

    private var listener: EventListener? = null
    /**
     * Default highlight passed to every adapter; setSelectionColor only takes effect if called
     * before the adapters are built.
     */
    private var selectionColor: Int = ResourceHelper.getColor(R.color.primary_color)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Initialize ViewBinding
        binding = LayoutBirthdayPickerBinding.inflate(inflater, container, false)

        // Get the reference to the root layout
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run first so the grids have layout managers before showYears scrolls the
        // year list and before the header reads visible positions.
        initViews()
        initListeners()
        showYears()
        showMonths()
        setSelectedTab(Tab.YEAR)
        // Runs after the dialog window exists; otherwise dialog?.window would be null and the
        // width would not be applied.
        setWidthPercent(80)
    }

    private fun initViews() {
        binding.rvYear.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rvMonth.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvDays.layoutManager = GridLayoutManager(requireContext(), 7)

        val linearSnapHelper = LinearSnapHelper()
        linearSnapHelper.attachToRecyclerView(binding.rvYear)

        // Tabs start enabled only as far as a preset date reaches: Month needs a year, Days needs
        // both year and month.
        binding.tabMonth.setEnabledState(year != null)
        binding.tabDays.setEnabledState(month != null && year != null)

        binding.rvYear.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The year header shows the visible range, so it is recomputed only once scrolling
                // settles, not on every scroll frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return

                updateDateText()
            }
        })
    }

    private fun updateDateText() {
        // Returns before showYears has built the year adapter, because the YEAR branch reads items
        // from it.
        if (yearAdapter == null) return

        binding.txtDate.text = when (selectedTab) {
            Tab.YEAR -> {
                // The header spans the first and last visible rows, e.g. rows for years 2001 to
                // 2020 on screen give "2001 - 2020".
                val firstVisibleItem = (binding.rvYear.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                val lastVisibleItem = (binding.rvYear.layoutManager as GridLayoutManager).findLastVisibleItemPosition()

                val startYear = yearAdapter!!.getItem(firstVisibleItem).year
                val endYear = yearAdapter!!.getItem(lastVisibleItem).year

                "$startYear - $endYear"
            }
            // In month view only the chosen year is shown, or an empty string if none is chosen.
            Tab.MONTH -> year?.let { it.year.toString() }.orEmpty()
            Tab.DAY -> {
                if (month != null && year != null) {
                    "${month?.localShortName?.uppercase()} ${year?.year}"
                } else ""
            }
        }
    }

    private fun initListeners() {
        binding.tabYear.setOnClickListener {
            setSelectedTab(Tab.YEAR)
            toggleRecyclerViewVisibility(Tab.YEAR)
            // Re-scrolls because the year grid may have been paged away from the chosen year by
            // the arrows.
            scrollToSelectedYear()
            updateDateText()
        }

        binding.tabMonth.setOnClickListener {
            setSelectedTab(Tab.MONTH)
            toggleRecyclerViewVisibility(Tab.MONTH)
            showMonths()
            updateDateText()
        }

        binding.tabDays.setOnClickListener {
            val yearVal = year
            val monthVal = month
            // Month length depends on the year, so days can't be listed until both are known; this
            // mirrors the tab's disabled state.
            if (yearVal == null || monthVal == null) {
                return@setOnClickListener
            }
            setSelectedTab(Tab.DAY)
            toggleRecyclerViewVisibility(Tab.DAY)
            showDays(monthVal, yearVal)
            updateDateText()
        }

        binding.ivPrev.setOnClickListener {
            onPreviousClicked()
        }

        binding.ivNext.setOnClickListener {
            onNextClick()
        }
    }

    private fun scrollToSelectedYear() {
        val year = year
        if (year != null) {
            // Relies on showYears having already built yearAdapter.
            val yearPosition = yearAdapter!!.getPosition(year)
            binding.rvYear.scrollToPosition(yearPosition)
        }
    }

    private fun onPreviousClicked() {
        // The arrows step by a different unit on each tab: a page of years, one year, or one
        // month.
        when (selectedTab) {
            Tab.YEAR -> showPreviousSetOfYears()
            Tab.MONTH -> goToPreviousYear()
            Tab.DAY -> goToPreviousYearMonth()
        }
        updateDateText()
    }

    private fun onNextClick() {
        when (selectedTab) {
            Tab.YEAR -> showNextSetOfYears()
            Tab.MONTH -> goToNextYear()
            Tab.DAY -> goToNextYearMonth()
        }
        updateDateText()
    }

    private fun showPreviousSetOfYears() {
        val currentFirstVisible = (binding.rvYear.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()

        val skipCount = 20 // Number of items to skip

        // Jumps back 20 positions from the first visible row, e.g. 45 scrolls to 25; small results
        // go to position 0.
        val previousOffset = currentFirstVisible - skipCount
        if (previousOffset > 1) {
            binding.rvYear.smoothScrollToPosition(previousOffset)
        } else {
            binding.rvYear.smoothScrollToPosition(0)
        }
    }

    private fun goToPreviousYear() {
        val currentYear = year ?: return

        // Stops at the lower bound; with no minDate this is year 1.
        if (currentYear.year - 1 < getMinYear()) return

        year = currentYear - 1
        selectedDate = null
        // The day is dropped because it may be out of range or not exist in the new year.
        day = null

        // e.g. minDate March 2010 and stepping from February 2011 to 2010: February is before
        // March, so the month is cleared and the Days tab is disabled.
        if (month != null && month!! < getMinMonth(year!!)) {
            month = null
        }

        binding.tabDays.setEnabledState(year != null && month != null)

        // Both grids are refreshed so their ranges follow the new year.
        showYears()
        showMonths()
    }

    private fun goToPreviousYearMonth() {
        val currentMonth = month ?: return
        val currentYear = year ?: return
        val minYearMonth = getMinYearMonth()

        val currentDate = YearMonth(currentYear.year, currentMonth)
        val previousDate = currentDate - MonthSpan(1)
        // Steps one month back across years, e.g. January 2020 becomes December 2019, and is
        // accepted only if the result is not before the min year-month.
        if (previousDate.yearInt > minYearMonth.yearInt || previousDate.yearInt == minYearMonth.yearInt && previousDate.month >= minYearMonth.month) {
            selectedDate = null
            day = null
            year = previousDate.year
            month = previousDate.month

            showYears()
            showMonths()
            // The day grid is refreshed in place because the DAY tab is showing.
            showDays(previousDate.month, previousDate.year)
        }
    }

    private fun showNextSetOfYears() {
        val currentLastVisible = (binding.rvYear.layoutManager as GridLayoutManager).findLastVisibleItemPosition()

        val skipCount = 20 // Number of items to skip

        // Jumps 20 positions past the last visible row, capped at position 9998.
        val previousOffset = currentLastVisible + skipCount
        if (previousOffset < 9999) {
            binding.rvYear.smoothScrollToPosition(previousOffset)
        } else {
            binding.rvYear.smoothScrollToPosition(9998)
        }
    }

    private fun goToNextYear() {
        val currentYear = year ?: return

        if (currentYear.year + 1 > getMaxYear()) return

        year = currentYear + 1
        selectedDate = null
        day = null

        // Mirrors goToPreviousYear: e.g. maxDate June 2030 and a move into 2030 with August
        // selected clears the month.
        if (month != null && month!! > getMaxMonth(year!!)) {
            month = null
        }

        binding.tabDays.setEnabledState(year != null && month != null)
        showYears()
        showMonths()
    }

    private fun goToNextYearMonth() {
        val currentMonth = month ?: return
        val currentYear = year ?: return
        val maxYearMonth = getMaxYearMonth()

        val currentDate = YearMonth(currentYear.year, currentMonth)
        val nextDate = currentDate + MonthSpan(1)
        // Accepts the next month only if it is not after the max year-month, e.g. a December step
        // rolls into January of the next year.
        if (nextDate.yearInt < maxYearMonth.yearInt || nextDate.yearInt == maxYearMonth.yearInt && nextDate.month <= maxYearMonth.month) {
            selectedDate = null
            day = null
            year = nextDate.year
            month = nextDate.month

            showYears()
            showMonths()
            showDays(nextDate.month, nextDate.year)
        }
    }

    /**
     * With no bounds, years run from 1 to 9999.
     */
    private fun getMaxYear() = maxDate?.year ?: 9999

    private fun getMinYear() = minDate?.year ?: 1

    private fun getMinMonth(year: Year): Month {
        val minDate = minDate
        // The min month applies only in the min date's own year; every other year starts at
        // January.
        return if (minDate != null && minDate.yearYear == year) {
            minDate.month
        } else {
            Month.January
        }
    }

    private fun getMaxMonth(year: Year): Month {
        val maxDate = maxDate
        return if (maxDate != null && maxDate.yearYear == year) {
            maxDate.month
        } else {
            Month.December
        }
    }

    private fun getMaxYearMonth(): YearMonth {
        val maxYear = getMaxYear()
        // With no maxDate both parts fall back, giving December 9999.
        val monthOfMaxYear = maxDate?.month ?: Month.December
        return YearMonth(maxYear, monthOfMaxYear)
    }

    private fun getMinYearMonth(): YearMonth {
        val minYear = getMinYear()
        val monthOfMinYear = minDate?.month ?: Month.January
        return YearMonth(minYear, monthOfMinYear)
    }

    /**
     * Changes the selected tab visual
     *
     * @param selectedTab Selected tab
     */
    private fun setSelectedTab(selectedTab: Tab) {
        // Returns before the view exists, e.g. when clear is called early, because binding would
        // not be initialised yet.
        if (view == null) {
            return
        }
        this.selectedTab = selectedTab

        when (this.selectedTab) {
            Tab.YEAR -> {
                binding.tabYear.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_corner_bg_white_4dp)
                binding.tabMonth.setBackgroundResource(0)
                binding.tabDays.setBackgroundResource(0)
            }
            Tab.MONTH -> {
                binding.tabYear.setBackgroundResource(0)
                binding.tabMonth.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_corner_bg_white_4dp)
                binding.tabDays.setBackgroundResource(0)
            }
            Tab.DAY -> {
                binding.tabYear.setBackgroundResource(0)
                binding.tabMonth.setBackgroundResource(0)
                binding.tabDays.background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_corner_bg_white_4dp)
            }
        }
    }

    private fun toggleRecyclerViewVisibility(selectedTab: Tab) {
        when (selectedTab) {
            Tab.YEAR -> {
                binding.rvYear.visibility = View.VISIBLE
                binding.rvMonth.visibility = View.GONE
                binding.rvDays.visibility = View.GONE
            }
            Tab.MONTH -> {
                binding.rvYear.visibility = View.GONE
                binding.rvMonth.visibility = View.VISIBLE
                binding.rvDays.visibility = View.GONE
            }
            Tab.DAY -> {
                binding.rvYear.visibility = View.GONE
                binding.rvMonth.visibility = View.GONE
                binding.rvDays.visibility = View.VISIBLE
            }
        }
    }

    private fun showYears() {
        val adapter = yearAdapter
        if (adapter != null && binding.rvYear.adapter == adapter) {
            // A still-attached adapter is updated in place; year?.year.toString() passes the
            // string "null" when no year is chosen.
            adapter.notifyDatasetChanged(minDate?.yearYear, maxDate?.yearYear, year?.year.toString())
        } else {
            yearAdapter = YearAdapter(this, year?.year.toString(), minDate?.yearYear, maxDate?.yearYear, selectionColor)
            binding.rvYear.adapter = yearAdapter
            // With no chosen year, the scroll position is the current year number minus one.
            val pos = year?.let { yearAdapter!!.getPosition(it) } ?: run { DateTime.now().yearInt - 1 }
            binding.rvYear.scrollToPosition(pos)
            // Posted so the header reads visible positions only after layout has placed the
            // scrolled rows.
            binding.rvYear.post {
                updateDateText()
            }
        }
    }

    private fun showMonths() {
        val minDate = minDate
        val maxDate = maxDate
        val year = year
        monthAdapter = when {
            // If min and max share one year, both bounds apply; otherwise only the bound whose
            // year matches the chosen year applies, e.g. min March 2010 with year 2010 passes
            // minMonth March.
            minDate == null || maxDate == null || minDate.year != maxDate.year -> when {
                year != null && minDate != null && year.year == minDate.year -> MonthAdapter(this, month, minMonth = minDate.month, selectionColor = selectionColor)
                year != null && maxDate != null && year.year == maxDate.year -> MonthAdapter(this, month, minMonth = null, maxMonth = maxDate.month, selectionColor = selectionColor)
                else -> MonthAdapter(this, month, selectionColor = selectionColor)
            }
            else -> MonthAdapter(this, month, minDate.month, maxDate.month, selectionColor = selectionColor)
        }

        // A new month adapter is built on every call, unlike the year and day grids, which reuse
        // theirs.
        binding.rvMonth.adapter = monthAdapter
    }

    private fun showDays(month: Month, year: Year) {
        // Lists 1 up to the month's length in that year, e.g. February in a leap year gives 29
        // entries.
        val daysToLoop = month.days(year)
        val dataList = (1..daysToLoop).map {
            it.toString()
        }

        // A full selectedDate wins over a lone day number.
        val selectedItem = selectedDate?.day?.toString() ?: day?.toString()

        val adapter = daysAdapter
        if (adapter != null && binding.rvDays.adapter == adapter) {
            adapter.notifyDataSetChanged(dataList, selectedItem, getExcludedDays(month, year))
        } else {
            daysAdapter = DaysAdapter(dataList, this, selectedItem, getExcludedDays(month, year), selectionColor)
            binding.rvDays.adapter = daysAdapter
        }
    }

    private fun getExcludedDays(month: Month, year: Year): List<String> {
        val daysOfMonth = month.days(year)
        // A set, so a day hit by several rules is listed once; it is returned as strings to match
        // the day list.
        val excludedDays = mutableSetOf<Int>()
        minDate?.let { md ->
            if (md.year == year.year && md.month == month) {
                // e.g. minDate the 10th of this month excludes days 1 to 9.
                excludedDays.addAll(1 until md.day) // < minDate.day
            }
        }
        maxDate?.let { md ->
            if (md.year == year.year && md.month == month) {
                if (md.day != daysOfMonth) {
                    // e.g. maxDate the 20th of a 31-day month excludes days 21 to 31.
                    excludedDays.addAll(md.day + 1..daysOfMonth) // > maxDate.day
                }
            }
        }
        disabledDayNames?.let { disabledDays ->
            (1..daysOfMonth).forEach { day ->
                val dayOfWeek = Date(year, month, day).dayOfWeek
                // Matching uses the first three letters of the weekday name, so "mon" or "MON"
                // disables Mondays but "Monday" does not.
                val dayShortForm = dayOfWeek.name.substring(0, 3)
                if (disabledDays.any { it.equals(dayShortForm, ignoreCase = true) }) {
                    excludedDays.add(day)
                }
            }
        }
        return excludedDays.map { it.toString() }
    }

    private fun setWidthPercent(percentage: Int) {
        val percent = percentage.toFloat() / 100
        // Uses the whole screen's display metrics, not the window's, and keeps the height as wrap
        // content.
        val dm = Resources.getSystem().displayMetrics
        val rect: Rect = dm.run { Rect(0, 0, widthPixels, heightPixels) }
        val percentWidth = rect.width() * percent
        dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Resets the choice and the header but not the grids or tab enable states; preSelectedDate is
     * kept, so dismissing afterwards still reports the preset date.
     */
    fun clear() {
        selectedDate = null
        year = null
        month = null
        day = null
        updateDateText()
        setSelectedTab(Tab.YEAR)
    }

    /**
     * Sets both the result and the onDismiss fallback, and seeds year, month and day so the grids
     * and tabs open on this date.
     */
    fun setSelectedDate(date: Date) {
        preSelectedDate = date
        selectedDate = date
        year = date.yearYear
        month = date.month
        day = date.day
    }

    fun getSelectedDate() = selectedDate

    fun setMinDate(date: Date) {
        minDate = date
    }

    fun setMaxDate(date: Date) {
        maxDate = date
    }

    fun setDisabledDays(disabledDayNames: Set<String>) {
        this.disabledDayNames = disabledDayNames
    }

    fun setSelectionColor(color: Int) {
        selectionColor = color
    }

    fun interface EventListener {
        fun onDateSelected(date: Date)
    }

    override fun onYearSelected(year: Year) {
        // Picking the same year again keeps the day and full date; a different year drops them.
        val shouldReset = this.year == year
        if (!shouldReset) {
            selectedDate = null
            day = null
        }
        this.year = year
        binding.tabMonth.setEnabledState(true)
        binding.tabDays.setEnabledState(month != null)
        updateDateText()
        // Moves the flow on to the Month tab as if the user had tapped it.
        binding.tabMonth.performClick()
    }

    override fun onMonthSelected(month: Month) {
        // A different month drops the day, since it may not be valid in that month.
        if (this.month != month) {
            selectedDate = null
            day = null
        }
        this.month = month
        binding.tabDays.setEnabledState(year != null)
        updateDateText()
        binding.tabDays.performClick()
    }

    override fun onDaySelected(day: Int) {
        this.day = day
        updateDateText()
        if (year != null && month != null) {
            selectedDate = Date(year!!, month!!, day)
            // Closing the dialog passes the new date to the listener through onDismiss.
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on any dismissal, including back press or an outside tap, and sends the picked
        // date, else the preset one, else nothing.
        selectedDate?.let {
            listener?.onDateSelected(it)
        } ?: run {
            preSelectedDate?.let {
                listener?.onDateSelected(it)
            }
        }
    }
}
