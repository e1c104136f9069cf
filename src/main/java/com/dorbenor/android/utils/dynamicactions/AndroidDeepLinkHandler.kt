/*
 * Opens deep links through DeepLinkHandlerActivity, using the currently registered activity as the
 * launch context. The activity is set and cleared with setActivityContext and
 * removeActivityContext, and goToDeepLink falls back to the application context when none is
 * usable. isValidConversationLink checks whether a link, or the link wrapped in its came_from
 * parameter, can be handled as a conversation link.
 */
package com.dorbenor.android.utils.dynamicactions

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.utils.dynamicactions.linkhandlers.ConversationDeepLinkLinkHandler
import com.dorbenor.android.views.DeepLinkHandlerActivity
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import java.lang.ref.WeakReference
import java.net.URLDecoder

public object AndroidDeepLinkHandler : DeepLinkHandler {

  /**
   * Held weakly so this singleton does not keep a destroyed activity in memory.
   */
  private var activityContextRef: WeakReference<FragmentActivity>? = null

  public fun setActivityContext(activity: FragmentActivity) {
    // Replaces the reference only for a different activity, so registering the same one again does
    // nothing.
    if(activityContextRef?.get() != activity) {
      activityContextRef?.clear()
      activityContextRef = WeakReference(activity)
    }
  }

  public fun removeActivityContext(activity: FragmentActivity) {
    // Clears only when the caller is still the registered activity, so a late call from an older
    // activity keeps a newer registration.
    if (activityContextRef?.get() == activity) {
      activityContextRef?.clear()
    }
  }

  public fun isValidConversationLink(link: String): Boolean {
    var deepLink = DeepLinkParser.parse(link)
    if (deepLink?.isValid != true) {
      return false
    }
    deepLink.let {
      // A "came_from" parameter carries the encoded original link, which is checked instead
      if(deepLink != null && deepLink.isValid && deepLink.queryParams.containsKey("came_from")){
        // Only one level is unwrapped; a came_from inside the decoded link is not followed.
        val parsedCameFrom = URLDecoder.decode(deepLink.queryParams.get("came_from") as String, "utf-8")
        deepLink = DeepLinkParser.parse(parsedCameFrom)
      }
      if(deepLink != null && deepLink.isValid && ConversationDeepLinkLinkHandler.canHandle(deepLink)) {
        return true
      }
    }
    return false
  }

  override fun goToDeepLink(deepLink: DeepLink) {
    // A finishing activity is skipped in favour of the application context.
    val context : Context = activityContextRef?.get()?.takeUnless { it.isFinishing } ?: DorbenorApplication.appContext
    if (DeepLinkHandlerFactory.canHandleCL(deepLink)) {
      val parsedCL = URLDecoder.decode(deepLink.toString(), "utf-8")
      val intent = DeepLinkHandlerActivity.getIntent(context, parsedCL)
      // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
      // context.
      if (context == DorbenorApplication.appContext) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      context.startActivity(intent)
    }
  }

  override fun canHandle(deepLink: DeepLink): Boolean {
    return if (deepLink.isValid) DeepLinkHandlerFactory.canHandleCL(deepLink) else false
  }
}
