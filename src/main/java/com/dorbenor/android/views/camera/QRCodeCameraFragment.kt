/*
 * Scans camera frames for QR codes and turns the first recognised one into a deep link launch.
 * onCodesScanned picks the first dorbenor code or URL through Utils and passes its text to
 * handleSelectedBarcode. That method drops a repeat of the last code, then on the UI thread either
 * parses the text as a deep link or reads its "adjust_deeplink" query parameter.
 * navigateToDeeplink then starts DeepLinkHandlerActivity and finishes the host activity.
 * lastQrCode is the only state kept: it suppresses repeats and, once set, makes
 * getFileeeboxDetected report true.
 */
package com.dorbenor.android.views.camera

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.DeepLinkHandlerActivity
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import net.sourceforge.zbar.Config
import net.sourceforge.zbar.ImageScanner
import net.sourceforge.zbar.Symbol
import utils.Constants
import utils.Utils

class QRCodeCameraFragment : FileeeboxRegisterFragment() {

    private var lastQrCode = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvInfo.text = ResourceHelper.get(R.string.qrcode_start_action)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun buildNewImageScanner(): ImageScanner {
        // Only QR codes are enabled, with a minimum length of 10 and full scan density
        return ImageScanner().apply {
            // Disabling every symbology through Symbol.NONE has to come before QRCODE is enabled;
            // in the reverse order this line would switch QR off again.
            setConfig(Symbol.NONE, Config.ENABLE, 0)
            setConfig(Symbol.QRCODE, Config.ENABLE, 1)
            setConfig(Symbol.NONE, Config.MIN_LEN, 10)
            setConfig(Symbol.QRCODE, Config.X_DENSITY, 1)
            setConfig(Symbol.QRCODE, Config.Y_DENSITY, 1)
        }
    }

    override fun onCodesScanned(codes: Array<Symbol>?, scanMode: Constants.ScanMode) {
        // A null array and an array with no dorbenor code or URL are handled the same way: the
        // highlight is cleared.
        val dorbenorCode = codes?.let { Utils.getFirstDorbenorCodeOrUrl(it) }
        if (dorbenorCode == null) {
            clearHighlightQrCode()
        } else {
            handleSelectedBarcode(dorbenorCode.data)
            // The superclass only receives scans that held a matching code, and only after the
            // decoded text has been handed to handleSelectedBarcode.
            super.onCodesScanned(codes, scanMode)
        }
    }

    /**
     * lastQrCode is only assigned non-repeated codes and is never cleared here, so once a code has
     * been handled this stays true.
     */
    override fun getFileeeboxDetected(): Boolean = lastQrCode.isNotEmpty()

    fun handleSelectedBarcode(qrCode: String) {
        Log.d("QRCodeScanCamera", "handleSelectedBarcode($qrCode) called")
        // A code stays in view across many frames, so this return keeps one code from navigating
        // more than once. An empty string is also ignored because it equals the initial value.
        if (qrCode == lastQrCode) {
            return
        }
        lastQrCode = qrCode

        // lastQrCode is already set before this post, so if there is no activity the same code is
        // not tried again on later frames.
        activity?.runOnUiThread {
            Log.d("QRCodeScanCamera", "Barcode scanned: $qrCode")
            val deepLink = URLDecodingDeepLinkParser.urlDecoding().parse(qrCode)

            if (deepLink.isValid) {
                navigateToDeeplink(deepLink.toString())
            } else if (qrCode.contains("adjust_deeplink")) {
                val urlWithDeeplink: Uri = Uri.parse(qrCode)
                // Uri.getQueryParameter throws on opaque URIs, hence the isHierarchical check; a
                // missing parameter gives null and nothing happens.
                val deep = if (urlWithDeeplink.isHierarchical) urlWithDeeplink.getQueryParameter("adjust_deeplink") else null
                if (deep != null) navigateToDeeplink(deep)
            }
        }
    }

    fun navigateToDeeplink(deepLink: String) {
        val intent = Intent(context, DeepLinkHandlerActivity::class.java)
        intent.data = Uri.parse(deepLink)
        startActivity(intent)
        // Finishing the host activity after starting the handler means Back does not return to the
        // scanner.
        activity?.finish()
    }


    companion object {
        fun newInstance() = QRCodeCameraFragment().apply { arguments = Bundle() }
    }

}
