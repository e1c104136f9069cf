/*
 * Overrides InjectableProvider so that the splash screen resolves to DorbenorSplashActivity and
 * initial sync resolves to DorbenorSyncActivity. Every other intent, class, view and helper comes
 * from the base class unchanged.
 */
package com.dorbenor.android.utils.providers

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dorbenor.android.views.DorbenorSplashActivity
import com.dorbenor.android.views.sync.DorbenorSyncActivity

class DorbenorBrandInjectableProvider: InjectableProvider() {
	override fun getSplashActivityIntent(context: Context): Intent {
		// The intent is built from getSplashActivityClass rather than naming the class, so the
		// intent and the class getter stay in step.
		return Intent(context, getSplashActivityClass())
	}

	override fun getSplashActivityClass(): Class<*> {
		return DorbenorSplashActivity::class.java
	}

	/**
	 * Unlike the base provider, this passes the caller's context through to DorbenorSyncActivity.
	 */
	override fun getSyncActivity(
		context: Context, isFromMigration: Boolean, authenticationBundle: Bundle?
	): Intent = DorbenorSyncActivity.getIntent(context, isFromMigration, authenticationBundle)
}
