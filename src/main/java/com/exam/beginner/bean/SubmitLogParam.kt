package com.exam.beginner.bean

/**
 * Face check result for the app server; "1" means passed.
 */
data class SubmitLogParam(
    val status: String
)
