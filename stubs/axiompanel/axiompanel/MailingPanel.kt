// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the event email
// (mailing) settings of the panel stand-in (AxiomPanelStandIn) and its test mails, answered on
// loopback like the rest of its ISAPI requests. No mail is sent: a test "succeeds" when the
// server address and the receiver are filled in.
package axiompanel

import com.google.gson.JsonObject

class MailingPanel {

    /** The mailing entries as saved ("mailingDTOList" items). */
    val mailings = mutableListOf<JsonObject>()

    /** The field limits of the entries ("mailingDTOList" items). */
    val capabilities = mutableListOf<JsonObject>()

    /** The test mails received (their bodies), for a test to look at. */
    val tests = mutableListOf<JsonObject>()

    private var pendingResult: String? = null
    private var pendingPolls = 0

    private fun list(items: List<JsonObject>) = JsonObject().apply {
        add("mailingDTOList", com.google.gson.JsonArray().apply { items.forEach { add(it) } })
    }

    private fun result(test: JsonObject?): String {
        val server = test?.get("hostName")?.takeIf { !it.isJsonNull }?.asString.orEmpty() +
            test?.get("ipAddress")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val receiver = test?.getAsJsonObject("receiverList")?.getAsJsonArray("receiverList")
            ?.firstOrNull()?.asJsonObject?.get("emailAddress")?.asString.orEmpty()
        return if (server.isNotEmpty() && receiver.isNotEmpty()) "ok" else "connect server failed"
    }

    /** The answer to a mailing request, or null when the path is not one of these. */
    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
        val base = "/ISAPI/SecurityCP/Configuration/mailing"
        return when {
            path == base && method == "GET" -> list(mailings)
            path == "$base/capabilities" -> list(capabilities)
            path == "$base/test" && method == "POST" -> {
                body?.let { tests.add(it) }
                JsonObject().apply { addProperty("statusCode", 1); addProperty("errorDescription", result(body)) }
            }
            path == "$base/asyncTest" && method == "POST" -> {
                val test = body?.getAsJsonObject("mailingTest")
                test?.let { tests.add(it) }
                pendingResult = result(test)
                pendingPolls = 1
                JsonObject().apply { addProperty("statusCode", 1); addProperty("statusString", "OK") }
            }
            path == "$base/asyncTest/result" -> JsonObject().apply {
                addProperty("statusCode", 1)
                if (pendingPolls > 0) {
                    pendingPolls--
                    addProperty("status", "testing")
                } else {
                    addProperty("status", "finished")
                    addProperty("errorDescription", pendingResult)
                }
            }
            else -> null
        }
    }
}
