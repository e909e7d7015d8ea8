package com.exam.beginner.bean

/**
 * One area: a province holds its cities in districts, a city its districts; the last level has
 * none.
 */
data class Province(
    val name: String = "",
    val districts: List<Province>? = null
)
