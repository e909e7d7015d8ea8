package com.exam.beginner.bean

/**
 * One match of a Baidu face search; score is 0-100.
 */
data class SearchFaceBean(
    val user_id: String = "",
    val score: Float = 0f
)
