package converter

import java.util.Date

/** Stores a date as its milliseconds since the epoch. */
class DateConverter {
    fun fromDate(date: Date?): Long? = date?.time

    /**
     * Null stays null, while 0 becomes the epoch itself.
     */
    fun toDate(value: Long?): Date? = value?.let { Date(it) }
}
