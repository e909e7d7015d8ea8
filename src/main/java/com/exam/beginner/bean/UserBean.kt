package com.exam.beginner.bean

/**
 * The logged-in user as the login answers it. All vars, so the stored copy can be updated
 * (mobile after binding, log_id after face registration).
 */
data class UserBean(
    var userid: String = "",
    var mobile: String = "",
    var log_id: String = "",
    var membertoken: String = "",
    var avatar: String = "",
    var nickname: String = ""
)
