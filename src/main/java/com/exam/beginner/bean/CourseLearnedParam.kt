package com.exam.beginner.bean

/**
 * 课程目录-课程详情 入参
 */
data class CourseLearnedParam(
    val course_id: String
)
