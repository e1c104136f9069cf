/*
 * Shows a bottom sheet where the user picks one of up to three offerings by tab, then a monthly or
 * yearly product, and starts the purchase. newInstance stores the offerings, and onViewCreated
 * dismisses the sheet when there are none; otherwise initView wires the terms links and tabs and
 * renders the first offering. renderPlan refills the product rows, cards and tab highlight each
 * time a tab is tapped. The row click listeners write selectedProduct, which beginPurchase passes
 * to PurchaseHelper; both the success and the error callback close the sheet.
 */
package com.dorbenor.android.views.inAppPurchase

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.afollestad.materialdialogs.utils.MDUtil.waitForWidth
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogPurchasePlansBinding
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.extensions.strikeThroughText
import com.dorbenor.android.utils.inAppPurchase.Offering
import com.dorbenor.android.utils.inAppPurchase.Product
import com.dorbenor.android.utils.inAppPurchase.PurchaseHelper
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.web.WebViewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.dorbenor.shared.inAppPurchase.RenewalFrequency

class PurchasePlansDialog : RoundedBottomSheetDialog() {

    /**
     * Assigned in onCreateView; every method below reads it, so none of them may run before the
     * view is inflated.
     */
    lateinit var dialogBinding: DialogPurchasePlansBinding
    /**
     * Set only through newInstance; the tabs index it at positions 0 to 2, and a null or empty
     * list makes the sheet dismiss itself on creation.
     */
    var offers: List<Offering>? = null
    /**
     * The product beginPurchase buys. bindMonthlyView sets it by default, while the yearly product
     * is stored only when its row is tapped.
     */
    var selectedProduct: Product? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialogBinding = DialogPurchasePlansBinding.inflate(inflater, container, false)
        return dialogBinding.root
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // With fit-to-contents off, the expanded state uses the full available height instead of
        // the content's height, so the sheet opens fully expanded.
        dialogBehavior!!.isFitToContents = false
        dialogBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This check runs before initView, which reads offers!![0] and would otherwise throw on a
        // null or empty list.
        if (offers.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        initView()
    }

    fun initView(){
        with(dialogBinding) {
            imgBack.setOnClickListener { dismiss() }
            bindTerms()
            bindTabs()
            renderPlan(offers!![0])
            // Evaluated once, after the first offering is rendered: the button is enabled if that
            // offering has a monthly or yearly product.
            btnPurchase.setEnabledState(monthlyPlanContainer.isVisible || yearlyPlanContainer.isVisible)
            btnPurchase.setOnClickListener { beginPurchase() }
        }
    }

    fun bindTabs(){
        with(dialogBinding){
            offers?.let { offers ->
                tabLayout.isVisible = offers.size > 1
                plan3.isVisible = offers.size > 2
                if (tabLayout.isVisible) {
                    plan1.text = offers[0].title
                    plan2.text = offers[1].title
                    plan1.setOnClickListener {
                        renderPlan(offers[0])
                    }
                    plan2.setOnClickListener {
                        renderPlan(offers[1])
                    }
                    if (plan3.isVisible) {
                        plan3.text = offers[2].title
                        plan3.setOnClickListener {
                            renderPlan(offers[2])
                        }
                    }
                }
            }
        }
    }

