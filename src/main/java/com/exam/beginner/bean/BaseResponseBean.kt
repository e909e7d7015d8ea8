package com.exam.beginner.bean

/**
 * The envelope of every app-server reply. BaseSubscriber reads code and msg by these JSON keys.
 */
data class BaseResponseBean<T>(
    val code: Int,
    val msg: String,
    val data: T
)
