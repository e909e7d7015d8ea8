/*
 * Carries one non-null qr_code string, compared by value as a data class.
 */
package com.exam.beginner.bean

data class ExtendQRcodeBean(
    val qr_code: String
)
