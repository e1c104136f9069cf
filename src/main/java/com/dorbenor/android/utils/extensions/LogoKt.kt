/*
 * Renders company and contact logos into image views: a web logo, a built-in static icon, initials
 * on a coloured background, or a circular badge bitmap. Several entry points first look the
 * company up by id through companyStorageService, and a callback then picks a branch from the
 * result, such as hasLogo, a null company or the own contact. Logo branches build a versioned logo
 * URL and pass a Glide CustomViewTarget to loadWithCallback. That target's loading and failure
 * callbacks fall back to the initials renderers, and its ready callback swaps the text view out
 * for the image. Initials colours come from branding colour codes when present, else from a colour
 * derived from the company name or the initials.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.utils.PictureUtils
import com.dorbenor.android.utils.dynamicactions.StaticIconProvider
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.isOwnContact
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.shared.ui.WebLogo
import io.dorbenor.shared.utils.ColorUtil as SharedColorUtil

/**
 * Loads this logo's own logoUrl with the token into imgLogo through the load extension; no company
 * lookup is involved.
 */
fun WebLogo.render(imgLogo: ImageView, authToken: String) = imgLogo.load(logoUrl, authToken)

/**
 * Takes both the icon and its background colour from StaticIconProvider for this logo, with no
 * company lookup.
 */
fun StaticLogo.renderById(imgLogo: ImageView) {
    // The unknown-icon id hides the view but keeps its layout space, since INVISIBLE is used
    // rather than GONE, and nothing else is set.
    if (id == "logo.unknownIcon") {
        imgLogo.visibility = View.INVISIBLE
        return
    }

    imgLogo.setImageResource(StaticIconProvider.getDrawableId(this))
    imgLogo.setDrawableAsBackground(StaticIconProvider.getColorDrawable(this))

    // Tinting with the background colour would make the icon indistinguishable from its
    // background, so the tint is only applied when the two differ; foregroundColor must be a
    // string Color.parseColor accepts, or it throws.
    if (foregroundColor != backgroundColor) {
        imgLogo.applyTint(Color.parseColor(foregroundColor))
    }
}

/**
 * Company-bound variant: the icon sits on white, and its tint is chosen from the company returned
 * by the lookup below.
 */
fun StaticLogo.render(imgLogo: ImageView, companyId: String) {
    if (id == "logo.unknownIcon") {
        imgLogo.visibility = View.INVISIBLE
        return
    }

    imgLogo.setImageDrawable(StaticIconProvider.getDrawable(imgLogo.context, this))
    imgLogo.setBackgroundColor(Color.WHITE)

    // Callback for the company lookup: a found company tints with interactionColorCode, and a null
    // result falls back to the app's primary_color resource.
    fun renderTint(companyDto: CompanyApiDTO?) {
        if (companyDto != null) {
            imgLogo.applyTint(companyDto.interactionColorCode)
        } else {
            val primaryColor = ResourceHelper.getColor(R.color.primary_color)
            imgLogo.applyTint(primaryColor)
        }
    }

    val errorLogger: (Throwable) -> Unit = { ex -> log(ex) }
    // The tint depends on this lookup; errors go to errorLogger, which only logs them, so no tint
    // is applied in that case.
    AndroidInstanceProvider.instanceMaker.companyStorageService.get(companyId).execute(::renderTint, errorLogger)
}


/**
 * Renders from the Company model without a storage lookup: with hasLogo the web logo is loaded,
 * otherwise initials from companyName are shown.
 */
fun Company.render(
    imgLogo: ImageView,
    txtInitials: TextView,
    authToken: String,
    showInitialsTillLoading: Boolean = true,
    timestamp: Long? = null,
    showOwnInitials: Boolean = true
) {
    // Initials are hidden while the logo loads, and the loading callback may show them again when
    // showInitialsTillLoading is set; contactType must be non-null here because the !! throws
    // otherwise.
    if (hasLogo) {
        txtInitials.visibility = View.INVISIBLE
        showCompanyLogo(
            imgLogo,
            txtInitials,
            authToken,
            logoBackgroundColorCode,
            contactType!!,
            version,
            timestamp,
            showInitialsTillLoading,
            showOwnInitials
        )
    } else {
        renderCompanyInitials(
            imgLogo,
            txtInitials,
            StringUtils.getInitialLetters(companyName),
            showOwnInitials = showOwnInitials
        )
    }
}

