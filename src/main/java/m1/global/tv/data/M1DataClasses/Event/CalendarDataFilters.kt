/*
 * Extension functions on the CalendarData companion query a given event list: distinct start years
 * (optionally only events with non-empty video, news or fights), distinct places, the current
 * event, and events matched by promotion id, year or categoryId2. The instance extensions pass the
 * calendar's allData to the matching companion function, so both forms return the same result.
 * Filters keep the input order.
 */
package m1.global.tv.data.M1DataClasses.Event

fun CalendarData.Companion.allYearsFrom(events: List<EventContentData>, isWithVideos: Boolean = false, isWithNews: Boolean = false, isWithFights: Boolean = false) : List<Int> {
  // The flags combine as AND: each true flag drops events whose field is empty. Events without a
  // start year are skipped, and distinct keeps the first occurrence, so years 2021, null, 2020,
  // 2021 give [2021, 2020], unsorted.
  val events = events
      .let { if (isWithVideos) it.filter { it.video.isNotEmpty() } else it }
      .let {
        if (isWithNews) {
          it
              .filter { it.news.isNotEmpty()
              }
        } else it
      }
      .let { if (isWithFights) it.filter { it.fights.isNotEmpty() } else it }
      .mapNotNull { it.yearStartEvent }
      .distinct()
  return events
}

fun CalendarData.Companion.allYearsAsStringFrom(events: List<EventContentData>, isWithVideos: Boolean = false, isWithNews: Boolean = false, isWithFights: Boolean = false) : List<String> {
  return allYearsFrom(events, isWithVideos, isWithNews, isWithFights).map { it.toString() }
}

/**
 * Places are listed in the order they first appear.
 */
fun CalendarData.Companion.allPlaces(inEvents: List<EventContentData>) : List<String> {
  return inEvents.map { it.place }.distinct()
}

fun CalendarData.Companion.mainEvent(events: List<EventContentData>): EventContentData? {
  // Returns the first event with isNow set, or null if there is none or the list is empty.
  return events.firstOrNull { it.isNow }
}

fun CalendarData.Companion.filterEventsWithPromotionIds(events: List<EventContentData>, promotionIds: List<Int>): List<EventContentData> {
  // An empty promotionIds list matches nothing, so the result is empty.
  return events.filter { data -> promotionIds.any{ it == data.promotionId } }
}

fun CalendarData.Companion.eventAtCategoryId2(events: List<EventContentData>, id: Int): EventContentData? {
  // Only the first matching event is returned, even if several share the id.
  return events.firstOrNull { it.categoryId2 == id }
}

fun CalendarData.Companion.filterEventsAtYears(events: List<EventContentData>, years: List<Int>): List<EventContentData> {
  // An empty years list returns no events, and an event with no start year matches no entry.
  return events.filter { data -> years.any{ it == data.yearStartEvent } }
}

fun CalendarData.Companion.filterEventsAtYear(events: List<EventContentData>, year: Int): List<EventContentData> {
  return events.filter { data -> data.yearStartEvent == year }
}

fun CalendarData.allYears(isWithVideos: Boolean = false, isWithNews: Boolean = false, isWithFights: Boolean = false) : List<Int> {
  return CalendarData.allYearsFrom(events = allData, isWithVideos = isWithVideos, isWithNews = isWithNews, isWithFights = isWithFights)
}

fun CalendarData.allYearsAsString(isWithVideos: Boolean = false, isWithNews: Boolean = false, isWithFights: Boolean = false) : List<String> {
  return CalendarData.allYearsAsStringFrom(events = allData, isWithVideos = isWithVideos, isWithNews = isWithNews, isWithFights = isWithFights)
}

fun CalendarData.allPlaces() : List<String> {
  return CalendarData.allPlaces(this.allData)
}

fun CalendarData.eventsWithPromotionIds(ids: List<Int>) : List<EventContentData> {
  return CalendarData.filterEventsWithPromotionIds(this.allData, promotionIds = ids)
}

fun CalendarData.eventAtCategoryId2(id: Int) : EventContentData? {
  return CalendarData.eventAtCategoryId2(this.allData, id = id)
}

fun CalendarData.eventsAtYears(years: List<Int>) : List<EventContentData> {
  return CalendarData.filterEventsAtYears(this.allData, years = years)
}

fun CalendarData.eventsArYear(year: Int) : List<EventContentData> {
  return CalendarData.filterEventsAtYear(this.allData, year = year)
}

/// Главный ивент — тот, что идёт сейчас, или null, если такого нет
fun CalendarData.mainEvent() : EventContentData? {
  return CalendarData.mainEvent(allData)
}
