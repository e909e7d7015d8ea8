/*
 * Login request values; unionid and sex are non-null, the other fields nullable.
 */
package com.exam.beginner.bean

data class LoginParam(
    val openid: String?,
    val nickname: String?,
    val headimgurl: String?,
    val sex: Int,
    val unionid: String
)
