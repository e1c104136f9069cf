/*
 * Builds the rows of a role-picking spinner from a list of Role values, with an optional leading
 * custom row and an optional trailing remove row. The init block fills roleNameList with title and
 * description pairs, and getCount and getItem read from that list. getDropDownView sends each
 * position to one of three row builders by where it sits. getIndex turns a Role into a spinner
 * position, and selectedPos, set through setSelected, marks which role row is drawn as selected.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.Util

import io.dorbenor.shared.domain.dtos.communication.Role

class ConversationRoleSpinnerAdapter(
    context: Context,
    val roleList: List<Role>,
    val hasCustomItem: Boolean = false,
    val allowRemove: Boolean = true,
) : ArrayAdapter<String>(
    context,
    R.layout.layout_role_spinner_item,
) {

    /**
     * -1 matches no position, so no role row is drawn as selected until setSelected is called.
     */
    var selectedPos: Int = -1

    private var roleNameList = ArrayList<Pair<String, String>>() // title & description

    /**
     * Unselected rows get a white tint and selected rows get the branding colour at 12% alpha;
     * lazy means it is built once, on the first role row.
     */
    val colorStateList by lazy {
        ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_selected), intArrayOf(android.R.attr.state_selected)),
            intArrayOf(
                Color.WHITE,
                ColorUtil.getColorWithAlpha(Util.getBrandingColor(context), 0.12f)
            )
        )
    }

    init {
        if (hasCustomItem) {
            roleNameList.add(Pair(ResourceHelper.get(R.string.custom), ""))
        }
        // Resource names come from the lowercased enum name, so a role named X looks up
        // role_x_title and role_x_content.
        roleList.forEach {
            roleNameList.add(
                Pair(
                    ResourceHelper.get("role_${it.name.lowercase()}_title"),
                    ResourceHelper.get("role_${it.name.lowercase()}_content")
                )
            )
        }
        if (allowRemove) {
            roleNameList.add(Pair(ResourceHelper.get(R.string.menu_remove), ""))
        }
    }

    override fun getCount(): Int = roleNameList.size

    override fun getItem(position: Int): String = roleNameList[position].first

    /**
     * A role missing from roleList gives -1 from indexOf, which becomes 0 when the custom row is
     * present, and 0 is the custom row's position.
     */
    fun getIndex(role: Role): Int {
        return if (hasCustomItem)
            roleList.indexOf(role) + 1
        else
            roleList.indexOf(role)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The collapsed spinner always draws the parent's selected position rather than the one
        // asked for, and super.getView fills it with only the title from getItem.
        val adapterPos = if (parent is AdapterView<*>) parent.selectedItemPosition else position
        return super.getView(adapterPos, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getRowView(position, convertView, parent)
    }

    fun getRowView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when {
            // The custom check comes first, so with no roles and both extra rows, position 0 is
            // custom and position 1 is remove.
            hasCustomItem && position == 0 -> getCustomItemView(position, parent)
            allowRemove && position == count - 1 -> getRemoveItemView(position, parent)
            else -> getRoleItemView(position, parent)
        }
    }

    fun setSelected(position: Int) {
        selectedPos = position
    }

    fun getRoleItemView(position: Int, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_role_selection_item, parent, false)
        val pair = roleNameList[position]
        val isSelected = position == selectedPos
        view.findViewById<ViewGroup>(R.id.container).apply {
            backgroundTintList = colorStateList
            findViewById<TextView>(R.id.role_title).text = pair.first
            findViewById<TextView>(R.id.role_desc).text = pair.second
            this.isSelected = isSelected
        }
        return view
    }

    fun getRemoveItemView(position: Int, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.layout_remove_role_item, parent, false)
    }

    /**
     * A GONE view takes no space, so the custom row does not appear in the dropdown.
     */
    fun getCustomItemView(position: Int, parent: ViewGroup): View {
        val view = View(context)
        view.visibility = View.GONE
        return view
    }
}
