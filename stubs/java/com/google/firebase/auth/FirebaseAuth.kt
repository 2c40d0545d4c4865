/* Stand-in for Firebase Auth (a sign-in service, not served): nobody is ever signed in. */
package com.google.firebase.auth

class FirebaseUser(val uid: String)

class FirebaseAuth private constructor() {
    val currentUser: FirebaseUser? = null

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
