package com.exam.beginner.bean

/**
 * Names the order to pay or to confirm.
 */
data class OrderPayParam(
    val orderid: String
)
