/*
 * Wraps the app's HTTP calls on one shared OkHttp client: a Cognito token refresh and several
 * GraphQL queries and mutations. refreshAuthIfNeeded either hands back the current token or posts
 * a REFRESH_TOKEN_AUTH InitiateAuth call. Either way it reports ExpiresIn as absolute epoch
 * seconds, so a caller can feed that value straight back as authExpiry on the next call. Each
 * GraphQL method writes its values into the query text, pairs it with a matching operationName,
 * and sends it through makePostRequest to apiUrl plus "/graphql" with a bearer token.
 * closeOkHttpClient tears down that shared client's dispatcher, pool and cache.
 */
package com.cyridex

import java.io.IOException
import java.time.Instant
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class ApiRepository {
    /**
     * Every request shares this client: connecting may take at most 1 second, and a read that
     * waits more than 5 seconds for data fails with an IOException from execute.
     */
    private val client = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build()


    /**
     * authExpiry is in epoch seconds. With now at 1000, an expiry of 1004 is before 1005 and
     * triggers a refresh, while an expiry of 1005 does not.
     */
    private fun shouldRefresh(authExpiryInSeconds: Long): Boolean {
        val expiryTime = Instant.ofEpochSecond(authExpiryInSeconds);
        return expiryTime.isBefore(Instant.now().plusSeconds(5)); // Refresh if it expires within 5 seconds
    }

    @Throws(Exception::class)
    suspend fun refreshAuthIfNeeded(authExpiry: Long, accessToken: String?, refreshToken: String?): JSONObject {
        // A still-valid token is returned under the same keys as Cognito's AuthenticationResult,
        // so callers read one shape. ExpiresIn holds the epoch-second expiry, here the one passed
        // in.
        if (!shouldRefresh(authExpiry)) {
            // The result carries only IdToken and ExpiresIn, and the accessToken argument is the
            // value stored under IdToken.
            val result = JSONObject()
            result.put("IdToken", accessToken)
            result.put("ExpiresIn", authExpiry)
            return result
        }

        val jsonPayload = JSONObject()
        jsonPayload.put("AuthFlow", "REFRESH_TOKEN_AUTH")
        jsonPayload.put("ClientId", "YOUR_COGNITO_CLIENT_ID")

        val authParameters = JSONObject()
        authParameters.put("REFRESH_TOKEN", refreshToken)
        // JSONObject.NULL makes DEVICE_KEY appear in the body as a JSON null rather than being
        // left out.
        authParameters.put("DEVICE_KEY", JSONObject.NULL)

        jsonPayload.put("AuthParameters", authParameters)

        // Cognito's JSON 1.1 protocol takes this media type, and the X-Amz-Target header below
        // selects the InitiateAuth operation.
        val mediaType = "application/x-amz-json-1.1; charset=utf-8".toMediaType()
        val body = jsonPayload.toString().toRequestBody(mediaType)

        val request = Request.Builder()
                .url("https://cognito-idp.us-east-1.amazonaws.com")
                .post(body)
                .addHeader("Content-Type", "application/x-amz-json-1.1")
                .addHeader("Accept", "*/*")
                .addHeader("X-Amz-Target", "AWSCognitoIdentityProviderService.InitiateAuth")
                .addHeader("X-Amz-User-Agent", "aws-amplify/5.0.4 js")
                .build()

        // execute blocks the calling thread until the response arrives. A network failure or
        // timeout throws IOException out of this method.
        val response = client.newCall(request).execute()
        // string() reads the body fully and closes it. A missing body becomes an empty string.
        val responseBody = response.body?.string() ?: ""

        // Only 200 counts as success. Any other status throws with the raw body. An empty 200 body
        // makes JSONObject throw a JSONException. Cognito's ExpiresIn counts seconds from now; it
        // is returned as the epoch-second expiry, as above.
        if (response.code == 200) {
            val authResult = JSONObject(responseBody).getJSONObject("AuthenticationResult")
            // put returns the same object, so the rest of AuthenticationResult comes back as
            // received. For example, ExpiresIn 3600 at now 1,700,000,000 becomes 1,700,003,600,
            // and a missing ExpiresIn counts as 3600.
            return authResult.put("ExpiresIn", Instant.now().epochSecond + authResult.optLong("ExpiresIn", 3600))
        } else {
            throw Exception("Cognito API error: $responseBody")
        }
    }

    /**
     * Returns the raw response text whatever the HTTP status, or null only when there is no body.
     * A null apiUrl yields the text "null/graphql", which Request.Builder.url rejects with an
     * IllegalArgumentException.
     */
    private suspend fun makePostRequest(data: Map<String, String>?, accessToken: String?, apiUrl: String?): String? {
        val url = "$apiUrl/graphql"
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = JSONObject(data).toString().toRequestBody(mediaType)

        val request = Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Authorization", "Bearer $accessToken")
                .build()

        val response = client.newCall(request).execute()
        return response.body?.string()
    }

    /**
     * stop picks StopTimer and sends actionTime as endTime. Otherwise actionTime becomes
     * startTime. An answer with GraphQL errors or without data throws.
     */
    suspend fun toggleTimer(kidId: Int, stop: Boolean, accessToken: String?, apiUrl: String?, actionTime: String?) {
        // kidId and actionTime are inserted straight into the GraphQL text, so actionTime must
        // already be a string that the server accepts as a time.
        var queryTemplate = """
        mutation StartTimer {
            startTimer(input: { kidId: $kidId, platform: Android_Widget, startTime: "$actionTime" }) {
                id
                kidId
                startTime
                endTime
            }
        }
        """
        // operationName must name the operation defined in queryTemplate, which is why it is
        // switched together with the template below.
        var operationName = "StartTimer"

        if (stop) {
            queryTemplate = """
            mutation StopTimer {
                stopTimer(input: { kidId: $kidId, endTime: "$actionTime" }) {
                    id
                    kidId
                    startTime
                    endTime
                }
            }
        """
            operationName = "StopTimer"
        }

        val payload = mapOf("query" to queryTemplate.trimIndent(), "operationName" to operationName)
        // A null body turns into an empty string, and JSONObject then throws a JSONException on it
        // before the check below runs.
        val json = makePostRequest(payload, accessToken, apiUrl) ?: ""
        val root = JSONObject(json)
        // For example, {"data":null,"errors":[...]} throws because errors is present, {} throws
        // because data is missing, and {"data":{...}} returns normally.
        if (root.has("errors") || !root.has("data")) throw Exception("Toggle timer error: $json")
    }

    suspend fun listTummyTimeEntries(kidId: Int, accessToken: String?, apiUrl: String?): String? {
        val formatter = DateTimeFormatter.ISO_DATE_TIME
        // Local midnight seven days back, formatted with no offset as yyyy-MM-ddT00:00:00, since a
        // LocalDateTime carries no zone.
        val sevenDaysAgo = LocalDateTime.now().minusDays(7).withHour(0).withMinute(0).withSecond(0).withNano(0).format(formatter)
        // getOffset includes daylight saving at this moment and is in milliseconds. The query
        // converts it to minutes, so 19,800,000 becomes 330 and -18,000,000 becomes -300.
        val offsetTime = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        val queryTemplate = """
            query ListTummyTimeByDay {
              listTummyTimeByDay(input: { kidId: $kidId, afterTime: "$sevenDaysAgo", includeRunningTimers: true, utcOffsetMinutes: ${TimeUnit.MILLISECONDS.toMinutes(offsetTime.toLong())} }) {
                date
                timeSeconds
                running
              }
            }
        """
        val data = mapOf("query" to queryTemplate.trimIndent(), "operationName" to "ListTummyTimeByDay")
        // The raw JSON is returned unparsed, and the caller must check it for errors.
        return makePostRequest(data, accessToken, apiUrl)
    }

    suspend fun getRunningTimer(kidId: Int, accessToken: String?, apiUrl: String?): String? {
        val queryTemplate = """
            query GetRunningTimer {
              getRunningTimer(input: { kidId: $kidId }) {
                startTime
              }
            }
        """
        val data = mapOf("query" to queryTemplate.trimIndent(), "operationName" to "GetRunningTimer")
        // Like the other query methods, it returns the raw body, including any GraphQL errors.
        return makePostRequest(data, accessToken, apiUrl)
    }

    suspend fun trackTummyTimeWidgetEnabled(accessToken: String?, apiUrl: String?): String? {
        val queryTemplate = """
                mutation TrackTummyTimeWidgetEnabled {
                  trackTummyTimeWidgetEnabled(input: { platform: ANDROID })
                }
            """
        val data = mapOf("query" to queryTemplate.trimIndent(), "operationName" to "TrackTummyTimeWidgetEnabled")
        // Sends the same bearer-token request as the other methods and returns the unparsed
        // answer.
        return makePostRequest(data, accessToken, apiUrl)
    }

    /**
     * Declared to throw IOException because Cache.close can throw it. This client has no cache
     * configured, so cache is null here.
     */
    @Throws(IOException::class)
    fun closeOkHttpClient() {
        client.dispatcher.cancelAll() // cancels all ongoing requests
        client.connectionPool.evictAll() // clear pool of connections
        client.cache?.close() // close the cache if it's being used
    }
}
