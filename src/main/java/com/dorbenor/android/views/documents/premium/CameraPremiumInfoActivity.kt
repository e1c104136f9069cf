/*
 * Shows the premium-info screen for camera features; it reuses the base screen's layout and clicks
 * but is driven by its own presenter. `getIntent` puts the feature into the intent, and
 * `createPresenter` reads it back. The setup overrides call the base version first, then change
 * the result: the help-desk link is hidden and the cancel button is relabelled. On the highest
 * plan, the next button is removed and the cancel button is restyled as a solid button in the plan
 * colour. `setResult` reports success to the caller before closing.
 */
package com.dorbenor.android.views.documents.premium

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.documents.premium.CameraPremiumInfoActivityPresenter
import com.dorbenor.android.presenters.documents.premium.PremiumInfoActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature

class CameraPremiumInfoActivity : PremiumInfoActivity(), CameraPremiumInfoActivityPresenter.View {

    companion object {

        /**
         * Callers should use this builder because `createPresenter` fails when the ARG_FEATURE
         * extra is absent.
         */
        fun getIntent(context: Context, feature: PremiumFeature): Intent {
            return Intent(context, CameraPremiumInfoActivity::class.java).apply {
                putExtra("ARG_FEATURE", feature)
            }
        }
    }

    override fun createPresenter(): PremiumInfoActivityPresenter {
        if (!intent.hasExtra("ARG_FEATURE")) {
            throw IllegalStateException("ARG_FEATURE must be supplied, use getIntent()")
        }
        // The extra is read back as a `Serializable` and cast, so it must hold a `PremiumFeature`.
        val feature: PremiumFeature = intent.getSerializableExtra("ARG_FEATURE") as PremiumFeature
        return CameraPremiumInfoActivityPresenter(feature)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setUpView(featureIcon: Int, featureName: String, featureDesc: SpannableString, showHelpDeskUrl: Boolean) {
        super.setUpView(featureIcon, featureName, featureDesc, showHelpDeskUrl)
        // This is hidden after the base call, so the help-desk link stays gone even when
        // `showHelpDeskUrl` is true.
        binding.featureHelpdesk.visibility = View.GONE
        binding.btnCancel.text = ResourceHelper.get(R.string.save_locally_and_cancel)
    }

    override fun setUpBadge(planInfo: Pair<String, String>, isHighestPlan: Boolean) {
        super.setUpBadge(planInfo, isHighestPlan)
        binding.tvViewAll.text = ResourceHelper.getFormatted(R.string.upgrade_to_plan, planInfo.first.uppercase())
        // With no higher plan to show, the next button is removed and cancel becomes the main
        // action, filled with the plan colour.
        if (isHighestPlan) {
            binding.btnNext.visibility = View.GONE
            // `Color.parseColor` throws `IllegalArgumentException` if `planInfo.second` is not a
            // colour string such as "#FF8800".
            binding.btnCancel.setBackgroundDrawable(getPrimaryButtonBackground(Color.parseColor(planInfo.second)))
            binding.btnCancel.setTextColor(ResourceHelper.getColor(R.color.white))
        }
    }

    fun getPrimaryButtonBackground(color: Int): Drawable {
        // `mutate()` gives this drawable its own state, so `setColor` does not recolour other
        // users of the same resource. The cast throws if the resource is not a `GradientDrawable`.
        return (ContextCompat.getDrawable(this, R.drawable.rounded_primary_color_small)!!.mutate() as GradientDrawable).apply {
            setColor(color)
        }
    }

    override fun setResult() {
        // The result is set before `finish()` so the calling activity receives `RESULT_OK`.
        setResult(Activity.RESULT_OK)
        finish()
    }

}
