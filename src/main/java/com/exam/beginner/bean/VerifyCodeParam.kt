/*
 * Data holder with only a mobile number field for a request.
 */
package com.exam.beginner.bean

data class VerifyCodeParam(
    val mobile: String
)
