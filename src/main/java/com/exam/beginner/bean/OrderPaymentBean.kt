package com.exam.beginner.bean

/**
 * Answer of the pay endpoint; pay_status 0 means still unpaid.
 */
data class OrderPaymentBean(
    val orderid: String = "",
    val pay_status: Int = 0
)
