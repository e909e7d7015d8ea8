package com.exam.beginner.bean

/**
 * An empty link means no update; status 1 forces the update. alertCancelStr is not sent by the
 * server: the screen sets it for the dialog.
 */
data class NewVersionBean(
    val link: String = "",
    val status: Int = 0,
    var alertCancelStr: String = ""
)
