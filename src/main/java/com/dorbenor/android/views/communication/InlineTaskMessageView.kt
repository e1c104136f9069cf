/*
 * Renders a request-action message as a title plus a wrapping row of tappable answer chips. The
 * outer view inflates its layout once, and the inner view holder finds the title and options
 * container. On each `bind`, the holder clears and rebuilds the chips from the message's inline
 * answers. Tapping a chip reports the message identifier and the answer text to the optional
 * `eventListener`, and long presses on the title or the options area are passed to the message
 * container. Each chip gets a mutated copy of a shared rounded drawable, recoloured with the
 * company interaction colour or the default colour.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.google.android.flexbox.FlexboxLayout

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

class InlineTaskMessageView(context: Context) : BaseMessageView(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_message_inline_task, this)
    }

    override fun getViewHolder(): MessageViewHolder {
        return RequestActionMessageViewHolder(this)
    }

    inner class RequestActionMessageViewHolder(view: View) :
        MessageViewHolder(view, MessageType.REQUEST_ACTION) {

        private var txtTaskTitle: TextView
        private var optionsFlexContainer: FlexboxLayout

        init {
            txtTaskTitle = view.findViewById(R.id.tv_inline_task_title)
            optionsFlexContainer = view.findViewById(R.id.options_container)
        }

        override fun bind(
            userCompanyId: String,
            company: Company?,
            conversation: ConversationDTO,
            conversationHelper: ExtendedConversationHelper,
            message: MessageDTO,
            authToken: String,
            i18NHelper: I18NHelper,
            defaultMessageBackground: Int,
        ) {
            super.bind(
                userCompanyId,
                company,
                conversation,
                conversationHelper,
                message,
                authToken,
                i18NHelper,
                defaultMessageBackground
            )

            val requestAction = message.asRequestActionMessage()
            // The inline question takes priority over the title; if both are null, the title is
            // set to an empty string.
            val title = requestAction.inlineOptions?.question ?: requestAction.title ?: ""
            txtTaskTitle.text = title
            // Holders are rebound to different messages, so the old chips must be removed or the
            // answers would build up across binds.
            optionsFlexContainer.removeAllViews()

            requestAction.inlineOptions!!.answers.forEach { option ->
                val inlineOptionView =
                    getOptionView(requestAction.identifier!!, option, company)
                optionsFlexContainer.addView(inlineOptionView)
            }

            // Both handlers forward a long press to the message container and consume the event,
            // so the message-level long-press action also works over these children.
            txtTaskTitle.setOnLongClickListener {
                mainContainer?.performLongClick()
                return@setOnLongClickListener true
            }

            optionsFlexContainer.setOnLongClickListener {
                mainContainer?.performLongClick()
                return@setOnLongClickListener true
            }
        }

        private fun getOptionView(
            identifier: String,
            option: String,
            company: Company?
        ): TextView {
            // Passing the parent with attach set to false makes the parent create layout
            // parameters that `addView` can use, without adding the view twice.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_inline_option, this@InlineTaskMessageView, false)
            val optionView = view.findViewById<TextView>(R.id.tv_inline_option)
            optionView.text = option

            // If no listener is set, a tap does nothing.
            view.setOnClickListener {
                eventListener?.onInlineOptionSelected(identifier, option)
            }

            // The company interaction colour is used when a company is present; otherwise the
            // default interaction colour resource is used.
            val color =
                company?.getInteractionColor() ?: ResourceHelper.getColor(
                    R.color.interaction
                )

            optionView.background = getOptionBackgroundDrawable(color)
            return optionView
        }
    }

    /**
     * This is set by the host, and it is read at tap time, so a listener set after binding still
     * receives the events.
     */
    var eventListener: EventListener? = null

    interface EventListener {
        fun onInlineOptionSelected(identifier: String, option: String)
    }

    private fun getOptionBackgroundDrawable(color: Int): Drawable {
        val drawable =
            ContextCompat.getDrawable(context, R.drawable.rounded_interaction_color_small)!!
        // Drawables loaded from the same resource share state, so `mutate` keeps this colour from
        // affecting other chips or other users of the resource.
        return drawable.mutate().also {
            // Only these three drawable types are recoloured; any other type is returned with its
            // original colour.
            when (it) {
                is GradientDrawable -> {
                    it.setColor(color)
                }
                is ColorDrawable -> {
                    it.color = color
                }
                is ShapeDrawable -> {
                    it.paint.color = color
                }
            }
        }
    }
}
