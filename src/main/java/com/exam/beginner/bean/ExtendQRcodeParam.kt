/*
 * Pairs an Int type with a non-null qr_code string; both are required.
 */
package com.exam.beginner.bean

data class ExtendQRcodeParam(
    val type: Int,
    val qr_code: String
)
