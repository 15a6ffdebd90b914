/*
 * Builds the article detail list from mixed item types. The init block maps each type constant to
 * a layout, onCreateDefViewHolder maps it to a dedicated holder class, and convert dispatches on
 * itemType to that holder's bind. The adapter also keeps two pieces of state for its holders.
 * articleDetailType goes to the image row. zanChecked goes to the like row, whose position is
 * recorded at bind time so that setZanChecked can redraw just that row. setZanChecked can target
 * the row only after the like row has been bound at least once; until then zanPosition is -1.
 */
package com.valtetor.toys52.ui.article.view.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.ArticleDetailCommentLabelBean
import com.valtetor.toys52.bean.local.ArticleDetailHeadBean
import com.valtetor.toys52.bean.local.ArticleDetailImgsBean
import com.valtetor.toys52.bean.local.ArticleDetailWebBean
import com.valtetor.toys52.bean.local.enumtype.ArticleDetailType
import com.valtetor.toys52.bean.responsebean.ArticleTimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.bean.responsebean.DetailZanResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.ui.article.view.holder.ArticleDetailCommentLabelHolder
import com.valtetor.toys52.ui.article.view.holder.ArticleDetailHeadTopHolder
import com.valtetor.toys52.ui.article.view.holder.ArticleDetailImgsHolder
import com.valtetor.toys52.ui.article.view.holder.ArticleDetailWebHolder
import com.valtetor.toys52.ui.article.view.holder.ArticleDetailZanHolder
import com.valtetor.toys52.ui.article.view.holder.DetailCommentHolder
import com.valtetor.toys52.ui.article.view.holder.RelationRecommendHolder
import com.valtetor.toys52.ui.common.view.holder.ImageTextHolder

/**
 * Created with null data, so rows are supplied later through the base adapter's data methods.
 */
class ArticleDetailMultiAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {


    /**
     * Only passed to ArticleDetailImgsHolder.bind, so it must be set before the image row binds to
     * affect it; it stays null otherwise.
     */
    var articleDetailType : ArticleDetailType? = null


    /**
     * Data index of the like row, without the header offset; it holds -1 until convert binds a
     * like row.
     */
    private var zanPosition: Int = -1
    /**
     * Null until setZanChecked is called; it is handed as is to ArticleDetailZanHolder.bind on
     * every like-row bind.
     */
    private var zanChecked: Boolean? = null

    // Stores the like state and refreshes the like row
    fun setZanChecked(zanChecked: Boolean) {
        this.zanChecked = zanChecked
        // Adds the header count back to get the adapter position, for example one header with the
        // like row at data index 3 refreshes position 4.
        notifyItemChanged(zanPosition + headerLayoutCount)
    }

    init {
        addItemType(Constants.MultiItemType.ARTICLE_DETAIL_HEAD_TOP, R.layout.item_article_detail_head_top)
        addItemType(Constants.MultiItemType.ARTICLE_DETAIL_HEAD_IMGS, R.layout.item_article_detail_imgs)
        addItemType(Constants.MultiItemType.ARTICLE_DETAIL_HEAD_WEB, R.layout.item_article_detail_web)
        addItemType(Constants.MultiItemType.ARTICLE_DETAIL_ZAN, R.layout.item_article_detail_zan)
        addItemType(Constants.MultiItemType.ARTICLE_DETAIL_COMMENT_LABEL, R.layout.item_article_detail_comment_label)
        addItemType(Constants.MultiItemType.ARTICLE_DETAIL_COMMENT, R.layout.item_comment)
        addItemType(Constants.MultiItemType.ARTICLE_DETAIL_RECOMMEND_LABEL, R.layout.item_relation_recommend)
        addItemType(Constants.MultiItemType.ARTICLE_DETAIL_TIMELINE, R.layout.item_img_txt)
    }

