package com.exam.beginner.bean

/**
 * Version check request, e.g. ("android", "1.1.4").
 */
data class NewVersionParam(
    val platform: String,
    val version: String
)
