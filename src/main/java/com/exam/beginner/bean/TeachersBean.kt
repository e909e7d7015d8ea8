package com.exam.beginner.bean

/**
 * A class teacher; wxpic is the WeChat QR image, stars a number as text.
 */
data class TeachersBean(
    val id: String = "",
    val name: String = "",
    val pic: String = "",
    val wxpic: String = "",
    val stars: String = "",
    val brief: String = "",
    val classify: String = ""
)
