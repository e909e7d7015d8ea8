/*
 * Base activity that gets its presenter by injection before the activity is set up, and detaches
 * it when the activity is destroyed. Subclasses supply initInject and initPresenter, which
 * onCreate calls in that order before super.onCreate. getActivityComponent builds an activity
 * component from the application's app component and a module wrapping this activity. The
 * view-state callbacks forward to the BaseView interface defaults.
 */
package com.exam.beginner

import android.os.Bundle
import com.exam.beginner.bean.BaseContract
import com.exam.beginner.di.component.ActivityComponent
import com.exam.beginner.di.component.DaggerActivityComponent
import com.exam.beginner.di.module.ActivityModule
import javax.inject.Inject

/**
 * Activity基类
 */
abstract class BaseInjectActivity<T : BaseContract.BasePresenter<*>> : BaseActivity(), BaseContract.BaseView {
    /**
     * Lateinit, so initInject must assign it before onDestroy or any other read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: T//每个继承BaseInjectActivity都有mPresenter

    override fun showErrorMsg(code: Int, msg: String) {
        // The qualified super call runs BaseView's default body, not BaseActivity's.
        super<BaseContract.BaseView>.showErrorMsg(code, msg);
    }

    override fun stateError(msg: String) {
        super<BaseContract.BaseView>.stateError(msg);
    }

    override fun stateLoading() {
        super<BaseContract.BaseView>.stateLoading();
    }

    override fun stateMain() {
        super<BaseContract.BaseView>.stateMain();
    }

    protected fun getActivityModule(): ActivityModule {
        return ActivityModule(this)
    }

    fun getActivityComponent(): ActivityComponent {
        // Each call builds a new component, so repeated calls never share one instance.
        return DaggerActivityComponent.builder().appComponent(BaseApplication.getInstance().appComponent).activityModule(getActivityModule()).build()
    }

    private var browserCore: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and presenter setup come before super.onCreate, so the presenter already
        // exists when the base class runs its own setup.
        initInject()
        initPresenter()
        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        // The presenter drops its view before the fragment-level teardown in super.onDestroy runs.
        mPresenter.detachView()
        super.onDestroy()

    }

    /**
     * 初始化注入
     */
    protected abstract fun initInject()

    /**
     * 初始化Presenter
     */
    protected abstract fun initPresenter()
}
