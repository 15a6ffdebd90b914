/*
 * Shows a group's detail by hosting FragmentGroupDetail in a shared frame layout. It passes along
 * the group id from the intent, or 0 when the extra is missing.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.os.Bundle
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.view.fragment.FragmentGroupDetail

class GroupDetailActivity : BaseActivity() {

    override fun getLayoutId() = com.valtetor.toys52.R.layout.activity_common_frag_layout
    override fun getTrackPageName(): String = resources.getString(com.valtetor.toys52.R.string.community_detail_page_name)

    override fun initData(savedInstanceState: Bundle?) {


        val fragment = FragmentGroupDetail()
        fragment.setCommunityId(intent.getIntExtra(Constants.IntentName.GROUP_ID, 0))

        // The fragment is added whenever initData runs.
        supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).show(fragment).commit()

    }
}
