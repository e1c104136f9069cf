/*
 * Shows a bottom sheet that lists currencies as tappable rows, marks the preselected one, and
 * reports the tapped currency to a listener before closing. newInstance puts the choices and the
 * preselection in the fragment arguments. onViewCreated then builds one row per currency from
 * those arguments into the shared select layout, and the sheet opens to full height when shown.
 */
package com.dorbenor.android.views.documents.viewslice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutSelectAttrBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.dorbenor.shared.enums.Currency

class SelectCLCurrencyDialog : RoundedBottomSheetDialog() {
    interface ActionListener {
        fun onCurrencySelected(curr: Currency)
    }

    companion object {
        fun newInstance(values: Array<Currency>, preSelected: Currency?): SelectCLCurrencyDialog {
            val fragment = SelectCLCurrencyDialog()
            val bundle = Bundle()
            // Arguments are kept when the fragment is recreated, so initView can rebuild the list
            // from them. A null preselection is stored as null, and then no row is marked.
            bundle.putSerializable("PARAM_SELECTED_ITEM", preSelected)
            bundle.putSerializable("PARAM_ITEMS", values)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var binding : LayoutSelectAttrBinding
    var listener: ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutSelectAttrBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // If the item array is missing, this throws IllegalStateException instead of showing an
        // empty sheet.
        val items = requireArguments().getSerializable("PARAM_ITEMS") as Array<Currency>? ?: throw IllegalStateException("No items to select")
        val selectedInstance = requireArguments().getSerializable("PARAM_SELECTED_ITEM") as Currency?

        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        items.forEach { item ->
            val vi = inflater.inflate(R.layout.layout_select_attr_item, binding.itemList, false)
            val itemSelected = item == selectedInstance
            var extraTitle = item.name
            // add currency code, if present
            val code = item.currencyCode
            // Only a non-empty code is added to the title. A name "Euro" with code "EUR" becomes
            // "Euro (EUR)", while a null or empty code leaves just the name.
            if (!code.isNullOrEmpty()) {
                extraTitle = "$extraTitle (${item.currencyCode})"
            }
            vi.findViewById<TextView>(R.id.title).text = extraTitle
            vi.tag = item
            vi.isSelected = itemSelected
            // The listener is told first and then the sheet closes. If no listener is set, a tap
            // only closes the sheet.
            vi.setOnClickListener {
                listener?.onCurrencySelected(item)
                this.dismiss()
            }
            binding.itemList.addView(vi)
        }
        binding.imgBack.setOnClickListener { dismiss() }
        binding.attrTitle.text = getString(R.string.select_currency)
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // With fit-to-contents off, STATE_EXPANDED opens the sheet to its full height rather than
        // the height of the list. The non-null assertion throws if the base class has no behavior
        // at this point.
        dialogBehavior!!.apply {
            isFitToContents = false
            this.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
