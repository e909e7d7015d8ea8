package com.exam.beginner.bean

/**
 * Answer of the ad endpoint: the banner list, which may be missing.
 */
data class BannerBean(
    val adlist: List<BannerData>? = null
)
