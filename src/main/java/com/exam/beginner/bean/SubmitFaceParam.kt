package com.exam.beginner.bean

/**
 * Registers the Baidu face record with the app server.
 */
data class SubmitFaceParam(
    val log_id: String,
    val face_token: String
)
