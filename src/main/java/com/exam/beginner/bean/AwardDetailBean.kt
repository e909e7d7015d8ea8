/*
 * Immutable holder of four integer fields: iscoupon, status, day and coupon.
 */
package com.exam.beginner.bean

data class AwardDetailBean(
        val iscoupon: Int,
        val status: Int,
        val day: Int,
        val coupon: Int
)
