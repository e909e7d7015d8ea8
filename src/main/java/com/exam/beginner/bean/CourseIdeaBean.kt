package com.exam.beginner.bean

/**
 *
 * 课程目录-课程思路
 */
data class CourseIdeaBean(
    val id: String,
    val name: String,
    val pdf_url: String,
    var progress:Int=-1
)
