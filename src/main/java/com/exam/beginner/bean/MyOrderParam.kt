package com.exam.beginner.bean

/**
 * Order list request; page counts from 1.
 */
data class MyOrderParam(
    val page: Int
)
