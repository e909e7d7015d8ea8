/*
 * Forwards each app request to the injected appService and returns the service's Flowable
 * unchanged, so every reply arrives wrapped in BaseResponseBean with a payload type fixed per
 * method. No method here subscribes, picks a scheduler, maps errors or unwraps the envelope; that
 * work falls to whoever subscribes to the returned Flowable. Every method except login and
 * checkNewVersion takes a token string as its first argument and passes it straight through. Where
 * a request body is needed, it is the second argument. The class keeps no state beyond the service
 * reference, so it imposes no order on its calls.
 */
package com.exam.beginner.retrofit

import com.exam.beginner.bean.ActiveCourseParam
import com.exam.beginner.bean.AddCollectParam
import com.exam.beginner.bean.AddRecordParam
import com.exam.beginner.bean.AddTeacherParam
import com.exam.beginner.bean.AgreementBean
import com.exam.beginner.bean.BannerBean
import com.exam.beginner.bean.BaseResponseBean
import com.exam.beginner.bean.BindPhoneParam
import com.exam.beginner.bean.CancelCollectParam
import com.exam.beginner.bean.CourseCatalogDetail
import com.exam.beginner.bean.CourseLearnedDetailBean
import com.exam.beginner.bean.CourseLearnedParam
import com.exam.beginner.bean.CourseResponseBean
import com.exam.beginner.bean.CourseSubjectBean
import com.exam.beginner.bean.CrActiveStatusBean
import com.exam.beginner.bean.CreateOrderBean
import com.exam.beginner.bean.CreateOrderParam
import com.exam.beginner.bean.DeleteIdsParam
import com.exam.beginner.bean.ExchangeCourseParam
import com.exam.beginner.bean.ExtendQRcodeBean
import com.exam.beginner.bean.ExtendQRcodeParam
import com.exam.beginner.bean.FeedbackParam
import com.exam.beginner.bean.LoginParam
import com.exam.beginner.bean.MessageCountBean
import com.exam.beginner.bean.MessageItemBean
import com.exam.beginner.bean.MyOrderBean
import com.exam.beginner.bean.MyOrderParam
import com.exam.beginner.bean.NewVersionBean
import com.exam.beginner.bean.NewVersionParam
import com.exam.beginner.bean.NoticeBean
import com.exam.beginner.bean.OrderPayParam
import com.exam.beginner.bean.OrderPaymentBean
import com.exam.beginner.bean.PhoneLoginParam
import com.exam.beginner.bean.Province
import com.exam.beginner.bean.PublicCourseBean
import com.exam.beginner.bean.PublicCourseParam
import com.exam.beginner.bean.RecordDetailBean
import com.exam.beginner.bean.SignDetailBean
import com.exam.beginner.bean.TeachersBean
import com.exam.beginner.bean.UserActiveCourseBean
import com.exam.beginner.bean.UserBean
import com.exam.beginner.bean.UserInfoBean
import com.exam.beginner.bean.VerifyCodeParam
import com.exam.beginner.bean.WithdrawCashBean
import com.exam.beginner.bean.WithdrawParam

import io.reactivex.Flowable

/**
 * Because appService arrives as a constructor parameter, a caller can supply any AppService
 * implementation, for example a fake in tests.
 */
class RetrofitHelper constructor(private val appService: AppService) {
    /**
     * getBanners is the only method that sends nothing at all, neither a token nor a body.
     */
    fun getBanners() : Flowable<BaseResponseBean<BannerBean>> {
        return appService.getBanners()
    }

    /**
     * The token string goes to appService unchecked, so an empty or expired token is not caught
     * here; whatever the service does with it reaches the caller through the returned Flowable.
     */
    fun getNoticelist(membertoken: String) : Flowable<BaseResponseBean<List<NoticeBean>>> {
        return appService.getNoticelist(membertoken)
    }

    /**
     * getCourselist yields a list of CourseResponseBean, while getPublicCourse and getCatalogList
     * below each yield a single object.
     */
    fun getCourselist(membertoken: String) : Flowable<BaseResponseBean<List<CourseResponseBean>>> {
        return appService.getCourselist(membertoken)
    }

    /**
     * getAwardDetail and checkCourseStatus both yield CrActiveStatusBean, so one consumer of that
     * type can handle either reply.
     */
    fun getAwardDetail(membertoken: String) : Flowable<BaseResponseBean<CrActiveStatusBean>> {
        return appService.getAwardDetail(membertoken)
    }

