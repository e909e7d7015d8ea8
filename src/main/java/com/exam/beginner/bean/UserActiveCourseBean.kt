package com.exam.beginner.bean

/**
 * A course the user has opened. checked is local selection state, not sent by the server.
 */
data class UserActiveCourseBean(
    val course_id: String = "",
    val pic_url: String = "",
    var checked: Boolean = false
)
