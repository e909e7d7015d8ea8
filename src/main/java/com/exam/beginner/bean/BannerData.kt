package com.exam.beginner.bean

/**
 * One banner; pic is the image URL.
 */
data class BannerData(
    val pic: String = ""
)
