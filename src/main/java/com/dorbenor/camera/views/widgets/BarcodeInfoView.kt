/*
 * Shows one message panel (code_info_container) inflated from layout_code_detected. The panel
 * holds a recognised box's number and name, a hyperlink, or a plain info message. Every update is
 * posted to this view's message queue, so callers may call from any thread, and updates run in the
 * order they were posted. The timed variants also queue a hide after the given delay.
 */
package com.dorbenor.camera.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbenor.android.camera.R
import com.dorbenor.camera.views.interactions.BaseFragmentInteractor

class BarcodeInfoView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with this as root attaches the layout's children to this LinearLayout, which
        // is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_code_detected, this)
    }

    fun updateMessageView(boxInfo: BaseFragmentInteractor.BoxInfo) {
        // The block runs later on the UI thread, so the boxInfo fields are read when it runs, not
        // at call time.
        post {//View dispatch thread
            with(boxInfo) {
                // An unregistered box hides the whole panel rather than showing partial details.
                if (isRegistered) {
                    findViewById<ImageView?>(R.id.iv_icon).setImageResource(R.drawable.ic_fileeebox_gray_400)
                    findViewById<TextView?>(R.id.tv_desc).run {
                        // The format string receives the box number first and the name second.
                        text = String.format(
                            resources.getString(R.string.box_fullname_format),
                            boxInfo.number, boxInfo.name)
                        visibility = View.VISIBLE
                    }
                    findViewById<TextView?>(R.id.tv_title).text = resources.getString(R.string.barcode_recognized)
                    findViewById<View>(R.id.code_info_container).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.code_info_container).visibility = View.GONE
                }
            }
        }
    }

    /**
     * hideDelay is in milliseconds. The delayed hide itself posts again, so the panel disappears
     * one queue pass after the delay.
     */
    fun updateMessageView(boxInfo: BaseFragmentInteractor.BoxInfo, hideDelay: Long) {
        updateMessageView(boxInfo)
        postDelayed({ hideMessageView() }, hideDelay)
    }

    fun updateMessageView(hyperLink: String) {
        post {
            // The description is hidden, so only the link text and link icon remain.
            findViewById<TextView?>(R.id.tv_desc).visibility = View.GONE
            findViewById<TextView?>(R.id.tv_title).text = hyperLink
            findViewById<ImageView?>(R.id.iv_icon).setImageResource(R.drawable.ic_code_link)
            findViewById<View>(R.id.code_info_container).visibility = View.VISIBLE
        }
    }

    fun updateInfoView(message: String, hideDelay: Long) {
        post {
            findViewById<TextView?>(R.id.tv_desc).visibility = View.GONE
            findViewById<TextView?>(R.id.tv_title).text = message
            findViewById<ImageView?>(R.id.iv_icon).setImageResource(R.drawable.ic_info_circle)
            findViewById<View>(R.id.code_info_container).visibility = View.VISIBLE
        }
        postDelayed({ hideMessageView() }, hideDelay)
    }

    /**
     * Posting makes this safe to call from any thread and puts it behind any updates already
     * queued.
     */
    fun hideMessageView() {
        post {
            findViewById<View>(R.id.code_info_container).visibility = View.GONE
        }
    }

}
