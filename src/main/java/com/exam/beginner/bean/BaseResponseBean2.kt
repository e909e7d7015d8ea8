package com.exam.beginner.bean

/**
 * Baidu faceset/user/add answer.
 */
data class BaseResponseBean2(
    val log_id: String = "",
    val result: BdFaceBean = BdFaceBean("")
)
