/*
 * Renders a document's sharing state in one inflated layout with two modes. displayOwnerInfo shows
 * the "shared by" owner row, and either displayShareInfo overload shows the "shared with" list of
 * conversations, an optional active-link marker and an "N more" counter. Each mode sets the
 * visibility of both containers, so the last call decides which one is seen. The constructor runs
 * initView first, because every display method reads the lateinit binding. Conversation rows are
 * rebuilt on each call, and each row's logo is filled through showLogo, which may finish
 * asynchronously.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocShareInfoBinding
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.conversation.Participant
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logoDescriptor
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

class DocumentShareInfoView : LinearLayoutCompat {

    lateinit var binding: LayoutDocShareInfoBinding

    /**
     * Resolved only on first use and then reused for every row; the !! throws if the helper
     * returns null for the resource.
     */
    private val spaceLogo: Drawable by lazy { ResourceHelper.getDrawable(R.drawable.shared_space_logo)!! }

    /**
     * A null entry or a DORBENOR_SPACE conversation gets the shared space logo. Other logos load
     * asynchronously. On failure the error is only logged and the view keeps what it showed
     * before.
     */
    fun showLogo(entry: ConversationWrapper?, logoView: LogoImageView, token: String) {
        if (entry != null && entry.conversation.presentation != ConversationPresentation.DORBENOR_SPACE) {
            entry.conversationHelper.getLogo().execute(onData = {
                val descriptor = it?.let { c -> LogoDescriptor(c.mainLogo.companyId, c.mainLogo.initials) } ?: return@execute
                logoView.load(LogoImageView.Params(descriptor, null, token))
            }) {
                log(it)
            }
        } else {
            logoView.loadCompany(spaceLogo)
        }
    }

    /**
     * This two-argument constructor is the one used when the view is inflated from XML. It
     * inflates the child layout at once, so binding is set before any caller touches it.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    ) {
        initView(context)
    }


    /**
     * Inflates the layout and attaches it to this view. setWillNotDraw(false) clears the flag so
     * this layout's own onDraw is invoked.
     */
    fun initView(context: Context) {
        binding = LayoutDocShareInfoBinding.inflate(LayoutInflater.from(context), this, true)
        setWillNotDraw(false)
    }

    /**
     * A null owner leaves the view untouched. Otherwise the view switches to the "shared by" mode.
     * An owner without an id gets the grey companies icon on a white background and an empty name
     * instead of a loaded logo.
     */
    fun displayOwnerInfo(owner: Participant?, authToken: String) {
        owner?.let {
            binding.sharedByContainer.visibility = View.VISIBLE
            binding.sharedWithContainer.visibility = View.GONE
            if (owner.id != null) {
                binding.ownerLogo.load(LogoImageView.Params(owner.logoDescriptor, null, authToken))
                binding.ownerName.setText(owner.name)
            } else {
                binding.ownerLogo.loadCompany(ContextCompat
                        .getDrawable(binding.ownerLogo.context, R.drawable.ic_companies_grey)!!)
                binding.ownerLogo.setBackgroundColor(Color.WHITE)
                binding.ownerName.setText("")
            }

        }
    }

    /**
     * Nothing happens when there is no active link and no conversation. thresh is how many rows to
     * draw, keeping room for the counter. With the default threshold 3: five conversations and an
     * active link give 1 row plus "4 more"; three without a link give 3 rows and no counter; four
     * without a link give 2 rows plus "2 more"; two give 2 rows whatever the link state.
     */
    fun displayShareInfo(isLinkActive: Boolean, authToken:String, convs: List<ConversationWrapper>, threshold: Int = 3) {
        if(isLinkActive || convs.isNotEmpty()){
            val thresh = when {
                convs.size >= threshold -> when {
                    isLinkActive -> threshold - 2
                    convs.size == threshold -> threshold
                    else -> threshold - 1
                }
                else -> convs.size
            }

            binding.sharedByContainer.visibility = View.GONE
            binding.sharedWithContainer.visibility = View.VISIBLE
            // The counter and link marker are hidden first and shown again only when needed, so
            // state from an earlier call does not linger.
            binding.convCount.visibility = View.GONE
            binding.linkContainer.visibility = View.GONE

            if (isLinkActive)
                showLinkShareActive()

            val inflater = LayoutInflater.from(context)
            // Clears rows from earlier calls so repeated calls do not stack items.
            binding.sharedItemContainer.removeAllViews()
            for (i in 0 until thresh) {
                val conv = convs[i].conversation
                val item = inflater.inflate(R.layout.layout_share_info_view_item, binding.sharedItemContainer, false)
                val convContainer = item.findViewById<LinearLayoutCompat>(R.id.conv_container)
                convContainer.visibility = View.VISIBLE
                val convTitle = item.findViewById<TextView>(R.id.conv_title)
                convTitle.text = conv.title
                item.tag = conv.title
                val convLogo = item.findViewById<SmallLogoImageView>(R.id.conv_logo)
                showLogo(convs[i], convLogo, authToken)
                binding.sharedItemContainer.addView(item)
            }

            if(convs.size > thresh)
                showMoreSpaceCount(convs.size - thresh)
        }
    }

    /**
     * Uses the same row-count rule and layout as the overload above, but takes plain conversations
     * and has no default threshold. It finds each logo source through ConversationCacheManager by
     * id; if that lookup yields null, showLogo falls back to the space logo.
     */
    fun displayShareInfo(isLinkActive: Boolean, convs: List<Conversation>, authToken: String, threshold: Int) {
        if(isLinkActive || convs.isNotEmpty()) {
            val thresh = when {
                convs.size >= threshold -> when {
                    isLinkActive -> threshold - 2
                    convs.size == threshold -> threshold
                    else -> threshold - 1
                }
                else -> convs.size
            }

            binding.sharedByContainer.visibility = View.GONE
            binding.sharedWithContainer.visibility = View.VISIBLE
            binding.convCount.visibility = View.GONE
            binding.linkContainer.visibility = View.GONE

            if (isLinkActive)
                showLinkShareActive()

            val inflater = LayoutInflater.from(context)
            binding.sharedItemContainer.removeAllViews()
            for (i in 0 until thresh) {
                val conv = convs[i]
                val item = inflater.inflate(R.layout.layout_share_info_view_item, binding.sharedItemContainer, false)
                val convContainer = item.findViewById<LinearLayoutCompat>(R.id.conv_container)
                convContainer.visibility = View.VISIBLE
                val convTitle = item.findViewById<TextView>(R.id.conv_title)
                convTitle.text = conv.title
                item.tag = conv.title
                val convLogo = item.findViewById<SmallLogoImageView>(R.id.conv_logo)
                showLogo(ConversationCacheManager.get(conv.id), convLogo, authToken)
                binding.sharedItemContainer.addView(item)
            }

            if (convs.size > thresh)
                showMoreSpaceCount(convs.size - thresh)
        }
    }

    /**
     * Formats the x_more string with the number of conversations not drawn as rows and reveals the
     * counter; displayShareInfo hides it again at the start of each call.
     */
    fun showMoreSpaceCount(count: Int) {
        val moreText = ResourceHelper.get(R.string.x_more)
        binding.convCount.text = String.format(moreText, count)
        binding.convCount.visibility = View.VISIBLE
    }

    fun showLinkShareActive() {
        binding.linkContainer.visibility = View.VISIBLE
    }
}
