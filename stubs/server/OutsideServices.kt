// Stand-in server (see ApiServer.kt): plain stand-ins for services outside the real server that aren't rebuilt
// (e-signature provider, identity provider, tax-account export, CRM, company-configured external sources):
// each call is refused with an ErrorMessageDTO, so the client takes its error path.
package server

fun Routes.outsideServiceRoutes() {
    val services = mapOf(
        "sign/**" to "e-signature",
        "ident/**" to "identity check",
        "taxes/export-document" to "tax-account export",
        "client-thinkowl/**" to "CRM",
        "external-source/**" to "external source",
    )
    for ((path, service) in services) for (method in listOf("GET", "POST")) route(method, path) { call ->
        call.user
        throw ApiError(400, "IllegalConditions", "The $service service is not connected to this server")
    }
}
