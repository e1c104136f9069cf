/*
 * Shows a company's name and logo in a bottom sheet with one option, reporting incorrect details,
 * which notifies a listener and then closes the sheet. newInstance puts only the company id into
 * the arguments and hands the company object and listener over directly through setDependancies.
 * onCreate fills either one from the id or the host activity only when it is still missing. The
 * view is inflated in onCreateView and filled in onViewCreated, and onDismiss drops the listener.
 */
package com.dorbenor.android.views.companies

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.simpleimport.databinding.DialogCompanyBottomSheetBinding
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CompanyMenuBottomSheetDialog : BottomSheetDialogFragment() {
    interface OnBottomSheetOptionSelectedListener {
        fun onReportIncorrectDetailsSelected()
    }

    /**
     * Assigned in onCreateView, so onViewCreated, setClickListeners and loadCompanyLogo must run
     * after it.
     */
    private lateinit var binding: DialogCompanyBottomSheetBinding
    private var company: Company? = null
    /**
     * Stays null if the sheet is re-created for an activity that does not implement the interface;
     * tapping report then only dismisses.
     */
    private var listener: OnBottomSheetOptionSelectedListener? = null
    companion object {
        private const val PARAMETER_COMPANY_ID = "PARAMETER_COMPANY_ID"

        fun newInstance(company: Company, listener: OnBottomSheetOptionSelectedListener): CompanyMenuBottomSheetDialog {
            return CompanyMenuBottomSheetDialog().apply {
                // Only the id survives re-creation, since the fields set by setDependancies are
                // not saved with the arguments.
                arguments = Bundle().apply { putString(PARAMETER_COMPANY_ID, company.fId) }
                setDependancies(company, listener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created sheet has only its arguments: the company is loaded again by its id, and the
        // host activity that implements the listener is used.
        if (company == null) company = arguments?.getString(PARAMETER_COMPANY_ID)?.let { DIContainer.fetchCompanyUseCase.fetchCompanyById(it) }
        if (listener == null) listener = activity as? OnBottomSheetOptionSelectedListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCompanyBottomSheetBinding.inflate(inflater, container, false)
        isCancelable = true
        return binding.root
    }

    fun setDependancies(company: Company?, listener: OnBottomSheetOptionSelectedListener?) {
        this.company = company
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null company sets the text to null and leaves the name blank.
        binding.txtCompanyName?.text = company?.companyName

        loadCompanyLogo()

        setClickListeners()
    }

    fun setClickListeners() {
        binding.itemViewReport?.setOnClickListener {
            // The listener is called before dismiss, because dismiss leads to onDismiss, which
            // clears the listener.
            listener?.onReportIncorrectDetailsSelected()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.listener = null
    }

    fun loadCompanyLogo() {
        // If there is no company or no logo descriptor, the logo views keep their layout defaults.
        val companyLogoInfo = company?.getLogoDescriptor()
        companyLogoInfo?.let {
            it.render(binding.companyLogo, binding.companyLogoTxt, AndroidLoggedInUserProvider.getToken(), false)
        }
    }
}
