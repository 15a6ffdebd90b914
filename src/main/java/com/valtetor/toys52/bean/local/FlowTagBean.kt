/*
 * Holds one flow tag: a required tag string plus an optional id and name.
 */
package com.valtetor.toys52.bean.local

class FlowTagBean(
    var tag: String,
    var tagId: Int?,
    var tagName: String?
)
