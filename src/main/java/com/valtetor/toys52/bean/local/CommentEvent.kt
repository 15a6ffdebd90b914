package com.valtetor.toys52.bean.local

/**
 * Bus event: a comment was posted on the detail detailId (as a reply to parentId).
 */
class CommentEvent(val parentId: Int, val detailId: Int)
