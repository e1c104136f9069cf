/*
 * Preserves a sign response, a callback URL and a base64 image string across state save and
 * restore for the signature step view. The sign response is stored as JSON and the other two as
 * plain strings. Each is written only when non-null and read back only when its key exists. apply
 * then restores whichever values are set.
 */
package com.dorbenor.android.views.viewstate

import android.os.Bundle

import com.dorbenor.android.presenters.communication.RequestActionSignatureStepFragementPresenter
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.serialization.ObjectMapper

class SignatureFragmentViewState<V : RequestActionSignatureStepFragementPresenter.View> : BaseViewState<V>() {

    var signResponse: SignResponse? = null
    private val SIGN_RESPONSE = "SIGN_RESPONSE"

    var callBackUrl: String? = null
    private val CALLBACK_URL = "CALLBACK_URL"

    var base64Img: String? = null
    private val BASE64_IMG = "BASE64_IMG"

    override fun saveInstanceState(out: Bundle) {
      signResponse?.let {
          out.putString(SIGN_RESPONSE,ObjectMapper.jsonConfig.encodeToString(SignResponse.serializer(),it))
       }
        callBackUrl?.let { out.putString(CALLBACK_URL,it) }
        base64Img?.let { out.putString(BASE64_IMG,it) }
    }

    /**
     * Absent keys leave the existing values in place. A present SIGN_RESPONSE entry must be
     * non-null, or the !! throws.
     */
    override fun restoreInstanceState(`in`: Bundle): RestorableViewState<V> {
        if (`in`.containsKey(SIGN_RESPONSE))
        signResponse = ObjectMapper.fromJson<SignResponse>(`in`.getString(SIGN_RESPONSE)!!)
        if (`in`.containsKey(CALLBACK_URL))
        callBackUrl =  `in`.getString(CALLBACK_URL)
        if (`in`.containsKey(BASE64_IMG))
        base64Img =  `in`.getString(BASE64_IMG)
        return this
    }

    /**
     * The view receives the image first, then the callback URL, then the sign response, and each
     * call is skipped when its value is null.
     */
    override fun apply(view: V, retained: Boolean) {
        base64Img?.let { view.restoreImg(it) }
        callBackUrl?.let { view.restoreCallbackurl(it) }
        signResponse?.let { view.restoreSignResponse(it) }
    }

}
