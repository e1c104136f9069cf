/*
 * Shows reminders as a sectioned list: each map key becomes a header row and its reminders become
 * item rows, in the map's iteration order, with sections that have no reminders showing no header.
 * Section data lives in one LinkedHashMap that every lookup indexes by position, so a full refresh
 * replaces it wholesale. Each item row is colored by done, overdue or due status and can show
 * document info, the assignee and a warning marker. Clicks and swipe actions find their reminder
 * from the row's adapter position at click time and pass it to the EventListener.
 */
package com.dorbenor.android.views.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.daimajia.swipe.SwipeLayout
import com.dorbenor.android.core.extension.toHumanFormat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.removeStrikeThroughText
import com.dorbenor.android.utils.extensions.strikeThroughText
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.SmallLogoImageView
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.document.ReminderTaskInfo
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.isDone
import com.dorbenor.shared.clients.extensions.isOverdue

class ReminderTaskAdapter(
    sectionedReminders: Map<String, List<ReminderTaskInfo>>,
    private val showDocInfo: Boolean,
    private val authToken: String,
    private var eventListener: EventListener?
) : SectionedRecyclerViewAdapter<ReminderTaskAdapter.CustomViewHolder>() {

    /**
     * Colors are resolved once, when the adapter is built, and reused on every bind.
     */
    private val redColor: Int = ResourceHelper.getColor(R.color.textfieldboxes_error_color)
    private val darkBlueColor: Int = ResourceHelper.getColor(R.color.secondary_dark)
    private val greenColor: Int = ResourceHelper.getColor(R.color.colorPrimary)
    private val grayColor: Int = ResourceHelper.getColor(R.color.dark_alpha_99)
    private val transparent: Int = ResourceHelper.getColor(android.R.color.transparent)

    /**
     * A LinkedHashMap keeps keys in insertion order, which lets positional lookups by section
     * index stay stable.
     */
    private var sections: LinkedHashMap<String, List<ReminderTaskInfo>> = LinkedHashMap()
    /**
     * Reminder ids whose rows show the error marker; entries are never removed, so the marker
     * stays across data refreshes.
     */
    private var idsWithWarning: MutableList<String> = mutableListOf()
    val sectionTopMargin: Int by lazy { getIntPxForDp(32f) }

    init {
        // Copies the entries, so later changes to the caller's map do not reach the adapter.
        sections.putAll(sectionedReminders)
        shouldShowHeadersForEmptySections(false)
    }

    /**
     * Replaces every section and redraws the whole list, while the warning ids are kept.
     */
    fun notifyDataSetChanged(sectionedConversations: Map<String, List<ReminderTaskInfo>>) {
        sections.clear()
        sections.putAll(sectionedConversations)
        notifyDataSetChanged()
    }

    /**
     * Walks the key set to the given index each call; an index past the last section throws.
     */
    private fun getSectionKey(section: Int): String {
        return sections.keys.elementAt(section)
    }

    /**
     * The !! cannot fail for an index in range, because the key is taken from the same map.
     */
    operator fun get(section: Int, relativePosition: Int): ReminderTaskInfo {
        return sections[getSectionKey(section)]!![relativePosition]
    }

    /**
     * Returns the reminder's index in the flattened item list (-1 if absent) and records the
     * warning even then; it starts no redraw itself.
     */
    fun updateReminderWarning(reminderId: String): Int {
        val position = findAbsolutePosition(reminderId)
        idsWithWarning.add(reminderId)

        return position
    }

    /**
     * Maps an absolute adapter position to a reminder, or null; a negative position (such as
     * RecyclerView's no-position value) returns null at once.
     */
    operator fun get(position: Int): Reminder? {
        if (position < 0) return null

        val section = getRelativePosition(position)
        val itemCount = getItemCount(section.section())

        // Rejects empty sections and relative positions past the end of the section.
        if (itemCount <= 0 || section.relativePos() >= itemCount) return null

        return get(section.section(), section.relativePos()).reminder
    }

    override fun getSectionCount(): Int = sections.size

    override fun getItemCount(section: Int): Int = sections[getSectionKey(section)]!!.size

    /**
     * Only headers get the section layout; every other view type inflates the item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layout = when (viewType) {
            VIEW_TYPE_HEADER -> R.layout.layout_task_section_item
            else -> R.layout.layout_reminder_task_item
        }
        return CustomViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: CustomViewHolder, sectionIndex: Int, expanded: Boolean) {
        val headerText = getSectionKey(sectionIndex)
        holder.txtTitle.text = headerText
        holder.itemView.findViewById<ViewGroup>(R.id.header_container)!!.apply {
            // Don't add a margin to the first header
            val topMargin = if (sectionIndex > 0) sectionTopMargin else 0
            val marginParams = this.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.setMargins(marginParams.leftMargin, topMargin, marginParams.rightMargin, marginParams.bottomMargin)
            this.layoutParams = marginParams
        }
    }

    override fun onBindFooterViewHolder(holder: CustomViewHolder, sectionIndex: Int) {

    }

    /**
     * Every view property is set in both branches of each check, so a recycled row never keeps
     * state from its last reminder.
     */
    override fun onBindViewHolder(
        holder: CustomViewHolder?,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int
    ) {
        val reminderInfo = get(section, relativePosition)
        val reminder = reminderInfo.reminder

        // The title shows the start date, or "-" when there is none.
        holder!!.txtTitle.text = reminder.startDate?.toHumanFormat() ?: "-"
        holder.txtSummary!!.text = reminder.description

        if (reminder.detailedDescription.isNullOrBlank().not()) {
            holder.detailedDesc!!.visibility = View.VISIBLE
            holder.detailedDesc!!.text = reminder.detailedDescription
        } else {
            holder.detailedDesc!!.visibility = View.GONE
        }


        // The isEmpty check only skips the list search; the result is the same as contains alone.
        if (!idsWithWarning.isEmpty() && idsWithWarning.contains(reminder.fId)) {
            holder.errorInfo?.visibility = View.VISIBLE
        } else {
            holder.errorInfo?.visibility = View.GONE
        }

        when {
            reminder.isDone -> bindDoneTaskView(holder)
            reminder.isOverdue -> bindOverdueTaskView(holder)
            else -> bindDueTaskView(holder)
        }
        bindDocInfoView(holder, reminder)
        bindAssigneeView(holder, reminderInfo)
    }

    private fun bindDueTaskView(holder: CustomViewHolder) {
        holder.markAsDoneImg?.apply {
            isSelected = false
            applyTint(darkBlueColor)
        }
        holder.statusImg!!.applyTint(darkBlueColor)

        holder.txtTitle.setTextColor(darkBlueColor)
        holder.txtTitle.removeStrikeThroughText()
        holder.txtSummary!!.removeStrikeThroughText()
    }

    /**
     * Tinting the status icon transparent hides it while it keeps its space in the row.
     */
    private fun bindDoneTaskView(holder: CustomViewHolder) {
        holder.markAsDoneImg?.apply {
            isSelected = true
            applyTint(greenColor)
        }

        holder.statusImg!!.applyTint(transparent)

        holder.txtTitle.setTextColor(grayColor)
        holder.txtTitle.strikeThroughText()

        holder.txtSummary!!.strikeThroughText()
    }

    private fun bindOverdueTaskView(holder: CustomViewHolder) {
        holder.markAsDoneImg?.apply {
            isSelected = false
            applyTint(redColor)
        }
        holder.statusImg!!.applyTint(redColor)
        holder.txtTitle.setTextColor(redColor)
        holder.txtTitle.removeStrikeThroughText()
        holder.txtSummary!!.removeStrikeThroughText()
    }

    /**
     * Document rows show only when the adapter was built with showDocInfo and the reminder has a
     * document.
     */
    private fun bindDocInfoView(holder: CustomViewHolder, entry: Reminder) {
        val docLabel = holder.documentLabel
        val docImage = holder.docImg
        val docTxt = holder.txtDocTitle

        if (showDocInfo && entry.document != null) {
            docLabel!!.visibility = View.VISIBLE
            docImage!!.visibility = View.VISIBLE
            docTxt!!.visibility = View.VISIBLE
            docTxt.text = entry.document!!.title
        } else {
            docLabel!!.visibility = View.GONE
            docImage!!.visibility = View.GONE
            docTxt!!.visibility = View.GONE
        }
    }

    /**
     * The assignee's logo is loaded with the adapter's auth token.
     */
    private fun bindAssigneeView(holder: CustomViewHolder, reminderInfo: ReminderTaskInfo) {
        val assigned = reminderInfo.assignee
        if (assigned != null) {
            holder.assigneeLabel!!.visibility = View.VISIBLE
            holder.imgCompanyIcon!!.visibility = View.VISIBLE
            holder.assigneeName!!.apply {
                visibility = View.VISIBLE
                text = assigned.companyName
            }

            holder.imgCompanyIcon?.apply {
                visibility = View.VISIBLE
                val params = LogoImageView.Params(assigned.getLogoDescriptor(), null, authToken)
                load(params)
            }
        } else {
            holder.assigneeLabel!!.visibility = View.GONE
            holder.imgCompanyIcon!!.visibility = View.GONE
            holder.assigneeName!!.visibility = View.GONE
        }

        // Tasks not assigned to the current user are shown dimmed
        val opacity = if (reminderInfo.isAssignedToMe) 1F else 0.54F
        holder.markAsDoneImg!!.alpha = opacity
        holder.txtTitle.alpha = opacity
        holder.statusImg!!.alpha = opacity
        holder.notAssignedLabel!!.visibility = if (reminderInfo.isAssignedToMe.not()) View.VISIBLE else View.GONE
    }

    /**
     * Counts only items, not headers or footers. For example, with sections A:[r1, r2] and B:[r3],
     * r3 gives 2.
     */
    private fun findAbsolutePosition(reminderId: String): Int {
        var position = -1
        for ((index, reminder) in sections.values.flatten().withIndex()) {
            if (reminder.reminder.fId == reminderId) {
                position = index
                break
            }
        }

        return position
    }

    /**
     * Header rows use the same holder, so views found only in the item layout are nullable;
     * txtTitle is found in both layouts.
     */
    inner class CustomViewHolder(itemView: View) : SectionedViewHolder(itemView) {

        val txtTitle: TextView = itemView.findViewById(R.id.title_txt)
        val txtSummary: TextView? = itemView.findViewById(R.id.desc_txt)
        val txtDocTitle: TextView? = itemView.findViewById(R.id.doc_title_txt)
        private val deleteImg: ImageView? = itemView.findViewById(R.id.iv_delete)
        val imgCompanyIcon: SmallLogoImageView? = itemView.findViewById(R.id.company_icon)
        val markAsDoneImg: ImageView? = itemView.findViewById(R.id.iv_check)
        val docImg: ImageView? = itemView.findViewById(com.dorbenor.android.camera.R.id.iv_doc)
        val statusImg: ImageView? = itemView.findViewById(R.id.status)
        private val itemContainer: ViewGroup? = itemView.findViewById(R.id.item_container)
        val detailedDesc: TextView? = itemView.findViewById(R.id.detail_desc_txt)
        val assigneeLabel: TextView? = itemView.findViewById(R.id.assignee_label_txt)
        val errorInfo: ViewGroup? = itemView.findViewById(R.id.error_info)
        val assigneeName: TextView? = itemView.findViewById(R.id.assignee_name)
        val documentLabel: TextView? = itemView.findViewById(R.id.document_label_txt)
        val notAssignedLabel: TextView? = itemView.findViewById(R.id.not_assigned_label)
        private val swipeLayout = itemView.findViewById<SwipeLayout>(R.id.swipe_layout)
        private val editSwipeContainer: ViewGroup? = itemView.findViewById(R.id.edit_container)

        /**
         * Listeners are attached once per holder and look the reminder up at click time, so they
         * stay correct after the holder is rebound to another row.
         */
        init {
            itemContainer?.setOnClickListener {
                // A tap first closes any open swipe actions, then reports the item.
                swipeLayout.close()
                // get returns null for a stale or out-of-range position, and the click is then
                // ignored.
                val entry = get(adapterPosition) ?: return@setOnClickListener
                eventListener?.onItemClick(entry)
            }
            // Returning true consumes the long press, so it does not also count as a tap.
            itemContainer?.setOnLongClickListener {
                swipeLayout?.open()
                true
            }
            markAsDoneImg?.setOnClickListener {
                val entry = get(adapterPosition) ?: return@setOnClickListener
                eventListener?.onMarkAsDoneClick(entry)
            }
            deleteImg?.setOnClickListener {
                val item = get(adapterPosition) ?: return@setOnClickListener
                // Delete passes only the id, not the whole reminder.
                val reminderId = item.fId
                eventListener?.onDeleteClick(reminderId)
            }
            editSwipeContainer?.setOnClickListener {
                // Edit likewise closes the swipe panel before reporting the reminder.
                swipeLayout.close()
                val entry = get(adapterPosition) ?: return@setOnClickListener
                eventListener?.onEditClick(entry)
            }
        }

    }

    /**
     * Each callback gets the reminder from the row that was clicked; the adapter does not change
     * its own data in response.
     */
    interface EventListener {
        fun onMarkAsDoneClick(reminder: Reminder)
        fun onEditClick(reminder: Reminder)
        fun onDeleteClick(reminderId: String)
        fun onItemClick(reminder: Reminder)
    }
}
