/*
 * Fetches banners, notices, course lists, course status, message counts, user info and
 * learned-course lists, and adds or removes collect entries, reporting each outcome to the
 * attached view. Every public method calls the matching RetrofitHelper request, passes the stream
 * through rxSchedulerHelper, and subscribes with a BaseSubscriber built with mView. On success the
 * view receives the response's data field, or its msg field for the two collect actions. On
 * failure it receives only the message string, and the integer code is dropped. Each subscription
 * is handed to addSubscribe from RxPresenter, and each callback goes through mView?., so a result
 * that arrives while mView is null is discarded.
 */
package com.exam.beginner.bean

import com.exam.beginner.retrofit.BaseSubscriber
import com.exam.beginner.retrofit.RetrofitHelper
import com.exam.beginner.retrofit.RxPresenter
import com.exam.beginner.rx.rxSchedulerHelper
import javax.inject.Inject

/**
 * Built by injection with the RetrofitHelper that issues every request here, while mView and
 * addSubscribe come from RxPresenter; the presenter keeps no request state of its own, so any
 * method can be called repeatedly or concurrently and each call starts an independent
 * subscription.
 */
class FragmentRequestPresenter @Inject constructor(val retrofitHelper: RetrofitHelper):FragmentRequestContract.Presenter<FragmentRequestContract.View>,RxPresenter<FragmentRequestContract.View>(){
    override fun getBanners() {
        // Banner loading is the only request whose failure goes to getBannersFail instead of the
        // shared requestFailed, so a view has to implement both failure callbacks.
        addSubscribe(retrofitHelper.getBanners()
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<BannerBean>>(mView) {
                // The payload handed on is a single BannerBean, unlike the list payloads delivered
                // for notices, courses, active courses and learned courses.
                override fun onSuccess(data: BaseResponseBean<BannerBean>) {
                    mView?.getBannersSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.getBannersFail(message)
                }
            }))
    }
    /**
     * The token is forwarded unchanged and never stored in this class, so callers must supply it
     * on every token-taking request.
     */
    override fun getNoticelist(membertoken: String) {
        addSubscribe(retrofitHelper.getNoticelist(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<NoticeBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<NoticeBean>>) {
                    mView?.getNoticelistSuccess(data.data)
                }

                // Notices, courses, status, counts, user info and both collect actions all fail
                // through requestFailed, so from that callback alone the view cannot tell which
                // request failed.
                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            }))
    }

    override fun getCourselist(membertoken: String) {
        addSubscribe(retrofitHelper.getCourselist(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CourseResponseBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<CourseResponseBean>>) {
                    mView?.getCourselistSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            }))
    }

    override fun checkCourseStatus(membertoken: String) {
        addSubscribe(retrofitHelper.checkCourseStatus(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CrActiveStatusBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<CrActiveStatusBean>) {
                    mView?.checkCourseStatusSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            }))
    }

    override fun getMessageCount(membertoken: String) {
        addSubscribe(retrofitHelper.getMessageCount(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<MessageCountBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<MessageCountBean>) {
                    mView?.getMessageCountSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            }))
    }

    override fun getUserActiveCourse(membertoken: String) {
        addSubscribe(retrofitHelper.getUserActiveCourse(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<UserActiveCourseBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<UserActiveCourseBean>>) {
                    mView?.getUserActiveCourseSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            }))
    }

    override fun getMineUserInfo(membertoken: String) {
        addSubscribe(retrofitHelper.getMineUserInfo(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserInfoBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<UserInfoBean>) {
                    mView?.getMineUserInfoSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            }))
    }

    /**
     * The token and the CourseLearnedParam are forwarded in that order, and the resulting list
     * reaches the view whole, with no paging or filtering done here.
     */
    override fun getCourseLearnedList(membertoken: String,param: CourseLearnedParam) {
        addSubscribe(retrofitHelper.getCourseLearnedList(membertoken,param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CourseLearnedDetailBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<CourseLearnedDetailBean>>) {
                    mView?.getCourseLearnedListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            }))
    }

    override fun addToCollect(membertoken: String, param: AddCollectParam) {
        addSubscribe(retrofitHelper.addToCollect(membertoken,param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                // The collect endpoints return a String body, and the view is given the response's
                // msg field rather than data.
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            }))
    }

    /**
     * Success reuses requestSuccess exactly as addToCollect does, so the view must track which
     * collect action it started to interpret the message.
     */
    override fun cancelCollect(membertoken: String, param: CancelCollectParam) {
        addSubscribe(retrofitHelper.cancelCollect(membertoken,param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            }))
    }

}
