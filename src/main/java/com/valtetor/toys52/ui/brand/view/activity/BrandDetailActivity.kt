/*
 * Hosts the brand detail screen. It reads the brand passed in the launching intent, converts it
 * into the info bean the detail fragment expects, and places that fragment in the content
 * container. The fragment can then draw the brand before its own network request finishes.
 */
package com.valtetor.toys52.ui.brand.view.activity

import android.os.Bundle
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.bean.responsebean.BrandInfoResponseBean
import com.valtetor.toys52.bean.responsebean.BrandResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.brand.view.fragment.BrandDetailFragment

class BrandDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return com.valtetor.toys52.R.layout.activity_brand_detail
    }

    /**
     * The intent must carry a serializable BrandResponseBean under Constants.STATUS.BRAND. A
     * missing or different extra makes the cast throw. The fragment is filled through
     * withBrandInfo before it is attached, so its brand id is set before its first load.
     */
    override fun initData(bundle: Bundle?) {
        val fragment = BrandDetailFragment()
        val brandResponseBean = getIntent().getSerializableExtra(Constants.STATUS.BRAND) as BrandResponseBean
        FragmentUtils.initFragment(
            supportFragmentManager,
            R.id.fl_content,
            fragment.withBrandInfo(BrandInfoResponseBean.createByBrandResponseBean(brandResponseBean))
        )
    }
}
