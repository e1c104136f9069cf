/*
 * Shows up to three reminders of a document in three fixed slots from the bound layout, plus an "N
 * more" counter. displayTaskInfo hides slots two and three and the counter, then fills the slots
 * in order through showTask1, showTask2 and showTask3. Each of these sets the title and date and
 * calls updateColors to tint the status view's background and the date text by the reminder's
 * state.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocTaskInfoBinding
import com.dorbenor.android.utils.extensions.removeStrikeThroughText
import com.dorbenor.android.utils.extensions.strikeThroughText
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.extensions.isDone
import com.dorbenor.shared.clients.extensions.isOverdue

class DocumentTaskInfoView : LinearLayoutCompat {

    lateinit var binding: LayoutDocTaskInfoBinding

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        initView(context)
    }


    fun initView(context: Context) {
        binding = LayoutDocTaskInfoBinding.inflate(LayoutInflater.from(context), this, true)
        setWillNotDraw(false)
    }

    /**
     * An empty list returns without touching the view. Slot 3 is used only for exactly three
     * tasks; with more, the counter takes its place, so five tasks show two rows and "3 more".
     */
    fun displayTaskInfo(tasks : List<Reminder>) {
        if (tasks.isEmpty())
            return

        binding.task2Container.visibility = View.GONE
        binding.task3Container.visibility = View.GONE
        binding.taskCount.visibility = View.GONE
        showTask1(tasks[0])

        if (tasks.size > 1)
            showTask2(tasks[1])

        if (tasks.size == 3)
            showTask3(tasks[2])
        else if (tasks.size > 2)
            showMoreCount(tasks.size - 2)
    }

    fun showMoreCount(count: Int) {
        val moreText = ResourceHelper.get(R.string.x_more)
        binding.taskCount.text = String.format(moreText, count)
        binding.taskCount.visibility = View.VISIBLE
    }

    fun showTask3(task: Reminder){
        binding.task3Title.text = task.description
        // A null startDate sets the text to null, leaving the date blank.
        binding.task3Date.text = task.startDate?.let { DateUtil.toHumanFormat(it) }
        updateColors(task, binding.task3Status, binding.task3Date)
        binding.task3Container.visibility = View.VISIBLE
    }

    fun showTask2(task: Reminder){
        binding.task2Title.text = task.description
        binding.task2Date.text = task.startDate?.let { DateUtil.toHumanFormat(it) }
        updateColors(task, binding.task2Status, binding.task2Date)
        binding.task2Container.visibility = View.VISIBLE
    }

    fun showTask1(task: Reminder) {
        binding.task1Title.text = task.description
        binding.task1Date.text = task.startDate?.let {DateUtil.toHumanFormat(it) }
        updateColors(task, binding.task1Status, binding.task1Date)
        binding.task1Container.visibility = View.VISIBLE
    }

    fun updateColors(task: Reminder, status: View, date: TextView) {

        // mutate() keeps the tint from spreading to other views that share this background
        // drawable.
        val drawable: Drawable = status.background.mutate()
        // Done is checked before overdue, so a done task that is also overdue is greyed and struck
        // through. The other branches remove the strike-through, since a slot can be refilled with
        // a different task.
        if (task.isDone) {
            val color1 = ResourceHelper.getColor(R.color.dark_alpha_99)
            drawable.setTint(color1)
            status.background = drawable
            date.setTextColor(color1)
            date.strikeThroughText()
        } else if (task.isOverdue) {
            val color1 = ResourceHelper.getColor(R.color.textfieldboxes_error_color)
            drawable.setTint(color1)
            status.background = drawable
            date.setTextColor(color1)
            date.removeStrikeThroughText()
        } else {
            val color1 = ResourceHelper.getColor(R.color.secondary_dark)
            drawable.setTint(color1)
            status.background = drawable
            date.setTextColor(color1)
            date.removeStrikeThroughText()
        }
    }
}
