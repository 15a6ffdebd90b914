/*
 * Holds the view and model a presenter works with and, when constructed, derives an Android
 * context from the view: a Fragment's host activity or the Activity itself.
 */
package com.valtetor.toys52.ui.base.presenter

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.valtetor.toys52.ui.base.view.BaseView

/**
 * Presenter基类，包含对View与Model的引用
 */
open class BasePresenter<V : BaseView?, M> : IPresenter<V> {

    protected val model: M?
    protected var view: V? = null
    protected var context: Context? = null
    protected var className: String = javaClass.name

    constructor(view: V, model: M) {
        this.view = view
        this.model = model
        attachContext(view)
    }

    /**
     * Any other view type leaves context null.
     */
    private fun attachContext(view: V) {
        if (view is Fragment) {
            context = (view as Fragment).activity
        } else if (view is Activity) {
            context = view as Context?
        }
    }
}
