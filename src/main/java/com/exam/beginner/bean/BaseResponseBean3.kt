package com.exam.beginner.bean

/**
 * Baidu face search answer; result is null when nothing matched.
 */
data class BaseResponseBean3(
    val result: SearchResult? = null
) {
    data class SearchResult(
        val user_list: List<SearchFaceBean>? = null
    )
}
