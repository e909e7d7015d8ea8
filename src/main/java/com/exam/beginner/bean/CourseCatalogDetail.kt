package com.exam.beginner.bean

/**
 *
 * 课程目录-课程详情
 */
data class CourseCatalogDetail(
    val info: CourseCatalogBean,
    val courselist: ArrayList<CourseCatalogBean>? = arrayListOf(),
    val pdflist: ArrayList<CourseIdeaBean>? = arrayListOf()
)
