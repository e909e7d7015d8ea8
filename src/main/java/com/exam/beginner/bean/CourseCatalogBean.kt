package com.exam.beginner.bean

/**
 * 课程目录详情
 */
data class CourseCatalogBean(
    val id: String,
    val course_id: String,
    val name: String,
    val title: String,
    val video_name: String,
    val sort_order: String,  // 所属课程第几课
    val resource_brief: String,
    var course_resource_watch_time: Int,
    val isfave: Int,
    var course_resource_status: Int,
    var course_resource_total_time: Int,
    var isPlaying: Boolean  // 正在学习
)
