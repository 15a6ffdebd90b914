/*
 * Screen for all topics: it inflates activity_add_theme and implements AllThemeAdapter's click
 * callback, so a tapped topic position can reach it.
 */
package com.valtetor.toys52.ui.tabFind.view.activity

import android.os.Bundle
import com.valtetor.toys52.R
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabFind.view.adapter.AllThemeAdapter

/**
 * 发现-全部话题Activity
 */
class TabDetailRecomdThemeActivity : BaseActivity(), AllThemeAdapter.onAllThemeDataChangeListener {

    override fun initData(bundle: Bundle?) {

    }

    override fun onItemClick(position: Int) {

    }

    override fun getLayoutId(): Int = R.layout.activity_add_theme
}
