/*
 * A bound service that hosts a floating, draggable icon built with the Magnet library and relays
 * the icon's events to a single listener. Clients bind, get the service from LocalBinder, set a
 * listener and then call showMagnet. Later calls to showMagnet bounce the existing icon instead of
 * creating a second one. When the library reports the icon destroyed, the reference is cleared so
 * the next showMagnet builds a fresh icon. destroy tears down the icon and stops the service.
 */
package com.dorbenor.android.repository.local.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.DorbenorMagnet
import com.premnirmal.Magnet.Magnet

class DorbenorMagnetHelperService : Service(), DorbenorMagnet.EventListener {

    interface EventListener {
        fun onIconClick(context: Context, icon: View, tag: Any?)
        fun onFlingAway()
    }

    companion object {

        fun getIntent(context: Context) = Intent(context, DorbenorMagnetHelperService::class.java)

    }

    private val localBinder = LocalBinder()

    /**
     * Null before the first showMagnet and again after onIconDestroyed. Null means no icon
     * currently exists, and the other methods then do nothing.
     */
    private var dorbenorMagnet: DorbenorMagnet? = null

    /**
     * Only one listener is held. Setting a new one replaces the old, and setting null stops
     * forwarding.
     */
    private var eventListener: EventListener? = null

    fun setEventListener(eventListener: EventListener?) {
        this.eventListener = eventListener
    }

    inner class LocalBinder : Binder() {
        val service: DorbenorMagnetHelperService
            get() = this@DorbenorMagnetHelperService
    }

    override fun onBind(intent: Intent?): IBinder = localBinder

    override fun onFlingAway(){
        eventListener?.onFlingAway()
    }

    /**
     * The short click form passes the icon view's own tag.
     */
    override fun onIconClick(icon: View, x: Float, y: Float) {
        onIconClick(icon, x, y, icon.tag)
    }

    override fun onIconClick(icon: View, x: Float, y: Float, tag: Any?) {
        eventListener?.onIconClick(this, icon, tag)
    }

    override fun onIconDestroyed() {
        dorbenorMagnet = null
    }

    fun showMagnet(tag: Any) {
        // If no icon exists, one is built and shown; otherwise the existing icon bounces. In both
        // cases the tag is then replaced with the new value.
        dorbenorMagnet = dorbenorMagnet.let {
            if (it == null) {
                val magnet = buildMagnet()
                magnet.show()
                return@let magnet
            }
            it.bounce()
            return@let it
        }
        // Not null here, because both branches of the let return a magnet.
        dorbenorMagnet!!.tag = tag
    }

    fun bounce() {
        dorbenorMagnet?.bounce()
    }

    fun activate() {
        dorbenorMagnet?.show()
    }

    fun deActivate() {
        dorbenorMagnet?.hide()
    }

    override fun destroy() {
        dorbenorMagnet?.destroy()
        stopSelf()
    }

    /**
     * The icon starts at (200, 400), sticks to the screen edge, and can be flung away or dropped
     * on the close target. The service is registered as the icon callback, so the icon's events
     * reach the overrides above.
     */
    fun buildMagnet(): DorbenorMagnet {
        val view = ImageView(this)
        view.setImageResource(R.drawable.return_to_box)
        return Magnet
            .Builder<DorbenorMagnet>(DorbenorMagnet::class.java, this)
            .setIconView(view)
            .setIconCallback(this)
            .setRemoveIconResId(R.drawable.ic_close)
            .setRemoveIconShadow(R.drawable.bottom_shadow)
            .setShouldFlingAway(true)
            .setShouldStickToWall(true)
            .setInitialPosition(200, 400)
            .setHideFactor(0f)
            .setRemoveIconShouldBeResponsive(true)
            .build()
    }

    override fun onMove(x: Float, y: Float) {}
}
