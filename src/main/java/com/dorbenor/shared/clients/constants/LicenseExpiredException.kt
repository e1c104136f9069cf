/*
 * An exception whose message joins the expired keys, e.g. a and b give 'a, b'.
 */
package com.dorbenor.shared.clients.constants

class LicenseExpiredException(licenseKeys: List<String>) : Exception("License expired for keys '${licenseKeys.joinToString(", ")}'") {

}
