package com.exam.beginner.bean

/**
 * One notice of the scrolling broadcast.
 */
data class NoticeBean(
    val title: String = "",
    val content: String = ""
)
