package com.exam.beginner.bean

/**
 * Sign-in summary: days signed so far and one entry per day.
 */
data class SignDetailBean(
    val days: Int = 0,
    val daylist: List<SignRecordBean>? = null
)
