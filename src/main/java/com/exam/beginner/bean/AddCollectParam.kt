/*
 * Immutable course and resource identifiers, a resource title and a time.
 */
package com.exam.beginner.bean

data class AddCollectParam(
        val course_id: String,
        val course_resource_id: String,
        val course_resource_title: String,
        val course_resource_time: Int
)
