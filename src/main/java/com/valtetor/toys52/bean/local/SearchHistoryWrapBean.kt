package com.valtetor.toys52.bean.local

/**
 * The search history as stored in the cache table.
 */
class SearchHistoryWrapBean {
    var searchList: MutableList<SearchHistoryBean>? = null
}
