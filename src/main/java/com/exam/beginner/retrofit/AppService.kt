/*
 * Declares the HTTP API as a Retrofit interface, and Retrofit builds the implementation from these
 * annotations. Each method returns a Flowable that performs the call when subscribed and emits the
 * BaseResponseBean wrapper around the typed payload. Paths such as ./mobilelogin/ and ad are
 * relative, so they are resolved against the base URL; if that URL does not end in a slash, its
 * last segment is replaced. All but three methods pass the user's token as the membertoken header.
 * Methods that need input add a parameter object, which the Retrofit instance's converter
 * serializes as the request body.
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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * getBanners is the only GET and takes no header, checkNewVersion sends only its body, and login
 * takes a whole header map instead of the single token. getCatalogList and cancelCollect share
 * CancelCollectParam as body, deleteAnyCollect and changeAnyMessage share DeleteIdsParam, and
 * orderPay and confirmOrder share OrderPayParam. getUserAgreement, getFaceAgreement and
 * getPrivateAgreement all return AgreementBean. checkCourseStatusSuccess and getAwardDetail post
 * to the same ./coursestatus/ path and return the same CrActiveStatusBean type, so they differ
 * only by name.
 */
interface AppService {

    // 1.登录
    @POST("./mobilelogin/")
    fun phoneLogin(
            @Header("membertoken") userToken: String,
            @Body param: PhoneLoginParam): Flowable<BaseResponseBean<UserBean>>

