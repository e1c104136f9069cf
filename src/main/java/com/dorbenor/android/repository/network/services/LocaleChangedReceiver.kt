/*
 * Reacts to the system's locale-change broadcast by reading the current language, passing it to
 * the language service, refreshing the shortcuts and emptying the conversation cache. When an
 * account exists, it also hands the new language to the update-language use case inside launchIO,
 * after all the local steps have run.
 */
package com.dorbenor.android.repository.network.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.dorbenor.android.core.util.LanguageUtil
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.utils.ShortcutHelper
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.domain.account.UpdateLanguageUseCase
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer

class LocaleChangedReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent) {
        Log.i("LocaleChangedReceiver", "onReceive: $intent")
        // Any other action reaching this receiver is logged above and then ignored.
        if (Intent.ACTION_LOCALE_CHANGED == intent.action) {
            val locale = LanguageUtil.getCurrentLang()
            val changeLanguageService =
                AndroidInstanceProvider.instanceMaker.changeLanguageService
            // If getCurrentLang returns null, the !! throws a NullPointerException here, and none
            // of the steps below run.
            changeLanguageService.setNewLanguage(locale!!)
            ShortcutHelper.getInstance().refreshAllShortcuts(true)
            ConversationCacheManager.clear()
            // Without an account, only the local changes above take effect.
            if (DorbenorAccountHelper.accountExists) {
                launchIO {
                    val updateLanguageUseCase = DIContainer.updateLanguageUseCase
                    val params = UpdateLanguageUseCase.Params(locale)
                    updateLanguageUseCase.execute(params)
                }
            }
        }
    }
}
