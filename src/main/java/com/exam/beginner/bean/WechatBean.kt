package com.exam.beginner.bean

/**
 * The WeChat profile (WeChat's own JSON keys) plus the access token it was read with.
 */
data class WechatBean(
    var openid: String = "",
    var nickname: String = "",
    var sex: Int = 0,
    var headimgurl: String = "",
    var unionid: String = "",
    var access_token: String = ""
)
