/*
 * Declares the paired View and Presenter interfaces of a model-view-presenter contract. Presenter
 * methods take a member token and, where needed, a parameter object. Results come back through
 * View callbacks, many named after a presenter call with a Success suffix. Each View callback has
 * an empty default body, so an implementing screen overrides only the callbacks it reacts to,
 * while every Presenter method is abstract and must be implemented.
 */
package com.exam.beginner.bean

/**
 * Holds no state or members of its own; it only scopes the nested View and Presenter interfaces.
 */
class BasicRequestContract {
    interface View : BaseContract.BaseView {
        /**
         * Generic outcome callbacks that carry only a message string and no data object.
         */
        fun requestFailed(msg: String) {}

        fun requestSuccess(msg: String) {}

        fun checkNewVersionSuccess(data: NewVersionBean) {}

        fun loginSuccess(data: UserBean) {}

        fun phoneLoginSuccess(data: UserBean) {}

        fun getVerifyCodeSuccess(msg: String) {}

        fun lABPhoneSuccess(msg: String) {}

        fun getMessageListSuccess(data: List<MessageItemBean>) {}

        fun getTeacherListSuccess(data: List<TeachersBean>) {}

        fun getAreaListSuccess(data: List<Province>) {}

        fun getSignDetailSuccess(data: SignDetailBean) {}

        fun addRecordSuccess(msg: String) {}

        fun getMemberRecordSuccess(data: RecordDetailBean) {}

        fun getCollectListSuccess(data: List<CourseSubjectBean>) {}

        fun getPublicCourseSuccess(data: PublicCourseBean) {}

        fun getMyOrderListSuccess(data: List<MyOrderBean>) {}

        fun getWithDrawCashListSuccess(data: List<WithdrawCashBean>) {}

        fun createOrderSuccess(data: CreateOrderBean) {}

        fun orderPaySuccess(orderPaymentBean: OrderPaymentBean) {}

        /**
         * Receives the same CrActiveStatusBean type that getAwardDetailSuccess receives, so a
         * change to that class affects both callbacks.
         */
        fun checkCourseStatusSuccess(data: CrActiveStatusBean) {}

        fun activeCourseByCodeSuccess(msg: String) {}

        fun getUserAgreementSuccess(data: AgreementBean) {}

        fun getExchangeCourseSuccess(data: List<CourseSubjectBean>) {}

        fun getCouponSuccess(msg: String) {}

        fun getAwardDetailSuccess(data:CrActiveStatusBean){}

        /**
         * Carries both data and a message, and has a dedicated failure counterpart, as
         * withdrawAward does just below.
         */
        fun getCatalogListSuccess(data: CourseCatalogDetail, msg: String) {}

        fun getCatalogListFailed(msg: String) {}

        fun withdrawAwardSuccess(msg: String) {}

        fun withdrawAwardFailed(msg: String) {}

        fun getAgentQRcodeSuccess(data: ExtendQRcodeBean) {}
    }

    /**
     * T is only forwarded to BaseContract.BasePresenter; none of the methods declared here use it.
     */
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        /**
         * The only method here that takes a header map; checkNewVersion takes only its parameter,
         * and every other method takes a token string.
         */
        fun login(headers: Map<String, String>, parm: LoginParam)

        //绑定手机号
        fun changeBindPhone(membertoken: String, param: BindPhoneParam)

        //登录后进行手机号绑定
        fun loginAndBindPhone(membertoken: String, param: PhoneLoginParam)

        //检查版本更新
        fun checkNewVersion(param:NewVersionParam)

        //手机号登录
        fun phoneLogin(membertoken: String, param: PhoneLoginParam)

        //获取验证码
        fun getVerifyCode(membertoken: String, param: VerifyCodeParam)

        //添加会员记录
        fun addRecord(token: String, param: AddRecordParam)

        //添加讲师

        fun addTeacherRecord(token: String, param: AddTeacherParam)

        fun getMessageList(token: String)

        fun getTeacherList(token: String)

        fun getAreaList(token: String)

        fun getSignDetail(token: String)

        fun getMemberRecord(token: String)

        fun addToCollect(membertoken: String, param: AddCollectParam)

        fun cancelCollect(membertoken: String, param: CancelCollectParam)

        fun getCollectList(token: String)

        fun getPublicCourse(membertoken: String, param: PublicCourseParam)

        fun getMyOrderList(token: String, param: MyOrderParam)

        fun getWithDrawCashList(membertoken: String)

        fun createOrder(membertoken: String, parm: CreateOrderParam)

        fun orderPay(token: String, param: OrderPayParam)

        /**
         * Takes the same OrderPayParam type as orderPay, so both calls change together if that
         * class changes.
         */
        fun confirmOrder(membertoken: String, parm: OrderPayParam)

        fun checkCourseStatus(membertoken: String)

        fun activeCourseByCode(membertoken: String, param: ActiveCourseParam)

        /**
         * Both methods share DeleteIdsParam, so changing that class affects message and collect
         * handling alike.
         */
        fun changeAnyMessage(membertoken: String, param: DeleteIdsParam)
        fun deleteAnyCollect(membertoken: String, param: DeleteIdsParam)

        //意见反馈
        fun feedback(membertoken: String, param: FeedbackParam)

        fun getPrivateAgreement(membertoken: String)

        fun getFaceAgreement(membertoken: String)

        fun getUserAgreement(membertoken: String)

        fun addSignRecord(token: String)

        fun getExchangeCourse(membertoken: String)

        fun useCouponExchange(membertoken: String, param: ExchangeCourseParam)

        fun getCoupon(token: String)

        fun getAwardDetail(token: String)

        fun withdrawAward(token: String, param: WithdrawParam)

        fun getAgentQRcode(token: String, param: ExtendQRcodeParam)

        /**
         * Reuses CancelCollectParam, whose fields are a course id and a course resource id.
         */
        fun getCatalogList(membertoken: String, param: CancelCollectParam)
    }
}
