/*
 * Shows what a premium feature offers and which plan unlocks it, in a screen driven by a presenter
 * built from the feature in the launch intent. `onCreate` inflates the layout and sends the
 * cancel, view-features and help-desk clicks to the presenter. The presenter calls back through
 * the `View` methods in this class. `setUpView` fills in the icon, name and description, and
 * `setUpBadge` colours the badge and buttons in the plan's colour. `showUrl` opens a web page, and
 * `dismiss` closes the screen.
 */
package com.dorbenor.android.views.documents.premium

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.documents.premium.PremiumInfoActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityPremiumInfoBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.android.views.web.WebViewActivity
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature

open class PremiumInfoActivity : BaseActivity<PremiumInfoActivityPresenter.View, PremiumInfoActivityPresenter, BaseViewState<PremiumInfoActivityPresenter.View>>(), PremiumInfoActivityPresenter.View {

    override fun createViewState(): BaseViewState<PremiumInfoActivityPresenter.View> {
        return BaseViewState()
    }

    override fun onNewViewStateInstance() {
        // dont care
    }

    override fun showProgress() {
        // todo not implemented
    }

    override fun hasFragments(): Boolean {
        return false
    }

    /**
     * This throws if the extra is missing, so the screen must be started with an intent from
     * `getIntent`.
     */
    override fun createPresenter(): PremiumInfoActivityPresenter {
        if (!intent.hasExtra("ARG_FEATURE")) {
            throw IllegalStateException("ARG_FEATURE must be supplied, use getIntent()")
        }
        val feature: PremiumFeature = intent.getSerializableExtra("ARG_FEATURE") as PremiumFeature
        return PremiumInfoActivityPresenter(feature)
    }

    /**
     * The binding is only set in `onCreate`; a view method called before then throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var binding: ActivityPremiumInfoBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a movement method, link spans inside the `SpannableString` description would be
        // drawn but could not be tapped.
        binding.featureDesc.movementMethod = LinkMovementMethod.getInstance()
        binding.btnCancel.setOnClickListener { presenter.onCancelClick() }
        binding.btnNext.setOnClickListener { presenter.onViewFeaturesClick() }
        binding.featureHelpdesk.setOnClickListener { presenter.onHelpDeskClick() }
    }

    override fun setUpView(featureIcon: Int, featureName: String, featureDesc: SpannableString, showHelpDeskUrl: Boolean) {
        binding.featureIcon.setImageResource(featureIcon)
        binding.featureName.text = featureName
        binding.featureDesc.text = featureDesc
        // `GONE` rather than `INVISIBLE` also removes the link's space from the layout.
        binding.featureHelpdesk.visibility = if (showHelpDeskUrl) View.VISIBLE else View.GONE
    }

    /**
     * `planInfo.first` is the plan name and `planInfo.second` is a colour string. For example,
     * ("pro", "#FF8800") gives an orange badge reading "pro", and the text "pro".uppercase() =
     * "PRO" is used in the `upgrade_to_plan` string.
     */
    override fun setUpBadge(planInfo: Pair<String, String>, isHighestPlan: Boolean) {
        // set the first for the label
        val planName = planInfo.first
        val color = Color.parseColor(planInfo.second)
        // Each background is mutated before tinting so the tint stays on this view and does not
        // reach other views that share the same drawable resource.
        binding.premiumLabel.root.background = binding.premiumLabel.root.background.mutate().also {
            it.setTint(color)
        }
        binding.premiumLabel.ivPremium.applyTint(color)
        binding.premiumLabel.tvAccountStatus.apply {
            this.text = planName
            this.setTextColor(color)
        }
        // The cancel button gets the plan colour on both its text and its background tint, while
        // the next button gets only the background tint.
        binding.btnCancel.apply {
            setTextColor(color)
            background = background.mutate().apply {
                setTint(color)
            }
        }
        binding.btnNext.background = binding.btnNext.background.mutate().apply {
            setTint(color)
        }
        binding.tvViewAll.text = ResourceHelper.getFormatted(R.string.upgrade_to_plan, planName.uppercase())
    }

    override fun showUrl(url: String) {
        // The page opens in a separate `WebViewActivity`, so this screen stays on the back stack
        // beneath it.
        startActivity(WebViewActivity.getIntent(this, url, false, "", false, false, -1,
                ResourceHelper.getColor(R.color.dark_alpha_87),
                ResourceHelper.getColor(R.color.dark_alpha_87),
                true))
    }

    override fun dismiss() {
        finish()
    }

    companion object {

    /**
     * The feature is stored under the same ARG_FEATURE key that `createPresenter` checks for.
     */
    fun getIntent(context: Context, feature: PremiumFeature): Intent {
        return Intent(context, PremiumInfoActivity::class.java).apply {
            putExtra("ARG_FEATURE", feature)
        }
    }
}
}
