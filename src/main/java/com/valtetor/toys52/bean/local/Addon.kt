package com.valtetor.toys52.bean.local

/**
 * A sticker of the photo editor; id is its drawable.
 */
class Addon(val id: Int)
