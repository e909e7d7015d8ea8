/*
 * Data holder with a single course id field for a request.
 */
package com.exam.beginner.bean

data class PublicCourseParam(
    val course_id: String
)
