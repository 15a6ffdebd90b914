package com.valtetor.toys52.bean.responsebean

/**
 * The data of a sent SMS code; callers only pass it on.
 */
class SendVertifyCodeResponseBean
