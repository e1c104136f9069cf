/*
 * Contract for a host activity that shows request-action step progress and a custom toolbar title
 * and subtitle. The companion helper forwards calls only to activities that implement it.
 */
package com.dorbenor.android.views.communication

import androidx.fragment.app.FragmentActivity

import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.shared.domain.dtos.communication.messages.ProgressType

interface RequestActionNavBarListener {
    fun updateProgress(
        company: Company?,
        currentStepIndex: Int,
        steps: List<String>,
        progressType: ProgressType,
    )

    fun setCustomToolbarTitle(stepNumber: Int, stepTitle: String)
    fun setCustomToolbarTitle(title: String)
    fun setCustomToolbarSubtitle(subtitle: String)
    fun setCustomToolbarSubtitleVisibility(visible: Boolean)

    companion object {
        // A null activity, or one that does not implement this interface, means the block is
        // skipped without error.
        fun executeNavBarAction(activity: FragmentActivity?, block: (RequestActionNavBarListener) -> Unit) {
            if (activity != null && activity is RequestActionNavBarListener) block(activity)
        }
    }
}
