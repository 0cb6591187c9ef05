/*
 * Sends one HTTPS request and returns the response body as a single string. The URL is built from
 * `baseUrl` plus `path`, then query text and maps from `RequestParams`, then fixed paging values,
 * each added by the append helpers. The connection uses the current timeout fields, so set them
 * and `baseUrl` before calling `sendRequest`. Status codes of 400 and up raise `IOException`, and
 * an unknown host is wrapped in `HttpException`.
 */
package app.http

import app.logging.Logger
import app.params.RequestParams
import errors.HttpException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.net.UnknownHostException
import javax.net.ssl.HttpsURLConnection

class HttpClient {

    /**
     * The path is concatenated directly, so any separator slash must come from `baseUrl` or
     * `path`.
     */
    var baseUrl: String = ""

    var readTimeout = 10000

    var connectTimeout = 10000


    /**
     * For example, "a?x=1" with "y=2" gives "a?x=1&y=2", while "a" with "y=2" gives "a?y=2". A
     * null or empty query returns the URL unchanged.
     */
    fun appendQuery(url: String, query: String?): String {
        return query?.let {
            if (it.isNotEmpty()) {
                url + (if (url.contains("?")) "&" else "?") + query
            } else {
                url
            }
        } ?: url
    }

    fun appendQueryMap(url: String, map: Map<String, String>?): String {
        return map?.let {
            if (it.isNotEmpty()) {
                // Keys and values are joined as-is, with no URL encoding, so special characters
                // pass through raw.
                val query = it.entries.joinToString("&") { row -> "${row.key}=${row.value}" }
                url + (if (url.contains("?")) "&" else "?") + query
            } else {
                url
            }
        } ?: url
    }

    @Throws(IOException::class, HttpException::class)
    @JvmOverloads
    fun sendRequest(
        httpMethod: HttpMethod,
        path: String,
        params: RequestParams? = null,
        contentType: String = "application/json"
    ): String {
        val response = StringBuffer()
        var connection: HttpsURLConnection? = null

        try {

            // Every request asks for the first page with 50 entries.
            var url =
                URL(
                    appendQueryMap(
                        appendQueryMap(
                            appendQuery(
                                appendQuery(baseUrl + path, params?.queryString()),
                                params?.extraQueryString()
                            ),
                            params?.queryParameters()
                        ), mapOf("page" to "1", "size" to "50")
                    )
                )

            // Paging is appended last, so if `params` already carry page or size, the URL holds
            // both copies.
            Logger.log("URL:"+url)

            connection = url.openConnection() as HttpsURLConnection
            connection.readTimeout = readTimeout
            connection.connectTimeout = connectTimeout
            connection.requestMethod = httpMethod.methodName()

            connection.setRequestProperty("Accept", "*/*")
            connection.setRequestProperty("Content-Type", contentType)

            // Reading `responseCode` is what actually sends the request and waits for the reply.
            val responseCode = connection.responseCode
            val message = connection.responseMessage
            Logger.log("HTTP RESPONSE - URL: $url - Response code: $responseCode message: $message")

            // Codes of 400 and up throw before the body is read. Any other code, including 3xx,
            // reads `inputStream`.
            when (responseCode) {
                in 400..499 -> throw IOException("Invalid request")
                else -> {
                    if (responseCode >= 500) {
                        throw IOException("Server error")
                    } else {
                        val reader = BufferedReader(InputStreamReader(connection.inputStream))
                        var line = reader.readLine()
                        while (line != null) {
                            // Line breaks are dropped, so multi-line bodies come back joined into
                            // one line.
                            response.append(line)
                            line = reader.readLine()
                        }
                        reader.close()
                    }
                }
            }
            return response.toString()
        } catch (throwable: UnknownHostException) {
            throw HttpException(throwable)
        } finally {
            connection?.disconnect()
        }
    }


    companion object Factory {
        /**
         * Each call returns a new instance with the default settings.
         */
        fun create(): HttpClient = HttpClient()
    }
}
