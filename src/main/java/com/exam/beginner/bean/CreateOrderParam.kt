/*
 * Bundles the order-creation inputs as non-null strings, with money as text rather than a number.
 */
package com.exam.beginner.bean

data class CreateOrderParam(
    val money: String,
    val course_id: String,
    val address: String,
    val name: String,
    val mobile: String
)
