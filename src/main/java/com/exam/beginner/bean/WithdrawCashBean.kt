/*
 * Holds one item of the list that getWithDrawCashList returns.
 */
package com.exam.beginner.bean

data class WithdrawCashBean(
    val id: String,
    val money: String,
    val status: Int,
    val add_time: Int,
    val avatar: String,
    val nickname: String
)