    fun bindTerms() {

        // The terms and policy labels are inserted into the sentence, then found again with
        // indexOf so that a link span covers exactly each label.
        val term = ResourceHelper.get(R.string.signup_terms)
        val policy = ResourceHelper.get(R.string.signup_privacy_policy)
        val fullText = ResourceHelper.getFormatted(R.string.purchase_terms, term, policy)
        val spannedString = SpannableString(fullText)

        // Tapping the span opens the terms page through showUrl, and updateDrawState makes it look
        // like a link: underlined, in the interaction color.
        val termsClickSpannable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showUrl(ResourceHelper.get(R.string.terms_of_service_url))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ResourceHelper.getColor(R.color.interaction)
            }
        }
        val privacyClickSpannable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showUrl(ResourceHelper.get(R.string.privacy_policy_url))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = ResourceHelper.getColor(R.color.interaction)
            }
        }
        fullText.apply {
            val termIndex = indexOf(term)
            val termendIndex = termIndex + term.length
            // Only the first occurrence of each label gets a span; the flags are 0.
            spannedString.setSpan(
                termsClickSpannable,
                termIndex,
                termendIndex,
                0
            )

            val policyIndex = indexOf(policy)
            val policyendIndex = policyIndex + policy.length
            spannedString.setSpan(
                privacyClickSpannable,
                policyIndex,
                policyendIndex,
                0
            )

        }
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans'
        // onClick.
        dialogBinding.tvTerms.movementMethod = LinkMovementMethod.getInstance()
        dialogBinding.tvTerms.text = spannedString
    }


    fun renderPlan(offer: Offering) {
        // Annual is rendered before monthly because bindMonthlyView selects its row and sets
        // selectedProduct. When both products exist, the monthly one therefore ends up as the
        // default.
        renderAvailableAnnualSubscriptions(offer.products)
        renderAvailableMonthlySubscriptions(offer.products)
        renderCards(offer)
        if (dialogBinding.tabLayout.isVisible) {
            // The highlighted tab is chosen by the offering's subtype, not by its index in offers.
            // BASIC or PREMIUM lights the first tab, SMART or PROFESSIONAL the second, and FAMILY
            // or ENTERPRISE the third.
            when (offer) {
                is Offering.BASIC, is Offering.PREMIUM -> {
                    dialogBinding.plan1.isSelected = true
                    dialogBinding.plan2.isSelected = false
                    dialogBinding.plan3.isSelected = false
                }

                is Offering.SMART, is Offering.PROFESSIONAL -> {
                    dialogBinding.plan1.isSelected = false
                    dialogBinding.plan2.isSelected = true
                    dialogBinding.plan3.isSelected = false
                }

                is Offering.FAMILY, is Offering.ENTERPRISE -> {
                    dialogBinding.plan1.isSelected = false
                    dialogBinding.plan2.isSelected = false
                    dialogBinding.plan3.isSelected = true
                }
            }
        }
    }

    fun renderAvailableMonthlySubscriptions(products: List<Product>){
        // Only the first monthly product is used; any further monthly products are ignored.
        // Without one, the row is hidden.
        val monthlyPlan = products.firstOrNull { it.renewalFrequency == RenewalFrequency.MONTHLY }
        if (monthlyPlan == null) {
            dialogBinding.monthlyPlanContainer.isVisible = false
            return
        }
        bindMonthlyView(monthlyPlan)
        dialogBinding.monthlyPlanContainer.isVisible = true
    }

    fun renderAvailableAnnualSubscriptions(products: List<Product>){
        // Same rule as the monthly row: the first yearly product is shown, and none hides the row.
        val yearlyPlan = products.firstOrNull { it.renewalFrequency == RenewalFrequency.YEARLY }
        if (yearlyPlan == null) {
            dialogBinding.yearlyPlanContainer.isVisible = false
            return
        }
        bindYearlyView(yearlyPlan)
        dialogBinding.yearlyPlanContainer.isVisible = true
    }

    fun renderCards(offering: Offering){
        // Both cards get the screen width minus the value of getIntPxForDp(32f). For example, on a
        // 1080px-wide screen where that value is 96, each card is 984px wide.
        val screenWidth = requireActivity().resources.displayMetrics.widthPixels
        val margin = getIntPxForDp(32f)
        with(dialogBinding) {
            // Each card takes the full screen width minus the horizontal margin
            cvPlanRecommend.root.apply {
                val cardviewLayoutParams = layoutParams as LinearLayout.LayoutParams
                cardviewLayoutParams.width = screenWidth - margin
                layoutParams = cardviewLayoutParams
            }
            cvPlanHighlight.root.apply {
                val cardviewLayoutParams = layoutParams as LinearLayout.LayoutParams
                cardviewLayoutParams.width = screenWidth - margin
                layoutParams = cardviewLayoutParams
            }
            // The scroll listener keeps the two dots in step with the scroll position.
            // waitForWidth sets them once the scroller has a width, so they are correct before any
            // scroll happens.
            hsvCards.viewTreeObserver.addOnScrollChangedListener {
                updateSlider()
            }
            hsvCards.waitForWidth {
                updateSlider()
            }
            updateFrameColor(offering.color)
            updateSliderColor(offering.color)
            cvPlanRecommend.tvPlanTitle.text = offering.title
            cvPlanRecommend.tvRecommendations.text = offering.recommendations
            cvPlanHighlight.tvHighlights.text = offering.highlights
        }
    }

    fun updateFrameColor(color: Int) {
        with(dialogBinding) {
            planCards.setStrokeColor(color)
            cvPlanRecommend.separator.setBackgroundColor(color)
            pattern.applyTint(color)
            cvPlanRecommend.ivUser.applyTint(color)
            cvPlanHighlight.ivHighlight.applyTint(color)
            cvPlanRecommend.tvDorbenor.setTextColor(color)
            cvPlanRecommend.tvPlanTitle.setTextColor(color)
        }
    }

    fun updateSliderColor(color: Int) {
        val unselectedColor = ContextCompat.getColor(requireContext(), R.color.light_gray_700)
        // The first matching state wins, so the selected state maps to the offering color. The
        // empty state set matches everything else, which gets the gray, and it must come last.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ),
            intArrayOf(
                color,
                unselectedColor
            )
        )
        with(dialogBinding) {
            // mutate() gives this ImageView its own drawable state, so the tint does not spread to
            // other users of the same drawable resource.
            val drawable1 = ellipse1.drawable.mutate()
            drawable1.setTintList(colorStateList)
            ellipse1.setImageDrawable(drawable1)

            val drawable2 = ellipse2.drawable.mutate()
            drawable2.setTintList(colorStateList)
            ellipse2.setImageDrawable(drawable2)
        }
    }

    fun updateSlider() {
        with(dialogBinding) {
            // canScrollHorizontally(1) is true while content remains to the right. The first dot
            // is lit until the scroller reaches its end, and then the second dot is lit.
            val canScroll = hsvCards.canScrollHorizontally(1)
            ellipse1.isSelected = canScroll
            ellipse2.isSelected = !canScroll
        }
    }

    fun bindMonthlyView(product: Product) {
        with(dialogBinding) {
            monthPrice.text = product.price
            monthlyTitle.text = product.title
            // A tap selects this row, deselects the yearly row and makes this product the one
            // beginPurchase will buy.
            monthlyPlanContainer.setOnClickListener {
                yearlyPlanContainer.isSelected = false
                monthlyPlanContainer.isSelected = true
                selectedProduct = product
            }
            // Runs on every render, so switching offerings resets the selection to the monthly
            // row.
            monthlyPlanContainer.isSelected = true
            yearlyPlanContainer.isSelected = false
            selectedProduct = product
        }
    }

    fun bindYearlyView(product: Product) {
        with(dialogBinding) {
            discountPrice.text = product.price
            yearlyTitle.text = product.title
            // Only the strike-through is applied to yearPrice; its text is not set here.
            yearPrice.strikeThroughText()
            yearlyPlanContainer.setOnClickListener {
                yearlyPlanContainer.isSelected = true
                monthlyPlanContainer.isSelected = false
                selectedProduct = product
            }
        }
    }

    fun beginPurchase() {
        // When no product has been selected, the purchase button does nothing.
        selectedProduct?.also {
            // In the error lambda, `it` is that lambda's own parameter (the error message), not
            // the product.
            PurchaseHelper.purchase(requireActivity(), it,
                { showSuccess() },
                { showError(it) }
            )
        }
    }

    fun showSuccess(){
        dismiss()
    }

    fun showError(msg: String?){
        // A null message shows no toast, but the sheet is dismissed either way.
        msg?.also {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
        dismiss()
    }

    fun showUrl(url: String){
        startActivity(
            WebViewActivity.getIntent(
                context = requireContext(),
                url = url,
                actionBarBgColor = -1,
                actionBarTxtColor = ResourceHelper.getColor(R.color.dark_alpha_87),
                decorColor = ResourceHelper.getColor(R.color.dark_alpha_87)
            )
        )
    }

    companion object{

        /**
         * The offerings go into a plain field rather than the arguments bundle, so they exist only
         * on this instance.
         */
        fun newInstance(offerings: List<Offering>): PurchasePlansDialog {
            val dialog = PurchasePlansDialog()
            dialog.offers = offerings
            return dialog
        }
    }
}
