/*
 * Lists a conversation's tasks in compact form on top of TaskListAdapter. While collapsed, it
 * shows at most three tasks in the due section, and it supplies no done tasks. Under each task
 * whose subtasks are pending, it adds an inline multisign view.
 */
package com.dorbenor.android.views.communication

import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary
import io.dorbenor.shared.utils.ExtendedConversationHelper

class CompactTaskListAdapter(
    conversationDTO: ConversationDTO,
    helper: ExtendedConversationHelper,
    taskSummary: TaskSummary,
    company: Company?,
    authToken: String,
    eventListener: EventListener?
) : TaskListAdapter(conversationDTO, helper, taskSummary, company, authToken, eventListener) {
    companion object {}

    private var isCollapsed = true
    override fun getItemCount(section: Int): Int {
        // Example: a due section with 5 tasks reports 3, and one with 2 tasks reports 2. Other
        // sections keep the parent's count.
        return if (isCollapsed && getSectionKey(section) == R.string.tasks_due) Math.min(3, super.getItemCount(section)) else super.getItemCount(section)
    }

    /**
     * Returns an empty list, so the parent receives no done tasks.
     */
    override fun getDoneTasks(taskSummary: TaskSummary) = listOf<Task>()

    override fun onBindViewHolder(holder: CustomViewHolder?, section: Int, relativePosition: Int, absolutePosition: Int) {
        super.onBindViewHolder(holder, section, relativePosition, absolutePosition)
        val task = getTask(section, relativePosition)
        // Clears any view added for the task previously bound to this holder.
        holder!!.dynamicContainer.removeAllViews()
        if (task.subTasks != null && task.subTasks!!.isNotEmpty()) {
            // Only a task with a non-empty subtask list and this exact status gets the inline
            // view. Its resultId must then be non-null.
            if (task.status == "waiting-for-subtask") {
                val v = InlineMultisignTaskView(holder.itemView.context, task.resultId!!, conversationHelper, company)
                holder.dynamicContainer.addView(v)
            }
        }
    }
}
