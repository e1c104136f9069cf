/*
 * Provides an abstract LinearLayout base for chat message views, whose nested view holder binds
 * the parts every message shares: a timestamp, a sent or pending status icon, a sender header and
 * a long-press highlight. bind formats the time and picks the status icon, then writes both into
 * the header slot and the status prefix slot. hideSenderInfo and displaySenderInfo then decide
 * which of those two areas is visible. highlight and clearHighlight share mainContainer and
 * prefixTimestamp, and dismissing the invisible popup triggers clearHighlight to undo what
 * highlight did.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.window.layout.WindowMetricsCalculator

import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.toSLDate

import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestDocumentsMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

abstract class BaseMessageView @JvmOverloads constructor(
    context: Context
) : LinearLayout(context) {

    /**
     * Subclasses supply the holder tied to their own layout; the base class inflates no views
     * itself.
     */
    abstract fun getViewHolder(): MessageViewHolder

    /**
     * Every view lookup is nullable, so one holder serves layouts that omit some parts, and each
     * missing view turns the matching step into a no-op.
     */
    open class MessageViewHolder(view: View, val messageType: MessageType) : SectionedViewHolder(view) {

        val mainContainer: ViewGroup? = view.findViewById(R.id.main_container)

        val txtTimestamp: TextView? = view.findViewById(R.id.datetime_txt)
        val txtSectionTitle: TextView? = view.findViewById(R.id.section_title_txt)

        /**
         * Filled by bindSuffixTimestamp; highlight makes it visible and clearHighlight hides it
         * again.
         */
        private val prefixTimestamp: TextView? = view.findViewById(R.id.timestamp_txt)
        private val statusPrefix: ViewGroup? = view.findViewById(R.id.chat_status_prefix)
        val header: ViewGroup? = view.findViewById(R.id.message_header)

        /**
         * Computed on first access and then kept for the life of this holder.
         */
        val senderNameMaxWidth by lazy { getMaxTextWidth() }
        val bkgDrawable: Drawable by lazy { ResourceHelper.getDrawable(R.drawable.rounded_lightgrey_4dp) }

        // Invisible popup; its dismissal ends the highlight
        val dummyView: PopupWindow by lazy {
            PopupWindow(View(view.context), WRAP_CONTENT, WRAP_CONTENT).apply {
                // A touch outside the popup dismisses it, which fires the listener that highlight
                // sets.
                isOutsideTouchable = true
                isTouchable = false
            }
        }

        open fun onViewAttached() {
        }

        open fun onViewDetached() {
        }

        open fun bind(
            userCompanyId: String,
            company: Company?,
            conversation: ConversationDTO,
            conversationHelper: ExtendedConversationHelper,
            message: MessageDTO,
            authToken: String,
            i18NHelper: I18NHelper,
            defaultMessageBackground: Int
        ) {
            val time = DateUtil.formatTime(message.timestamp.toSLDate())
            // A status icon appears only on supported messages sent by the user's own company: the
            // check when processed, the clock otherwise, and null, which hides the icon, for
            // everything else.
            val processedImgRes =
                if (isStatusDisplayApplicable(message, userCompanyId))
                    if (message.processed) {
                        R.drawable.ic_check_small_sent
                    } else {
                        R.drawable.ic_clock_small
                    }
                else
                    null

            // Both slots are filled because whether the header or the status prefix shows is
            // decided later by hideSenderInfo or displaySenderInfo.
            bindPrefixTimestamp(time, processedImgRes)
            bindSuffixTimestamp(time, processedImgRes)
        }

        fun bindPrefixTimestamp(time: String, processedImgRes: Int?) {
            txtTimestamp?.text = time

            // The icon is looked up inside header, so a layout without a header shows no icon
            // here.
            val img: ImageView? = header?.findViewById(R.id.processed_img)
            if (processedImgRes == null) {
                img?.visibility = View.GONE
            } else {
                img?.visibility = View.VISIBLE
                img?.setImageResource(processedImgRes)
            }
        }

        fun bindSuffixTimestamp(time: String, processedImgRes: Int?) {
            prefixTimestamp?.text = time

            val img: ImageView? = statusPrefix?.findViewById(R.id.status_img)
            if (processedImgRes == null) {
                img?.visibility = View.GONE
            } else {
                img?.visibility = View.VISIBLE
                img?.setImageResource(processedImgRes)
            }
        }

        /**
         * Example: a ChatMessageDTO whose senderId equals userCompanyId gives true, the same
         * message from another sender gives false, and any other message type gives false even
         * when the user sent it.
         */
        fun isStatusDisplayApplicable(
            message: MessageDTO,
            userCompanyId: String
        ): Boolean = if (message.senderId == userCompanyId) {
            when (message) {
                is ChatMessageDTO, is RequestDocumentsMessageDTO, is DocumentMessageDTO -> true
                else -> false
            }
        } else false

        fun hideSenderInfo() {
            header?.visibility = View.GONE
            statusPrefix?.apply {
                visibility = View.VISIBLE
                // The long-press listener is attached only when statusPrefix exists, and returning
                // true consumes the long click.
                mainContainer?.setOnLongClickListener {
                    highlight()
                    true
                }
            }
        }

        fun displaySenderInfo(company: Company?, participant: Participant?, authToken: String) {
            // A null participant leaves the visibility of both header and prefix as it was.
            participant ?: return
            header?.apply {
                visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the prefix's space in the layout.
                statusPrefix?.visibility = View.INVISIBLE
                findViewById<LogoImageView>(R.id.sender_logo_container)
                    ?.load(
                        LogoImageView.Params(
                            participant.getLogoDescriptor(),
                            null,
                            authToken,
                            false
                        )
                    )
                // The company colour applies only to company participants with a known Company;
                // everyone else gets the dark default.
                val interactionColor = if (participant.type == ParticipantType.COMPANY && company != null) {
                    company.getInteractionColor()
                } else {
                    ResourceHelper.getColor(R.color.dark_alpha_87)
                }
                findViewById<TextView>(R.id.sender_name_txt)?.apply {
                    maxWidth = senderNameMaxWidth
                    text = participant.name
                    setTextColor(interactionColor)
                }
            }
        }

        fun getMaxTextWidth(): Int {
            // The cast throws if the item view's context is not an Activity.
            val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(itemView.context as Activity)
            val width = windowMetrics.bounds.width()
            // The width is 60% of the current window. For example, a 1080 px window gives 648.
            // Through senderNameMaxWidth it is computed once per holder, not again on resize.
            return (width * 0.6f).toInt()
        }

        fun highlight() {
            // Without a container there is nothing to recolour and no anchor for the popup.
            if (mainContainer == null) return
            prefixTimestamp?.visibility = View.VISIBLE
            mainContainer.background = bkgDrawable
            // The listener is reset on each call before showing, so every dismissal restores the
            // plain look.
            dummyView.setOnDismissListener { clearHighlight() }
            dummyView.showAsDropDown(mainContainer)
        }

        fun clearHighlight() {
            prefixTimestamp?.visibility = View.GONE
            // Setting null removes any background on the container, not only the highlight
            // drawable.
            mainContainer?.background = null
        }
    }
}
