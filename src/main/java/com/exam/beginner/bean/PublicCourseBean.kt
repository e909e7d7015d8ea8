package com.exam.beginner.bean

/**
 * Public preview of a course: gkk is the video (full URL or path), gkk_img the detail image.
 */
data class PublicCourseBean(
    val gkk: String = "",
    val gkk_img: String = ""
)
