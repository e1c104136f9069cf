/*
 * Maps a StaticLogo's string id to a bundled icon. getDrawable inflates a themed vector drawable,
 * getDrawableId returns only the resource id, and getColorDrawable turns the logo's background
 * colour string into a solid fill. Ids are compared exactly and case-sensitively, and any
 * unmatched id falls back to ic_file instead of failing. The two id tables are written out
 * separately and differ, so an id added to one is not known to the other.
 */
package com.dorbenor.android.utils.dynamicactions

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dorbenor.android.simpleimport.R
import io.dorbenor.shared.ui.StaticLogo

object StaticIconProvider {

    /**
     * Inflates with context.theme, so theme attributes referenced inside a vector resolve against
     * the caller's theme. The nullable result comes from VectorDrawableCompat.create, which yields
     * null when the resource cannot be loaded. A new drawable is built on every call, and nothing
     * is cached.
     */
    fun getDrawable(context: Context, logo: StaticLogo): Drawable? {
        // Example: "logo.note" gives ic_note. "logo.datevTaxes" has no case here and falls through
        // to ic_file, although getDrawableId maps it to logo_datev.
        return when (logo.id) {
            "logo.addDoc" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_doc_add, context.theme)
            "logo.archive" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_document_check, context.theme)
            "logo.unarchive" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_home_arrow_left, context.theme)
            "logo.unshare" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_unlink, context.theme)
            "logo.expiryDate" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_document_x, context.theme)
            "logo.rescan" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_document_sparcle, context.theme)
            "logo.note" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_note, context.theme)
            "logo.sharedSpace" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_folder_shared_filled, context.theme)
            "logo.personCircleFilled" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_person_circle_filled, context.theme)
            "logo.qrcode" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_qrcode, context.theme)
            "logo.call" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_call, context.theme)
            "logo.delete" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_icon_trash, context.theme)
            "logo.beAHero" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_analyse, context.theme)
            "logo.pay.bezahlcode" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_payment, context.theme)
            "logo.fileeebox" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_fileeebox, context.theme)
            "logo.actionGroup" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_folder, context.theme)
            "logo.cameraFilled" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_camera_filled, context.theme)
            "logo.chatFilled" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_chat_filled, context.theme)
            "logo.dorbenorPay" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_icon_credit_card, context.theme)
            "logo.revisionLock" -> VectorDrawableCompat.create(context.resources, R.drawable.icon_document_secure, context.theme)
            "logo.image" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_image_icon, context.theme)
            "logo.reminder" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_tasks, context.theme)
            "logo.contact" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_contact, context.theme)
            "logo.share" -> VectorDrawableCompat.create(context.resources, R.drawable.ic_share, context.theme)
            else -> VectorDrawableCompat.create(context.resources, R.drawable.ic_file, context.theme)
        }
    }

    /**
     * Needs no Context. It suits callers that load the image themselves from a resource id.
     */
    @DrawableRes
    fun getDrawableId(logo: StaticLogo): Int {
        // Example: "logo.fileeebox.set" gives icon_fileeebox_check here, while getDrawable returns
        // its ic_file fallback for the same id.
        return when (logo.id) {
            "logo.addDoc" -> R.drawable.ic_doc_add
            "logo.archive" -> R.drawable.ic_document_check
            "logo.unarchive" -> R.drawable.ic_home_arrow_left
            "logo.lexofficeTaxes" -> R.drawable.logo_lexoffice
            "logo.sevdeskTaxes" -> R.drawable.logo_sevdesk
            "logo.agendaTaxes" -> R.drawable.logo_agenda
            "logo.datevTaxes" -> R.drawable.logo_datev
            "logo.unshare" -> R.drawable.ic_unlink
            "logo.expiryDate" -> R.drawable.ic_document_x
            "logo.rescan" -> R.drawable.ic_document_sparcle
            "logo.note" -> R.drawable.ic_note
            "logo.sharedSpace" -> R.drawable.ic_folder_shared_filled
            "logo.personCircleFilled" -> R.drawable.ic_person_circle_filled
            "logo.qrcode" -> R.drawable.ic_qrcode
            "logo.call" -> R.drawable.ic_call
            "logo.delete" -> R.drawable.ic_icon_trash
            "logo.beAHero" -> R.drawable.ic_analyse
            "logo.pay.bezahlcode" -> R.drawable.ic_payment
            "logo.fileeebox" -> R.drawable.icon_fileeebox
            "logo.actionGroup" -> R.drawable.ic_folder
            "logo.cameraFilled" -> R.drawable.ic_camera_filled
            "logo.chatFilled" -> R.drawable.ic_chat_filled
            "logo.dorbenorPay" -> R.drawable.ic_icon_credit_card
            "logo.revisionLock" -> R.drawable.icon_document_secure
            "logo.image" -> R.drawable.ic_image_icon
            "logo.reminder" -> R.drawable.ic_tasks
            "logo.contact" -> R.drawable.ic_contact
            "logo.share" -> R.drawable.ic_icon_share
            "logo.fileeebox.set" -> R.drawable.icon_fileeebox_check
            else -> R.drawable.ic_file
        }
    }

    /**
     * Builds a new solid-colour drawable on each call from the logo's backgroundColor string.
     */
    fun getColorDrawable(logo: StaticLogo): ColorDrawable {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and a set of colour
        // names, so "#FF0000" yields opaque red. A string it cannot parse throws
        // IllegalArgumentException, which is not caught here.
        return ColorDrawable(Color.parseColor(logo.backgroundColor))
    }
}
