package app.http

/** The request methods HttpClient sends. */
enum class HttpMethod {
    GET;

    /**
     * Returns the constant's name, for example "GET", as the request method string.
     */
    fun methodName() = name
}
