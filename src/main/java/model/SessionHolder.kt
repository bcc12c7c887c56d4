package model

object SessionHolder {
    val store = SessionStore()
}

/** Keeps the current session id in memory. */
class SessionStore {
    var session: String? = null
        private set

    fun saveSession(id: String) {
        session = id
    }
}