    /**
     * Withdrawal, signing, coupon, collect, phone binding, feedback and the other write actions
     * here return only a String payload inside the envelope.
     */
    fun withdrawAward(membertoken: String, param : WithdrawParam) : Flowable<BaseResponseBean<String>> {
        return appService.withdrawAward(membertoken, param)
    }

    fun getSignDetail(membertoken: String) : Flowable<BaseResponseBean<SignDetailBean>> {
        return appService.getSignDetail(membertoken)
    }

    fun addSignRecord(membertoken: String) : Flowable<BaseResponseBean<String>> {
        return appService.addSignRecord(membertoken)
    }

    /**
     * This is the one method whose name differs from the service method it calls:
     * checkCourseStatus forwards to checkCourseStatusSuccess.
     */
    fun checkCourseStatus(membertoken: String) : Flowable<BaseResponseBean<CrActiveStatusBean>> {
        return appService.checkCourseStatusSuccess(membertoken)
    }

    fun getCoupon(membertoken: String) : Flowable<BaseResponseBean<String>> {
        return appService.getCoupon(membertoken)
    }

    fun getCollectList(membertoken: String) : Flowable<BaseResponseBean<List<CourseSubjectBean>>> {
        return appService.getCollectList(membertoken)
    }

    /**
     * deleteAnyCollect and changeAnyMessage send the same DeleteIdsParam body type, so one id
     * object can be built for either call.
     */
    fun deleteAnyCollect(membertoken: String, param: DeleteIdsParam) : Flowable<BaseResponseBean<String>> {
        return appService.deleteAnyCollect(membertoken, param)
    }

    fun changeAnyMessage(membertoken: String, param: DeleteIdsParam) : Flowable<BaseResponseBean<String>> {
        return appService.changeAnyMessage(membertoken, param)
    }

    fun getMessageList(membertoken: String) : Flowable<BaseResponseBean<List<MessageItemBean>>> {
        return appService.getMessageList(membertoken)
    }

    /**
     * getMessageList yields the message items and getMessageCount yields a separate
     * MessageCountBean, so a count and a list come from two independent requests.
     */
    fun getMessageCount(membertoken: String) : Flowable<BaseResponseBean<MessageCountBean>> {
        return appService.getMessageCount(membertoken)
    }

    fun getTeacherList(membertoken: String) : Flowable<BaseResponseBean<List<TeachersBean>>> {
        return appService.getTeacherList(membertoken)
    }

    fun getMemberRecord(membertoken: String) : Flowable<BaseResponseBean<RecordDetailBean>> {
        return appService.getMemberRecord(membertoken)
    }

    fun getUserActiveCourse(membertoken: String) : Flowable<BaseResponseBean<List<UserActiveCourseBean>>> {
        return appService.getUserActiveCourse(membertoken)
    }

    fun getMineUserInfo(membertoken: String) : Flowable<BaseResponseBean<UserInfoBean>> {
        return appService.getMineUserInfo(membertoken)
    }

    fun getUserAgreement(membertoken: String) : Flowable<BaseResponseBean<AgreementBean>> {
        return appService.getUserAgreement(membertoken)
    }

    fun getPrivateAgreement(membertoken: String) : Flowable<BaseResponseBean<AgreementBean>> {
        return appService.getPrivateAgreement(membertoken)
    }

    fun getFaceAgreement(membertoken: String) : Flowable<BaseResponseBean<AgreementBean>> {
        return appService.getFaceAgreement(membertoken)
    }

    /**
     * getPublicCourse sends a PublicCourseParam body and yields a single PublicCourseBean rather
     * than a list.
     */
    fun getPublicCourse(membertoken: String, param: PublicCourseParam) : Flowable<BaseResponseBean<PublicCourseBean>> {
        return appService.getPublicCourse(membertoken, param)
    }

    fun getExchangeCourse(membertoken: String) : Flowable<BaseResponseBean<List<CourseSubjectBean>>> {
        return appService.getExchangeCourse(membertoken)
    }

    fun getWithDrawCashList(membertoken: String) : Flowable<BaseResponseBean<List<WithdrawCashBean>>> {
        return appService.getWithDrawCashList(membertoken)
    }

    /**
     * getAreaList and several later methods name their first argument token instead of
     * membertoken, but it is passed through in the same position.
     */
    fun getAreaList(token: String) : Flowable<BaseResponseBean<List<Province>>> {
        return appService.getAreaList(token)
    }

    fun addTeacherRecord(token: String, param: AddTeacherParam) : Flowable<BaseResponseBean<String>> {
        return appService.addTeacherRecord(token, param)
    }

    fun useCouponExchange(membertoken: String, param: ExchangeCourseParam) : Flowable<BaseResponseBean<String>> {
        return appService.useCouponExchange(membertoken, param)
    }

