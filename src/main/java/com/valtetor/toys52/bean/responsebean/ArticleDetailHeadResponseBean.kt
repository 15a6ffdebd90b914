/*
 * Models a detail response made of an item block, a shop block and a user block, each nullable.
 * ItemEntity can be created empty or filled in one call. Both ItemEntity and ShopEntity are open,
 * so other classes may extend them. The three nested entities inside ItemEntity each hold only an
 * id and a name.
 */
package com.valtetor.toys52.bean.responsebean

class ArticleDetailHeadResponseBean {
    var item: ItemEntity? = null
    var shop: ShopEntity? = null
    var user: TimeLineResponseBean.UserEntity? = null

    open class ItemEntity {
        constructor()

        /**
         * Property initializers run before this body even though they are declared below it, so
         * each argument overwrites its default; passing like_count 7 leaves it at 7, not 0.
         */
        constructor(url: String?, offset: String?, obj_id: Int, obj_type: Int, title: String?, content: String?, comment_count: Int, created_at: Int, post_description: String?, topic: TopicEntity?, collection: CollectionEntity?, quanzi: QuanziEntity?, series: Any?, like_count: Int, isLiked_by_me: Boolean, images: MutableList<String>?) {
            this.url = url
            this.offset = offset
            this.obj_id = obj_id
            this.obj_type = obj_type
            this.title = title
            this.content = content
            this.comment_count = comment_count
            this.created_at = created_at
            this.post_description = post_description
            this.topic = topic
            this.collection = collection
            this.quanzi = quanzi
            this.series = series
            this.like_count = like_count
            this.isLiked_by_me = isLiked_by_me
            this.images = images
        }

        var url: String? = null
        var offset: String? = null
        var obj_id: Int = 0
        var obj_type: Int = 0
        var title: String? = null
        var content: String? = null
        var comment_count: Int = 0
        var created_at: Int = 0
        var post_description: String? = null
        var topic: TopicEntity? = null
        var collection: CollectionEntity? = null
        var quanzi: QuanziEntity? = null
        /**
         * Typed Any?, so readers must check the runtime type before using it.
         */
        var series: Any? = null

        var like_count: Int = 0

        var isLiked_by_me: Boolean = false
        var images: MutableList<String>? = null

        class TopicEntity {
            var id: Int = 0
            var name: String? = null
        }

        class CollectionEntity {
            var id: Int = 0
            var name: String? = null
        }

        class QuanziEntity {
            var id: Int = 0
            var name: String? = null
        }
    }

    open class ShopEntity {
        var shop_id: Int = 0
        var shop_url: String? = null
        var shop_cover: String? = null
        var shop_name: String? = null
        var shop_title: String? = null
        var shop_desc: String? = null
        /**
         * Prices are nullable strings, so any arithmetic on them needs parsing first.
         */
        var shop_price: String? = null
        var shop_state: Int = 0
        var market_price: String? = null
    }
}
