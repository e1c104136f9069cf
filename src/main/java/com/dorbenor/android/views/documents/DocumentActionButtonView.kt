/*
 * Horizontal row of action items, built once from the constructor. For each action, renderActions
 * inflates an item, sets its label, loads a static or company logo, and shows a premium badge,
 * tinted with the plan colour when one is found, only for premium static logos while
 * allow_premium_info is on. DynamicAction entries forward clicks to the listener; disabled ones
 * are dimmed.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.isBusinessAccount
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.extensions.initials
import com.dorbenor.shared.clients.extensions.getFeature
import com.dorbenor.shared.clients.extensions.isPremiumLogo
import com.dorbenor.shared.clients.extensions.planInfo
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dtos.document.DynamicActionBase
import io.dorbenor.shared.ui.CompanyLogo
import io.dorbenor.shared.ui.StaticLogo

open class DocumentActionButtonView(
    context: Context,
    actions: List<DynamicActionBase>,
    accStatus: AccountStatus?,
    val authToken: String,
    val eventListener: EventListener?
) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
        // renderActions is open and runs during construction, so an override executes before a
        // subclass's own properties are initialized.
        renderActions(actions, accStatus)
    }

    open fun renderActions(actions: List<DynamicActionBase>, accStatus: AccountStatus?) {
        val allowPremium =
            ResourceHelper.getBoolean(R.bool.allow_premium_info)

        val inflater = LayoutInflater.from(context)
        for (action in actions) {
            val item = inflater.inflate(R.layout.layout_doc_action_item, this, false)

            // Text
            val nameView = item.findViewById<TextView>(R.id.action_txt)
            nameView.text = action.name

            // Icon
            val iconView = item.findViewById<LogoImageView>(R.id.action_icon_img)
            // Hidden up front so company-logo items never show a badge; the static branch may turn
            // it back on.
            setBadgeContainerVisibility(item, false, null)
            action.logo
            if(action.logo is StaticLogo) {
                val staticLogo = (action.logo as StaticLogo)
                iconView.loadStatic(staticLogo)

                val isStaticPremium = allowPremium && staticLogo.isPremiumLogo()

                val feature =  action.getFeature()
                // The badge colour is the second element of planInfo's result; with no feature it
                // stays null and the badge is left untinted.
                val color = feature?.planInfo(DorbenorAccountHelper.account?.isBusinessAccount == true, accStatus)?.second

                setBadgeContainerVisibility(item, isStaticPremium, color)
            } else if(action.logo is CompanyLogo) {
                val companyLogo = (action.logo as CompanyLogo)
                val logo = LogoDescriptor(companyLogo.companyId, companyLogo.initials)
                // Built from the company ID and initials and loaded with the view's authToken.
                iconView.load(LogoImageView.Params(logo, null, authToken))
            }

            // Click
            if (action is DynamicAction) {
                item.setOnClickListener {
                    eventListener?.onActionClickCL(action)
                }
            }

            // isDisabled is nullable; only an explicit true dims the item to 40% opacity, and any
            // click listener set above stays attached.
            if (action.isDisabled == true) {
                item.alpha = 0.4f
            }

            addView(item)
        }
    }

    /**
     * When shown without a colour, the container keeps the image its layout already gives it.
     */
    fun setBadgeContainerVisibility(actionView: View, isVisible: Boolean, color: String?) {
        val badgeViewContainer = actionView.findViewById<ImageView>(R.id.badge_container)
        badgeViewContainer.visibility = if (isVisible) View.VISIBLE else View.GONE

        if (isVisible && color != null) {
            val layerDrawable =
                ResourceHelper.getDrawable(R.drawable.premium_star_small) as LayerDrawable

            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // for text it cannot parse.
            layerDrawable.findDrawableByLayerId(R.id.premium_star).setTint(Color.parseColor(color))

            badgeViewContainer.setImageDrawable(layerDrawable)
        }
    }

    interface EventListener {
        fun onActionClickCL(action: DynamicAction)
    }
}
