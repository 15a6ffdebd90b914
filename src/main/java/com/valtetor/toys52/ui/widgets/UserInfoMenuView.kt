/*
 * Shows a user's five profile counters and turns five rows into shortcuts to per-user screens
 * through DIntent. The constructor inflates the layout into this view and wires the row listeners
 * once. setData later fills the counters and stores the user id that every listener reads.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.utils.DIntent

class UserInfoMenuView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defststyle: Int = 0)
    : FrameLayout(context, attr, defststyle) {
    /**
     * Read only when a row is tapped, so rows tapped before setData pass null.
     */
    var mUserId: Int? = null

    init {
        // Attaching to this with true makes the inflated views children of this frame, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.user_info_menu_layout, this, true)

        findViewById<LinearLayout>(R.id.ll_content).setOnClickListener {
            DIntent.showMyContentActivity(context, mUserId)
        }

        findViewById<LinearLayout>(R.id.ll_community).setOnClickListener {
            DIntent.showUserGroupActivity(context, mUserId)
        }

        findViewById<LinearLayout>(R.id.ll_album).setOnClickListener {
            DIntent.showUserAlbumActivity(context, mUserId)
        }

        findViewById<LinearLayout>(R.id.ll_menu_follow_container).setOnClickListener {
            DIntent.showFollowListActivity(context, mUserId)
        }

        findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener {
            DIntent.showFansListActivity(context, mUserId)
        }
    }

    /**
     * Each count is shown as its toString form. Calling this again overwrites the stored id and
     * all five fields.
     */
    fun setData(userInfoResponseBean: UserInfoResponseBean) {
        mUserId = userInfoResponseBean.user_id
        findViewById<TextView>(R.id.tv_content_num).text = userInfoResponseBean.album.toString()
        findViewById<TextView>(R.id.tv_community_num).text = userInfoResponseBean.quanzi.toString()
        findViewById<TextView>(R.id.tv_collection_num).text = userInfoResponseBean.collection.toString()
        findViewById<TextView>(R.id.tv_follow_num).text = userInfoResponseBean.following.toString()
        findViewById<TextView>(R.id.tv_fan_num).text = userInfoResponseBean.followers.toString()
    }
}
