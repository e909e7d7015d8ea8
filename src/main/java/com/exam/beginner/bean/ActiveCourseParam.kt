/*
 * Immutable pair of voucherno and course_id, with generated equality and copy.
 */
package com.exam.beginner.bean

data class ActiveCourseParam(
        val voucherno: String,
        val course_id: String
)
