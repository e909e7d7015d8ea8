package com.exam.beginner.bean

class BaseContract {
    /**
     * Every member has an empty default body, so a view overrides only what it needs.
     */
    interface BaseView {
        fun showErrorMsg(code: Int, msg: String) {}

        fun stateError(msg: String) {}

        fun stateLoading() {}

        fun stateMain() {}
    }

    interface BasePresenter<T> {
        fun attachView(view: T)

        fun detachView()
    }
}
