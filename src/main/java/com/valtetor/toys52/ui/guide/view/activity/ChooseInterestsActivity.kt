/*
 * Lets the user pick interest topics from a three-column grid and submit them. initData builds the
 * presenter and the list, then asks the presenter to load topics, and the loaded list arrives
 * through showTopics to fill the adapter. Each tap flips that topic's isSelected flag in place, so
 * the adapter holds the selection that the choose button later reads back as an id string. After a
 * successful submit, showSelectedInterests shows a toast, opens the main screen and closes this
 * one.
 */
package com.valtetor.toys52.ui.guide.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.InterestAllTopicsResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.guide.contract.ChooseInterestsContract
import com.valtetor.toys52.ui.guide.model.ChoostInterestsModel
import com.valtetor.toys52.ui.guide.presenter.ChooseInterestsPresenter
import com.valtetor.toys52.ui.guide.view.adapter.AllTopicsAdapter2

import kotlinx.android.synthetic.main.activity_choose_interest_theme.*

/**
 * 选择兴趣主题页面
 */
class ChooseInterestsActivity : BaseActivity(), View.OnClickListener, ChooseInterestsContract.IView {

    private var presenter: ChooseInterestsPresenter? = null
    private var topicsAdapter: AllTopicsAdapter2? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_interest_theme
    }

    override fun initData(bundle: Bundle?) {
        // Created first because loadTopics at the end of initData and submitInterests from the
        // button both go through it.
        presenter = ChooseInterestsPresenter(this, ChoostInterestsModel())
        common_title_bar.setTitleText(getString(R.string.choose_interest_theme))
        common_title_bar.setLeftVisible(false)
        common_title_bar.setRightAreaVisible(false)
        val gridLayoutManager = GridLayoutManager(this, 3)
        recycler_view?.setLayoutManager(gridLayoutManager)
        topicsAdapter = AllTopicsAdapter2()
        recycler_view?.setAdapter(topicsAdapter)
        topicsAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The tap flips the bean's own flag, so tapping the same cell twice deselects it;
                // notifyItemChanged then redraws only that cell to show the new state.
                val topic = topicsAdapter?.getItem(position) as InterestAllTopicsResponseBean?
                topic?.let { it.isSelected = !it.isSelected }
                topicsAdapter?.notifyItemChanged(position);
            }
        })
        bt_choose.setOnClickListener(this)
        presenter?.loadTopics()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_choose -> {
                val strIds = topicsAdapter?.getSelectedTopicIds()
                // TextUtils.isEmpty is true for both null and an empty string, so having no
                // selection shows the choose-topic prompt; the null check below only lets strIds
                // pass as non-null.
                if (TextUtils.isEmpty(strIds)) {
                    ToastUtil.showShortToast(getString(R.string.choose_interest_theme))
                } else if (strIds != null) {
                    presenter?.submitInterests(strIds)
                }
            }
        }
    }

    override fun showTopics(topics: List<InterestAllTopicsResponseBean>?) {
        topicsAdapter?.setNewData(topics)
    }

    override fun showSelectedInterests(interests: List<String>?) {
        ToastUtil.showShortToast(getString(R.string.add_topic_success))
        DIntent.showMainActivity(this, true)
        AppActivityManager.getAppManager().finishActivity(this)
    }
}
