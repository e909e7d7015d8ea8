/*
 * Pairs an order id with its money amount, both kept as strings.
 */
package com.exam.beginner.bean

data class CreateOrderBean(
    val orderid: String,
    val money: String
)
