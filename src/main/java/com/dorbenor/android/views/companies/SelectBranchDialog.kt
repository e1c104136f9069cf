/*
 * Shows a dialog that lists a company's branch contacts and reports either the picked contact or a
 * request to add a new branch to an EventListener. newInstance stores the company id, auth token
 * and title in the arguments. onCreateDialog looks the company up again, sets the title and the
 * add button, and calls showBranches to show the stored contacts at once. When the device is
 * online, showBranches starts a background fetch, and its results reach the list through the
 * collector started in onAttach. Picking a row or the add button notifies the listener and
 * dismisses the dialog.
 */
package com.dorbenor.android.views.companies

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.arrayListOf
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.domain.companies.FetchCompanyContactsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.extensions.isOwnContact
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer

import io.dorbenor.shared.domain.limit.licences.GeneralLicenses

import java.util.ArrayList

import kotlinx.coroutines.launch

open class SelectBranchDialog: DialogFragment(), EventfulAdapter.OnItemClickListener {

    companion object {
        private const val PARAMETER_COMPANY_ID = "PARAMETER_COMPANY_ID"
        private const val PARAMETER_AUTH_TOKEN = "PARAMETER_AUTH_TOKEN"
        private const val PARAMETER_DLG_TITLE = "PARAMETER_DLG_TITLE"

        /**
         * Only the company's fId is stored, so onCreateDialog has to fetch the Company again;
         * showBranches reads the auth token later.
         */
        fun newInstance(company: Company, authToken: String, title: String): SelectBranchDialog {
            return SelectBranchDialog().apply {
                arguments = Bundle().apply {
                    putString(PARAMETER_COMPANY_ID, company.fId)
                    putString(PARAMETER_AUTH_TOKEN, authToken)
                    putString(PARAMETER_DLG_TITLE, title)
                }
            }
        }
    }

    private val fetchCompanyUseCase: FetchCompanyUseCase = DIContainer.fetchCompanyUseCase
    private val fetchCompanyContactsUseCase by lazy { DIContainer.fetchCompanyContactsUseCase }

    /**
     * This is the list on screen; showBranches creates it and the onAttach collector clears and
     * refills it in place.
     */
    private lateinit var allContacts: ArrayList<Contact>
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var adapter: BranchSelectionAdapter
    private lateinit var company: Company
    private lateinit var titleTxt: TextView

    /**
     * This is set through setEventListener and cleared in onDestroy.
     */
    private var eventListener: EventListener? = null

    interface EventListener {
        fun onBranchSelected(branch: Contact)
        fun onAddNewBranchSelected(company: Company)
    }

    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Replace the shown contacts whenever the online fetch delivers a result
        lifecycleScope.launch {
            fetchCompanyContactsUseCase.result.collect { result ->
                if (result is FetchCompanyContactsUseCase.Result.Loaded) {
                    // Refilling keeps the same list object that showBranches built, so allContacts
                    // and adapter must already exist from onCreateDialog when a Loaded result
                    // arrives; other result types are ignored.
                    allContacts.clear()
                    allContacts.addAll(result.contacts)
                    adapter.notifyDataSetChanged(allContacts)
                    checkEmptyList()
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater: LayoutInflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_select_branch, null)
        recyclerView = view.findViewById(R.id.branch_recycler_view)
        emptyTextView = view.findViewById(R.id.empty_list_txt)
        titleTxt = view.findViewById(R.id.title_txt)
        val arguments = requireArguments()
        // A missing company id throws here rather than opening an empty dialog.
        if (!arguments.containsKey(PARAMETER_COMPANY_ID)) {
            throw IllegalStateException("Param PARAMETER_COMPANY_ID should be provided")
        }
        val company =
            fetchCompanyUseCase.fetchCompanyById(arguments.getString(PARAMETER_COMPANY_ID)!!)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        // If the company is gone, a toast is shown and dismiss is requested, but the dialog is
        // still built below from the inflated view, which never gets an adapter.
        if (company == null) {
            Toast.makeText(
                DorbenorApplication.appContext,
                R.string.company_already_deleted,
                Toast.LENGTH_LONG
            ).show()
            dismiss()
        } else {
            this.company= company
            val addNewBranchBtn: ImageView = view.findViewById(R.id.add_new_branch_btn)
            // Own-contact companies get a fixed address title and no add button; other companies
            // use the passed title and can add branches.
            if (company.isOwnContact()) {
                titleTxt.setText(R.string.select_address)
                addNewBranchBtn.visibility = View.GONE
            } else {

                // getString falls back to the select_branch text only when the title key is absent
                // or null; newInstance always stores a title.
                val title = arguments
                    .getString(PARAMETER_DLG_TITLE, getString(R.string.select_branch))
                titleTxt.text = title
                addNewBranchBtn.visibility = View.VISIBLE
                addNewBranchBtn.setOnClickListener {
                    // Without the CREATE_CONTACTS license, a tap on the add button does nothing
                    // here.
                    if(GeneralLicensesUtil.hasLicense(requireContext(),GeneralLicenses.CREATE_CONTACTS)) {
                        onAddNewAddressClick()
                    }
                }
            }
            showBranches(company.contacts)
        }

        builder.setView(view)
        val dialog = builder.create()
        // This removes the window's title bar; the layout shows its own title in title_txt.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog
    }

    private fun onAddNewAddressClick() {
        eventListener?.onAddNewBranchSelected(company)
        dismiss()
    }

    /**
     * The item at index is forwarded to the listener, then the dialog closes.
     */
    override fun onItemClick(index: Int) {
        eventListener?.onBranchSelected(adapter.getItem(index))
        dismiss()
    }

    override fun onItemLongPress(index: Int) {
    }

    override fun onDestroy() {
        eventListener = null
        // Both use cases are cleaned up when the fragment is destroyed, after the listener
        // reference is dropped.
        fetchCompanyUseCase.cleanUp()
        fetchCompanyContactsUseCase.cleanUp()
        super.onDestroy()
    }

    /**
     * The cached contacts show at once; when online, a refresh later replaces them through the
     * onAttach collector, and checkEmptyList keeps the empty state right until then.
     */
    private fun showBranches(branches: List<Contact>) {
        val arguments = requireArguments()
        if (!arguments.containsKey(PARAMETER_AUTH_TOKEN)) {
            throw IllegalStateException("Param PARAMETER_AUTH_TOKEN should be provided")
        }
        // allContacts is the ArrayList that the collector later clears and refills, and the
        // adapter below receives it.
        allContacts = arrayListOf(branches)
        val authToken = arguments.getString(PARAMETER_AUTH_TOKEN)!!
        adapter = BranchSelectionAdapter(authToken, allContacts, this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        if (NetworkHelper.isOnline()) {
            fetchContactsOnline()
        }
        checkEmptyList()
    }

    /**
     * Exactly one of the list and the empty message is visible; for example, zero contacts hides
     * the list and shows empty_list_txt.
     */
    private fun checkEmptyList() {
        recyclerView.visibility = if (allContacts.isEmpty()) View.GONE else View.VISIBLE
        emptyTextView.visibility = if (allContacts.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun fetchContactsOnline() {
        // The fetch runs through launchIO in the fragment's lifecycle scope; nothing is read back
        // here, and the contacts arrive through fetchCompanyContactsUseCase.result.
        lifecycleScope.launchIO {
            fetchCompanyContactsUseCase.execute(FetchCompanyContactsUseCase.Params(company.fId))
        }
    }
}
