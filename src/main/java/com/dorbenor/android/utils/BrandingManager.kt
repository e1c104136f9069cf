package com.dorbenor.android.utils

import android.net.Uri

import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.BrandingInfoProvider

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.ConfiguredCompanyDTO
import io.dorbenor.shared.serialization.ObjectMapper

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object BrandingManager : BrandingInfoProvider {

    private const val KEY_BRANDING_DEEP_LINK = "branding_deeplink"

    private const val KEY_BRANDING_COMPANY = "branding_company"

    private const val KEY_BRANDING_COMPANY_DTO = "branding_company_dto"

    private var configuredCompanyDTO: ConfiguredCompanyDTO? = null

    /**
     * Runs once, on first access. Stored JSON that is corrupt or incompatible is logged and leaves
     * the DTO null, so isBrandingApplicable returns false.
     */
    init {
        val json = SharedPreferenceHelper.getString(KEY_BRANDING_COMPANY_DTO)
        try {
            configuredCompanyDTO =
                if (json != null) ObjectMapper.jsonConfig.decodeFromString<ConfiguredCompanyDTO>(json) else null
        } catch (e: Exception) {
            e.log()
        }
    }

    /**
     * This function used to check that the branding feature is available.
     */
    fun isBrandingApplicable(): Boolean =
        configuredCompanyDTO?.companyConnectionSetting?.enableBranding ?: false

    /**
     * Returns the saved branding company configuration.
     */
    override val brandingConfig: ConfiguredCompanyDTO? get() = configuredCompanyDTO

    /**
     * This function used to read the branding deeplink from the preference.
     */
    override fun getBrandingDeepLink(): String? =
        SharedPreferenceHelper.getString(KEY_BRANDING_DEEP_LINK)

    /**
     * This function used to read the branding company from the preference.
     */
    override fun getBrandingCompanyId(): String? =
        SharedPreferenceHelper.getString(KEY_BRANDING_COMPANY)

    /**
     * This function used to clear the branding data. It also removes branding deeplink.
     */
    fun clearBranding() {
        // Removes all three keys and the in-memory DTO, whereas clearDeepLink removes only the
        // deep link.
        SharedPreferenceHelper.apply {
            remove(KEY_BRANDING_DEEP_LINK)
            remove(KEY_BRANDING_COMPANY)
            remove(KEY_BRANDING_COMPANY_DTO)
        }
        configuredCompanyDTO = null
    }

    /**
     * This function used to clear the branding deeplink from the preference.
     */
    fun clearDeepLink() {
        SharedPreferenceHelper.remove(KEY_BRANDING_DEEP_LINK)
    }

    /**
     * This function used to save the ConfiguredCompanyDTO.
     */
    override fun save(configuredCompanyDTO: ConfiguredCompanyDTO) {
        // The in-memory copy is updated before it is saved. The DTO's id also overwrites any
        // company id stored from a deep link.
        this.configuredCompanyDTO = configuredCompanyDTO
        SharedPreferenceHelper.put(
            KEY_BRANDING_COMPANY_DTO,
            ObjectMapper.jsonConfig.encodeToString(configuredCompanyDTO)
        )
        saveCompanyId(configuredCompanyDTO.id)
    }

    /**
     * This function used to save the branding company ID into the preference.
     */
    fun saveCompanyId(brandCompanyId: String) {
        SharedPreferenceHelper.put(KEY_BRANDING_COMPANY, brandCompanyId)
    }

    /**
     * This function used to save the branding deeplink into the preference.
     */
    fun saveBrandDeepLink(deepLink: String?) {
        SharedPreferenceHelper.put(KEY_BRANDING_DEEP_LINK, deepLink)
    }

    /**
     * This function used to check the random deeplink is SIGNUP or NOT.
     */
    fun isSignUpDeepLink(data: String?): Boolean {
        data?.also {
            val urlDecodingDeepLinkParser = URLDecodingDeepLinkParser.urlDecoding()
            val deepLink = urlDecodingDeepLinkParser.parse(it)
            // Returns true only for a valid SIGNUP link; null input and any other link type give
            // false.
            if (deepLink.isValid && deepLink.type == DeepLink.LinkType.SIGNUP) return true
        }
        return false
    }

    /**
     * This function used to parse the deeplink and, for a sign up deeplink, save the
     * brand id and the deeplink in the preference.
     */
    fun parseAndSaveDeepLink(deepLink: String): BrandInfo {
        // Links that are not sign-up links are returned but never saved. For a sign-up link, the
        // brand id is stored only if sponsoredBy is present.
        return getBrandInfo(Uri.parse(deepLink)).also {
            if (isSignUpDeepLink(it.deepLink)) {
                it.brandId?.also { brandId ->
                    saveCompanyId(brandId)
                }
                // The deep link is the string passed to the one-argument constructor, so it is
                // non-null here.
                saveBrandDeepLink(it.deepLink!!)
            }
        }
    }

    /**
     * This function is used to return BrandInfo.
     */
    fun getBrandInfo(uri: Uri?): BrandInfo = uri?.let {
        // With a URI, brand info is parsed from that link. Without one, it falls back to the
        // stored deep link and company id.
        BrandInfo(it.toString())
    } ?: BrandInfo(getBrandingDeepLink(), getBrandingCompanyId())

    open class BrandInfo(var deepLink: String?, var brandId: String?) {

        // Derives brandId from the link's sponsoredBy query parameter.
        constructor(brandDeepLink: String) : this(brandDeepLink, null) {
            brandId = getBrandIDFromUri(brandDeepLink)
        }

        fun getBrandIDFromUri(data: String?): String? {
            return data?.also {
                val urlDecodingDeepLinkParser = URLDecodingDeepLinkParser.urlDecoding()
                val deepLink = urlDecodingDeepLinkParser.parse(it)
                // Only valid SIGNUP links yield a brand id; any other link, or null input, gives
                // null.
                return if (deepLink.isValid && deepLink.type == DeepLink.LinkType.SIGNUP)
                    deepLink.queryParams["sponsoredBy"]
                else null
            } ?: return null
        }
    }
}
