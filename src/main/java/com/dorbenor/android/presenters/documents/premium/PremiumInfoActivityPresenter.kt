/*
 * Fills a premium-feature info screen for one PremiumFeature fixed at construction. When the view
 * is created, the presenter fetches the account status and works out whether the account is on its
 * highest plan and which plan offers the feature. It then passes icon, title, description and
 * badge data to the view. Icon, title, description and help link are each chosen by a when over
 * the feature, falling back to 0 or an empty string for features not listed. Click handlers only
 * forward to the view, either to dismiss it or to open a link, and subclasses may replace the
 * cancel behaviour.
 */
package com.dorbenor.android.presenters.documents.premium

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.annotation.DrawableRes
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.isBusinessAccount
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.extensions.isHighestPlan
import com.dorbenor.shared.clients.extensions.planInfo
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer

open class PremiumInfoActivityPresenter(private val feature: PremiumFeature) :
    BasePresenter<PremiumInfoActivityPresenter.View>() {
    /**
     * Looked up in DIContainer on first access, not at construction.
     */
    val accountStatusProvider: FetchAccountStatusUseCase by lazy {
        DIContainer.fetchAccountStatusUseCase
    }

    override fun onViewCreated() {
        super.onViewCreated()
        ifViewAttached { view ->
            val accountStatus = accountStatusProvider.fetch()
            // A null status makes isHighestPlan false; the business flag is true only when an
            // account exists and is a business account.
            val isHighestPlan =
                accountStatus?.isHighestPlan(DorbenorAccountHelper.account?.isBusinessAccount == true) ?: false

            // planInfo.first is the plan text inserted into some descriptions; the whole pair also
            // goes to setUpBadge.
            val planInfo = feature.planInfo(
                DorbenorAccountHelper.account?.isBusinessAccount == true,
                accountStatus,
            )

            // The help-desk entry is shown only when getFeatureHelpUrl returns a non-empty link,
            // so EXPORT_METADATA and MULTI_EDIT get one even though their icon and title fall back
            // to 0.
            view.setUpView(
                featureIcon = getFeatureIcon(),
                featureName = getFeatureTitle(),
                featureDesc = getFeatureDesc(planInfo.first, isHighestPlan),
                showHelpDeskUrl = getFeatureHelpUrl().isNotEmpty()
            )

            view.setUpBadge(planInfo, isHighestPlan)
        }
    }

    /**
     * Features without a case yield 0 instead of a drawable id.
     */
    @DrawableRes
    fun getFeatureIcon() = when (feature) {
        PremiumFeature.DOC_EXPIRY -> R.drawable.img_auto_delete
        PremiumFeature.REVISION_LOCK -> R.drawable.img_revision_lock
        PremiumFeature.DOC_HISTORY -> R.drawable.img_doc_history
        PremiumFeature.ICAL -> R.drawable.reminder_set
        PremiumFeature.DORBENOR_PAY -> R.drawable.ic_img_fileeepay
        PremiumFeature.EXTENDED_MONTHLY_QUOTA -> R.drawable.img_monthly_quota_full
        else -> 0
    }

    /**
     * The chosen string id is resolved through ResourceHelper.get, so unlisted features pass 0 to
     * it.
     */
    fun getFeatureTitle() = when (feature) {
        PremiumFeature.DOC_EXPIRY -> R.string.expiration_date
        PremiumFeature.REVISION_LOCK -> R.string.revision_info_title
        PremiumFeature.DOC_HISTORY -> R.string.document_history
        PremiumFeature.ICAL -> R.string.ical_title
        PremiumFeature.DORBENOR_PAY -> R.string.dorbenor_pay_title
        PremiumFeature.EXTENDED_MONTHLY_QUOTA -> R.string.monthly_quota_full_title
        else -> 0
    }.let { ResourceHelper.get(it) }

    /**
     * REVISION_LOCK gets clickable links, and DOC_EXPIRY and ICAL have the plan formatted into
     * their text. The others use fixed strings and ignore plan. For EXTENDED_MONTHLY_QUOTA,
     * isHighestPlan picks between two texts: true selects the _2 variant.
     */
    fun getFeatureDesc(plan: String, isHighestPlan: Boolean): SpannableString = when {
        feature == PremiumFeature.REVISION_LOCK -> getRevisionSpannedDesc()
        feature == PremiumFeature.DOC_EXPIRY -> {
            SpannableString(ResourceHelper.getFormatted(R.string.premium_expiry_desc, plan))
        }

        feature == PremiumFeature.ICAL -> {
            SpannableString(ResourceHelper.getFormatted(R.string.ical_desc, plan))
        }

        else -> {
            when (feature) {
                PremiumFeature.DOC_HISTORY -> R.string.premium_history_desc
                PremiumFeature.DORBENOR_PAY -> R.string.dorbenor_pay_premium_desc
                PremiumFeature.EXTENDED_MONTHLY_QUOTA -> if (isHighestPlan) {
                    R.string.monthy_quota_full_dialog_desc_2
                } else {
                    R.string.monthy_quota_full_dialog_desc
                }

                else -> 0
            }.let { SpannableString(ResourceHelper.get(it)) }
        }
    }

    /**
     * An empty string means the feature has no help link; onViewCreated relies on that to hide the
     * help-desk entry.
     */
    fun getFeatureHelpUrl(): String {
        return when (feature) {
            PremiumFeature.DOC_EXPIRY -> "https://helpdesk.example/portal/kb/file/19620/Automatisches-Verfallsdatum-setzen"
            PremiumFeature.REVISION_LOCK -> "https://helpdesk.example/portal/kb/file/35479/Revisionssichere-Ablage"
            PremiumFeature.DOC_HISTORY -> "https://helpdesk.example/portal/kb/file/35482/Dokumentenhistorie"
            PremiumFeature.ICAL -> "https://helpdesk.example/portal/kb/file/19623/Erinnerungen-mit-einem-Kalender-via-iCal-abonnieren"
            PremiumFeature.DORBENOR_PAY -> "https://helpdesk.example/portal/kb/file/32233/Pay"
            PremiumFeature.EXPORT_METADATA -> "https://helpdesk.example/portal/kb/file/19615/Tabellenexport-von-Metadaten-%28als-CSV-oder-Excel-Datei%29"
            PremiumFeature.MULTI_EDIT -> "https://helpdesk.example/portal/kb/file/30116/Multi-Edit"
            else -> ""
        }
    }

    /**
     * Open so subclasses can replace dismissal, as the camera variant does by asking the view to
     * set a result.
     */
    open fun onCancelClick() {
        ifViewAttached { view -> view.dismiss() }
    }

    fun onHelpDeskClick() {
        // Opens the same link whose presence decided showHelpDeskUrl.
        ifViewAttached { view -> view.showUrl(getFeatureHelpUrl()) }
    }

    fun onViewFeaturesClick() {
        // The pricing link is fixed and does not depend on the feature.
        ifViewAttached { view -> view.showUrl("https://www.company.example/personal-pricing") }
    }

    /**
     * Formats the revision-lock text with two phrases, then makes the first occurrence of each
     * phrase clickable.
     */
    fun getRevisionSpannedDesc(): SpannableString {
        val gobd = ResourceHelper.get(R.string.gobd)
        val revisionProofArchiving = ResourceHelper.get(R.string.revision_proof_archiving)

        val desc = ResourceHelper.getFormatted(R.string.premium_revision_lock_desc, gobd, revisionProofArchiving)

        return SpannableString(desc).apply {
            val gobdClickSpan = object : ClickableSpan() {
                override fun onClick(textView: android.view.View) {
                    ifViewAttached { view -> view.showUrl("https://company.example/digitalisierung/gobd") }
                }

                // Because super is not called, only the underline is applied, so the text keeps
                // its normal colour rather than the link colour.
                override fun updateDrawState(ds: TextPaint) {
                    ds.apply { isUnderlineText = true }
                }
            }

            val infoClickSpan = object : ClickableSpan() {
                override fun onClick(textView: android.view.View) {
                    ifViewAttached { view ->
                        view.showUrl("https://company.example/digitalisierung/revisionssichere-archivierung")
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.apply { isUnderlineText = true }
                }
            }

            // indexOf finds the first match, so if the phrase also appears earlier in the
            // template, that earlier spot gets the link. The end index is exclusive: a phrase of
            // length 4 at index 10 covers 10 up to 14.
            val gobdIndexInText = desc.indexOf(gobd)
            setSpan(gobdClickSpan, gobdIndexInText, gobdIndexInText + gobd.length, 0)

            val revisionProofArchivingIndexInText = desc.indexOf(revisionProofArchiving)
            setSpan(
                infoClickSpan,
                revisionProofArchivingIndexInText,
                revisionProofArchivingIndexInText + revisionProofArchiving.length,
                0
            )
        }
    }

    /**
     * Implemented by the screen; onViewCreated calls setUpView before setUpBadge.
     */
    interface View : MvpDorbenorView {
        fun setUpView(
            @DrawableRes featureIcon: Int,
            featureName: String,
            featureDesc: SpannableString,
            showHelpDeskUrl: Boolean
        )

        /**
         * planInfo is the pair from PremiumFeature.planInfo; its first element is the plan text
         * also used in descriptions.
         */
        fun setUpBadge(planInfo: Pair<String, String>, isHighestPlan: Boolean)

        fun dismiss()

        fun showUrl(url: String)
    }
}