/**
 * Shows the own-contact user icon when own initials are suppressed; otherwise it hides the image
 * and shows coloured initials in txtInitials.
 */
fun Company.renderCompanyInitials(
    imgLogo: ImageView,
    txtInitials: TextView,
    initials: String,
    errorDrawable: Drawable? =
        ContextCompat.getDrawable(imgLogo.context, R.drawable.ic_companies_grey),
    showOwnInitials: Boolean
) {
    // For the own contact with showOwnInitials false, the user icon replaces the initials
    // entirely.
    if (!showOwnInitials && isOwnContact()) {
        txtInitials.visibility = View.GONE
        setOwnDrawable(this, imgLogo)
        return
    }
    // The image goes GONE so the initials view takes its place; the text colour is set first, then
    // the background, and both are derived from this company.
    imgLogo.visibility = View.GONE
    showInitials(this, initials, txtInitials)
    setBackgroundColor(this, txtInitials, initials)
}

/**
 * Looks the company up by companyId and branches on the result inside companyRenderCallback.
 */
fun LogoDescriptor.render(
    imgLogo: ImageView,
    txtInitials: TextView,
    authToken: String,
    showInitialsTillLoading: Boolean = true,
    timestamp: Long? = null,
    showOwnInitials: Boolean = true
) {
    val companyRenderCallback: (CompanyApiDTO?) -> Unit = { companyDto: CompanyApiDTO? ->
        if (companyDto != null) {
            // hasLogo is nullable on the DTO, so null counts as no logo and leads to initials.
            if (companyDto.hasLogo == true) {
                txtInitials.visibility = View.INVISIBLE
                showCompanyLogo(
                    imgLogo,
                    txtInitials,
                    authToken,
                    companyDto.logoBackgroundColorCode,
                    companyDto.contactType,
                    companyDto.version,
                    timestamp,
                    showInitialsTillLoading,
                    showOwnInitials
                )
            } else {
                renderCompanyInitials(
                    imgLogo,
                    txtInitials,
                    initials,
                    showOwnInitials = showOwnInitials
                )
            }
        } else {
            // For an unknown company a logo load is still tried, with no background colour and
            // COMPANY scaling; passing the current time as the timestamp makes the URL carry
            // ?timestamp= with a value that changes on every call, not ?version=.
            txtInitials.visibility = View.INVISIBLE
            showCompanyLogo(
                imgLogo,
                txtInitials,
                authToken,
                null,
                ContactType.COMPANY,
                timestamp = System.currentTimeMillis(),
                showOwnInitials = showOwnInitials
            )
        }
    }
    val errorLogger: (Throwable) -> Unit = { ex -> log(ex) }
    AndroidInstanceProvider.instanceMaker.companyStorageService.get(companyId)
        .execute(companyRenderCallback, errorLogger)
}

/**
 * Shows the white user icon on the company's primary colour for the own contact; CENTER_INSIDE
 * only scales the icon down, never up.
 */
private fun setOwnDrawable(company: Company, imgLogo: ImageView) {
    imgLogo.visibility = View.VISIBLE
    imgLogo.scaleType = ImageView.ScaleType.CENTER_INSIDE
    val primaryColor = company.primaryColor
    imgLogo.setBackgroundColor(primaryColor)
    val defaultIcon = ResourceHelper.getDrawable(R.drawable.icon_user_white)
    // Adds 4dp of padding only when the view is no taller than the icon's intrinsic height. A view
    // that is not yet laid out has height 0, so it always gets the padding.
    if (imgLogo.height <= defaultIcon.intrinsicHeight) {
        val padding = getIntPxForDp(4f)
        imgLogo.setPadding(padding, padding, padding, padding)
    }
    Glide.with(imgLogo.context).load(defaultIcon).into(imgLogo)
}

/**
 * DTO twin of the Company version: the colour is parsed from primaryColorCode, and Glide loads the
 * icon by resource id.
 */
