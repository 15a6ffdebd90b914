/*
 * Holds one item row: its text, position type and left icon id, all nullable.
 */
package com.valtetor.toys52.bean.local

import com.valtetor.toys52.bean.local.enumtype.MineItemPosType

class MineItemBean (var mText: String?, var mType: MineItemPosType?, var mLeftIconId: Int?)
