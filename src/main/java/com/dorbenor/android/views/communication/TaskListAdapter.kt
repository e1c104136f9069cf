/*
 * Shows a conversation's tasks in a sectioned RecyclerView with up to two sections, due tasks and
 * completed tasks. The sections are held in a map keyed by string resource ids and filled from a
 * TaskSummary, once at construction and again on each data refresh. The section counts, item
 * counts and task lookups all read that map. Each bind fills in the title, description, tags,
 * limited-visibility marker, background and branding, then branches on whether the row is in the
 * completed section to set its alpha, icon, click handling and logo. Clicks go to an optional
 * EventListener, and subclasses can override how tasks are split and how clicks are handled.
 */
package com.dorbenor.android.views.communication

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.tags.TaskTagsAdapter
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.fetchDoneTasks
import com.dorbenor.shared.clients.extensions.fetchOpenTasks
import com.dorbenor.shared.clients.extensions.getCompanyInitials
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor
import io.dorbenor.shared.utils.ExtendedConversationHelper

/**
 * conversationDTO and taskSummary are replaced by notifyDataSetChanged. authToken is passed only
 * to the logo loader for completed tasks.
 */
open class TaskListAdapter(
    private var conversationDTO: ConversationDTO,
    val conversationHelper: ExtendedConversationHelper,
    private var taskSummary: TaskSummary,
    val company: Company?,
    private val authToken: String,
    private var eventListener: EventListener?
) : SectionedRecyclerViewAdapter<TaskListAdapter.CustomViewHolder>() {
    /**
     * Keys are R.string.tasks_due or R.string.tasks_completed, and insertion order gives section
     * order. Empty task lists are never inserted, so there can be zero, one or two sections.
     */
    private val sections = LinkedHashMap<Int, List<Task>>()

    /**
     * Without a company, the default interaction color is used here, but applyBranding still skips
     * tinting.
     */
    private val color = company?.getInteractionColor() ?: ResourceHelper.getColor(R.color.interaction)
    /**
     * Fill for open rows, derived from the brand color with alpha factor 0.12.
     */
    private val bkgColor = ColorUtil.getColorWithAlpha(color, 0.12f)
    /**
     * Used for the card stroke and the org marker tint.
     */
    private val outlineColor = ColorUtil.getColorWithAlpha(color, 0.24f)

    init {
        populateTaskSummary(taskSummary)
    }

    /**
     * Headers are left unbound, so they show whatever the item layout inflates.
     */
    override fun onBindHeaderViewHolder(
        holder: CustomViewHolder,
        sectionIndex: Int,
        expanded: Boolean
    ) {
    }

    override fun onBindViewHolder(
        holder: CustomViewHolder?,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int
    ) {
        // An untitled task is numbered across all earlier sections. For example, with 3 due tasks,
        // the second completed task becomes number 3 + 1 + 1 = 5.
        val task = getTask(section, relativePosition)
        val sectionKey = getSectionKey(section)
        // The tag lets the async REQUEST_ACTION callback check that this recycled row still shows
        // the same task.
        holder?.itemView?.tag = task

        /**
         * Title
         */
        holder!!.txtTitle.text = task.title?.takeIf { it.isNotBlank() }
            ?: String.format(ResourceHelper.get(R.string.unnamed_task_title_format), (0 until section).sumOf { getItemCount(it) } + relativePosition + 1)

        /**
         * Description
         */
        task.description?.takeIf { it.isNotBlank() }?.let {holder.txtDescription?.visibility = View.VISIBLE; holder.txtDescription?.text = task.description } ?: kotlin.run { holder.txtDescription?.visibility = View.GONE }

        /**
         * Icon and Image
         */
        holder.txtCheckbox?.visibility = View.GONE
        // The image is the default and the text icon is hidden, because recycled rows may carry
        // the other state. Only the open branch swaps them when the task has an icon code.
        holder.imgCheckbox?.visibility = View.VISIBLE

        // An existing tags adapter is reused only if it is the one attached to this row's list.
        // Otherwise a new adapter and a horizontal layout manager are created. Null or empty tags
        // hide the list.
        task.tags?.let {//Tags
            if (it.isNotEmpty()){
                holder.recyclerViewTags?.visibility = View.VISIBLE
                holder.tagsAdapter.takeIf { it != null && holder.recyclerViewTags?.adapter == it }?.let {
                    it.notifyDataSetChanged(task.tags)
                } ?: run {
                    holder.tagsAdapter = TaskTagsAdapter(task.tags, null, color)
                    holder.recyclerViewTags?.layoutManager = LinearLayoutManager(DorbenorApplication.appContext, LinearLayoutManager.HORIZONTAL, false)
                    holder.recyclerViewTags?.adapter = holder.tagsAdapter
                }
            }
            else
                holder.recyclerViewTags?.visibility = View.GONE
        } ?: kotlin.run { holder.recyclerViewTags?.visibility = View.GONE }

        //Limited visibility info
        val isOnlyVisibleForOrg = isOnlyVisibleForOrg(task)
        // The marker shows only when the task is visible to this conversation's company alone.
        if(isOnlyVisibleForOrg)
            holder.orgView?.visibility = View.VISIBLE
        else
            holder.orgView?.visibility = View.GONE

        // Completed rows get a white fill instead of the tinted one.
        updateBackground(holder, isOnlyVisibleForOrg, sectionKey == R.string.tasks_completed)
        applyBranding(holder)

        task.let { task ->
            if (sectionKey == R.string.tasks_completed) {
                // Completed rows are dimmed to 54% alpha. The listener is cleared for every type
                // except REQUEST_DOCUMENTS, because a recycled row may still hold a listener from
                // an open task.
                holder.itemView.alpha = 0.54f
                holder.imgCheckbox?.setImageResource(R.drawable.ic_tasks)
                holder.holdIndicator?.visibility = View.GONE
                if (task.type == MessageType.REQUEST_DOCUMENTS) {
                    holder.itemView.setOnClickListener {
                        handleTaskClick(task, section, relativePosition)
                    }
                } else {
                    holder.itemView.setOnClickListener(null)
                }

                // Shows the finisher's logo, using their company initials in the descriptor. Rows
                // without finishedBy hide it.
                task.finishedBy?.let { finishedBy->
                    val logoDescriptor = LogoDescriptor(
                        finishedBy,
                        finishedBy.getCompanyInitials()
                    )
                    holder.logo?.load(
                        LogoImageView.Params(
                            logoDescriptor,
                            null,
                            authToken
                        )
                    )
                    holder.logo?.visibility = View.VISIBLE
                } ?: run {
                    holder.logo?.visibility = View.GONE
                }
            } else {
                // Alpha and logo are reset because the row may last have shown a completed task.
                holder.itemView.alpha = 1f
                holder.logo?.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    handleTaskClick(task, section, relativePosition)
                }

                /**
                 * Handle icon/image
                 */
                task.iconCode?.takeIf { it.isNotEmpty() }?.let { iconCode ->
                    holder.txtCheckbox?.text = String(StringUtils.getUTF16Char(iconCode))
                    // The icon code is turned into a character and shown as text. The image
                    // becomes INVISIBLE rather than GONE, so it keeps its layout space.
                    holder.txtCheckbox?.visibility = View.VISIBLE

                    holder.imgCheckbox?.visibility = View.INVISIBLE
                } ?: kotlin.run {
                    // With no icon code, the image shows a refresh icon for tasks that accept
                    // multiple results and a pencil otherwise.
                    if (task.allowMultipleResults) { // If multiple input required apply refresh
                        holder.imgCheckbox?.setImageResource(R.drawable.icon_refresh)
                    }else { //Default pencil icon
                        holder.imgCheckbox?.setImageResource(R.drawable.ic_pencil)
                    }
                }

                if (task.type == MessageType.REQUEST_ACTION) {
                    // The helper reports whether the task already contains user input. The
                    // indicator update is posted to the row view.
                    conversationHelper.createTaskHelper(task.identifier).execute({
                        holder.itemView.post {
                            // Rows are recycled, so a result for a task the row no longer shows is
                            // dropped.
                            if (holder.itemView.tag !== task)
                                return@post
                            if (it.containsUserInput)
                                holder.holdIndicator?.visibility = View.VISIBLE
                            else
                                holder.holdIndicator?.visibility = View.GONE
                        }
                    }, {
                        // On error the failure is only logged, and the indicator keeps its
                        // previous visibility.
                        log(it)
                    })
                } else {
                    holder.holdIndicator?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Order matters here. Clearing is needed because a section that becomes empty is skipped by
     * populateTaskSummary and would otherwise keep its old tasks. The DTO must be replaced before
     * binding, because isOnlyVisibleForOrg reads its companyId.
     */
    fun notifyDataSetChanged(conversationDTO: ConversationDTO, taskSummary: TaskSummary) {
        this.taskSummary = taskSummary
        sections.clear()
        populateTaskSummary(taskSummary)
        this.conversationDTO = conversationDTO
        this.conversationHelper.updateState(conversationDTO)
        notifyDataSetChanged()
    }

    override fun onBindFooterViewHolder(holder: CustomViewHolder, section: Int) {}

    /**
     * VIEW_TYPE_PAGER_VIEW produces a zero-height white placeholder. Every other type inflates the
     * task item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        var layout: View
        if (viewType == VIEW_TYPE_PAGER_VIEW) {
            layout = View(parent.context)
            layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPxForDp(0f).toInt())
            layout.setBackgroundColor(Color.WHITE)
        } else {
            layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_task_item, parent, false)
        }

        return CustomViewHolder(layout)
    }

    /**
     * Walks the keys in insertion order. An index past the section count throws.
     */
    fun getSectionKey(section: Int): Int {
        return sections.keys.elementAt(section)
    }

    /**
     * Returns the section index for a resource id key, or -1 if that section is absent.
     */
    fun getKey(sectionName: Int): Int {
        return sections.keys.indexOf(sectionName)
    }

    /**
     * The key always comes from the map, so the lookup is non-null. relativePosition must be below
     * that section's size.
     */
    fun getTask(section: Int, relativePosition: Int): Task {
        return sections[getSectionKey(section)]!![relativePosition]
    }

    override fun getSectionCount(): Int {
        return sections.size
    }

    override fun getItemCount(section: Int): Int {
        return sections[getSectionKey(section)]!!.size
    }

    /**
     * For example, visibleFor = [companyId] gives true, while [companyId, other], any other single
     * id, or null gives false.
     */
    fun isOnlyVisibleForOrg(task: Task): Boolean {
        return task.visibleFor?.takeIf { it.size == 1 }?.contains(conversationDTO.companyId) == true
    }

    /**
     * By default, forwards the click to the listener if one is set.
     */
    open fun handleTaskClick(task: Task, section: Int, relativePosition: Int) {
        eventListener?.onPendingTaskClick(task)
    }

    /**
     * Due tasks are inserted before completed ones, so the due section comes first.
     */
    open fun populateTaskSummary(taskSummary: TaskSummary) {
        getOpenTasks(taskSummary).takeIf { it.isNotEmpty() }?.let { sections.put(R.string.tasks_due, it) }
        getDoneTasks(taskSummary).takeIf { it.isNotEmpty() }?.let { sections.put(R.string.tasks_completed, it) }
    }

    open fun getOpenTasks(taskSummary: TaskSummary): List<Task> {
        return taskSummary.fetchOpenTasks()
    }

    open fun getDoneTasks(taskSummary: TaskSummary): List<Task> {
        return taskSummary.fetchDoneTasks()
    }

    /**
     * Without a company nothing is tinted, and the layout's own colors remain.
     */
    fun applyBranding(holder: CustomViewHolder) {
        company ?: return

        /**
         * Tint text, icons, etc
         */
        holder.status?.applyTint(color)
        holder.txtTitle.setTextColor(color)
        holder.txtCheckbox?.setTextColor(color)
        holder.imgCheckbox?.applyTint(color)
        holder.holdIndicator?.applyTint(color)
        holder.orgView?.findViewById<ImageView>(R.id.eye)?.applyTint(color)
        holder.orgView?.findViewById<TextView>(R.id.org_info)?.setTextColor(color)
    }

    /**
     * mutate() gives this row its own drawable state, so changing the stroke and fill does not
     * leak into other rows that share the background resource. The cast requires the item
     * container background to be a GradientDrawable.
     */
    fun updateBackground(
        holder: CustomViewHolder,
        limitedVisibility: Boolean,
        isComplete: Boolean
    ) {
        (holder.itemContainer.background.mutate() as GradientDrawable).apply {
            // Limited-visibility rows get a dashed 2dp stroke with 8px dashes and gaps. Other rows
            // get a solid stroke.
            if (limitedVisibility) {
                setStroke(getIntPxForDp(2f), outlineColor, 8f, 8f)
            } else {
                setStroke(getIntPxForDp(2f), outlineColor)
            }
            setColor(
                if (isComplete) {
                    Color.WHITE
                } else {
                    bkgColor
                }
            )

            holder.itemContainer.background = this

            // The org marker background is tinted only when it is shown.
            if (limitedVisibility) {
                (holder.orgView?.background?.mutate() as? Drawable)?.let {
                    it.setTint(outlineColor)
                    holder.orgView?.background = it
                }
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_PAGER_VIEW = -2
    }

    /**
     * The nullable lookups allow for layouts that lack those views. tagsAdapter is kept per holder
     * so it can be reused across binds.
     */
    inner class CustomViewHolder(view: View) : SectionedViewHolder(view) {
        val txtTitle = view.findViewById<TextView>(R.id.title_txt)
        val txtDescription = view.findViewById<TextView?>(R.id.description_txt)
        val imgCheckbox = view.findViewById<ImageView?>(R.id.checkbox_img)
        val txtCheckbox = view.findViewById<TextView?>(R.id.checkbox_img_txt)
        val itemContainer = view.findViewById<ViewGroup>(R.id.item_container)
        val recyclerViewTags = view.findViewById<RecyclerView?>(R.id.recycler_view_tags)
        val orgView = view.findViewById<View?>(R.id.org_container)
        val holdIndicator = view.findViewById<ImageView?>(R.id.unread_img)
        val status = view.findViewById<ImageView?>(R.id.status)
        val logo = view.findViewById<LogoImageView?>(R.id.logo)
        val dynamicContainer = view.findViewById<LinearLayout?>(R.id.dynamic_view_container)

        var tagsAdapter: TaskTagsAdapter? = null
    }

    /**
     * Implemented by the screen hosting the list to react to task clicks.
     */
    interface EventListener {
        fun onPendingTaskClick(task: Task)
    }

}
