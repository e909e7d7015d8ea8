package com.exam.beginner.bean

/**
 * Baidu faceset/user/add answer; result is null when Baidu refused (an error answer has none).
 */
data class BaseResponseBean2(
    val log_id: String = "",
    val result: BdFaceBean? = null
)
