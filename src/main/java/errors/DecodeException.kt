package errors

/** A response body that is not the JSON the client expects. */
class DecodeException(cause: Throwable, message: String?) : Exception(message, cause)
