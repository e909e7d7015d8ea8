/*
 * Base fragment that injects and sets up its presenter once the view exists, then detaches the
 * presenter on destroy. onViewCreated calls initInject and then initPresenter before
 * super.onViewCreated. Only showErrorMsg forwards to the BaseView default; the other state
 * callbacks are empty here. It also offers a token check and toast helpers that do nothing while
 * the fragment has no activity.
 */
package com.exam.beginner

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.exam.beginner.bean.BaseContract
import com.exam.beginner.di.component.DaggerFragmentComponent
import com.exam.beginner.di.component.FragmentComponent
import com.exam.beginner.di.module.FragmentModule
import com.exam.beginner.utils.Tools
import javax.inject.Inject

/**
 * Fragment基类
 */
abstract class BaseInjectFragment<T : BaseContract.BasePresenter<*>> : BaseFragment(), BaseContract.BaseView {
    @Inject
    lateinit var mPresenter: T

    private val STATE_LOADING = 1
    private val STATE_ERROR = 2
    private var STATE_MAIN = 0
    private var currentState = STATE_MAIN

    override fun showErrorMsg(code: Int, msg: String) {
        super<BaseContract.BaseView>.showErrorMsg(code, msg);

    }

    override fun stateError(msg: String) {
    }

    override fun stateLoading() {
    }

    override fun stateMain() {
    }

    private fun hideCurrentView() {
    }

    val fragmentModule: FragmentModule
        get() = FragmentModule(this)


    val fragmentComponent: FragmentComponent
        get() = DaggerFragmentComponent.builder().appComponent(BaseApplication.instance.appComponent)
                .fragmentModule(fragmentModule).build()


    protected abstract fun initInject()

    protected abstract fun initPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection happens here rather than in onCreate, so the presenter is available only from
        // view creation on.
        initInject()
        initPresenter()
        super.onViewCreated(view, savedInstanceState)
    }


    var landUrl1 = ""

    fun isTokenExist(): Boolean {
        // TextUtils.isEmpty is true for both null and "", so either case shows a long toast and
        // returns false.
        if (TextUtils.isEmpty(Tools.getInstance().userToken)) {
            showLToastGravity("token为空")
            return false
        }
        return true
    }


    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    private var isErrorViewAdded: Boolean = false

    fun showLToastGravity(msg: String) {
        // When the fragment is not attached, activity is null and no toast is shown.
        activity?.let {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
    }

    fun showSToastGravity(msg: String) {
        activity?.let {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun showSToastGravity(msg: String, gravity: Int) {
        activity?.let {
            val toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
            // Only the gravity is applied, with zero x and y offsets.
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }

    fun showLToastGravity(msg: String, gravity: Int) {
        activity?.let {
            val toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }
}
