package com.valtetor.toys52.ui.main.view.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.rxbus.RxBusRefreshFollowListBean
import com.valtetor.toys52.bean.local.rxbus.RxBusUploadPicBean
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.rx.RxBus
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.UpdateUtils
import com.valtetor.toys52.common.utils.permission.PermissionPageUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.base.view.fragment.BaseFragment
import com.valtetor.toys52.ui.common.contract.UserInfoContract
import com.valtetor.toys52.ui.common.model.UserInfoModel
import com.valtetor.toys52.ui.common.presenter.UserInfoPresenter
import com.valtetor.toys52.ui.tabDynamic.view.fragment.TabDynamicFragment
import com.valtetor.toys52.ui.tabFind.view.fragment.TabFindFragment
import com.valtetor.toys52.ui.tabGroup.view.fragment.TabGroupFragment
import com.valtetor.toys52.ui.tabMine.mine.view.fragment.TabMineFragment
import com.valtetor.toys52.ui.widgets.BottomTabLayout
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), UserInfoContract.IView {

    private var fragments: ArrayList<BaseFragment>? = null
    private var currentFragment: Fragment? = null
    private var presenter: UserInfoPresenter? = null
    private var disposable: Disposable? = null
    private var loginedUser: Boolean = false

    override fun onUserInfo(responseBean: UserInfoResponseBean) {
        super.onUserInfo(responseBean)
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData(savedInstanceState: Bundle?) {
        UpdateUtils.checkUpgrade()
        loginedUser = intent.getBooleanExtra(Constants.IntentName.LOGINED_USER, false)
        presenter = UserInfoPresenter(this, UserInfoModel())
        // Insertion order defines the positions used by selectTab.
        fragments = object : ArrayList<BaseFragment>() {
            init {
                add(TabDynamicFragment())
                add(TabFindFragment())
                add(TabGroupFragment())
                add(TabMineFragment())
            }
        }

        bottom_tab_layout.mOnTabClickListener = object : BottomTabLayout.OnBottomTabCLickListener {
            override fun onTabClick(pos: Int) {
                selectTab(pos)
            }
        }

        // selectTab does not move the bar highlight, so each branch also sets the selected item to
        // keep the bar and the fragment in sync.
        if (loginedUser) {
            selectTab(Constants.MainTabPos.DYNAMIC)
            bottom_tab_layout.setCurSelectItem(Constants.MainTabPos.DYNAMIC)
        } else {
            selectTab(Constants.MainTabPos.FIND)
            bottom_tab_layout.setCurSelectItem(Constants.MainTabPos.FIND)
        }

        PermissionPageUtils.requestStoragePermisson(this, null)

        // On an upload event, switch to Dynamic first so the type check below sees the new
        // fragment. The follow list refresh is posted only if that switch succeeded.
        disposable = RxBus.getDefault()?.toFlowable(RxBusUploadPicBean::class.java)?.subscribe {
            selectTab(Constants.MainTabPos.DYNAMIC)
            if (currentFragment is TabDynamicFragment) {
                RxBus.getDefault()?.post(RxBusRefreshFollowListBean())
            }
        }
    }

    /**
     * 选择页面
     * @param pos Int
     */
    private fun selectTab(pos: Int) {
        if (pos == Constants.MainTabPos.MINE) {
            val userInfoBean = DataCenter.instance.userInfo
            if (userInfoBean != null && !userInfoBean.isVerified) { //未认证
                ToastUtil.showShortToast(getString(R.string.verified_reminder))
            }
            // Opening Mine resets the unread badge with -1. The next onMessageCount, fetched on
            // resume for logged-in users, sets it again.
            bottom_tab_layout.setRemindRedPointCount(-1)
        }

        // Publish is an action, not a page. It opens the photo picker once camera permission is
        // granted, then returns without indexing fragments, so the current tab stays as it was.
        if (pos == Constants.MainTabPos.PUBLISH) {
            PermissionPageUtils.requestCameraPermission(this, object : PermissionPageUtils.OnPermissionSuccessListener {

                override fun onGetPermissionSuccess() {
                    DIntent.showSelectPhotoActivity(this@MainActivity, null, null)
                }

            })
            return
        }
        // The list is indexed by tab position, so the tab order in fragments must match
        // Constants.MainTabPos. The returned fragment becomes currentFragment, and it is left null
        // if fragments is null.
        currentFragment = fragments?.get(pos)?.let {
            FragmentUtils.switchFragment(supportFragmentManager, com.dfgdf.fgfdds.R.id.fl_content, it, currentFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        // Message counts are only requested for users who arrived logged in.
        if (loginedUser) {//登录状态下
            presenter?.loadMessageCount()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the RxBus subscription so upload events no longer call selectTab on a destroyed
        // activity.
        disposable?.dispose()
    }

    override fun onMessageCount(responseBean: MessageCountResponseBean) {
        bottom_tab_layout.setRemindRedPointCount(responseBean.totalUnReadMsgCount)
    }
}
