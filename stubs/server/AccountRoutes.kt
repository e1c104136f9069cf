// Stand-in server (see ApiServer.kt): sign-in stand-in page, token login, user, short-time tokens and the web app
// stand-in, QR codes, push registration, iCal feed.
package server

import io.dorbenor.shared.domain.teams.TeamMemberRole
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.add
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.net.URLEncoder

const val LOGIN_WIDGET_PATH = "login-widget"

/** Where the web app's stand-in is: the app's WEBAPP_BASE_URL. */
const val WEBAPP_PATH = "webapp"

/** How long a short-time token signs in to the web app: a visit of a web page, in ms. */
const val SHORT_TOKEN_LIFE = 30 * 60 * 1000L

/**
 * The user as UserApiDTO; as a member of [team], on the team's account: acting for the team's company, with the
 * permissions of the role that its member company holds there.
 */
fun userJson(user: User, team: User?): JsonObject = buildJsonObject {
    put("id", user.id)
    put("created", formatTime(user.created))
    put("modified", formatTime(user.modified))
    put("deleted", false)
    put("version", user.version)
    put("username", user.username)
    put("dorbenorEmail", user.dorbenorEmail)
    putJsonObject("address") {}
    putJsonArray("groups") {}
    // The user's addresses: the main contact of the account's own company.
    putJsonArray("addresses") { user.of(COMPANY)[user.participantId]?.json?.str("mainContactId")?.let { add(it) } }
    put("userCompanyId", (team ?: user).participantId)
    team?.of(COMPANY)?.get(user.participantId)?.json?.str("teamMemberRole")?.let { role ->
        put("actingUserType", "COMPANY")
        put("role", role)
        putJsonArray("permissions") { TeamMemberRole.valueOf(role).defaultPermissions.forEach { add(it.fullName) } }
    }
    user.language?.let { put("language", it) }
    put("registerDate", formatTime(user.created))
}

/** The user's account status (AccountStatusDTO): a plain account with no subscription. */
fun accountStatusJson(user: User): JsonObject = buildJsonObject {
    put("id", user.accountStatusId)
    put("created", formatTime(user.created))
    put("modified", formatTime(user.created))
    put("deleted", false)
    put("version", 1)
    put("cancelled", false)
    put("accountTypeId", "free")
    put("nextLicenseRefill", nextLicenseRefill())
}

private fun newInboxAddress(user: User) =
    user.username.lowercase().replace(Regex("[^a-z0-9]+"), ".").trim('.').ifEmpty { "user" } + "." + newToken().take(6) + "@inbox.example"

private fun html(body: String, status: Int = 200, headers: Map<String, String> = emptyMap()) = Reply(
    status, "text/html; charset=utf-8",
    """<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
<title>Sign in</title><script>function updateUtmParameters(json) {}</script></head><body>$body</body></html>""".toByteArray(),
    headers
)

private fun webPage(title: String, body: String, status: Int = 200) = Reply(status, "text/html; charset=utf-8",
    """<!doctype html><html><head><meta charset="utf-8"><title>${escape(title)}</title></head><body>$body</body></html>""".toByteArray())

private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

private fun loginForm(redirect: String, message: String = "") = """<h1>Sign in</h1>
<p>Stand-in for the sign-in service: enter a user name.</p><p>${escape(message)}</p>
<form method="get" action="/$LOGIN_WIDGET_PATH/submit">
<input type="hidden" name="redirect" value="${escape(redirect)}">
<input name="username" placeholder="User name" autofocus> <button type="submit">Sign in</button>
</form>"""

/** A new account: its owner's licences, its own company (id [participantId]) and the document types. */
fun newAccount(store: Store, username: String, participantId: String) = User(newId(), username, participantId, store.now()).also {
    grantOwnerLicenses(store, it)
    createOwnCompanies(store, it)
    addDocumentTypes(store, it)
}

