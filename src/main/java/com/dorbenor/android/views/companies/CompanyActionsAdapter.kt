/*
 * An adapter listing a company's actions, in which group actions show an arrow and clicks go to
 * EventListener according to the action's type. It keeps its own copy of the list, so the caller's
 * list can change without affecting rows until notifyDataSetChanged(list) replaces the contents.
 * Each row's logo is rendered by kind. A company logo becomes a LogoDescriptor drawn into the
 * image or the initials text. A static logo uses companyId, a web logo uses authToken, and
 * anything else hides the image.
 */
package com.dorbenor.android.views.companies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.shared.clients.extensions.initials

import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.domain.dtos.action.ActionComponentType
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.action.ActionGroupDTO
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor
import io.dorbenor.shared.ui.CompanyLogo
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.shared.ui.WebLogo

class CompanyActionsAdapter(actionList: List<ActionComponentDTO>, val eventListener: EventListener, val companyId: String, val authToken: String) : RecyclerView.Adapter<CompanyActionsAdapter.CustomViewHolder>() {
    /**
     * A copy, so the clear and addAll below never modify the list the caller passed in.
     */
    private var actions = ArrayList<ActionComponentDTO>(actionList)

    fun notifyDataSetChanged(actionList: List<ActionComponentDTO>) {
        actions.clear()
        actions.addAll(actionList)
        notifyDataSetChanged()
    }

    interface EventListener {
        fun onActionDescriptionClicked(action: ActionDescriptionDTO)
        fun onActionGroupClicked(action: ActionGroupDTO)
    }

    override fun getItemCount(): Int {
        return actions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val viewHolder = getViewHolder(parent, viewType)
        // The listener is attached once per holder and reads adapterPosition at click time, so it
        // follows moves. A click while the position is NO_POSITION (-1), as happens for a removed
        // row, does nothing.
        viewHolder.itemView.setOnClickListener {
            if (viewHolder.adapterPosition != RecyclerView.NO_POSITION) onItemClick(viewHolder.adapterPosition)
        }
        return viewHolder
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle: TextView = view.findViewById(R.id.action_title)
        val imgLogo : ImageView = view.findViewById(R.id.action_icon)
        val imgArrow : ImageView = view.findViewById(R.id.arrow)
        val txtInitials : TextView = view.findViewById(R.id.company_initials_txt)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val action = actions[position]
        // Set on every bind because holders are recycled. For example, a GROUP row shows the
        // arrow, and a row of any other type bound later into the same holder makes it GONE.
        holder.imgArrow.visibility = if(action.type == ActionComponentType.GROUP)
            View.VISIBLE else View.GONE
        holder.imgArrow.applyTint(ResourceHelper.getColor(R.color.dark_alpha_99))
        holder.txtTitle.text = action.title
        // A null logo or an unrecognised logo type falls to else, where INVISIBLE keeps the icon's
        // space so titles stay aligned.
        when (val logo = action.logo) {
            is CompanyLogo -> LogoDescriptor(logo.companyId, logo.initials)
                .render(holder.imgLogo, holder.txtInitials, authToken)
            is StaticLogo -> logo.render(holder.imgLogo, companyId)
            is WebLogo -> logo.render(holder.imgLogo, authToken)
            else -> holder.imgLogo.visibility = View.INVISIBLE
        }
    }

    /**
     * Called only from onCreateViewHolder, which adds the click listener; the wrap-content
     * staggered-grid params let each cell size to its own content.
     */
    fun getViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.company_action_item, parent, false)

        val lp = StaggeredGridLayoutManager.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        v.layoutParams = lp

        return CustomViewHolder(v)
    }

    /**
     * Forward the click event to the listener
     *
     * @param index the index in the Adapter that belongs to that View
     */
    fun onItemClick(index : Int) {
        // index must be within 0 until getItemCount(); the click handler guarantees this only for
        // the position it read.
        val action = actions[index]
        // The casts require the type to match the concrete class: GROUP entries must be
        // ActionGroupDTO and all others ActionDescriptionDTO, or a ClassCastException is thrown.
        if (action.type == ActionComponentType.GROUP) {
            eventListener.onActionGroupClicked(action as ActionGroupDTO)
        } else {
            eventListener.onActionDescriptionClicked(action as ActionDescriptionDTO)
        }
    }
}
