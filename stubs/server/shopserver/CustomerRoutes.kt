/* Replacement shop web service: customer accounts, with password checks, session tokens and password resets. */
package shopserver

import java.util.UUID

class CustomerRoutes(server: ShopServer) {
    class Customer(
        var id: String? = null,
        var email: String? = null,
        var civility: String? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var phoneNumber: String? = null,
        var address: String? = null,
        var zipCode: String? = null,
        var city: String? = null,
        var country: String? = null,
        var password: String? = null,
        var newsletter: Boolean? = null
    )

    class PasswordReset(val email: String? = null, val token: String? = null, val password: String? = null)

    private val accounts = mutableMapOf<String, Customer>()
    private val sessions = mutableMapOf<String, String>()
    private val resetTokens = mutableMapOf<String, String>()

    /** The link of the last reset email sent to each address, as the email carries it. */
    val resetLinks = mutableMapOf<String, String>()

    /** The customer whose session token the request carries, or null. */
    fun signedIn(request: Request) = sessions[request.token]?.let { accounts[it] }

    private fun session(customer: Customer) =
        UUID.randomUUID().toString().let { token ->
            sessions[token] = customer.email!!
            mapOf("token" to token, "customer" to visible(customer))
        }

    private fun visible(customer: Customer) = ShopServer.gson.toJsonTree(customer).asJsonObject.apply { remove("password") }

    private fun emailProblem(email: String?) = when {
        email == null || !EMAIL.matches(email) -> "invalid_format"
        accounts.containsKey(email.lowercase()) -> "already_used"
        else -> null
    }

    init {
        server.route("POST", "/customers") { request ->
            val customer = request.body(Customer::class.java)
            val problem = emailProblem(customer.email)
            when {
                problem == "already_used" -> Response(409)
                problem != null || customer.password.isNullOrEmpty() -> Response(400)
                else -> {
                    customer.email = customer.email!!.lowercase()
                    customer.id = UUID.randomUUID().toString()
                    accounts[customer.email!!] = customer
                    Response(201, session(customer))
                }
            }
        }
        server.route("GET", "/customers/email-check") { request ->
            val problem = emailProblem(request.query("email"))
            Response(200, mapOf("valid" to (problem == null), "reason" to problem))
        }
        server.route("POST", "/sessions") { request ->
            val login = request.body(Customer::class.java)
            val customer = accounts[login.email?.lowercase()]
            if (customer == null || customer.password != login.password) Response(401) else Response(200, session(customer))
        }
        server.route("GET", "/customers/me") { request ->
            signedIn(request)?.let { Response(200, visible(it)) } ?: Response(401)
        }
        server.route("PUT", "/customers/me") { request ->
            val customer = signedIn(request) ?: return@route Response(401)
            val changes = request.body(Customer::class.java)
            changes.civility?.let { customer.civility = it }
            changes.firstName?.let { customer.firstName = it }
            changes.lastName?.let { customer.lastName = it }
            changes.phoneNumber?.let { customer.phoneNumber = it }
            changes.address?.let { customer.address = it }
            changes.zipCode?.let { customer.zipCode = it }
            changes.city?.let { customer.city = it }
            Response(200, visible(customer))
        }
        server.route("POST", "/customers/password-reset") { request ->
            val email = request.body(PasswordReset::class.java).email?.lowercase()
            if (email != null && accounts.containsKey(email)) {
                val token = UUID.randomUUID().toString()
                resetTokens[token] = email
                resetLinks[email] = "https://www.shop.example/reset/$token?cmpid=password_reset"
            }
            Response(200)
        }
        server.route("PUT", "/customers/password") { request ->
            val reset = request.body(PasswordReset::class.java)
            val customer = resetTokens[reset.token]?.let { accounts[it] }
            if (customer == null || reset.password.isNullOrEmpty()) return@route Response(400)
            resetTokens.remove(reset.token)
            customer.password = reset.password
            Response(200)
        }
    }

    companion object {
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}$")
    }
}
