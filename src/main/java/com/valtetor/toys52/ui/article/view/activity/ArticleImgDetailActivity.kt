package com.valtetor.toys52.ui.article.view.activity

import android.os.Bundle
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.article.view.fragment.ArticleImgDetailFragment
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

/**
 * 文章详情activity
 */
class ArticleImgDetailActivity : BaseActivity() {

    /**
     * 布局ID
     */
    override fun getLayoutId() = com.valtetor.toys52.R.layout.activity_common_frag_layout

    /**
     * 初始化数据
     */
    override fun initData(bundle: Bundle?) {
        // Each extra falls back to 0 when absent; detailId, detailType and groupId go to the fragment in
        // that order as detail id, detail type and group id.
        val detailId = intent.getIntExtra(Constants.IntentName.DETAIL_ID, 0)
        val detailType = intent.getIntExtra(Constants.IntentName.DETAIL_TYPE, 0)
        val groupId = intent.getIntExtra(Constants.IntentName.GROUP_ID, 0)
        FragmentUtils.initFragment(this.supportFragmentManager, R.id.fl_content, ArticleImgDetailFragment().setParams(detailId, detailType, groupId))

    }

}
