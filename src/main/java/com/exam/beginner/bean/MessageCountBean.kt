package com.exam.beginner.bean

/**
 * Number of unread messages; 0 hides the badge.
 */
data class MessageCountBean(
    val count: Int = 0
)
