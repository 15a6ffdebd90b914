package com.valtetor.toys52.bean.local

/**
 * One search history entry.
 */
class SearchHistoryBean(var content: String?)
