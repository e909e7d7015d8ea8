package com.exam.beginner.bean

/**
 * 人脸识别信息
 */
data class BdFaceBean(
        val face_token: String,
)
