/*
 * Mutable fields, so any holder can change its values in place, such as the watch, view and total
 * times or the status.
 */
package com.exam.beginner.bean

data class AddRecordParam(
        var course_id:String,
        var course_resource_id:String,
        var course_resource_watch_time:Int,
        var course_resource_status:Int,
        var course_resource_view_time:Int,
        var course_resource_total_time:Int
)
