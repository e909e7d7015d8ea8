/*
 * Carries image, image type, group, user and action fields together.
 */
package com.exam.beginner.bean

data class BdFaceLibraryParam(
        val image: String,
        val image_type: String,
        val group_id: String,
        val user_id: String,
        val action_type: String,
)
