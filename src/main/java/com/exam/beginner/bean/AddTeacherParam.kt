/*
 * Immutable wrapper around a single manager_id value, with generated equality.
 */
package com.exam.beginner.bean

data class AddTeacherParam(
        val manager_id: String
)
