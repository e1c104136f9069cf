/*
 * A single cookie store shared by the whole process that accepts cookies from every server, kept
 * in memory because no store is passed.
 */
package com.dorbenor.android.repository.network

import java.net.CookieManager
import java.net.CookiePolicy

object DorbenorCookieManager : CookieManager(null, CookiePolicy.ACCEPT_ALL)
