package com.exam.beginner.bean

/**
 * Learning record; watch times are in seconds.
 */
data class RecordDetailBean(
    val today_watch_time: Int = 0,
    val sum_watch_day: Int = 0,
    val total_watch_time: Int = 0,
    val daylist: List<LearnRecordBean>? = null
)
