package com.exam.beginner.retrofit

import com.exam.beginner.bean.BaseContract
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the attached view and the presenter's requests. detachView drops the view and disposes
 * every request still running.
 */
open class RxPresenter<T> : BaseContract.BasePresenter<T> {
    protected var mView: T? = null
    private val mCompositeDisposable = CompositeDisposable()

    protected fun addSubscribe(subscription: Disposable) {
        mCompositeDisposable.add(subscription)
    }

    override fun attachView(view: T) {
        mView = view
    }

    override fun detachView() {
        mView = null
        mCompositeDisposable.clear()
    }
}
