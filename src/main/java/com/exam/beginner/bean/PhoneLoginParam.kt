package com.exam.beginner.bean

/**
 * Phone number and SMS code, for phone login and for binding a phone after WeChat login.
 */
data class PhoneLoginParam(
    val mobile: String,
    val code: String
)
