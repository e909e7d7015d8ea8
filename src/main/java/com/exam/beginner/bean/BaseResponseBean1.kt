package com.exam.beginner.bean

/**
 * App server answer carrying the Baidu access token; data is null when it failed.
 */
data class BaseResponseBean1(
    val data: BaiduTokenBean? = null
)
