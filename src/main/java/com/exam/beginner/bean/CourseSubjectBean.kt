/*
 * Describes one course subject, with counts and statuses kept as integers and ids kept as strings.
 */
package com.exam.beginner.bean

data class CourseSubjectBean(
    val course_id: String,
    val pic_url: String,
    val course_name: String,
    val course_title: String,
    val brief_title: String,
    val brief: String,
    val coursecount: Int,
    val course_resource_id: String,
    val course_study: String,
    val course_resource_title: String?,
    val course_status: Int,
    val ismain: Int,
    var checked_status: Boolean
)
