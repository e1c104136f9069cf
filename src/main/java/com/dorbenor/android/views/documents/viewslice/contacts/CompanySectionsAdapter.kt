/*
 * Shows a fixed A-to-Z-plus-"#" index in a RecyclerView and reports taps as section titles to an
 * optional listener. The rows always come from defaultValues, while sections holds the titles that
 * actually exist and only decides which title a tap reports. A tapped letter that is missing from
 * sections is replaced by the nearest existing letter, found by char code through
 * getNearestAlphabet, findClosest and getClosest.
 */
package com.dorbenor.android.views.documents.viewslice.contacts

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.simpleimport.R

class CompanySectionsAdapter(
    private var sections: List<String>,
    private val eventListener: EventListener?,
) : RecyclerView.Adapter<CompanySectionsAdapter.CustomViewHolder>() {

    /**
     * 27 entries built once on first use: 'A' through 'Z' and then "#".
     */
    private val defaultValues by lazy {
        initializeDefaultValues()
    }

    private fun initializeDefaultValues() : List<String> {
        return ('A'..'Z').map{it.toString()}.toMutableList().apply { add("#") }
    }


    class CustomViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        val sectionName = view.findViewById<TextView>(R.id.tv_section_name)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDatasetChanged(sections: List<String> ){
        // Replaces the titles used for tap lookup, dropping empty strings; the displayed rows do
        // not change.
        this.sections = sections.filterNot{ it.isEmpty() }
    }

    interface EventListener {
        fun onSectionClick(sectionTitle: String)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_section_selector_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // Position indexes the fixed list, so it runs from 0 to 26 whatever sections contains.
        val sectionTitle = defaultValues[position]
        holder.sectionName.text = sectionTitle
        holder.itemView.setOnClickListener {
            // "#" and letters present in sections are reported unchanged.
            if(sectionTitle == "#" || sections.contains(sectionTitle)){
                eventListener?.onSectionClick(sectionTitle)
            }else {
                eventListener?.onSectionClick(getNearestAlphabet(sectionTitle))
            }
        }
    }

    /**
     * Each section is reduced to the code of its first character. For sections A, C, F and a tap
     * on "D", the codes are 65, 67 and 70; target 68 lies between 67 and 70, and 67 is nearer, so
     * "C" is reported.
     */
    private fun getNearestAlphabet(selected: String):String{
        val selectedChar = selected.toCharArray().first()
        val mSections = sections.toMutableList() // work on a copy so the removals leave sections untouched
        mSections.remove("#")
        mSections.remove("")
        // With no letter sections left, the tapped letter itself is reported.
        if (mSections.isEmpty()) return selected
        val sectionInt = mSections.map { section -> section.toCharArray().first().code }
        val lowerNearest = findClosest(sectionInt.toIntArray(), selectedChar.code)

        return Char(lowerNearest).toString()
    }


    /**
     * Binary search that expects arr in ascending order; targets at or outside either end clamp to
     * that end's value.
     */
    private fun findClosest(arr: IntArray, n: Int): Int {
        if (n <= arr[0]) {
            return arr[0]
        }
        if (n >= arr[arr.size - 1]) {
            return arr[arr.size - 1]
        }
        var left = 0
        var right = arr.size
        var mid = 0

        while (left < right) {
            mid = (left + right) / 2
            if (arr[mid] == n) {
                return arr[mid]
            }
            when {
                n < arr[mid] -> {
                    if (mid > 0 && n > arr[mid - 1]) {
                        return getClosest(arr[mid - 1], arr[mid], n)
                    }
                    right = mid
                }

                else -> {
                    if (mid < arr.size - 1 && n < arr[mid + 1]) {
                        return getClosest(arr[mid], arr[mid + 1], n)
                    }
                    left = mid + 1
                }
            }
        }
        return arr[mid]

    }

    private fun getClosest(val1: Int, val2: Int, target: Int): Int {
        // Ties go to val2, the higher value: with A and C present, tapping "B" (66) is 1 from each
        // and reports "C".
        return if (target - val1 >= val2 - target) {
            val2
        } else {
            val1
        }
    }

    /**
     * The count is fixed at 27 and never depends on sections.
     */
    override fun getItemCount(): Int {
        return defaultValues.size
    }
}
