/*
 * Offers a single iCal export action in a bottom sheet. When the view is created, a resource flag
 * sets whether the premium badge shows, and FeatureManager is asked whether reminder iCal export
 * is enabled. A tap calls onExportAllAction if the feature is enabled, or otherwise
 * showPremiumInfo with ICAL, and the sheet then dismisses either way. The caller sets
 * eventListener directly; while it is null, a tap only dismisses.
 */
package com.dorbenor.android.views.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogReminderActionsBinding
import com.dorbenor.android.views.FeatureManager
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature

class ReminderActionsDialog : RoundedBottomSheetDialog() {

    interface EventListener {
        fun onExportAllAction()
        fun showPremiumInfo(feature: PremiumFeature)
    }

    private lateinit var binding: DialogReminderActionsBinding

    internal var eventListener: EventListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogReminderActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Both flags are read once here, so a change while the sheet is open is not picked up
        // until the view is created again.
        val allowPremiumInfo = ResourceHelper.getBoolean(R.bool.allow_premium_info)
        val isAvailable = FeatureManager.isEnabled(FeatureManager.Feature.REMINDER_ICAL)
        // The badge depends only on the resource flag, not on whether the feature is enabled.
        binding.badgeContainer.visibility = if (allowPremiumInfo) View.VISIBLE else View.GONE
        binding.icalActionContainer.setOnClickListener {
            if (isAvailable) {
                eventListener?.onExportAllAction()
            } else {
                eventListener?.showPremiumInfo(PremiumFeature.ICAL)
            }
            dismiss()
        }

    }

    companion object {}
}
