// Stand-in for Cognito's token refresh, which can't be reached here. The app keeps Cognito's
// fixed URL: while this runs, the JVM's standard https proxy settings name it, so OkHttp tunnels
// to it, and it answers with a certificate for Cognito's host that the JVM is set to trust. It
// answers InitiateAuth (REFRESH_TOKEN_AUTH) with a new IdToken issued for the refresh token it
// receives, and refuses anything else.
package com.cyridex.stubs

import java.io.File
import java.security.KeyStore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONObject

class CognitoStandIn : AutoCloseable {
  private val host = "cognito-idp.us-east-1.amazonaws.com"
  private val server = MockWebServer()
  private val trustStore = File.createTempFile("cognito-stand-in", ".p12")
  private var issued = 0

  fun start(): CognitoStandIn {
    val certificate = HeldCertificate.Builder().commonName(host).addSubjectAlternativeName(host).build()
    KeyStore.getInstance("PKCS12").apply {
      load(null, null)
      setCertificateEntry(host, certificate.certificate)
      trustStore.outputStream().use { store(it, PASSWORD.toCharArray()) }
    }
    val serverCertificates = HandshakeCertificates.Builder().heldCertificate(certificate).build()
    server.useHttps(serverCertificates.sslSocketFactory(), true)
    server.dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest): MockResponse =
        if (request.method == "CONNECT") tunnel() else answer(request)

      // MockWebServer decides from peek() whether to start TLS after the CONNECT.
      override fun peek(): MockResponse = tunnel()
    }
    server.start()
    System.setProperty("https.proxyHost", server.hostName)
    System.setProperty("https.proxyPort", server.port.toString())
    System.setProperty("javax.net.ssl.trustStore", trustStore.path)
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
    return this
  }

  override fun close() {
    listOf("https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
      "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword").forEach(System::clearProperty)
    server.shutdown()
    trustStore.delete()
  }

  private fun tunnel() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)

  @Synchronized
  private fun answer(request: RecordedRequest): MockResponse {
    val payload = JSONObject(request.body.clone().readUtf8())
    val refreshToken = payload.optJSONObject("AuthParameters")?.optString("REFRESH_TOKEN", "") ?: ""
    if (request.getHeader("X-Amz-Target") != "AWSCognitoIdentityProviderService.InitiateAuth" ||
      payload.optString("AuthFlow") != "REFRESH_TOKEN_AUTH" || refreshToken.isEmpty()) {
      return MockResponse().setResponseCode(400).setBody(
        JSONObject().put("__type", "NotAuthorizedException").put("message", "Invalid Refresh Token").toString()
      )
    }
    issued++
    val result = JSONObject().put("IdToken", "id-$issued-for-$refreshToken")
      .put("ExpiresIn", 3600).put("TokenType", "Bearer")
    return MockResponse().setBody(JSONObject().put("AuthenticationResult", result).toString())
  }

  private companion object {
    const val PASSWORD = "stand-in"
  }
}