    /**
     * Returning the concrete holder subclasses is what lets convert check holder types. The
     * layouts repeat those registered in init.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == Constants.MultiItemType.ARTICLE_DETAIL_HEAD_TOP) {
            return ArticleDetailHeadTopHolder(getItemView(R.layout.item_article_detail_head_top, parent))
        }else if (viewType == Constants.MultiItemType.ARTICLE_DETAIL_HEAD_IMGS) {
            return ArticleDetailImgsHolder(getItemView(R.layout.item_article_detail_imgs, parent))
        } else if (viewType == Constants.MultiItemType.ARTICLE_DETAIL_HEAD_WEB) {
            return ArticleDetailWebHolder(getItemView(R.layout.item_article_detail_web, parent))
        } else if (viewType == Constants.MultiItemType.ARTICLE_DETAIL_ZAN) {
            return ArticleDetailZanHolder(getItemView(R.layout.item_article_detail_zan, parent))
        } else if (viewType == Constants.MultiItemType.ARTICLE_DETAIL_COMMENT_LABEL) {
            return ArticleDetailCommentLabelHolder(getItemView(R.layout.item_article_detail_comment_label, parent))
        }else if (viewType == Constants.MultiItemType.ARTICLE_DETAIL_COMMENT) {
            return DetailCommentHolder(getItemView(R.layout.item_comment, parent))
        }else if (viewType == Constants.MultiItemType.ARTICLE_DETAIL_RECOMMEND_LABEL){
            return RelationRecommendHolder(
                getItemView(
                    R.layout.item_relation_recommend,
                    parent
                )
            )
        }else if (viewType == Constants.MultiItemType.ARTICLE_DETAIL_TIMELINE){
           // The timeline branch and the fallback below build the same holder.
           return ImageTextHolder(getItemView(R.layout.item_img_txt, parent))
        }
        // Any unmatched view type also falls back to ImageTextHolder with item_img_txt.
        return ImageTextHolder(getItemView(R.layout.item_img_txt, parent))
    }

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity?) {
        // The same set of child click ids is registered on every row, whatever its type, so any of
        // these views that a row's layout contains report clicks through the adapter.
        holder.addOnClickListener(R.id.civ_avatar)
            .addOnClickListener(R.id.fl_avatar)
            .addOnClickListener(R.id.tv_user_nick)
            .addOnClickListener(R.id.btn_follow)
            .addOnClickListener(R.id.iv_like_list_right_arrow)
            .addOnClickListener(R.id.zan_count)
            .addOnClickListener(R.id.ll_zan_list)
            .addOnClickListener(R.id.tv_follow)
            .addOnClickListener(R.id.iv_img_txt_first_view)
            .addOnClickListener(R.id.iv_img_txt_second_view)
            .addOnClickListener(R.id.iv_img_txt_third_view)
            .addOnClickListener(R.id.iv_img_txt_fourth_view)
            .addOnClickListener(R.id.iv_img_txt_fifth_view)
            .addOnClickListener(R.id.ll_comment)

        // A null entity matches no branch. Each branch also checks both the entity class and the
        // holder class and skips binding on a mismatch. ARTICLE_DETAIL_RECOMMEND_LABEL has no
        // branch, so those rows only get the click ids above.
        when (entity?.itemType) {
            Constants.MultiItemType.ARTICLE_DETAIL_HEAD_TOP ->{ // 文章头部
                if (entity is ArticleDetailHeadBean && holder is ArticleDetailHeadTopHolder) {
                    holder.bind(mContext, entity)
                }
            }
            Constants.MultiItemType.ARTICLE_DETAIL_HEAD_IMGS -> {
                if (entity is ArticleDetailImgsBean && holder is ArticleDetailImgsHolder) {
                    holder.bind(mContext, entity,articleDetailType)
                }
            }
            Constants.MultiItemType.ARTICLE_DETAIL_HEAD_WEB -> {
                if (entity is ArticleDetailWebBean && holder is ArticleDetailWebHolder) {
                    holder.bind(mContext, entity)
                }
            }

            Constants.MultiItemType.ARTICLE_DETAIL_ZAN -> {
                if (entity is DetailZanResponseBean && holder is ArticleDetailZanHolder) {
                    holder.bind(mContext, entity, zanChecked)
                    // This runs on each bind, so zanPosition follows the row's latest drawn
                    // position. The header offset is subtracted here and added back in
                    // setZanChecked.
                    zanPosition = holder.layoutPosition - headerLayoutCount
                }
            }
            Constants.MultiItemType.ARTICLE_DETAIL_COMMENT_LABEL -> {
                if (entity is ArticleDetailCommentLabelBean && holder is ArticleDetailCommentLabelHolder) {
                    holder.bind(mContext, entity)
                }
            }
            Constants.MultiItemType.ARTICLE_DETAIL_COMMENT -> {
                if(entity is DetailCommentResponseBean && holder is DetailCommentHolder){
                    // Here the last-item flag is read from the entity itself, not computed from
                    // the row position.
                    holder.bind(entity.isLastEle , entity)
                }
            }
            Constants.MultiItemType.ARTICLE_DETAIL_TIMELINE -> {
                if(entity is ArticleTimeLineResponseBean && holder is ImageTextHolder){
                    holder.bindEntity(mContext, entity)
                }
            }
        }
    }

}
