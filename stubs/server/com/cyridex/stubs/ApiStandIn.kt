// Stand-in for the app's GraphQL API, which can't be reached here: a server on 127.0.0.1 that
// answers POST /graphql for the five operations ApiRepository sends, reading their arguments
// from the query text and keeping each kid's timers in memory.
package com.cyridex.stubs

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject

class ApiStandIn : AutoCloseable {
  private class Timer(val id: Int, val kidId: Int, val startTime: Instant, var endTime: Instant? = null)

  private val timers = mutableListOf<Timer>()
  private val server = MockWebServer()

  /** The URL the app stores as "apiUrl"; ApiRepository posts to its /graphql. */
  val url: String
    get() = server.url("/").toString().trimEnd('/')

  fun start(): ApiStandIn {
    server.dispatcher = object : Dispatcher() {
      override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
    }
    server.start()
    return this
  }

  /** The next request the app sent, with its body and Authorization header. */
  fun takeRequest(): RecordedRequest? = server.takeRequest(0, TimeUnit.SECONDS)

  override fun close() = server.shutdown()

  @Synchronized
  private fun answer(request: RecordedRequest): MockResponse = try {
    graphql(request)
  } catch (e: RuntimeException) {
    error(e.toString())
  }

  private fun graphql(request: RecordedRequest): MockResponse {
    if (request.method != "POST" || request.path != "/graphql") {
      return MockResponse().setResponseCode(404)
    }
    val body = JSONObject(request.body.clone().readUtf8())
    val query = body.getString("query")
    val operation = body.optString("operationName")
    val data = JSONObject()
    val result: Any? = when (operation) {
      "StartTimer" -> startTimer(int(query, "kidId"), Instant.parse(string(query, "startTime")))
      "StopTimer" -> stopTimer(int(query, "kidId"), Instant.parse(string(query, "endTime")))
      "GetRunningTimer" -> running(int(query, "kidId"))?.let { JSONObject().put("startTime", iso(it.startTime)) }
      "ListTummyTimeByDay" -> listByDay(
        int(query, "kidId"), LocalDateTime.parse(string(query, "afterTime")),
        ZoneOffset.ofTotalSeconds(int(query, "utcOffsetMinutes") * 60),
        Regex("""includeRunningTimers:\s*true""").containsMatchIn(query)
      )
      "TrackTummyTimeWidgetEnabled" -> true
      else -> return error("Unknown operation $operation")
    }
    data.put(operation.replaceFirstChar { it.lowercase() }, result ?: JSONObject.NULL)
    return MockResponse().setBody(JSONObject().put("data", data).toString())
  }

  private fun error(message: String) = MockResponse().setBody(
    JSONObject().put("errors", JSONArray().put(JSONObject().put("message", message))).toString()
  )

  private fun running(kidId: Int) = timers.firstOrNull { it.kidId == kidId && it.endTime == null }

  /** A started timer runs until it is stopped; starting while one runs gives the running one. */
  private fun startTimer(kidId: Int, startTime: Instant): JSONObject =
    json(running(kidId) ?: Timer(timers.size + 1, kidId, startTime).also { timers.add(it) })

  private fun stopTimer(kidId: Int, endTime: Instant): JSONObject? =
    running(kidId)?.let { timer -> timer.endTime = endTime; json(timer) }

  private fun json(timer: Timer) = JSONObject()
    .put("id", timer.id).put("kidId", timer.kidId)
    .put("startTime", iso(timer.startTime))
    .put("endTime", timer.endTime?.let(::iso) ?: JSONObject.NULL)

  /** UTC, ISO with milliseconds, as the app sends and parses them. */
  private fun iso(instant: Instant) = ISO_MILLIS.format(instant)

  /**
   * Each local day from afterTime's day to today, newest first: the seconds of the kid's timers
   * that fall on it, a running timer counted up to now (when asked) and marking its day running.
   */
  private fun listByDay(kidId: Int, afterTime: LocalDateTime, offset: ZoneOffset, includeRunning: Boolean): JSONArray {
    val now = Instant.now()
    val from = afterTime.toInstant(offset)
    val today = LocalDate.ofInstant(now, offset)
    val days = JSONArray()
    var day = today
    while (!day.isBefore(afterTime.toLocalDate())) {
      val dayStart = maxOf(day.atStartOfDay().toInstant(offset), from)
      val dayEnd = day.plusDays(1).atStartOfDay().toInstant(offset)
      var seconds = 0L
      var dayRunning = false
      for (timer in timers.filter { it.kidId == kidId && (it.endTime != null || includeRunning) }) {
        val end = timer.endTime ?: now
        val overlap = Duration.between(maxOf(timer.startTime, dayStart), minOf(end, dayEnd))
        if (!overlap.isNegative && !overlap.isZero) {
          seconds += overlap.seconds
          dayRunning = dayRunning || timer.endTime == null
        }
      }
      days.put(JSONObject().put("date", day.toString()).put("timeSeconds", seconds).put("running", dayRunning))
      day = day.minusDays(1)
    }
    return days
  }

  private fun string(query: String, name: String): String =
    Regex("""\b$name:\s*"([^"]*)"""").find(query)?.groupValues?.get(1)
      ?: throw IllegalArgumentException("No $name in $query")

  private companion object {
    val ISO_MILLIS: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
  }

  private fun int(query: String, name: String): Int =
    Regex("""\b$name:\s*(-?\d+)""").find(query)?.groupValues?.get(1)?.toInt()
      ?: throw IllegalArgumentException("No $name in $query")
}