private fun setOwnDrawable(company: CompanyApiDTO, imgLogo: ImageView) {
    imgLogo.visibility = View.VISIBLE
    imgLogo.scaleType = ImageView.ScaleType.CENTER_INSIDE
    val primaryColor = ColorUtil.parseColor(company.primaryColorCode, false)
    imgLogo.setBackgroundColor(primaryColor)
    val defaultIcon = ResourceHelper.getDrawable(R.drawable.icon_user_white)
    if (imgLogo.height <= defaultIcon.intrinsicHeight) {
        val padding = getIntPxForDp(4f)
        imgLogo.setPadding(padding, padding, padding, padding)
    }
    Glide.with(imgLogo.context).run {
        load(R.drawable.icon_user_white).into(imgLogo)
    }
}

/**
 * Loads the web logo for a descriptor through a Glide target that shows initials while loading or
 * after a failure and swaps to the image when it is ready.
 */
private fun LogoDescriptor.showCompanyLogo(
    imgLogo: ImageView,
    txtInitials: TextView,
    authToken: String,
    backgroundColor: String?,
    contactType: ContactType,
    version: Long = 0L,
    timestamp: Long? = null,
    showInitialsTillLoading: Boolean = true,
    showOwnInitials: Boolean
) {
    imgLogo.visibility = View.VISIBLE
    // PERSON logos are cropped to fill the view; any other contact type is fitted whole.
    imgLogo.scaleType =
        if (contactType == ContactType.PERSON) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
    // An empty companyId cannot form a URL, so the grey companies icon is shown on the given
    // background, with white as the fallback, and no request is made.
    if (companyId.isEmpty()) {
        setDefaultDrawable(imgLogo)
        setBackgroundColor(imgLogo, backgroundColor)
        return
    }

    // A given timestamp wins over version; e.g. companyId "42", version 3 and no timestamp give
    // BASE_URL + "companies/42/logo?version=3".
    val logoUrl: String = if (timestamp != null) {
        Constants.BASE_URL + "companies/" + companyId + "/logo?timestamp=" + timestamp
    } else {
        Constants.BASE_URL + "companies/" + companyId + "/logo?version=" + version
    }

    loadWithCallback(
        logoUrl,
        authToken,
        R.drawable.ic_companies_grey,
        object : CustomViewTarget<ImageView, Drawable>(imgLogo) {
            // Posted to the view's queue; the old bitmap is cleared before any placeholder is set,
            // so a cleared request does not leave the previous logo visible.
            override fun onResourceCleared(placeholder: Drawable?) {
                imgLogo.post {
                    imgLogo.setImageBitmap(null)
                    placeholder?.run {
                        imgLogo.setImageDrawable(this)
                    }
                }
            }

            override fun onResourceLoading(placeholder: Drawable?) {
                // Initials act as the placeholder only when requested; Glide's placeholder is
                // passed as errorDrawable, which is what appears if the company is unknown and the
                // initials are empty.
                if (showInitialsTillLoading) {
                    renderCompanyInitials(
                        imgLogo,
                        txtInitials,
                        initials,
                        placeholder,
                        showOwnInitials = showOwnInitials
                    )
                }
            }

            // A failed load falls back to initials whatever showInitialsTillLoading says; for the
            // empty case the default grey icon is used rather than Glide's errorDrawable.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                renderCompanyInitials(
                    imgLogo,
                    txtInitials,
                    initials,
                    showOwnInitials = showOwnInitials
                )
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // The swap is posted to the view's queue. Background and scale type are reapplied
                // because the initials path may have changed them, since setOwnDrawable sets
                // CENTER_INSIDE and the primary colour.
                imgLogo.post {
                    txtInitials.visibility = View.GONE
                    imgLogo.visibility = View.VISIBLE
                    imgLogo.setImageDrawable(resource)
                    setBackgroundColor(imgLogo, backgroundColor)
                    imgLogo.scaleType =
                        if (contactType == ContactType.PERSON) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                }
            }
        })
}

/**
 * Follows the same flow as the descriptor version but builds the URL from fId without an empty-id
 * check, and recomputes the initials from companyName in each callback.
 */
