package app.stories3

/** What a repository flow emits: loading, the data, or the error that stopped the load. */
sealed class Resource<T>(val data: T? = null, val error: Throwable? = null) {
    /**
     * Loading carries neither data nor error, so both read as null.
     */
    class Loading<T> : Resource<T>()

    class Success<T>(data: T) : Resource<T>(data)

    class Error<T>(error: Throwable) : Resource<T>(error = error)
}
