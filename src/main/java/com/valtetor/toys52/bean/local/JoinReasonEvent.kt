package com.valtetor.toys52.bean.local

/**
 * Bus event from the join-reason screen; isJoin is true when the join went through.
 */
class JoinReasonEvent(val isJoin: Boolean?)
