/*
 * Shows one album passed in the intent. The title bar gets the album's title, the right button
 * shares it, and the body is filled with an AlbumDetailFragment2 for that album. onShareComplete
 * is the ShareListener callback and shows a success toast once sharing ends.
 */
package com.valtetor.toys52.ui.album.view.activity

import android.os.Bundle
import android.view.View
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.common.utils.ShareListener
import com.valtetor.toys52.common.utils.ShareUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.album.view.fragment.AlbumDetailFragment2
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_colleaction_detail.*

class AlbumDetailActivity: BaseActivity(), ShareListener {

    override fun initData(savedInstanceState: Bundle?) {
        val album = intent
            .getSerializableExtra(Constants.STATUS.COLLECTION) as AlbumResponseBean?
        common_title_bar.setTitleText(album?.collection_title)
        common_title_bar.setOnLeftBtnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                AppActivityManager.getAppManager().finishActivity(this@AlbumDetailActivity)
            }

        })
        // The album is captured when initData runs. With no album extra, genShareBean() is not
        // called and null is passed to ShareUtils as the share bean.
        common_title_bar.setOnRightBtnClickListener {
            ShareUtils.share(this, album?.genShareBean(), this)
        }
        // Without an album, the title is set to null and no fragment is added, so the body stays
        // empty.
        if(album != null) {
            FragmentUtils.initFragment(supportFragmentManager, R.id.fl_collection_detail,
                AlbumDetailFragment2().setAlbumBean(album))
        }
    }

    override fun onShareComplete() {
        ToastUtil.showShortToast(getString(R.string.share_success_simple))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_colleaction_detail
    }

    private var viewCache3: HashMap<Int, View?>? = null
    // Caches views by id in a lazily created map. clearViewCache empties the map, so later calls
    // search the layout again.
    override fun findCachedView(id: Int): View? {
        if(viewCache3 == null){
            viewCache3 = HashMap()
        }
        var v = viewCache3!![id]
        if(v == null){
            v = findViewById(id)
            viewCache3!![id] = v
        }
        return v
    }

    override fun clearViewCache(){
        viewCache3?.clear()
    }

}