fun Routes.accountRoutes() {
    // Sign-in stand-in: on submit of a user name it sends the app to <loginRedirectBaseUrl>/login/external/email
    // with a one-time token, which users/token/login accepts.
    route("GET", "$LOGIN_WIDGET_PATH/submit") { call ->
        val username = call.query["username"]?.trim().orEmpty()
        val redirect = call.query["redirect"].orEmpty()
        if (redirect.isEmpty()) return@route html(loginForm(redirect, "The app gave no loginRedirectBaseUrl."), 400)
        if (username.isEmpty()) return@route html(loginForm(redirect, "Enter a user name."), 400)
        val token = newToken()
        call.store.loginTokens[token] = username
        val target = "$redirect/login/external/email?token=${URLEncoder.encode(token, Charsets.UTF_8)}"
        html("""<p><a href="${escape(target)}">Continue</a></p>""", 302, mapOf("Location" to target))
    }
    route("GET", "$LOGIN_WIDGET_PATH/**") { call -> html(loginForm(call.query["loginRedirectBaseUrl"].orEmpty())) }

    route("POST", "users/token/login") { call ->
        val request = call.jsonBody()
        val token = request.str("token") ?: throw ApiError(400, "RequiredParameterMissing", "No token given")
        val username = call.store.loginTokens.remove(token) ?: throw ApiError(401, "InvalidGrant", "Unknown or used login token")
        val store = call.store
        val user = store.users.getOrPut(username) { newAccount(store, username, newId()) }
        val session = newToken()
        store.sessions[session] = user.id
        jsonReply(buildJsonObject {
            put("token", session)
            put("userId", user.id)
            put("username", user.username)
            putJsonObject("user") {
                put("participantId", user.participantId)
                put("username", user.username)
                put("type", "USER")
                put("participantName", user.username)
            }
            putJsonArray("groups") {}
            // A team's member acts as its member company, which the team's companies list.
            if (user.team != null) putJsonObject("actingUser") {
                put("participantId", user.participantId)
                put("username", user.username)
                put("type", "USER")
                put("participantName", user.username)
            }
        })
    }
    route("POST", "users/logout") { call ->
        call.user
        call.store.sessions.remove(call.bearer)
        call.store.pushTokens.remove(call.bearer)
        noContent()
    }
    route("POST", "users/update") { call ->
        val user = call.person
        val language = call.jsonBody()["language"] ?: throw ApiError(400, "RequiredParameterMissing", "No language given")
        user.language = language
        user.modified = call.store.now()
        user.version++
        jsonReply(userJson(user, user.team))
    }
    // The inbound mail address belongs to the e-mail service outside; this stand-in only hands out a new one.
    // A new account has none until the app asks for one here.
    for (method in listOf("GET", "POST")) route(method, "users/reset-dorbenor-email") { call ->
        val user = call.person
        user.dorbenorEmail = newInboxAddress(user)
        user.modified = call.store.now()
        user.version++
        jsonReply(buildJsonObject { put("dorbenorEmail", user.dorbenorEmail) })
    }
    // E-mail stand-in: recorded, not sent.
    route("POST", "users/resend-activation-mail") { call ->
        val user = call.user
        val email = call.body.toString(Charsets.UTF_8).split('&').firstOrNull { it.startsWith("email=") }
            ?.let { java.net.URLDecoder.decode(it.removePrefix("email="), Charsets.UTF_8) }
            ?: throw ApiError(400, "RequiredParameterMissing", "No email given")
        call.store.outbox += "activation mail for ${user.username} to $email"
        noContent()
    }

    // A short-time token that signs the user in to the web app (the app's web settings and document history).
    route("POST", "authorization/create-short-time-token") { call ->
        val user = call.user
        val token = newToken()
        call.store.shortTokens[token] = user.id to call.store.now()
        jsonReply(buildJsonObject {
            put("token", token)
            put("loginUrl", "${call.baseUrl}/$WEBAPP_PATH/api/f/token/login?token=$token")
        })
    }
    // Web app stand-in: the token login shows the page that it was asked to redirect to, for the token's user, as
    // often as the page is loaded (the app's web pages reload with the token they were opened with) while it lives.
    route("GET", "$WEBAPP_PATH/api/f/token/login") { call ->
        val userId = call.query["token"]?.let { call.store.shortTokens[it] }?.takeIf { call.store.now() - it.second < SHORT_TOKEN_LIFE }?.first
            ?: return@route webPage("Sign in", "<p>The link has expired.</p>", 401)
        val user = call.store.userById(userId)!!
        val page = call.query["redirect"].orEmpty().substringAfter("/$WEBAPP_PATH", "/").substringBefore('?')
        webPage("Web app", "<h1>${escape(page)}</h1><p>Signed in as ${escape(user.username)}</p>")
    }

    // A QR code of the data (a payment's code) as a base64 PNG.
    route("POST", "qr/qr-code") { call ->
        call.user
        val request = call.jsonBody()
        val data = request.str("data") ?: throw ApiError(400, "RequiredParameterMissing", "No data given")
        val size = request.long("size")?.toInt()?.coerceIn(50, 2000) ?: 500
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(data, com.google.zxing.BarcodeFormat.QR_CODE, size, size)
        val image = java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_BYTE_BINARY)
        for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, if (matrix[x, y]) 0x000000 else 0xFFFFFF)
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
        jsonReply(JsonPrimitive(java.util.Base64.getEncoder().encodeToString(png)))
    }

    route("POST", "push/register") { call ->
        call.user
        val request = call.jsonBody()
        if (request.str("pushToken").isNullOrEmpty()) throw ApiError(400, "RequiredParameterMissing", "No pushToken given")
        call.store.pushTokens[call.bearer!!] = request
        noContent()
    }
    route("POST", "push/invalidate") { call ->
        call.user
        call.store.pushTokens.remove(call.bearer)
        noContent()
    }

    route("POST", "ical") { call ->
        val user = call.user
        val token = user.icalToken ?: newToken().also { user.icalToken = it }
        jsonReply(buildJsonObject { put("url", "${call.baseUrl}/ical/$token.ics") })
    }
    route("DELETE", "ical") { call ->
        call.user.icalToken = null
        noContent()
    }
    // The feed: the user's open reminders as all-day events.
    route("GET", "ical/{file}") { call ->
        val token = call.param("file").removeSuffix(".ics")
        val user = call.store.users.values.firstOrNull { it.icalToken == token }
            ?: throw ApiError(404, "ValueNotFound", "No such calendar")
        val lines = mutableListOf("BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//stand-in server//EN")
        user.of("ReminderApiDTO").values.map { it.json }.filter { it.bool("done") != true }.forEach { r ->
            val start = r.str("startDate") ?: return@forEach
            val end = r.str("endDate") ?: start
            lines += listOf(
                "BEGIN:VEVENT", "UID:${r.str("id")}", "DTSTAMP:${formatTime(call.store.now()).replace("-", "").replace(":", "").substringBefore('.')}Z",
                "DTSTART;VALUE=DATE:${start.replace("-", "")}",
                "DTEND;VALUE=DATE:${java.time.LocalDate.parse(end).plusDays(1).toString().replace("-", "")}",
                "SUMMARY:${icalText(r.str("description") ?: "")}",
            ) + listOfNotNull(r.str("detailedDescription")?.let { "DESCRIPTION:${icalText(it)}" }, r.str("location")?.let { "LOCATION:${icalText(it)}" }) +
                "END:VEVENT"
        }
        lines += "END:VCALENDAR"
        Reply(200, "text/calendar; charset=utf-8", lines.joinToString("\r\n", postfix = "\r\n").toByteArray())
    }
}

private fun icalText(s: String) = s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n")

fun pagingList(rows: List<kotlinx.serialization.json.JsonElement>, total: Int = rows.size) = buildJsonObject {
    put("rows", JsonArray(rows))
    put("totalRows", JsonPrimitive(total))
}
