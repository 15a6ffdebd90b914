/*
 * Models one timeline entry as a user plus an item, where the item holds title, content, counts
 * and optional nested series, quanzi, topic, collection and shop data. Two derived views read only
 * the item's own fields: flowTagModels turns the quanzi and topic into tags, and
 * getInnerImgLayoutResource picks an image layout from the image count. Both are recomputed on
 * every call and neither changes any state.
 */
package com.valtetor.toys52.bean.responsebean

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.FlowTagBean
import com.valtetor.toys52.common.utils.Constants

open class TimeLineResponseBean {

    var user: UserEntity? =  null

    var item: ItemEntity? =  null


    class UserEntity {
        var user_nick: String? =  null
        var user_image: String? =  null
        var user_role_daren: Boolean = false
        var user_role_brand: Boolean = false
        var user_id: Int = 0
        var url: String? =  null
        var follow: Boolean = false
        var followed: Boolean = false
    }

    class ItemEntity {
        var offset: String? =  null
        var obj_type: Int = 0
        var obj_id: Int = 0
        var title: String? =  null
        var content: String? =  null
        var created_at: Int = 0
        var format_created_at: String? =  null

        var series: SeriesEntity? =  null

        var quanzi: QuanziEntity? =  null

        var topic: TopicEntity? =  null

        var collection: CollectionEntity? =  null

        var shop: ShopEntity? =  null

        var cover_info: CoverInfoEntity? =  null

        var from: String? =  null
        var view_count: Int = 0
        var liked_by_me: Boolean = false
        var like_count: Int = 0
        var comment_count: Int = 0
        var url: String? =  null
        var images: List<String>? =  null


        /**
         * Builds a new list on each access, so changes to the returned list are not kept. The
         * quanzi tag comes before the topic tag, and with neither set the list is empty.
         */
        val flowTagModels: java.util.ArrayList<FlowTagBean> get() {
            val tagBeans = java.util.ArrayList<FlowTagBean>()

            if (quanzi != null) {
                // quanzi is a mutable property, so the null check above does not smart-cast it and
                // the !! relies on that check, while name may still be null.
                tagBeans.add(FlowTagBean( Constants.STATUS
                        .COMMUNITY,quanzi!!.id,quanzi!!.name))
            }

            if (topic != null) {
                tagBeans.add(FlowTagBean( Constants.STATUS
                        .TOPIC,topic!!.id,topic!!.name))
            }
            return tagBeans
        }


        /**
         *
         *
         * @return 根据图片数量选择布局
         */
        fun getInnerImgLayoutResource():Int{
            // count is null when images is null, and null matches no branch below.
            val count = images?.size
            // For example, three images select the three-image layout, while zero, six or more, or
            // a null list fall through to the one-image layout.
            when(count) {
                1 -> {
                    return R.layout.item_img_txt_one_include
                }
                2 -> {
                    return R.layout.item_img_txt_two_include
                }
                3 -> {
                    return R.layout.item_img_txt_three_include
                }
                4 -> {
                    return R.layout.item_img_txt_four_include
                }
                5 -> {
                    return R.layout.item_img_txt_five_include
                }
            }
            return R.layout.item_img_txt_one_include
        }



        class SeriesEntity {
            var id: Int = 0
            var name: String? =  null
        }

        class QuanziEntity {
            var id: Int = 0
            var name: String? =  null
        }

        class TopicEntity {
            var id: Int = 0
            var name: String? =  null
        }

        class CollectionEntity {
            var id: Int = 0
            var name: String? =  null
        }

        class ShopEntity {
            var shop_id: Int = 0
            var shop_title: String? =  null
            var shop_desc: String? =  null
            var shop_cover: String? =  null
            var market_price: String? =  null
            var shop_price: String? =  null
            var shop_state: Int = 0
            var shop_url: String? =  null
            var shop_name: String? =  null
        }

        /**
         * Size and format details of the cover image, where width and height default to 0.
         */
        class CoverInfoEntity {
            var width: Int = 0
            var height: Int = 0
            var colorModel: String? =  null
            var format: String? =  null
        }

    }
}
