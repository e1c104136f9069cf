/*
 * Shows the services of one group within a company, reusing the list screen it extends.
 * newInstance stores the company and group ids as arguments, and createPresenter reads them to
 * build a CompanyServicesDetailPresenter. updateView restyles the list as an outlined block, and
 * showServiceGroups hides the info text and puts the presenter's action title in the action bar.
 */
package com.dorbenor.android.views.companies

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyServicesDetailPresenter
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyServicesListPresenter
import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO

class CompanyServiceDetailFragment : CompanyServicesFragment() {
    companion object {
        fun newInstance(companyId: String, groupId: String) : CompanyServiceDetailFragment {
            return CompanyServiceDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "PARAMETER_COMPANY_ID",
                        companyId
                    )

                    putString("PARAMETER_GROUP_ID", groupId)
                }
            }
        }
    }

    override fun createPresenter(): CompanyServicesListPresenter {
        val arguments = requireArguments()
        // Only the company id is required; a missing group id falls back to an empty string.
        if(!arguments.containsKey("PARAMETER_COMPANY_ID")) {
            throw IllegalStateException("PARAMETER_COMPANY_ID should be provided!")
        }

        return CompanyServicesDetailPresenter(
            lifecycleScope,
            companyId = arguments.getString("PARAMETER_COMPANY_ID", ""),
            groupId = arguments.getString("PARAMETER_GROUP_ID", ""),
            viewModel = viewModel,
            networkStatusProvider = AppInstance.networkStatusProvider
        )
    }

    override fun updateView() {
        // The new params replace the recycler's old layout params, including any rules set in XML,
        // and add 16dp converted to pixels above and below.
        binding.recyclerView.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val verticalMargin: Int = getIntPxForDp(16f)
            setMargins(0, verticalMargin, 0, verticalMargin)
        }

        binding.recyclerView.background = resources.getDrawable(R.drawable.settings_section_outline, requireContext().theme)

    }

    override fun showServiceGroups(
        services: List<ActionComponentDTO>,
        companyId: String,
        companyName: String?
    ) { super.showServiceGroups(services, companyId, companyName)
        // Runs after the superclass fills the view, so the info text stays hidden whatever the
        // superclass set.
        binding.serviceInfoTxt.visibility = View.GONE

        (presenter as CompanyServicesDetailPresenter).getActionTitle()?.let {
            (this.activity as BaseActivityInteractor<*>).setActionbarTitle(it)
        }
    }

    override fun getTagName(): String {
        // A fixed tag, the same for every instance of this fragment.
        return "CompanyServiceDetailFragment"
    }
}
