/*
 * Carries one category whose nested subject list defaults to empty but may be null.
 */
package com.exam.beginner.bean

data class CourseResponseBean(
    val cate_id: String,
    val cate_name: String,
    val pid: String,
    val cates: ArrayList<SubjectItemBean> ? = arrayListOf()
)
