/*
 * Inflates a warning banner whose description is rendered from an HTML string resource. It has two
 * buttons: one opens the web settings screen at the account security path, the other opens a help
 * article in the in-app web view.
 */
package com.dorbenor.android.views.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.settings.WebSettingsActivity
import com.dorbenor.android.views.web.WebViewActivity

class NetIdWarningNotificationView(context: Context) : LinearLayout(context) {

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    init {
        layoutInflater.inflate(R.layout.layout_provider_warning, this)
        findViewById<TextView>(R.id.msg_desc).text = StringUtils.fromHTML(context.getString(R.string.provider_warning_desc))
        findViewById<View>(R.id.btn_setting).setOnClickListener { launchSetting() }
        findViewById<View>(R.id.btn_more).setOnClickListener { launchInfoUrl() }
    }

    private fun launchSetting() {
        val intent = WebSettingsActivity.getIntent(context, "/account/profile/security")
        context.startActivity(intent)
    }

    private fun launchInfoUrl() {
        // The help page opens with the dark_alpha_87 colour resource as its action bar background,
        // and the activity is started from this view's own context.
        val intent = WebViewActivity.getIntent(context,
                "https://support.example/portal/knowledgebase/file/55550/netID",
                actionBarBgColor = ResourceHelper.getColor(R.color.dark_alpha_87))
        context.startActivity(intent)
    }

}
