/*
 * Screen that shows one topic's detail by placing a TopicDetailFragment, given the theme id from
 * the launching intent, into its content container.
 */
package com.valtetor.toys52.ui.topic.view.activity

import android.os.Bundle
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.topic.view.fragment.TopicDetailFragment

class TopicDetailActivity: BaseActivity() {

    override fun initData(bundle: Bundle?) {
        // A missing THEME_ID extra yields id 0.
        FragmentUtils.initFragment(supportFragmentManager, R.id.fl_content,
                TopicDetailFragment().setTopicId(intent.getIntExtra(Constants.IntentName.THEME_ID, 0)))
    }

    override fun getLayoutId(): Int = com.valtetor.toys52.R.layout.activity_theme_detail


}
