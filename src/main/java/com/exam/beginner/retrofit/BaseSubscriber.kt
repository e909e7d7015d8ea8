/*
 * Abstract RxJava ResourceSubscriber that routes each response to onSuccess or onFailure by the
 * numeric code it carries, after switching the BaseView to its main state. onNext converts the
 * object to JSON with Gson to read code and msg, so T must serialize to a JSON object. A code of
 * 402 also logs the user out and opens LoginActivity through toRelogin. Stream errors go to
 * onError, which shows the constructor's msg only when it is set.
 */
package com.exam.beginner.retrofit

import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.exam.beginner.BaseApplication
import com.exam.beginner.activity.LoginActivity
import com.exam.beginner.bean.BaseContract
import com.exam.beginner.utils.Logger
import com.exam.beginner.utils.Tools
import com.google.gson.Gson
import com.google.gson.JsonParser

import io.reactivex.subscribers.ResourceSubscriber

/**
 * 订阅者
 *
 * 返回数据先用gson序列化，再用JsonParser读取code和msg
 */
abstract class BaseSubscriber<T> : ResourceSubscriber<T> {
    private val view: BaseContract.BaseView?
    private var msg: String? = null
    private var hasNext: Boolean = false

    constructor(view: BaseContract.BaseView?) {
        this.view = view
    }

    constructor(view: BaseContract.BaseView?, msg: String?) : this(view) {
        this.msg = msg
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * With a null view, every response is dropped, successes included. Responses without a code
     * key call neither callback. For example, code 402 first calls onFailure(402, msg), then shows
     * the toast and runs toRelogin.
     */
    override fun onNext(response: T) {
        if (view == null) return
        view.stateMain()
        val parser = JsonParser()
        val element = parser.parse(Gson().toJson(response))
        val obj = element.asJsonObject
        if (obj.has("code")) {
            if (obj.get("code").asInt == 1) {
                onSuccess(response)
            } else {
                val errorCode = obj.get("code").asInt
                val message = obj.get("msg").asString
                onFailure(errorCode, message)
                // 402时提示并重新登录
                if (obj.get("code").asInt == 402) {
                    ToastUtils.showLong(obj.get("msg").asString)
                    Logger.loge("errorCode", "errorCode-402")
                    toRelogin()
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (view == null) return
        // Only the two-argument constructor sets msg, so subscribers built with the view alone
        // never show an error.
        if (msg == null || msg!!.isEmpty()) return
        view.showErrorMsg(0, msg!!)
    }

    override fun onComplete() {

    }
    /**
     * 返回成功
     *
     * @param data
     */
    abstract fun onSuccess(data: T)

    /**
     * 返回失败
     *
     * @param code
     * @param message
     */
    open fun onFailure(code: Int, message: String) {
    }

    fun toRelogin() {
        Logger.logv("toRelogin", "toRelogin")
        Tools.getInstance().logout(BaseApplication.context)
        BaseApplication.instance.exitAllActivity()
        val intent = Intent(BaseApplication.context, LoginActivity::class.java)
        // Starting an Activity from the application context rather than from an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.context.startActivity(intent)
    }

}
