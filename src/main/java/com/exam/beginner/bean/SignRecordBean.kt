package com.exam.beginner.bean

/**
 * One day of the sign-in row; date_time is yyyy-MM-dd, issign and isshare are 0/1 flags.
 */
data class SignRecordBean(
    val date_time: String = "",
    val issign: Int = 0,
    val isshare: Int = 0
)
