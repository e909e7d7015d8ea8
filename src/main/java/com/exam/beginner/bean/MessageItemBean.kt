package com.exam.beginner.bean

/**
 * One message; id is what DeleteIdsParam carries to mark it read.
 */
data class MessageItemBean(
    val id: String = "",
    val content: String = "",
    val add_time: String = ""
)
