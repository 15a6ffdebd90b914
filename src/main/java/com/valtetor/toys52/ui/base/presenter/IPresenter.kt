package com.valtetor.toys52.ui.base.presenter

import com.valtetor.toys52.ui.base.view.BaseView

/**
 * Presenter接口，V为其View
 */
interface IPresenter<V : BaseView?>
