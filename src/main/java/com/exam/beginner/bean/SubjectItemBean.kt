package com.exam.beginner.bean

/**
 * A course category on a home page tab; pid "0" marks a top-level one.
 */
data class SubjectItemBean(
    val cate_name: String = "",
    val pid: String = "",
    val course: List<CourseSubjectBean> = emptyList()
)
