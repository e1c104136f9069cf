/*
 * Whitelists used to check incoming links: the protocols and bases gate absolute links, and the
 * action lists name the accepted action values for each link area.
 */
package io.dorbenor.shared.deeplinks.dorbenor

object DorbenorDeepLinkConstants  {
    /**
     * Compared exactly with the first path part of an absolute link, so an unlisted subdomain
     * fails the check.
     */
    val ALLOWED_BASES = setOf(
        "vgh.d.oevcloud.de", "vgh.de", "oesa.de", "oevb.de", "oeffentlicheoldenburg.de", "my.workeee.de",
        "", "my.dorbenor.com", "beta.dorbenor.com", "beta.workeee.de",
        "singlepaymentsepa",
        "money-transfer"
    )

    /**
     * "bank" and "placons" select their own parsers in DorbenorURLParser; every other allowed
     * protocol uses the default parser.
     */
    val ALLOWED_PROTOCOLS = setOf("https", "dorbenor", "bank", "placons")

    /**
     * Action names accepted for document links; the nested objects hold the equivalent lists for
     * account, context navigation, dashboard and OpenID links.
     */
    val ALLOWED_DOCUMENT_ACTIONS = listOf(
        "share", "send-to-dorbenor", "fileeebox", "add", "contact",
        "delete", "archive", "unarchive", "set-expiry", "rescan",
        "revision-information", "dorbenor-pay"
    )

    object Account {
        val ALLOWED_ACTIONS = listOf("settings")
    }

    object ContextNavigation {
        val ALLOWED_ACTIONS = listOf(
            "accept",
            "cancel",
            "login",
            "upload",
        )
    }

    object Dashboard {
        val ALLOWED_ACTIONS = listOf(
            "dashboard",
            "new-document",
            "upload"
        )
    }

    object OpenId {
        val ALLOWED_ACTIONS = listOf("error")
    }
}
