package com.valtetor.toys52.bean.local

/**
 * Bus event: the photo at position got a new filtered image.
 */
class FilterHandleChangeBean(val position: Int)
