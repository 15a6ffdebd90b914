/*
 * Shows the goods-recommendation screen. It reuses a generic content layout and sets the title. It
 * places a GoodsRecommendFragment, set up with the user id from the intent, into the content
 * container. Tapping back closes the screen through the app-wide activity manager.
 */
package com.valtetor.toys52.ui.goods.view.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.goods.view.fragment.GoodsRecommendFragment

class GoodsRecommendActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_content
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Falls back to 0 when the intent carries no user id.
        val userId = intent.getIntExtra(Constants.IntentName.USER_ID, 0)
        val tvTitle=findViewById<TextView>(R.id.tv_title)
        tvTitle.text=getString(R.string.create_goods_recommend)
        FragmentUtils.initFragment(supportFragmentManager, R.id.content_fragment,
            GoodsRecommendFragment().setPage(userId)
        )

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { AppActivityManager.getAppManager().finishActivity(this@GoodsRecommendActivity)}
    }
}
