/*
 * Lets the user pick one value in each of three document-state groups (archive, share, storage),
 * keeps the picks in three public fields and turns them into a DocumentFilter.State or null. When
 * the view is attached, each group's container gets one inflated row per enum entry, tagged with
 * that entry and marked selected if it matches the field. A click on an unselected row updates the
 * field, then the group's toggleViewSelection extension re-derives every row's selected flag from
 * it. reset clears the fields and re-syncs the rows, and getActiveFilter reads the fields. The
 * storage group is built only when the revision-proof feature is enabled.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.app.Service
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocStateFilterBinding
import com.dorbenor.android.views.FeatureManager
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

import kotlinx.coroutines.Job

class EditFilterStateViewSlice(filter: DocumentFilter.State?, listener: BaseDocFilterViewSlice.AttrEventListener) : BaseDocFilterViewSlice<LayoutDocStateFilterBinding>(filter, listener) {

    /**
     * Seeded from the incoming filter; falls back to NoSelection when the filter or its archive
     * value is null. The other two fields follow the same rule.
     */
    @JvmField
    var currentArchiveSelection: DocumentFilter.Archive = filter?.archiveFilter ?: DocumentFilter.Archive.NoSelection
    @JvmField
    var currentShareSelection: DocumentFilter.Share = filter?.shareFilter ?: DocumentFilter.Share.NoSelection
    @JvmField
    var currentStorageSelection: DocumentFilter.StorageType = filter?.storageFilter ?: DocumentFilter.StorageType.NoSelection

    /**
     * Builds the rows from the current field values, so the initial selection shown matches the
     * filter passed in.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        initArchiveFilterView()
        initShareFilterView()
        initStorageFilterView()
    }

    /**
     * Maps each archive option row to its label and the filter value it selects; declaration order
     * is the order the rows appear in.
     */
    enum class ArchiveState(@StringRes val resId: Int, val filter: DocumentFilter.Archive) {
        NONE(R.string.filter_no_selection, DocumentFilter.Archive.NoSelection),
        ARCHIVED(R.string.archived_chip_label, DocumentFilter.Archive.Archived),
        UNARCHIVED(R.string.filter_not_archived, DocumentFilter.Archive.NotArchived)
    }

    fun initArchiveFilterView() {
        val availableStates = ArchiveState.values()
        val inflater = context.getSystemService(Service.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        availableStates.forEach { attrValue ->
            val item = inflater.inflate(R.layout.layout_filter_item, binding.archiveOptionsContainer, false)
            val isActiveAttrValue = attrValue.filter == currentArchiveSelection
            item.findViewById<TextView>(R.id.option_title).text = ResourceHelper.get(attrValue.resId)
            // The enum entry is the tag so toggleViewSelection can find this row again by value.
            item.tag = attrValue
            item.isSelected = isActiveAttrValue
            // The whole array is passed so the handler can re-sync every row in the group, not
            // just this one.
            item.setOnClickListener { view -> onArchiveOptionClick(view, attrValue, availableStates) }
            binding.archiveOptionsContainer.addView(item)
        }
    }

    fun onArchiveOptionClick(view: View, selectedValue: ArchiveState, allowedCriteria: Array<ArchiveState>) {
        // Clicking the row that is already selected does nothing, so clicks never leave the group
        // with no selected row. Example: ARCHIVED selected, tap UNARCHIVED, the field becomes
        // NotArchived and only the UNARCHIVED row stays selected.
        if (!view.isSelected) {
            currentArchiveSelection = selectedValue.filter
            allowedCriteria.toggleViewSelection()
        }
    }

    /**
     * Sets each row's flag from the field rather than flipping it, so repeated calls give the same
     * result. reset relies on the rows having been added, since each one is looked up by its tag.
     */
    fun Array<ArchiveState>.toggleViewSelection() {
        forEach {
            val optionView = binding.archiveOptionsContainer.findViewWithTag<View>(it)
            optionView.isSelected = it.filter == currentArchiveSelection
        }
    }

    /**
     * Share options, one row each, in this order.
     */
    enum class ShareState(@StringRes val resId: Int, val filter: DocumentFilter.Share) {
        NONE(R.string.filter_no_selection, DocumentFilter.Share.NoSelection),
        SHARED_WITH_ME(R.string.filter_shared_with_me, DocumentFilter.Share.SharedWithMe),
        SHARED_BY_ME(R.string.filter_shared_by_me, DocumentFilter.Share.SharedByMe),
        LINK_SHARED(R.string.filter_link_shared, DocumentFilter.Share.SharedViaLink),
        NOT_SHARED(R.string.filter_not_shared, DocumentFilter.Share.NotShared)
    }

    fun initShareFilterView() {
        val availableStates = ShareState.values()
        val inflater = context.getSystemService(Service.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        availableStates.forEach { attrValue ->
            val item = inflater.inflate(R.layout.layout_filter_item, binding.shareOptionsContainer, false)
            val isActiveAttrValue = attrValue.filter == currentShareSelection
            item.findViewById<TextView>(R.id.option_title).text = ResourceHelper.get(attrValue.resId)
            item.tag = attrValue
            item.isSelected = isActiveAttrValue
            item.setOnClickListener { view -> onShareOptionClick(view, attrValue, availableStates) }
            binding.shareOptionsContainer.addView(item)
        }
    }

    /**
     * Same rule as for archive: only a click on an unselected row changes currentShareSelection.
     */
    fun onShareOptionClick(view: View, selectedValue: ShareState, allowedCriteria: Array<ShareState>) {
        if (!view.isSelected) {
            currentShareSelection = selectedValue.filter
            allowedCriteria.toggleViewSelection()
        }
    }

    fun Array<ShareState>.toggleViewSelection() {
        forEach {
            val optionView = binding.shareOptionsContainer.findViewWithTag<View>(it)
            optionView.isSelected = it.filter == currentShareSelection
        }
    }

    enum class StorageState(@StringRes val resId: Int, val filter: DocumentFilter.StorageType) {
        NONE(R.string.filter_no_selection, DocumentFilter.StorageType.NoSelection),
        LOCKED(R.string.filter_revision_proof, DocumentFilter.StorageType.RevisionProof),
        NOT_LOCKED(R.string.filter_no_revision_proof, DocumentFilter.StorageType.NoRevisionProof)
    }

    fun initStorageFilterView() {
        // With the feature off, no rows are built and the label and container keep the visibility
        // set by the layout.
        if (FeatureManager.isEnabled(FeatureManager.Feature.REVISION_PROOF)) {
            val availableStates = StorageState.values()
            val inflater = context.getSystemService(Service.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding.storageLabel.visibility = View.VISIBLE
            binding.storageOptionsContainer.visibility = View.VISIBLE
            availableStates.forEach { attrValue ->
                val item = inflater.inflate(R.layout.layout_filter_item, binding.storageOptionsContainer, false)
                val isActiveAttrValue = attrValue.filter == currentStorageSelection
                item.findViewById<TextView>(R.id.option_title).text = ResourceHelper.get(attrValue.resId)
                item.tag = attrValue
                item.isSelected = isActiveAttrValue
                item.setOnClickListener { view -> onStorageOptionClick(view, attrValue, availableStates) }
                binding.storageOptionsContainer.addView(item)
            }
        }
    }

    fun onStorageOptionClick(view: View, selectedValue: StorageState, allowedCriteria: Array<StorageState>) {
        if (!view.isSelected) {
            currentStorageSelection = selectedValue.filter
            allowedCriteria.toggleViewSelection()
        }
    }

    fun Array<StorageState>.toggleViewSelection() {
        // Skips the lookups when the storage rows were never built, as happens when reset runs
        // with the feature off.
        if (binding.storageOptionsContainer.visibility == View.VISIBLE) {
            forEach {
                val optionView = binding.storageOptionsContainer.findViewWithTag<View>(it)
                optionView.isSelected = it.filter == currentStorageSelection
            }
        }
    }

    /**
     * Selections are read straight from the fields, so no coroutine listeners are started.
     */
    override fun initListeners(): List<Job> {
        return listOf()
    }

    /**
     * Fields are cleared first so the re-sync below selects each group's NONE row.
     */
    override fun reset() {
        currentArchiveSelection = DocumentFilter.Archive.NoSelection
        currentShareSelection = DocumentFilter.Share.NoSelection
        currentStorageSelection = DocumentFilter.StorageType.NoSelection
        ArchiveState.values().toggleViewSelection()
        ShareState.values().toggleViewSelection()
        StorageState.values().toggleViewSelection()
    }

    /**
     * Returns null only when all three groups are NoSelection. Example: archive Archived with the
     * others unset gives State(Archived, NoSelection, NoSelection).
     */
    override fun getActiveFilter(): DocumentFilter? {
        return when {
            currentArchiveSelection == DocumentFilter.Archive.NoSelection &&
                    currentShareSelection == DocumentFilter.Share.NoSelection &&
                    currentStorageSelection == DocumentFilter.StorageType.NoSelection -> null
            else -> DocumentFilter.State(currentArchiveSelection, currentShareSelection, currentStorageSelection)
        }
    }

    override fun getTitle(): String = ResourceHelper.get(R.string.filter_state)

    /**
     * Not attached to the container here; attaching is left to the caller.
     */
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutDocStateFilterBinding {
        return LayoutDocStateFilterBinding.inflate(inflater, container, false)
    }
}
