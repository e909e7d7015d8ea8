/*
 * Holds integer status flags for one course; most fields are mutable, and only log_id and address
 * are nullable.
 */
package com.exam.beginner.bean

data class CrActiveStatusBean(
    val isvoucher: Int,
    var iscash: Int,
    var iscoupon: Int,
    var coupon: Int,
    var status: Int,
    var day: Int,
    var course_id: String,
    var isfinish: Int,
    val log_id: String?,
    var address: String?
)
