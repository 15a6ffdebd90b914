/*
 * Turns a jump code and a target string into navigation. judgeJumpType switches on the code. For
 * codes 1 through 9 it parses the target as a numeric id or page index and starts the matching
 * screen, putting the id into the intent extras. Code 0 hands the raw target to any app that
 * handles ACTION_VIEW. Code 9 switches a second time on the parsed index to pick one of six fixed
 * screens.
 */
package com.valtetor.toys52.common.utils.router

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.bean.responsebean.BrandResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.ui.album.view.activity.AlbumDetailActivity
import com.valtetor.toys52.ui.album.view.activity.UserAlbumActivity
import com.valtetor.toys52.ui.article.view.activity.ArticleImgDetailActivity
import com.valtetor.toys52.ui.brand.view.activity.BrandDetailActivity
import com.valtetor.toys52.ui.goods.view.activity.GoodsRecommendActivity
import com.valtetor.toys52.ui.prototypeContest.view.activity.MyContentActivity
import com.valtetor.toys52.ui.tabFind.view.activity.TabDetailRecomdTalentActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupDetailActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupSelectActivity
import com.valtetor.toys52.ui.topic.view.activity.HotThemeActivity
import com.valtetor.toys52.ui.topic.view.activity.TopicDetailActivity
import com.valtetor.toys52.ui.user.view.activity.UserInfoActivity

object RouterUtils {
    /*
        跳转类型：
        0、调起浏览器
        1、图文详情（类型 1）
        2、图文详情（类型 2）
        4、专题详情
        5、品牌详情
        6、用户中心
        7、收藏夹
        8、分组详情
        9、本地页面，target 为页面序号
    */

    fun judgeJumpType(jumpType: Int?, target: String?, context:Context) {
        // isNullOrEmpty smart-casts target to a non-null String for the rest of the method. A null
        // or empty target therefore does nothing for every code, including 0, and a null jumpType
        // reaches the else branch and also does nothing.
        if (target.isNullOrEmpty()) return
        when (jumpType){
            //调起浏览器
            0 -> {
                // Any string is parsed without checking its scheme. If no installed app can handle
                // the resulting ACTION_VIEW intent, startActivity throws ActivityNotFoundException
                // to the caller.
                val uri = Uri.parse(target)
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            1 -> {
                // Codes 1 to 9 all skip a target containing "http" silently. Every other target
                // must be an integer string, because toInt throws NumberFormatException on
                // anything else, such as "12a".
                if(!target.contains("http")) {
                    val intent = Intent(context, ArticleImgDetailActivity::class.java)
                    intent.putExtra(Constants.IntentName.DETAIL_ID, target.toInt())
                    // Codes 1 and 2 open the same screen and differ only in the DETAIL_TYPE extra,
                    // which is 1 or 2.
                    intent.putExtra(Constants.IntentName.DETAIL_TYPE, 1)
                    context.startActivity(intent)
                }
            }
            2 -> {
                if(!target.contains("http")) {
                    val intent = Intent(context, ArticleImgDetailActivity::class.java)
                    intent.putExtra(Constants.IntentName.DETAIL_ID, target.toInt())
                    intent.putExtra(Constants.IntentName.DETAIL_TYPE, 2)
                    context.startActivity(intent)
                }
            }
            // Code 3 has no branch, so it falls to else and does nothing. For example, jumpType 4
            // with target "15" starts TopicDetailActivity with THEME_ID 15.
            4 -> {
                if(!target.contains("http")) {
                    val intent = Intent(context, TopicDetailActivity::class.java)
                    intent.putExtra(Constants.IntentName.THEME_ID, target.toInt())
                    context.startActivity(intent)
                }
            }
            5 -> {
                if(!target.contains("http")) {
                    val intent = Intent(context, BrandDetailActivity::class.java)
                    // The brand screen receives a BrandResponseBean with only brand_id set instead
                    // of a bare id, so it must read this extra as a bean. Code 7 does the same
                    // with AlbumResponseBean and collection_id.
                    intent.putExtra(Constants.STATUS.BRAND, BrandResponseBean().apply { brand_id = target.toInt() })
                    context.startActivity(intent)
                }
            }
            6->{
                if(!target.contains("http")) {
                    val intent = Intent(context, UserInfoActivity::class.java)
                    intent.putExtra(Constants.IntentName.USER_ID, target.toInt())
                    context.startActivity(intent)
                }
            }
            7->{
                if(!target.contains("http")) {
                    val intent = Intent(context, AlbumDetailActivity::class.java)
                    intent.putExtra(Constants.STATUS.COLLECTION, AlbumResponseBean().apply { collection_id = target.toInt() })
                    context.startActivity(intent)
                }
            }
            8->{
                if(!target.contains("http")) {
                    val intent = Intent(context, GroupDetailActivity::class.java)
                    intent.putExtra(Constants.IntentName.GROUP_ID, target.toInt())
                    context.startActivity(intent)
                }
            }
            9->{
                if(!target.contains("http")) {
                    // Here target is a page index, not an id. For example, "2" opens
                    // HotThemeActivity, while an index outside 0 to 5 is ignored.
                    when (target.toInt()) {
                        0 -> {
                            val intent = Intent(context, MyContentActivity::class.java)
                            context.startActivity(intent)
                        }
                        1 -> {
                            val intent = Intent(context, UserAlbumActivity::class.java)
                            context.startActivity(intent)
                        }
                        2 -> {
                            val intent = Intent(context, HotThemeActivity::class.java)
                            context.startActivity(intent)
                        }
                        3 -> {
                            val intent = Intent(context, GroupSelectActivity::class.java)
                            context.startActivity(intent)
                        }
                        4 -> {
                            val intent = Intent(context, GoodsRecommendActivity::class.java)
                            context.startActivity(intent)
                        }
                        5 -> {
                            val intent = Intent(context, TabDetailRecomdTalentActivity::class.java)
                            context.startActivity(intent)
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
