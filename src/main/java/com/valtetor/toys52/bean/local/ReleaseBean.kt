/*
 * Carries the model tag, id, name and image list for publishing a post as a Serializable object;
 * images is set only after construction and is left out of toString.
 */
package com.valtetor.toys52.bean.local

import java.io.Serializable

/**
 * 帖子发布所需的包装类
 **/
class ReleaseBean : Serializable {
    var modelTag: String? = null
    var modelId = 0
    var modelName: String? = null
    var images: List<String>? = null

    constructor()
    constructor(modelTag: String, modelId: Int?, modelName: String?) {
        // A null modelId is stored as 0.
        this.modelId = modelId ?: 0
        this.modelName = modelName
        this.modelTag = modelTag
    }

    override fun toString(): String {
        return "ReleaseBean{" +
                "modelTag=" + modelTag +
                ", modelId=" + modelId +
                ", modelName='" + modelName + '\'' +
                '}'
    }

    companion object {
        /**
         * A fixed id keeps serialized instances readable for as long as it stays unchanged.
         */
        private const val serialVersionUID = -23239723972323233L
    }
}