    // 2.用户协议
    @POST("./agreement/")
    fun getUserAgreement(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<AgreementBean>>

    // 3.获取验证码
    @POST("./smscode/")
    fun getVerifyCode(
            @Header("membertoken") userToken: String,
            @Body param: VerifyCodeParam,
    ): Flowable<BaseResponseBean<String>>

    // 4.手机登录并绑定手机号
    @POST("./mobilebind/")
    fun loginAndBindPhone(
            @Header("membertoken") userToken: String,
            @Body param: PhoneLoginParam): Flowable<BaseResponseBean<String>>

    // 5.获取轮播
    @GET("ad")
    fun getBanners(): Flowable<BaseResponseBean<BannerBean>>

    // 6.获取用户信息
    @POST("./kmemberinfo/")
    fun getMineUserInfo(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<UserInfoBean>>
    // 7.绑定手机号
    @POST("./resetmobile/")
    fun changeBindPhone(
            @Header("membertoken") userToken: String,
            @Body param: BindPhoneParam): Flowable<BaseResponseBean<String>>

    // 8.授权登录
    @POST("./ktflogin/")
    fun login(
            @HeaderMap headerMap: Map<String, String>,
            @Body loginParam: LoginParam): Flowable<BaseResponseBean<UserBean>>

    // 9.公开课网大课
    @POST("./coursegkk/")
    fun getPublicCourse(
            @Header("membertoken") userToken: String,
            @Body param: PublicCourseParam,
    ): Flowable<BaseResponseBean<PublicCourseBean>>

    // 10.获取地区
    @POST("./arealist/")
    fun getAreaList(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<List<Province>>>

    // 11.更新检查
    @POST("./ver/")
    fun checkNewVersion(
            @Body param: NewVersionParam,
    ): Flowable<BaseResponseBean<NewVersionBean>>


    // 12.公告通知
    @POST("./noticelist/")
    fun getNoticelist(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<List<NoticeBean>>>

    // 13.用户端课程
    @POST("./courselist/")
    fun getCourselist(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<List<CourseResponseBean>>>

    // 14.课程目录
    @POST("./courseresourcelist/")
    fun getCatalogList(
            @Header("membertoken") userToken: String,
            @Body param: CancelCollectParam,
    ): Flowable<BaseResponseBean<CourseCatalogDetail>>

    // 15.课程记录
    @POST("./membercourseresourcelist/")
    fun getCourseLearnedList(
            @Header("membertoken") userToken: String,
            @Body param: CourseLearnedParam,
    ): Flowable<BaseResponseBean<List<CourseLearnedDetailBean>>>

    // 16.提交视频记录
    @POST("./addrecord/")
    fun addRecord(
            @Header("membertoken") userToken: String,
            @Body param: AddRecordParam,
    ): Flowable<BaseResponseBean<String>>

    // 17.提交登录打卡记录
    @POST("./addsign/")
    fun addSignRecord(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<String>>

    // 18.打卡详细
    @POST("./signrecord/")
    fun getSignDetail(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<SignDetailBean>>

    // 19.推广码
    @POST("./qrcode/")
    fun getAgentQRcode(
            @Header("membertoken") userToken: String,
            @Body param: ExtendQRcodeParam,
    ): Flowable<BaseResponseBean<ExtendQRcodeBean>>

    // 20.班级主任
    @POST("./managerlist/")
    fun getTeacherList(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<List<TeachersBean>>>

    // 21.主任沟通
    @POST("./addlmmessage/")
    fun addTeacherRecord(
            @Header("membertoken") userToken: String,
            @Body param: AddTeacherParam,
    ): Flowable<BaseResponseBean<String>>

    // 22.添加收藏
    @POST("./addfav/")
    fun addToCollect(
            @Header("membertoken") userToken: String,
            @Body param: AddCollectParam,
    ): Flowable<BaseResponseBean<String>>

    // 23.收藏列表
    @POST("./favlist/")
    fun getCollectList(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<List<CourseSubjectBean>>>

    // 24.删除收藏
    @POST("./delresourcefav/")
    fun cancelCollect(
            @Header("membertoken") userToken: String,
            @Body param: CancelCollectParam,
    ): Flowable<BaseResponseBean<String>>

    // 26.1删除收藏,多项
    @POST("./delfav/")
    fun deleteAnyCollect(
            @Header("membertoken") userToken: String,
            @Body param: DeleteIdsParam,
    ): Flowable<BaseResponseBean<String>>

    // 27.消息列表
    @POST("./messagelist/")
    fun getMessageList(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<List<MessageItemBean>>>

    // 30.消息数量
    @POST("./unreadmessagecount/")
    fun getMessageCount(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<MessageCountBean>>

    // 31.内部人脸识别
    @POST("./facerecognition/")
    fun getFaceAgreement(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<AgreementBean>>

    // 32.输入兑换码开通课程
    @POST("./activecourse/")
    fun activeCourseByCode(
            @Header("membertoken") userToken: String,
            @Body param: ActiveCourseParam,
    ): Flowable<BaseResponseBean<String>>

    // 33.学习记录
    @POST("./memberrecord/")
    fun getMemberRecord(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<RecordDetailBean>>

    // 35.用户已开通课程
    @POST("./membercourse/")
    fun getUserActiveCourse(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<List<UserActiveCourseBean>>>

    // 36.创建支付订单
    @POST("./createorder/")
    fun createOrder(
            @Header("membertoken") userToken: String,
            @Body param: CreateOrderParam,
    ): Flowable<BaseResponseBean<CreateOrderBean>>

    // 37.订单支付
    @POST("./payorder/")
    fun orderPay(
            @Header("membertoken") userToken: String,
            @Body param: OrderPayParam,
    ): Flowable<BaseResponseBean<OrderPaymentBean>>

    // 38.订单列表
    @POST("./memberorder/")
    fun getMyOrderList(
            @Header("membertoken") userToken: String,
            @Body param: MyOrderParam,
    ): Flowable<BaseResponseBean<List<MyOrderBean>>>

    // 39.确认订单
    @POST("./confimorder/")
    fun confirmOrder(
            @Header("membertoken") userToken: String,
            @Body param: OrderPayParam,

    ): Flowable<BaseResponseBean<String>>

    // 40.支付成功检查
    @POST("./coursestatus/")
    fun checkCourseStatusSuccess(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<CrActiveStatusBean>>

    // 41.优惠券兑换课程列表
    @POST("./couponcourselist/")
    fun getExchangeCourse(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<List<CourseSubjectBean>>>

    // 42.使用优惠券兑换
    @POST("./usecoupon/")
    fun useCouponExchange(
            @Header("membertoken") userToken: String,
            @Body param: ExchangeCourseParam,
    ): Flowable<BaseResponseBean<String>>

    // 43.隐私协议
    @POST("./conceal/")
    fun getPrivateAgreement(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<AgreementBean>>

    // 44.反馈
    @POST("./feedback/")
    fun feedback(
            @Header("membertoken") userToken: String,
            @Body param: FeedbackParam,
    ): Flowable<BaseResponseBean<String>>

    // 45.赠送优惠券
    @POST("./getcoupon/")
    fun getCoupon(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<String>>

    // 46.公告置为已读
    @POST("./readmessges/")
    fun changeAnyMessage(
            @Header("membertoken") userToken: String,
            @Body param: DeleteIdsParam,
    ): Flowable<BaseResponseBean<String>>

    // 47.领取提现列表
    @POST("./membercashlist/")
    fun getWithDrawCashList(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<List<WithdrawCashBean>>>

    // 47-1.领取提现
    @POST("./requestcash/")
    fun withdrawAward(
            @Header("membertoken") userToken: String,
            @Body param: WithdrawParam,
    ): Flowable<BaseResponseBean<String>>

    // 48.提现信息查看
    @POST("./coursestatus/")
    fun getAwardDetail(
            @Header("membertoken") userToken: String,
    ): Flowable<BaseResponseBean<CrActiveStatusBean>>
}
