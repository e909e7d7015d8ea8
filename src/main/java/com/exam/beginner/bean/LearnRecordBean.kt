/*
 * Immutable value pairing a date string with an integer watch total.
 */
package com.exam.beginner.bean

data class LearnRecordBean(
    val date_time: String,// 日期
    val sum_watch_times: Int // 总观看时间
)
