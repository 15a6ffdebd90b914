/*
 * Gathers the separately loaded parts of an article detail (head, likes, comments, timeline) and
 * turns them into the rows of a multi-type list. It also derives the share options for the current
 * user. Both methods only read the fields set by the constructor, so the fields should be filled
 * before either is called. trans2MultiEntityList fixes the row order the list shows. genShareBean
 * compares DataCenter's current user with the author and the publisher to pick the share type. It
 * fills link, image and text from the head item, or falls back to the author's image when there is
 * no item.
 */
package com.valtetor.toys52.bean.local

import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.DetailObjType
import com.valtetor.toys52.bean.local.enumtype.ShareType
import com.valtetor.toys52.bean.responsebean.ArticleDetailHeadResponseBean
import com.valtetor.toys52.bean.responsebean.ArticleTimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.bean.responsebean.DetailZanResponseBean
import com.valtetor.toys52.bean.responsebean.ShareBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.data.DataCenter

class ArticleDetailAllResultBean {
    var timeLineResponseBean: List<ArticleTimeLineResponseBean>? = null
    var detailHeadResponseBean: ArticleDetailHeadResponseBean? = null
    var detailZanResponseBean: DetailZanResponseBean? = null
    var detailCommentModel: List<DetailCommentResponseBean>? = null

    constructor() {}

    constructor(detailHeadResponseBean: ArticleDetailHeadResponseBean?,
                detailZanResponseBean: DetailZanResponseBean?,
                detailCommentModel: List<DetailCommentResponseBean>?,
                timeLineResponseBean: List<ArticleTimeLineResponseBean>?) {
        this.detailHeadResponseBean = detailHeadResponseBean
        this.detailZanResponseBean = detailZanResponseBean
        this.detailCommentModel = detailCommentModel
        this.timeLineResponseBean = timeLineResponseBean
    }


    /**
     * Builds the rows in this order: head, one row per image, the web/tag row, likes, comment
     * label, comments, the recommend header, then timeline entries. The head, image and web rows
     * appear only when detailHeadResponseBean is set. The comment label and the recommend header
     * are always added, even when everything else is null.
     */
    fun trans2MultiEntityList(): ArrayList<MultiItemEntity> {
        val list = ArrayList<MultiItemEntity>()
        detailHeadResponseBean?.run {
            list.add(ArticleDetailHeadBean(item, user))
            item?.run {
                val images = images
                if (images != null) {
                    val imgs = ArrayList<ArticleDetailImgsBean>()
                    for (img in images) {
                        imgs.add(ArticleDetailImgsBean(img))
                    }
                    list.addAll(imgs)
                }

            }
            // Community is added before topic, so when both exist the community tag comes first.
            // The list may stay empty but is never null.
            val tagList = ArrayList<FlowTagBean>()
            item?.run {
                quanzi?.run { tagList.add(FlowTagBean(Constants.STATUS.COMMUNITY, id, name)) }
                topic?.run { tagList.add(FlowTagBean(Constants.STATUS.TOPIC, id, name)) }
            }
            // Here this.shop is the head response's shop, not a field of this class.
            list.add(ArticleDetailWebBean(user?.user_id, item?.content, this.shop, tagList))
        }
        // The like response is itself a list entity, so it is added as is.
        detailZanResponseBean?.run { list.add(detailZanResponseBean!!) }
        // The label gets the comment count, or 0 when the comments are null, so the label shows as
        // empty.
        list.add(ArticleDetailCommentLabelBean(detailCommentModel?.size ?: 0))
        val comments = detailCommentModel
        // Sets the flag on the last comment object itself. For example, with 3 comments the one at
        // index 2 gets isLastEle = true before all 3 are appended.
        comments?.run {
            if (isNotEmpty()) {
                val size = size
                comments[size - 1].isLastEle = true
            }
            list.addAll(comments)
        }
        list.add(AriticleDetailRecommendBean())
        if (timeLineResponseBean != null) list.addAll(timeLineResponseBean!!)
        return list
    }

    /**
     * Picks the share type from shareMode and from whether the current user is the publisher
     * and/or the author. It then fills the bean's image, link, title and remark from the head
     * item.
     */
    fun genShareBean(context: Context, shareMode: Int, publisherId: Int?, objType: Int?): ShareBean {
        val bean = ShareBean()
        val user = detailHeadResponseBean?.user
        val item = detailHeadResponseBean?.item
        val authorId = user?.user_id

        val currentUserId = DataCenter.instance.userId
        val userInfo = DataCenter.instance.userInfo
        var shareType = ShareType.TYPE_ONE.type
        // In mode 0 the publisher is ignored: the type becomes 2 for the author, or stays TYPE_ONE
        // otherwise.
        if (shareMode == 0) {
            shareType = if (currentUserId == authorId) 2 else shareType
        } else if (currentUserId == publisherId && currentUserId == authorId) {
            shareType = ShareType.TYPE_DELETE_REMOVE.type
        } else if (currentUserId == publisherId && currentUserId != authorId) {
            shareType = ShareType.TYPE_REMOVE.type
        } else if (currentUserId != publisherId && currentUserId == authorId) {
            shareType = ShareType.TYPE_DELETE.type
        } else if (currentUserId != publisherId && currentUserId != authorId) {
            shareType = 0
        }
        bean.type = shareType
        if (item != null) {
            val imgs = item.images
            // imgHref is set to the first image only when there is at least one image. Otherwise
            // it keeps ShareBean's default.
            if ((imgs?.size ?: 0) > 0) {
                bean.imgHref = imgs?.firstOrNull() ?: ""
            }
            bean.targetHref = item.url ?: ""
            // Articles use title and post_description. Other object types use the content as the
            // title and the R.string.by text, formatted with the author's nick, as the remark.
            bean.title = if (objType != DetailObjType.ARTICLE.type) item.content
                ?: "" else item.title ?: ""
            bean.remark = if (objType != DetailObjType.ARTICLE.type) context.getString(R.string.by, user?.user_nick
                    ?: "") else item.post_description
                    ?: ""

        } else {
            // Without an item, only the author's image and name are filled.
            bean.imgHref = user?.user_image ?: ""
        }
        bean.username = user?.user_nick ?: ""
        return bean
    }
}
