/*
 * Turns the box-removal wizard steps into pager pages. Each page is inflated from its step's
 * layout, and its buttons are wired to the optional EventListener. The confirmation page also gets
 * a view holder. displayConfirmationDetails fills that holder with the chosen options, so it has
 * an effect only after the pager has built that page. The inflated view itself is the page key,
 * which is why isViewFromObject compares by identity.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

class DeleteBoxPagerAdapter(
    val mContext: Context,
    val eventListener: EventListener?
) : PagerAdapter() {

    /**
     * Set only when the CONFIRM_ACTION page is inflated; each new inflation of that page replaces
     * it with a holder for the new view.
     */
    lateinit var confirmActionViewHolder: ConfirmActionViewHolder

    override fun getCount(): Int {
        // One page per enum entry in declaration order, so position 0 is BOX_OPTIONS and position
        // 2 is CONFIRM_ACTION.
        return DeleteBoxWizardPages.entries.size
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        // Inflating with attachToRoot false gives the layout the container's layout params without
        // attaching it; it is added explicitly below.
        val layout =
            inflater.inflate(DeleteBoxWizardPages.entries[position].layoutResId, collection, false)
                    as ViewGroup
        initPageView(DeleteBoxWizardPages.entries[position], layout)
        collection.addView(layout)
        // The view itself is returned as the page key, which isViewFromObject and destroyItem
        // depend on.
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * Each button forwards its click to the listener; when eventListener is null, clicks do
     * nothing.
     */
    fun initPageView(layoutType: DeleteBoxWizardPages, view: View) {
        when (layoutType) {
            DeleteBoxWizardPages.BOX_OPTIONS -> {
                view.findViewById<View>(R.id.btn_delete_box).setOnClickListener { eventListener?.onDeleteBoxClick() }
                view.findViewById<View>(R.id.btn_empty_box).setOnClickListener { eventListener?.onEmptyBoxClick() }
            }
            DeleteBoxWizardPages.DOCUMENT_OPTIONS -> {
                view.findViewById<View>(R.id.btn_delete_documents).setOnClickListener { eventListener?.onDeleteDocumentsClick() }
                view.findViewById<View>(R.id.btn_keep_documents).setOnClickListener { eventListener?.onKeepDocumentsClick() }
            }
            DeleteBoxWizardPages.CONFIRM_ACTION -> {
                confirmActionViewHolder = ConfirmActionViewHolder(view)
                view.findViewById<View>(R.id.btn_confirmed).setOnClickListener { eventListener?.onConfirmClick() }
                view.findViewById<View>(R.id.btn_abort).setOnClickListener { eventListener?.onAbortClick() }

            }
        }
    }

    fun displayConfirmationDetails(
        boxName: String,
        documentCount: Int,
        deleteBox: Boolean,
        deleteDocuments: Boolean
    ) {
        // The confirmation page may not have been instantiated yet
        if (::confirmActionViewHolder.isInitialized) {
            confirmActionViewHolder.let {
                it.imgDorbenorBox!!.setImageResource(
                    if (deleteBox) R.drawable.delete_fileeebox else R.drawable.empty_fileeebox
                )
                it.imgDocuments!!.setImageResource(
                    if (deleteDocuments) R.drawable.delete_documents else R.drawable.documents
                )
                it.txtBoxName!!.setText(boxName)
                // The string resource serves as a format pattern, with documentCount as its only
                // argument.
                var documentCountText = ResourceHelper.get(R.string.fileeebox_documents_count)
                documentCountText = String.format(documentCountText, documentCount)
                it.txtDocumentCount!!.setText(documentCountText)
                // When a flag is false, the box line uses the emptied wording and the documents
                // line the preserved wording.
                it.txtBoxAction!!.setText(ResourceHelper.get(if (deleteBox) R.string.box_will_be_deleted else R.string.will_be_emptied))
                it.txtDocumentAction!!.setText(ResourceHelper.get(if (deleteDocuments) R.string.documents_will_be_deleted else R.string.will_be_preserved))
            }
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    inner class ConfirmActionViewHolder(view: View) {
        var imgDorbenorBox: ImageView? = view.findViewById<View>(R.id.fileeebox_image) as ImageView?
        var imgDocuments: ImageView? = view.findViewById<View>(R.id.documents_image) as ImageView?
        var txtBoxName: TextView? = view.findViewById<View>(R.id.tv_box_name) as TextView?
        var txtBoxAction: TextView? = view.findViewById<View>(R.id.tv_box_action) as TextView?
        var txtDocumentCount: TextView? = view.findViewById<View>(R.id.tv_documents_count) as TextView?
        var txtDocumentAction: TextView? = view.findViewById<View>(R.id.tv_documents_action) as TextView?

    }

    interface EventListener {
        fun onDeleteBoxClick()
        fun onEmptyBoxClick()
        fun onDeleteDocumentsClick()
        fun onKeepDocumentsClick()
        fun onConfirmClick()
        fun onAbortClick()

    }
}
