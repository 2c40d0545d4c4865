/*
 * Gives the Firestore instance of the default Firebase app.
 */
package unnamed

import com.google.firebase.firestore.FirebaseFirestore

object FirestoreProvider {
    fun getFirestore(): FirebaseFirestore = FirebaseFirestore.getInstance()
}
