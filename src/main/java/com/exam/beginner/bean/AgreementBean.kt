/*
 * Immutable pairing of an id string with its content text.
 */
package com.exam.beginner.bean

data class AgreementBean(
        val id: String,
        val content: String
)
