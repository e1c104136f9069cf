/*
 * Open factory for the fragments and dialog the app hosts. Each method builds its screen through
 * that screen's own newInstance, getInstance or constructor, so a subclass can swap in a branded
 * subtype by overriding a single method, as DorbenorBrandInjectableFragmentProvider does for
 * conversation detail. The class holds no state, so its methods can be called in any order.
 */
package com.dorbenor.android.utils.providers

import com.dorbenor.android.views.camera.CameraDocUploadFragment
import com.dorbenor.android.views.camera.ImageCompressionDialog
import com.dorbenor.android.views.communication.ConversationDetailFragment
import com.dorbenor.android.views.companies.CompanyDetailFragment
import com.dorbenor.android.views.dashboard.DashboardFragment
import com.dorbenor.android.views.settings.SupportSettingsFragment

open class InjectableFragmentProvider {
	open fun provideDashboardFragment(): DashboardFragment = DashboardFragment.newInstance()

	open fun provideCompanyDetailFragment(companyId: String): CompanyDetailFragment {
		return CompanyDetailFragment.newInstance(companyId)
	}

	open fun provideConversationDetailFragment(
		conversationId: String, actionId: String?, deepLink: String?
	): ConversationDetailFragment {
		return ConversationDetailFragment.newInstance(
			conversationId, actionId, deepLink
		)
	}

	/**
	 * This one calls the constructor directly, while the other methods go through the fragment's
	 * factory.
	 */
	open fun provideSupportSettingsFragment(): SupportSettingsFragment = SupportSettingsFragment()

	/**
	 * The three colour Ints are forwarded in this exact order. Because all three share one type,
	 * swapping two of them at a call site still compiles.
	 */
	open fun provideUploadFragment(
		docID: String,
		primaryColor: Int,
		secondaryColor: Int,
		warningColor: Int
	): CameraDocUploadFragment = CameraDocUploadFragment.newInstance(
		docID, primaryColor, secondaryColor, warningColor
	)

	/**
	 * All six values are forwarded positionally to ImageCompressionDialog.getInstance, so
	 * primaryColor, primaryTextColor and warningColor must be passed in this same order.
	 */
	open fun provideImageCompressionDialog(
		uploadSizeLimit: Long,
		shouldUpload: Boolean,
		compressionListener: ImageCompressionDialog.CompressionListener,
		primaryColor: Int,
		primaryTextColor: Int,
		warningColor: Int
	): ImageCompressionDialog = ImageCompressionDialog.getInstance(
		uploadSizeLimit, shouldUpload, compressionListener, primaryColor, primaryTextColor, warningColor
	)
}
