/*
 * Turns each presenter call into a single network request through RetrofitHelper and sends the
 * result back to the attached view. Every method takes the same path. It gets an observable from
 * retrofitHelper, applies the transformer from rxSchedulerHelper and subscribes with an anonymous
 * BaseSubscriber, then passes the returned subscription to addSubscribe. On success the handler
 * forwards either the response's data field or its msg string to a view callback. On failure it
 * forwards only the message text and drops the numeric code. Neither mView nor addSubscribe is
 * declared here, so both come from the supertypes, and nothing stops two calls of the same method
 * from overlapping.
 */
package com.exam.beginner.bean

import com.exam.beginner.retrofit.BaseSubscriber
import com.exam.beginner.retrofit.RetrofitHelper
import com.exam.beginner.retrofit.RxPresenter
import com.exam.beginner.rx.rxSchedulerHelper
import javax.inject.Inject

/**
 * RetrofitHelper arrives through javax.inject constructor injection, so the dependency graph can
 * build this presenter. The view reference mView and the addSubscribe method are inherited,
 * because this class declares neither of them.
 */
class BasicRequestPresenter @Inject constructor(
    val retrofitHelper: RetrofitHelper
) : BasicRequestContract.Presenter<BasicRequestContract.View>, RxPresenter<BasicRequestContract.View>() {

    /**
     * The request starts as soon as this method runs. Calling it again starts a second,
     * independent request and registers a second subscription; the first one is not replaced.
     */
    override fun checkNewVersion(param: NewVersionParam) {
        // In RxJava, subscribeWith returns the same subscriber object it was given. That is why
        // the result can be kept as the disposable and registered at the end of the method.
        val disposable = retrofitHelper.checkNewVersion(param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<NewVersionBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<NewVersionBean>) {
                    // Only the typed payload in the response's data field reaches the view. The
                    // response's msg text is not passed on this path.
                    mView?.checkNewVersionSuccess(data.data)
                }

                // The code parameter is never read in any of the failure handlers, so a view
                // cannot tell error kinds apart by code.
                override fun onFailure(code: Int, message: String) {
                    // The mView?. call means a result that arrives while the view reference is
                    // null is discarded without notice.
                    mView?.requestFailed(message)
                }
            })
        // Registration happens after subscribing, so the object passed to addSubscribe is the live
        // subscription that was just created.
        addSubscribe(disposable)
    }

    /**
     * Both this method and checkCourseStatus deliver a CrActiveStatusBean, but each reports
     * through its own view callback.
     */
    override fun getAwardDetail(token: String) {
        val disposable = retrofitHelper.getAwardDetail(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CrActiveStatusBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<CrActiveStatusBean>) {
                    mView?.getAwardDetailSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Only two methods have their own failure callback: this one and getCatalogList. Every other
     * method reports errors through requestFailed.
     */
    override fun withdrawAward(token: String, param: WithdrawParam) {
        val disposable = retrofitHelper.withdrawAward(token, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    // The message comes from msg rather than data, even though data is typed as
                    // String for this response.
                    mView?.withdrawAwardSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    // A view that handles withdrawal failures must implement withdrawAwardFailed;
                    // requestFailed is not called for this request.
                    mView?.withdrawAwardFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * The list in data is passed on as it is, with no filtering, sorting or empty check in this
     * method.
     */
    override fun getWithDrawCashList(token: String) {
        val disposable = retrofitHelper.getWithDrawCashList(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<WithdrawCashBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<WithdrawCashBean>>) {
                    mView?.getWithDrawCashListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Reads the sign-in detail. The matching write is addSignRecord below, and the two are not
     * chained here, so the caller decides the order.
     */
    override fun getSignDetail(token: String) {
        val disposable = retrofitHelper.getSignDetail(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<SignDetailBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<SignDetailBean>) {
                    mView?.getSignDetailSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Success goes to the shared requestSuccess callback. Ten methods use it: addSignRecord,
     * deleteAnyCollect, changeAnyMessage, changeBindPhone, feedback, useCouponExchange,
     * confirmOrder, addTeacherRecord, addToCollect and cancelCollect. A view that starts several
     * of these cannot tell from the callback alone which one finished.
     */
    override fun addSignRecord(token: String) {
        val disposable = retrofitHelper.addSignRecord(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * The coupon result reaches the view only as the response's msg string, through
     * getCouponSuccess.
     */
    override fun getCoupon(token: String) {
        val disposable = retrofitHelper.getCoupon(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getCouponSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * This method and getExchangeCourse both return List<CourseSubjectBean>, but they report
     * through separate callbacks.
     */
    override fun getCollectList(token: String) {
        val disposable = retrofitHelper.getCollectList(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CourseSubjectBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<CourseSubjectBean>>) {
                    mView?.getCollectListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * The whole List<Province> from data goes to getAreaListSuccess in a single call.
     */
    override fun getAreaList(token: String) {
        val disposable = retrofitHelper.getAreaList(token)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<Province>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<Province>>) {
                    mView?.getAreaListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Uses the same DeleteIdsParam body type as changeAnyMessage. Both methods end in
     * requestSuccess with the response message.
     */
    override fun deleteAnyCollect(membertoken: String, param: DeleteIdsParam) {
        val disposable = retrofitHelper.deleteAnyCollect(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Sends a DeleteIdsParam even though the method name refers to changing messages. The body
     * type is set by the retrofitHelper signature.
     */
    override fun changeAnyMessage(membertoken: String, param: DeleteIdsParam) {
        val disposable = retrofitHelper.changeAnyMessage(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * The token parameter here is named membertoken. It is passed to retrofitHelper in the same
     * way as the token parameter in other methods.
     */
    override fun getMessageList(membertoken: String) {
        val disposable = retrofitHelper.getMessageList(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MessageItemBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<MessageItemBean>>) {
                    mView?.getMessageListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * The teacher list in data goes straight to getTeacherListSuccess.
     */
    override fun getTeacherList(membertoken: String) {
        val disposable = retrofitHelper.getTeacherList(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<TeachersBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<TeachersBean>>) {
                    mView?.getTeacherListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Delivers a single RecordDetailBean, not a list.
     */
    override fun getMemberRecord(membertoken: String) {
        val disposable = retrofitHelper.getMemberRecord(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<RecordDetailBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<RecordDetailBean>) {
                    mView?.getMemberRecordSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Returns the same CrActiveStatusBean type as getAwardDetail, through
     * checkCourseStatusSuccess.
     */
    override fun checkCourseStatus(membertoken: String) {
        val disposable = retrofitHelper.checkCourseStatus(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CrActiveStatusBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<CrActiveStatusBean>) {
                    mView?.checkCourseStatusSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * The request body is a CancelCollectParam, the same type that cancelCollect sends.
     */
    override fun getCatalogList(membertoken: String, param: CancelCollectParam) {
        val disposable = retrofitHelper.getCatalogList(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CourseCatalogDetail>>(mView) {
                override fun onSuccess(data: BaseResponseBean<CourseCatalogDetail>) {
                    // This is the only success handler that passes both data and msg, so the view
                    // gets the catalog and the server message together.
                    mView?.getCatalogListSuccess(data.data,data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    // Failures go to getCatalogListFailed instead of requestFailed, so the view
                    // can handle a failed catalog load on its own.
                    mView?.getCatalogListFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Only the response's msg string reaches the view through getVerifyCodeSuccess; no data
     * payload is forwarded.
     */
    override fun getVerifyCode(membertoken: String, param: VerifyCodeParam) {
        val disposable = retrofitHelper.getVerifyCode(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.getVerifyCodeSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Changing the bound phone reports through the shared requestSuccess callback with the
     * response message.
     */
    override fun changeBindPhone(membertoken: String, param: BindPhoneParam) {
        val disposable = retrofitHelper.changeBindPhone(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Returns a UserBean, the same type login returns, but through the separate phoneLoginSuccess
     * callback.
     */
    override fun phoneLogin(membertoken: String, param: PhoneLoginParam) {
        val disposable = retrofitHelper.phoneLogin(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<UserBean>) {
                    mView?.phoneLoginSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Takes the same PhoneLoginParam type as phoneLogin. Success reports only the msg string
     * through lABPhoneSuccess, not a UserBean.
     */
    override fun loginAndBindPhone(membertoken: String, param: PhoneLoginParam) {
        val disposable = retrofitHelper.loginAndBindPhone(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.lABPhoneSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Feedback submission reports through requestSuccess like the other write calls that return
     * only a message.
     */
    override fun feedback(membertoken: String, param: FeedbackParam) {
        val disposable = retrofitHelper.feedback(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * The QR code result is an ExtendQRcodeBean from data, passed to getAgentQRcodeSuccess.
     */
    override fun getAgentQRcode(token: String, param: ExtendQRcodeParam) {
        val disposable = retrofitHelper.getAgentQRcode(token, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<ExtendQRcodeBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<ExtendQRcodeBean>) {
                    mView?.getAgentQRcodeSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Exchanging a course with a coupon reports only the response message through requestSuccess.
     */
    override fun useCouponExchange(membertoken: String, param: ExchangeCourseParam) {
        val disposable = retrofitHelper.useCouponExchange(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Unlike the other methods, this one takes a map of headers instead of a token string. The map
     * is passed to retrofitHelper unchanged.
     */
    override fun login(headers: Map<String, String>, parm: LoginParam) {
        val disposable = retrofitHelper.login(headers, parm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<UserBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<UserBean>) {
                    // Login delivers the UserBean through loginSuccess, separate from
                    // phoneLoginSuccess, so the view can tell the two login routes apart.
                    mView?.loginSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Creating an order returns a CreateOrderBean from data.
     */
    override fun createOrder(membertoken: String, parm: CreateOrderParam) {
        val disposable = retrofitHelper.createOrder(membertoken, parm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<CreateOrderBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<CreateOrderBean>) {
                    mView?.createOrderSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * confirmOrder and orderPay take the same OrderPayParam type. confirmOrder reports only the
     * message through requestSuccess.
     */
    override fun confirmOrder(membertoken: String, parm: OrderPayParam) {
        val disposable = retrofitHelper.confirmOrder(membertoken, parm)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * orderPay returns an OrderPaymentBean payload through orderPaySuccess, unlike confirmOrder
     * with the same parameter type.
     */
    override fun orderPay(token: String, param: OrderPayParam) {
        val disposable = retrofitHelper.orderPay(token, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<OrderPaymentBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<OrderPaymentBean>) {
                    mView?.orderPaySuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * The PublicCourseParam goes to retrofitHelper together with the token, and a PublicCourseBean
     * comes back.
     */
    override fun getPublicCourse(membertoken: String, param: PublicCourseParam) {
        val disposable = retrofitHelper.getPublicCourse(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<PublicCourseBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<PublicCourseBean>) {
                    mView?.getPublicCourseSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * The agreement text comes back as an AgreementBean through getUserAgreementSuccess.
     */
    override fun getUserAgreement(membertoken: String) {
        val disposable = retrofitHelper.getUserAgreement(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AgreementBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AgreementBean>) {
                    mView?.getUserAgreementSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    override fun getPrivateAgreement(membertoken: String) {
        val disposable = retrofitHelper.getPrivateAgreement(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AgreementBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AgreementBean>) {
                    // The private agreement is delivered through getUserAgreementSuccess, the same
                    // callback as getUserAgreement. Nothing in the callback marks which agreement
                    // was requested.
                    mView?.getUserAgreementSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    override fun getFaceAgreement(membertoken: String) {
        val disposable = retrofitHelper.getFaceAgreement(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<AgreementBean>>(mView) {
                override fun onSuccess(data: BaseResponseBean<AgreementBean>) {
                    // The face agreement also uses getUserAgreementSuccess, so three different
                    // requests share this one view callback.
                    mView?.getUserAgreementSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Returns List<CourseSubjectBean>, the same type as getCollectList, through
     * getExchangeCourseSuccess.
     */
    override fun getExchangeCourse(membertoken: String) {
        val disposable = retrofitHelper.getExchangeCourse(membertoken)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<CourseSubjectBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<CourseSubjectBean>>) {
                    mView?.getExchangeCourseSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Adding a teacher record reports only the response message through requestSuccess.
     */
    override fun addTeacherRecord(membertoken: String, param: AddTeacherParam) {
        val disposable = retrofitHelper.addTeacherRecord(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Unlike addTeacherRecord, this method has its own addRecordSuccess callback, which receives
     * the msg string.
     */
    override fun addRecord(token: String, param: AddRecordParam) {
        val disposable = retrofitHelper.addRecord(token, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.addRecordSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * MyOrderParam goes to retrofitHelper with the token, and the order list from data goes to the
     * view.
     */
    override fun getMyOrderList(token: String, param: MyOrderParam) {
        val disposable = retrofitHelper.getMyOrderList(token, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<List<MyOrderBean>>>(mView) {
                override fun onSuccess(data: BaseResponseBean<List<MyOrderBean>>) {
                    mView?.getMyOrderListSuccess(data.data)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * addToCollect and cancelCollect both report through requestSuccess, so the callback alone
     * does not show which one succeeded.
     */
    override fun addToCollect(membertoken: String, param: AddCollectParam) {
        val disposable = retrofitHelper.addToCollect(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Takes a CancelCollectParam, the same body type getCatalogList uses.
     */
    override fun cancelCollect(membertoken: String, param: CancelCollectParam) {
        val disposable = retrofitHelper.cancelCollect(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.requestSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }

    /**
     * Activating a course by code reports only the msg string through activeCourseByCodeSuccess.
     */
    override fun activeCourseByCode(membertoken: String, param: ActiveCourseParam) {
        val disposable = retrofitHelper.activeCourseByCode(membertoken, param)
            .compose(rxSchedulerHelper())
            .subscribeWith(object : BaseSubscriber<BaseResponseBean<String>>(mView) {
                override fun onSuccess(data: BaseResponseBean<String>) {
                    mView?.activeCourseByCodeSuccess(data.msg)
                }

                override fun onFailure(code: Int, message: String) {
                    mView?.requestFailed(message)
                }
            })
        addSubscribe(disposable)
    }
}
