/*
 * Immutable wrapper around a single access_token string, with generated equality.
 */
package com.exam.beginner.bean

data class BaiduTokenBean(
        val access_token: String
)
