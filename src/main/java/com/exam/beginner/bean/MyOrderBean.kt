package com.exam.beginner.bean

import java.io.Serializable

/**
 * Serializable, because the order list hands it to SubmitOrderActivity as an intent extra.
 * pay_status: 0 unpaid, 1 paid, 2 completed.
 */
data class MyOrderBean(
    val orderid: String = "",
    val money: String = "",
    val add_time: String = "",
    val address: String = "",
    val name: String = "",
    val mobile: String = "",
    val course_pic: String = "",
    val course_name: String = "",
    val course_brief: String = "",
    val pay_status: Int = 0
) : Serializable
