/*
 * Renders a chat message that summarizes a conversation's open tasks in a compact list. The
 * holder's bind first runs the base binding, then asks the conversation helper for a task summary
 * through a success/error callback pair. On success it hides the whole container when there are no
 * open tasks; otherwise it builds a fresh CompactTaskListAdapter and shows a "more" link when the
 * list exceeds the cap. Task clicks come back through this view as the adapter's listener and,
 * like help-icon and "more" clicks, go to the optional eventListener, so they are dropped while it
 * is null.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

class TaskListMessageView(context: Context) : BaseMessageView(context), TaskListAdapter.EventListener {
    var eventListener: EventListener? = null
    /**
     * Threshold used only for the "more" link, not to trim the adapter: with 5 open tasks without
     * subtasks the link shows the n_more string formatted with 5 - 3 = 2.
     */
    val MAX_TASKS_IN_VIEW = 3
    val fetchDocUseCase: FetchDocByIdUseCase = DIContainer.fetchDocByIdUseCase

    init {
        // Inflates with this view as root and attaches it, so the holder's findViewById calls find
        // the layout's children inside this view.
        LayoutInflater.from(context).inflate(R.layout.layout_message_task_list, this)
    }

    override fun getViewHolder(): MessageViewHolder {
        return TaskListMessageViewHolder(this)
    }

    /**
     * Reached because this view is passed to each CompactTaskListAdapter as its listener; it does
     * nothing when no eventListener is set.
     */
    override fun onPendingTaskClick(task: Task) {
        this.eventListener?.onPendingTaskClick(task)
    }

    /**
     * Inner class so it can read eventListener, MAX_TASKS_IN_VIEW and the outer view's context; it
     * registers with the PLACEHOLDER message type.
     */
    inner class TaskListMessageViewHolder(view: View) : MessageViewHolder(
        view, MessageType.PLACEHOLDER
    ) {
        /**
         * Assigned only in showTaskSummary, so reading it before a summary with open tasks has
         * arrived throws UninitializedPropertyAccessException.
         */
        lateinit var adapter: CompactTaskListAdapter
        private val recyclerView: RecyclerView = view.findViewById(com.dorbenor.sync.R.id.recycler_view)
        private val txtShowHide = view.findViewById<TextView>(R.id.show_more)
        private val imgInfo = view.findViewById<ImageView>(R.id.info_icon_img)
        private val container = view.findViewById<ViewGroup>(com.dorbenor.android.camera.R.id.container)
        private val taskContainer = view.findViewById<ViewGroup>(R.id.task_container)

        init {
            imgInfo.setOnClickListener {
                eventListener?.onHelpIconClick()
            }
        }

        override fun bind(
            userCompanyId: String,
            company: Company?,
            conversation: ConversationDTO, conversationHelper: ExtendedConversationHelper,
            message: MessageDTO, authToken: String, i18NHelper: I18NHelper,
            defaultMessageBackground: Int,
        ) {
            super.bind(
                userCompanyId, company, conversation, conversationHelper, message,
                authToken,
                i18NHelper,
                defaultMessageBackground
            )

            // The summary arrives in a callback; on failure the error is only logged and the views
            // keep whatever state an earlier bind left. Visibility is decided from openTasks,
            // while the list and the "more" count use openWithoutSubtasks.
            conversationHelper.getTaskSummary().execute({ taskSummary ->
                val openTasks = taskSummary.openTasks
                container.visibility = if (openTasks.isEmpty()) {
                    GONE
                } else {
                    VISIBLE
                }

                if (openTasks.isNotEmpty()) {
                    showTaskSummary(
                        recyclerView,
                        conversation,
                        conversationHelper,
                        taskSummary,
                        company,
                        authToken,
                        conversationHelper
                    )
                }

                // Re-registered on every successful result. It hands the long press to
                // mainContainer and returns true to consume it; if mainContainer is null the press
                // is still consumed and nothing happens.
                taskContainer.setOnLongClickListener {
                    mainContainer?.performLongClick()
                    return@setOnLongClickListener true
                }

            }, {
                log(it)
            })
        }

        private fun showTaskSummary(
            recyclerView: RecyclerView,
            conversation: ConversationDTO,
            helper: ExtendedConversationHelper,
            taskSummary: TaskSummary,
            company: Company?,
            authToken: String,
            conversationHelper: ExtendedConversationHelper,
        ) {
            // A new adapter replaces the previous one on each bind, so a recycled holder never
            // shows the last message's tasks.
            adapter = CompactTaskListAdapter(
                conversation,
                helper, taskSummary, company, authToken, this@TaskListMessageView
            )

            recyclerView.layoutManager = LinearLayoutManager(this@TaskListMessageView.context)
            recyclerView.adapter = adapter

            val tasks = taskSummary.openWithoutSubtasks
            if (tasks.size > MAX_TASKS_IN_VIEW) {
                txtShowHide.text = (ResourceHelper.getFormatted(
                    R.string.n_more, tasks.size - MAX_TASKS_IN_VIEW
                ))
                // With a null company the link keeps the text color it already had.
                company?.run {
                    txtShowHide.setTextColor(getInteractionColor(company))
                }

                txtShowHide.setOnClickListener {
                    eventListener?.onShowAllTaskClick()
                }

                txtShowHide.visibility = View.VISIBLE
            } else {
                txtShowHide.visibility = View.GONE
            }
        }
    }

    /**
     * Callbacks for the screen hosting this message; all three arrive only through the holder's
     * click listeners and the adapter.
     */
    interface EventListener {
        fun onShowAllTaskClick()
        fun onPendingTaskClick(task: Task)
        fun onHelpIconClick()
    }
}
