/*
 * Request form of optional filter and paging parameters where each field starts at 0 and keyword
 * starts at null. Each constructor overwrites only the fields it takes, and the longest one
 * delegates to the eight-argument one before setting the remaining six.
 */
package com.valtetor.toys52.bean.responsebean

class TblCrossForm {


    /**
     * Nullable so the eight- and fourteen-argument constructors can pass null through, though the
     * default is 0, not null.
     */
    var sort_by: Int? = Integer.valueOf(0)
    var offset: Int? = Integer.valueOf(0)
    var limit: Int? = Integer.valueOf(0)
    var user_id: Int? = Integer.valueOf(0)
    var topic_id: Int? = Integer.valueOf(0)
    var except_id: Int? = Integer.valueOf(0)
    var id: Int? = Integer.valueOf(0)
    var keyword: String? = null
    var obj_type: Int? = Integer.valueOf(0)
    /**
     * 品牌 id
     */
    var brand_id: Int? = Integer.valueOf(0)
    var collection_id: Int? = Integer.valueOf(0)
    var type_id: Int? = Integer.valueOf(0)
    var max_id: Int? = Integer.valueOf(0)
    var quanzi_id: Int? = Integer.valueOf(0)

    constructor()

    /**
     * Sets only sort_by, topic_id and offset, so limit and every other field stay 0.
     */
    constructor(sort_by: Int, topic_id: Int, offset: Int) {
        this.sort_by = sort_by
        this.topic_id = topic_id
        this.offset = offset
    }

    constructor(id: Int?, user_id: Int?, topic_id: Int?, except_id: Int?, keyword: String?, sort_by: Int?,
                offset: Int?, limit: Int?) {
        this.sort_by = sort_by
        this.offset = offset
        this.limit = limit
        this.user_id = user_id
        this.topic_id = topic_id
        this.except_id = except_id
        this.id = id
        this.keyword = keyword
    }

    /**
     * type_id is the only non-nullable parameter here, so callers must supply an Int for it.
     */
    constructor(id: Int?, user_id: Int?, topic_id: Int?, except_id: Int?, keyword: String?, sort_by: Int?,
                offset: Int?, limit: Int?,
                obj_type: Int?, brand_id: Int?, collection_id: Int?, type_id: Int, max_id: Int?, quanzi_id: Int?) : this
        (id, user_id, topic_id, except_id, keyword, sort_by, offset, limit) {
        this.obj_type = obj_type
        this.brand_id = brand_id
        this.collection_id = collection_id
        this.type_id = type_id
        this.max_id = max_id
        this.quanzi_id = quanzi_id
    }

}
