/*
 * Holds feedback content and an imgs string, both non-null and required at construction.
 */
package com.exam.beginner.bean

data class FeedbackParam(
    val content: String,
    val imgs: String
)
