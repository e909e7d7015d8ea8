/*
 * Groups a View and a Presenter interface under one contract class. The Presenter declares request
 * methods that take tokens or parameter beans. The View declares callbacks that receive nullable
 * success data or failure messages.
 */
package com.exam.beginner.bean

class FragmentRequestContract {
    /**
     * Every callback has an empty default body, so an implementing view overrides only the ones it
     * needs.
     */
    interface View : BaseContract.BaseView {
        fun getBannersSuccess(bannerBean: BannerBean?) {}
        fun getBannersFail(msg: String?) {}
        fun getCourseLearnedListSuccess(data: List<CourseLearnedDetailBean>?) {}
        fun getCourselistSuccess(data: List<CourseResponseBean>?) {}
        fun getMessageCountSuccess(data: MessageCountBean?) {}
        fun checkCourseStatusSuccess(data: CrActiveStatusBean?) {}
        fun requestSuccess(msg: String?) {}
        fun requestFailed(msg: String?) {}
        fun getMineUserInfoSuccess(data: UserInfoBean?) {}
        fun getUserActiveCourseSuccess(data: List<UserActiveCourseBean>?) {}
        fun getNoticelistSuccess(data: List<NoticeBean>?) {}
    }

    /**
     * Unlike the View, these methods have no default bodies, so an implementer must define all ten
     * declared here.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getBanners()
        fun getCourselist(membertoken: String)
        fun getCourseLearnedList(token: String, param: CourseLearnedParam)
        fun getMessageCount(token: String)
        fun checkCourseStatus(membertoken: String)
        fun addToCollect(token: String, param: AddCollectParam)
        fun cancelCollect(token: String, param: CancelCollectParam)
        fun getMineUserInfo(membertoken: String)
        fun getUserActiveCourse(token: String)
        fun getNoticelist(membertoken: String)
    }
}
