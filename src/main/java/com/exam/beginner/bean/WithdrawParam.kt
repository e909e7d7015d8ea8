/*
 * Request body for withdrawAward, carrying only the openid value.
 */
package com.exam.beginner.bean

data class WithdrawParam(val openid:String)
