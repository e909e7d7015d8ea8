/*
 * Immutable record of one course resource's learning state: its status, watch time and total time,
 * plus isfave.
 */
package com.exam.beginner.bean

/**
 * Mirrors most CourseCatalogBean fields, but every field here is val and the id field is
 * course_resource_id.
 */
data class CourseLearnedDetailBean(
    val course_resource_id: String,
    val course_id: String,
    val name: String,
    val sort_order: String,
    val title: String,
    val video_name: String,
    val course_resource_status: Int,//课程学习状态
    val course_resource_watch_time: Int,
    val course_resource_total_time: Int,
    val isfave: Int
)
