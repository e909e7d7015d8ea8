package com.exam.beginner.bean

//取消收藏参数实体类
data class CancelCollectParam(
        val course_id: String,
        val course_resource_id:String)
