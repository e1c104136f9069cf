/*
 * Launches in-app tours through GenericTour and turns the action URLs that tour pages emit into
 * calls on the optional EventListener. Each show method passes a tour link, two flags and a
 * callback. The callback lowercases the action and forwards only the actions it recognises, so any
 * other action is ignored. The branded welcome path puts company texts and colours on its tour URL
 * as query parameters. It then either points the URL at a cached logo file or downloads the logo
 * with Glide first, and both branches end in showWelcomeTour.
 */
package com.dorbenor.android.views.dashboard

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.constants.URLConstants
import com.dorbenor.android.core.extension.writeAsync
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.core.util.LanguageUtil
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.extensions.logoBackgroundColorCode
import com.dorbenor.android.utils.extensions.logoTextColorCode
import com.dorbenor.android.utils.extensions.primaryColorCode
import com.dorbenor.android.utils.extensions.primaryTextColorCode
import com.dorbenor.android.utils.extensions.loadWithAuthorization
import com.dorbenor.android.views.tour.GenericTour
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO
import io.dorbenor.shared.domain.setting.constants.MobileSettings
import io.dorbenor.shared.i18n.PartnerI18nKeys

class DashboardTourHelper(val activity: Activity, val eventListener: EventListener?) {

    interface EventListener {
        fun onTourAction(actionUrl: String)
    }

    fun showWelcomeTour(link: String, headerColor: String? = null) {
        GenericTour.showTour(activity, link, false, true, headerColor) { eventAction, _, _ ->
            if (eventAction.toLowerCase() == "camera://") {
                eventListener?.onTourAction("camera://")
            }
        }
    }

    fun showWebAppTour() {
        // Every action from this tour stores true under MOBILE_SUGGEST_USE_WEBAPP, not only the
        // open action that is forwarded.
        GenericTour.showTour(activity, ResourceHelper.get(R.string.use_webapp_tour), true, false) { eventAction, _, _ ->
            SettingProviderCL[MobileSettings.MOBILE_SUGGEST_USE_WEBAPP] = true
            if (eventAction.toLowerCase() == "openmyfileeecom://") {
                eventListener?.onTourAction("openmyfileeecom://")
            }
        }
    }

    fun showAddressTour() {
        GenericTour.showTour(activity, ResourceHelper.get(R.string.provide_address_tour), true, false) { eventAction, _, _ ->
            if (eventAction.toLowerCase() == "setupaddress://") {
                eventListener?.onTourAction("setupaddress://")
            }
        }
    }

    fun showTagTour() {
        // Here the callback finishes the tour activity itself for the three recognised actions, so
        // finish() is requested before the listener runs; any other action leaves the tour open.
        GenericTour.showTour(activity, ResourceHelper.get(R.string.select_tag_type_tour), false, false) { eventAction, showTourActivity, _ ->
            when (eventAction.toLowerCase()) {
                "selectprivate://" -> {
                    showTourActivity.finish()
                    eventListener?.onTourAction("selectprivate://")
                }
                "selectbusiness://" -> {
                    showTourActivity.finish()
                    eventListener?.onTourAction("selectbusiness://")
                }
                "close://" -> {
                    showTourActivity.finish()
                }
            }
        }
    }

    fun showBrandedWelcomeTour(company: ConfiguredCompanyDTO) {
        // All parameters must be appended before build() is called, which happens only once the
        // logo path is settled.
        val firstTimeFlowUrlBuilder = Uri.parse(ResourceHelper.get(R.string.first_time_app_opening_branded_tour)).buildUpon()
        // When ask is null or a text lookup returns null, that parameter is left out of the URL
        // rather than sent empty.
        val ask = company.companyConnectionSetting.ask
        val i18nSupportedLanguages = LanguageUtil.getCurrentLanguage()
        // Sponsored by text
        ask?.getI18nTextOrDefault(PartnerI18nKeys.Cooperation.TYPE_NAME, i18nSupportedLanguages)?.let {
            firstTimeFlowUrlBuilder.appendQueryParameter("sponsoredByText", it)
        }

        val mainSectionConfigsKeys = PartnerI18nKeys.LandingPage.MainSection

        // Welcome title text
        ask?.getI18nTextOrDefault(mainSectionConfigsKeys.HEADER, i18nSupportedLanguages)?.let {
            firstTimeFlowUrlBuilder.appendQueryParameter("welcomeTitleText", it)
        }
        // Welcome description text
        ask?.getI18nTextOrDefault(mainSectionConfigsKeys.DESCRIPTION, i18nSupportedLanguages)?.let {
            firstTimeFlowUrlBuilder.appendQueryParameter("welcomeDescText", it)
        }

        val headerTextHex = company.primaryColorCode

        firstTimeFlowUrlBuilder.appendQueryParameter("companyName", company.companyName)
        firstTimeFlowUrlBuilder.appendQueryParameter("headerBackground", headerTextHex)
        firstTimeFlowUrlBuilder.appendQueryParameter("headerText", company.primaryTextColorCode)
        firstTimeFlowUrlBuilder.appendQueryParameter("logoBackground", company.logoBackgroundColorCode)
        firstTimeFlowUrlBuilder.appendQueryParameter("logoText", company.logoTextColorCode)

        val logoFileF = PictureUtils.getCacheMediaFileForCompany(company.id)
        // A download happens when there is no cache file object, when the file is missing, or when
        // it is zero bytes long.
        if (logoFileF == null || !logoFileF.exists() || logoFileF.length() == 0L) {
            // The logo request uses HTTP Basic authorisation: the client id and secret resources
            // are joined by a colon and Base64-encoded without line breaks.
            val auth = ResourceHelper.get(R.string.oauth_client_id) + ":" + ResourceHelper.get(R.string.oauth_client_secret)
            val encodedAuth = Base64.encodeToString(auth.toByteArray(), Base64.NO_WRAP)
            val authorization = "Basic $encodedAuth"
            var glide = Glide.with(DorbenorApplication.appContext).asBitmap()
            glide = glide.loadWithAuthorization(URLConstants.BASE_URL + "companies/external/" + company.id + "/logo?version=" + company.version, authorization)
            glide.listener(object : RequestListener<Bitmap> {
                // A failed download still opens the tour, just without logoPath. Returning false
                // leaves Glide's normal failure handling in place.
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                    e?.log()
                    showWelcomeTour(firstTimeFlowUrlBuilder.build().toString(), headerTextHex)
                    return false
                }

                override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {
                    // The bitmap is written to the cache asynchronously while the file URI is
                    // appended at once, so the tour may open before the write completes.
                    logoFileF.writeAsync(resource).subscribe()
                    firstTimeFlowUrlBuilder.appendQueryParameter("logoPath", logoFileF.toURI().toString())
                    showWelcomeTour(firstTimeFlowUrlBuilder.build().toString(), headerTextHex)
                    return false
                }
            }).submit()
        } else {
            // With a usable cached logo, the tour opens straight away and makes no network
            // request.
            firstTimeFlowUrlBuilder.appendQueryParameter("logoPath", logoFileF.toURI().toString())
            showWelcomeTour(firstTimeFlowUrlBuilder.build().toString(), headerTextHex)
        }
    }

}