private fun Company.showCompanyLogo(
    imgLogo: ImageView,
    txtInitials: TextView,
    authToken: String,
    backgroundColor: String?,
    contactType: ContactType,
    version: Long,
    timestamp: Long?,
    showInitialsTillLoading: Boolean,
    showOwnInitials: Boolean
) {
    imgLogo.visibility = View.VISIBLE
    imgLogo.scaleType =
        if (contactType == ContactType.PERSON) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER

    val logoUrl = if (timestamp != null) {
        Constants.BASE_URL + "companies/" + fId + "/logo?timestamp=" + timestamp
    } else {
        Constants.BASE_URL + "companies/" + fId + "/logo?version=" + version
    }

    loadWithCallback(
        logoUrl,
        authToken,
        R.drawable.ic_companies_grey,
        object : CustomViewTarget<ImageView, Drawable>(imgLogo) {
            override fun onResourceCleared(placeholder: Drawable?) {
                imgLogo.post {
                    imgLogo.setImageBitmap(null)
                    placeholder?.run {
                        imgLogo.setImageDrawable(this)
                    }
                }
            }

            override fun onResourceLoading(placeholder: Drawable?) {
                if (showInitialsTillLoading) {
                    renderCompanyInitials(
                        imgLogo,
                        txtInitials,
                        StringUtils.getInitialLetters(companyName),
                        placeholder,
                        showOwnInitials = showOwnInitials
                    )
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                renderCompanyInitials(
                    imgLogo,
                    txtInitials,
                    StringUtils.getInitialLetters(companyName),
                    showOwnInitials = showOwnInitials
                )
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                imgLogo.post {
                    txtInitials.visibility = View.GONE
                    imgLogo.visibility = View.VISIBLE
                    imgLogo.setImageDrawable(resource)
                    setBackgroundColor(imgLogo, backgroundColor)
                    imgLogo.scaleType =
                        if (contactType == ContactType.PERSON) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                }
            }
        })
}

/**
 * Resolves the company first because the empty case, the own-contact check and the initials
 * colours all depend on it; the three branches are tried in that order.
 */
fun LogoDescriptor.renderCompanyInitials(
    imgLogo: ImageView,
    txtInitials: TextView,
    initials: String,
    errorDrawable: Drawable? =
        ContextCompat.getDrawable(imgLogo.context, R.drawable.ic_companies_grey),
    showOwnInitials: Boolean
) {

    val companyRenderCallback: (CompanyApiDTO?) -> Unit = { companyDto: CompanyApiDTO? ->

        if (companyDto == null && initials.isEmpty()) {
            // With no company and no initials there is no text to draw, so errorDrawable is shown
            // on white; a null errorDrawable just empties the image.
            txtInitials.visibility = View.GONE
            imgLogo.visibility = View.VISIBLE
            imgLogo.setBackgroundColor(Color.WHITE)
            imgLogo.setImageDrawable(errorDrawable)
        } else if (!showOwnInitials && companyDto != null && companyDto.isOwnContact()) {
            // An own contact with own initials suppressed gets the user icon, as in the Company
            // version.
            txtInitials.visibility = View.GONE
            setOwnDrawable(companyDto, imgLogo)
        } else {
            // In every other case initials are shown, even for a null company, and the colour
            // helpers then derive the colours from the initials string.
            imgLogo.visibility = View.GONE
            showInitials(companyDto, initials, txtInitials)

            setBackgroundColor(companyDto, txtInitials, initials)
        }
    }

    val errorLogger: (Throwable) -> Unit = { ex -> log(ex) }
    AndroidInstanceProvider.instanceMaker.companyStorageService.get(companyId)
        .execute(companyRenderCallback, errorLogger)
}

/**
 * Initials without any company: both text and background colours are derived from the initials
 * string alone.
 */
fun renderInitialsLogo(
    imgLogo: ImageView,
    txtInitials: TextView,
    initials: String
) {
    imgLogo.visibility = View.GONE
    showInitials(null, initials, txtInitials)

    setBackgroundColor(null, txtInitials, initials)
}

/**
 * Fills imgLogo with a circular badge: the web logo with a border, or a generated initials bitmap
 * when there is no company, no logo, or the load fails.
 */
fun renderCircularLogo(
    imgLogo: ImageView,
    companyId: String,
    authToken: String
) {
    val errorLogger: (Throwable) -> Unit = { ex -> log(ex) }
    val renderCallback: (CompanyApiDTO?) -> Unit = { companyDto: CompanyApiDTO? ->
        if (companyDto != null) {
            if (companyDto.hasLogo == true) {
                // Spaces are removed and letters uppercased before the descriptor is built, e.g.
                // "a b" becomes "AB".
                val initials =
                    StringUtils.getInitialLetters(companyDto.companyName).replace(" ", "")
                        .uppercase()
                val logoDescriptor = LogoDescriptor(companyId, initials)
                val backgroundColorCode = companyDto.logoBackgroundColorCode
                // If the circular load fails, this company's generated initials bitmap is shown
                // instead.
                val circularFallback: (LogoDescriptor) -> Unit = {
                    imgLogo.setImageBitmap(createNameLogo(companyDto))
                }
                logoDescriptor.showCompanyLogoCircular(
                    imgLogo,
                    authToken,
                    backgroundColorCode,
                    companyDto.contactType,
                    companyDto.version,
                    circularFallback
                )
            } else {
                imgLogo.setImageBitmap(createNameLogo(companyDto))
            }
        } else {
            // With no company found, the id itself is used as the name for the generated bitmap.
            imgLogo.setImageBitmap(createNameLogo(companyId))
        }
    }

    AndroidInstanceProvider.instanceMaker.companyStorageService.get(companyId)
        .execute(renderCallback, errorLogger)
}

/**
 * Circular counterpart of showCompanyLogo: backgrounds use the tinted circle shape, failures go to
 * failureCallback, and only version goes into the URL.
 */
fun LogoDescriptor.showCompanyLogoCircular(
    imgLogo: ImageView,
    authToken: String,
    backgroundColor: String?,
    contactType: ContactType,
    version: Long = 0L,
    failureCallback: (LogoDescriptor) -> Unit
) {
    imgLogo.visibility = View.VISIBLE
    // Without an id, the grey icon is shown on the circle tinted with backgroundColor, and no
    // request is made.
    if (companyId == null) {
        setDefaultDrawable(imgLogo)
        setCircularBackground(imgLogo, backgroundColor)
        return
    }

    val url = Constants.BASE_URL + "companies/" + companyId + "/logo?version=" + version

    loadWithCallback(
        url,
        authToken,
        R.drawable.ic_companies_grey,
        object : CustomViewTarget<ImageView, Drawable>(imgLogo) {

            // The placeholder replaces the image on a white circle only when one is given.
            override fun onResourceLoading(placeholder: Drawable?) {
                if (placeholder != null) {
                    setCircularBackground(imgLogo)
                    imgLogo.setImageDrawable(placeholder)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                failureCallback(this@showCompanyLogoCircular)
            }

            // Clearing resets to the white circle and the placeholder; a null placeholder empties
            // the image.
            override fun onResourceCleared(placeholder: Drawable?) {
                setCircularBackground(imgLogo)
                imgLogo.setImageDrawable(placeholder)
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // PERSON images are shown as they are. Other types get a white border of
                // COMPANY_LOGO_BORDER_WIDTH dp converted to whole pixels, which requires the
                // resource to be a BitmapDrawable.
                imgLogo.post {
                    setCircularBackground(imgLogo, backgroundColor)
                    if (contactType == ContactType.PERSON) {
                        imgLogo.setImageDrawable(resource)
                    } else {
                        val borderBitmap = addBorderToBitmap(
                            resource,
                            getPxForDp(Constants.COMPANY_LOGO_BORDER_WIDTH.toFloat()).toInt()
                        )
                        imgLogo.setImageBitmap(borderBitmap)
                    }
                }
            }
        })
}

/**
 * Returns a new bitmap that is borderWidth larger on each side, with a white stroked frame and the
 * original drawn inset by borderWidth; e.g. a 100x80 image with borderWidth 4 gives 108x88 with
 * the image at (4,4). The cast throws for null or any drawable that is not a BitmapDrawable.
 */
fun addBorderToBitmap(image: Drawable?, borderWidth: Int): Bitmap {

    val originalImage: Bitmap = (image as BitmapDrawable).bitmap

    val bitmap: Bitmap = Bitmap.createBitmap(
        originalImage.width + 2 * borderWidth,
        originalImage.height + 2 * borderWidth,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    val paint = Paint()
    paint.color = Color.WHITE
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = borderWidth.toFloat()
    paint.isAntiAlias = true

    // The stroke is centred on the rect edge, so inset it by half its width to keep it inside the canvas
    val strokeWidthInner = borderWidth / 2
    // With borderWidth 4 on 108x88, the rect runs from (2,2) to (106,86), so the 4px stroke covers
    // pixels 0 to 4 on each edge, up to where the image starts.
    canvas.drawRect(
        Rect(
            strokeWidthInner,
            strokeWidthInner,
            canvas.width - strokeWidthInner,
            canvas.height - strokeWidthInner
        ), paint
    )
    canvas.drawBitmap(
        originalImage,
        borderWidth.toFloat(),
        borderWidth.toFloat(),
        null
    )
    return bitmap
}


/**
 * Sets the image background from a colour code string, with white passed to the extension as the
 * fallback.
 */
private fun setBackgroundColor(imgLogo: ImageView, backgroundColor: String?) {
    imgLogo.setBackgroundColor(backgroundColor, Color.WHITE)
}

/**
 * Tints the circle drawable with the parsed colour, or white when no colour is given; if the
 * drawable resource cannot be loaded, the background is left unchanged.
 */
private fun setCircularBackground(view: View, backgroundColor: String? = null) {
    val background = ContextCompat.getDrawable(view.context, R.drawable.circle_transluent_shape)
    if (background != null) {
        DrawableCompat.setTint(
            background, backgroundColor?.let {
                ColorUtil.parseColor(it, false)
            } ?: Color.WHITE
        )
        view.background = background
    }
}

/**
 * Text colour priority: the company's branding text colour, then a readable colour for the colour
 * derived from companyName, then one derived from the initials, then a fixed code for empty
 * initials; white is passed as the fallback each time.
 */
private fun showInitials(company: CompanyApiDTO?, initials: String, txtView: TextView) {
    txtView.visibility = View.VISIBLE
    txtView.text = initials
    if (company?.brandingColors?.logoTextColorCode != null) {
        txtView.setTextColor(company.brandingColors!!.logoTextColorCode, Color.WHITE)
    } else {
        company?.let { companyDto ->
            val logoBackgroundColor =
                SharedColorUtil.getCompanyColor(companyDto.companyName)
            txtView.setTextColor(
                SharedColorUtil.getBackgroundTextColor(logoBackgroundColor),
                Color.WHITE
            )
        } ?: run {
            if (initials.isNotEmpty()) {
                val logoBackgroundColor =
                    SharedColorUtil.getCompanyColor(initials)
                txtView.setTextColor(
                    SharedColorUtil.getBackgroundTextColor(logoBackgroundColor),
                    Color.WHITE
                )
            } else {
                txtView.setTextColor(SharedColorUtil.getBackgroundTextColor("#0CA678"), Color.WHITE)
            }
        }
    }
}

/**
 * Company twin of the above; the parameter is non-null, so there is no initials-based branch.
 */
private fun showInitials(company: Company, initials: String, txtView: TextView) {
    txtView.visibility = View.VISIBLE
    txtView.text = initials
    if (company.logoTextColorCode != null) {
        txtView.setTextColor(company.logoTextColorCode, Color.WHITE)
    } else {
        company.let { companyDto ->
            val logoBackgroundColor =
                SharedColorUtil.getCompanyColor(companyDto.companyName)
            txtView.setTextColor(
                SharedColorUtil.getBackgroundTextColor(logoBackgroundColor),
                Color.WHITE
            )
        }
    }
}

/**
 * Background priority mirrors showInitials: the company's code first, else the colour derived from
 * companyName with its leading hash removed, or else from the initials; colorPrimary is passed as
 * the fallback.
 */
private fun setBackgroundColor(
    company: CompanyApiDTO?,
    txtView: TextView,
    initials: String
) {
    if (company?.brandingColors?.logoBackgroundColorCode != null) {
        txtView.setBackgroundColor(company!!.logoBackgroundColorCode)
    } else {
        company?.let { companyDto ->
            val logoBackgroundColor =
                SharedColorUtil.getCompanyColor(companyDto.companyName)
            val logoTextBackgroundColor =
                SharedColorUtil.removeLeadingHash(logoBackgroundColor)
            txtView.setBackgroundColor(
                logoTextBackgroundColor, ContextCompat.getColor(
                    txtView.context,
                    R.color.colorPrimary
                )
            )
        } ?: run {
            val logoTextBackgroundColor = SharedColorUtil.getCompanyColor(initials)
            txtView.setBackgroundColor(
                logoTextBackgroundColor, ContextCompat.getColor(
                    txtView.context,
                    R.color.colorPrimary
                )
            )
        }
    }
}

/**
 * Uses logoBackgroundColorCode when set, else the colour derived from companyName with its hash
 * removed, with colorPrimary as the fallback.
 */
private fun setBackgroundColor(company: Company, txtView: TextView, initials: String) {
    if (company.logoBackgroundColorCode != null) {
        txtView.setBackgroundColor(company.logoBackgroundColorCode)
    } else {
        company.let { companyDto ->
            val logoBackgroundColor =
                SharedColorUtil.getCompanyColor(companyDto.companyName)
            val logoTextBackgroundColor =
                SharedColorUtil.removeLeadingHash(logoBackgroundColor)
            txtView.setBackgroundColor(
                logoTextBackgroundColor, ContextCompat.getColor(
                    txtView.context,
                    R.color.colorPrimary
                )
            )
        }
    }
}

/**
 * Shows the grey companies icon on white, loaded through Glide so it replaces any earlier request
 * on the view.
 */
private fun setDefaultDrawable(imgLogo: ImageView) {
    imgLogo.setBackgroundColor(Color.WHITE)
    Glide.with(imgLogo.context).run {
        load(R.drawable.ic_companies_grey).into(imgLogo)
    }
}

/**
 * Builds the circular initials bitmap from branding colours when present, else from colours
 * derived from companyName; a null colour string falls back to colorPrimary for the background and
 * white for the text.
 */
fun createNameLogo(company: CompanyApiDTO): Bitmap {
    val logoBackgroundColor =
        company.brandingColors?.logoBackgroundColorCode
            ?: SharedColorUtil.removeLeadingHash(SharedColorUtil.getCompanyColor(company.companyName))
    val logoTextColor =
        company.brandingColors?.logoTextColorCode
            ?: SharedColorUtil.getBackgroundTextColor(SharedColorUtil.getCompanyColor(company.companyName))

    val backgroundColor =
        if (logoBackgroundColor != null) ColorUtil.parseColor(
            logoBackgroundColor,
            false
        ) else ResourceHelper.getColor(
            R.color.colorPrimary
        )
    val textColor =
        if (logoTextColor != null) ColorUtil.parseColor(logoTextColor, false) else Color.WHITE
    return PictureUtils.createCircularLogo(
        backgroundColor,
        textColor,
        StringUtils.getInitialLetters(company.companyName).uppercase()
    )
}

/**
 * Same bitmap from a name alone, so both colours are always derived from that name.
 */
fun createNameLogo(companyName: String): Bitmap {
    val logoBackgroundColor =
        SharedColorUtil.removeLeadingHash(SharedColorUtil.getCompanyColor(companyName))
    val logoTextColor =
        SharedColorUtil.getBackgroundTextColor(SharedColorUtil.getCompanyColor(companyName))
    val backgroundColor =
        if (logoBackgroundColor != null) ColorUtil.parseColor(
            logoBackgroundColor,
            false
        ) else ResourceHelper.getColor(
            R.color.colorPrimary
        )
    val textColor =
        if (logoTextColor != null) ColorUtil.parseColor(logoTextColor, false) else Color.WHITE
    return PictureUtils.createCircularLogo(
        backgroundColor,
        textColor,
        StringUtils.getInitialLetters(companyName).uppercase()
    )
}
