package app.auth

/**
 * Represents the requested authorization scenarios.
 */
sealed class AuthorizationState {

    /**
     * Represents a pending authorization request.
     */
    class Pending(val pendingRequest: String) : AuthorizationState()

    /**
     * Represents an error completing a valid authorization flow.
     */
    class Failure(val error: Exception) : AuthorizationState()
}
