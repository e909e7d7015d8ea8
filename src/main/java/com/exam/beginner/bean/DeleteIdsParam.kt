/*
 * Carries the ids for deletion as one string rather than a list.
 */
package com.exam.beginner.bean

data class DeleteIdsParam(
    val ids: String
)
