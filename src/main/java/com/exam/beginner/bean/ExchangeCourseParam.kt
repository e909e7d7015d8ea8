package com.exam.beginner.bean

/**
 * The field is non-null, so a course_id must be given, and data class instances compare by
 * value.
 */
data class ExchangeCourseParam(
    val course_id: String
)
