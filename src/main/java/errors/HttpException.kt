package errors

/** A request that could not reach the server (its host is unknown). */
class HttpException(cause: Throwable) : Exception(cause)
