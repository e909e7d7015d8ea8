package com.exam.beginner.bean

/**
 * Profile for the mine tab; status 0 means no course activated.
 */
data class UserInfoBean(
    val avatar: String = "",
    val nickname: String = "",
    val stu_no: String = "",
    val mobile: String = "",
    val status: Int = 0
)