    /**
     * getCourseLearnedList sends a CourseLearnedParam body and yields a list of
     * CourseLearnedDetailBean.
     */
    fun getCourseLearnedList(membertoken: String, param: CourseLearnedParam) : Flowable<BaseResponseBean<List<CourseLearnedDetailBean>>> {
        return appService.getCourseLearnedList(membertoken, param)
    }

    fun addToCollect(membertoken: String, param: AddCollectParam) : Flowable<BaseResponseBean<String>> {
        return appService.addToCollect(membertoken, param)
    }

    fun cancelCollect(membertoken: String, param: CancelCollectParam) : Flowable<BaseResponseBean<String>> {
        return appService.cancelCollect(membertoken, param)
    }

    /**
     * getCatalogList sends a CancelCollectParam, the same body type cancelCollect sends, and not a
     * type of its own.
     */
    fun getCatalogList(membertoken: String, param: CancelCollectParam) : Flowable<BaseResponseBean<CourseCatalogDetail>> {
        return appService.getCatalogList(membertoken, param)
    }

    fun changeBindPhone(membertoken: String, param: BindPhoneParam) : Flowable<BaseResponseBean<String>> {
        return appService.changeBindPhone(membertoken, param)
    }

    /**
     * loginAndBindPhone and phoneLogin send the same PhoneLoginParam, but only phoneLogin yields a
     * UserBean; loginAndBindPhone yields a String.
     */
    fun loginAndBindPhone(membertoken: String, param: PhoneLoginParam) : Flowable<BaseResponseBean<String>> {
        return appService.loginAndBindPhone(membertoken, param)
    }

    fun phoneLogin(membertoken: String, param: PhoneLoginParam) : Flowable<BaseResponseBean<UserBean>> {
        return appService.phoneLogin(membertoken, param)
    }

    /**
     * createOrder yields a CreateOrderBean. orderPay and confirmOrder both send an OrderPayParam:
     * orderPay yields an OrderPaymentBean and confirmOrder only a String.
     */
    fun createOrder(membertoken: String, param: CreateOrderParam) : Flowable<BaseResponseBean<CreateOrderBean>> {
        return appService.createOrder(membertoken, param)
    }

    fun orderPay(token: String, param: OrderPayParam) : Flowable<BaseResponseBean<OrderPaymentBean>> {
        return appService.orderPay(token, param)
    }

    fun confirmOrder(token: String, param: OrderPayParam) : Flowable<BaseResponseBean<String>> {
        return appService.confirmOrder(token, param)
    }

    fun addRecord(token: String, param: AddRecordParam) : Flowable<BaseResponseBean<String>> {
        return appService.addRecord(token, param)
    }

    /**
     * getMyOrderList sends its query in a MyOrderParam body and yields a list of MyOrderBean.
     */
    fun getMyOrderList(token: String, param: MyOrderParam) : Flowable<BaseResponseBean<List<MyOrderBean>>> {
        return appService.getMyOrderList(token, param)
    }

    /**
     * activeCourseByCode and getVerifyCode each send their own body type and yield only a String.
     */
    fun activeCourseByCode(membertoken: String, param: ActiveCourseParam) : Flowable<BaseResponseBean<String>> {
        return appService.activeCourseByCode(membertoken, param)
    }

    fun getVerifyCode(membertoken: String, param: VerifyCodeParam) : Flowable<BaseResponseBean<String>> {
        return appService.getVerifyCode(membertoken, param)
    }

    fun feedback(membertoken: String, param: FeedbackParam) : Flowable<BaseResponseBean<String>> {
        return appService.feedback(membertoken, param)
    }

    /**
     * getAgentQRcode sends an ExtendQRcodeParam and yields an ExtendQRcodeBean.
     */
    fun getAgentQRcode(membertoken: String, param: ExtendQRcodeParam) : Flowable<BaseResponseBean<ExtendQRcodeBean>> {
        return appService.getAgentQRcode(membertoken, param)
    }

    /**
     * login takes a whole header map instead of a token string and forwards it as given, so any
     * headers needed at login must already be in the map.
     */
    fun login(headers: Map<String, String>, parm: LoginParam) : Flowable<BaseResponseBean<UserBean>> {
        return appService.login(headers, parm)
    }

    /**
     * checkNewVersion takes only its NewVersionParam, with no token or headers, so calling it here
     * needs nothing from a login.
     */
    fun checkNewVersion(param: NewVersionParam) : Flowable<BaseResponseBean<NewVersionBean>> {
        return appService.checkNewVersion(param)
    }
}
