/*
 * Carries image, image type, group list and user fields together.
 */
package com.exam.beginner.bean

data class BdFaceSearchParam(
        val image: String,
        val image_type:String,
        val group_id_list:String,
        val user_id:String,
)
