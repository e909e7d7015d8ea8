package com.exam.beginner.bean

//换绑手机号参数实体类
data class BindPhoneParam(
        val mobile: String,
        val code: String,
        val type: String
)
