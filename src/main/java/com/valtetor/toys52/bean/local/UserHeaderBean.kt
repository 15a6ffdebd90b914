/*
 * Holds the profile header values: nickname, gold, avatar, badge resource, level and experience,
 * with expTotalStr formatting level progress.
 */
package com.valtetor.toys52.bean.local

class UserHeaderBean {
    var user_nick: String? = null
    var gold = 0
    var user_image: String? = null
    var brandRes: Int? = null
    var exp_percent = 0
    var lv_exp = 0
    var up_need_exp = 1
    var lv = 0

    constructor(user_nick: String?, gold: Int?, user_image: String?, brandRes: Int?, exp_percent: Int?, lv_exp: Int?,
                up_need_exp: Int?, lv: Int?) {
        this.user_nick = user_nick
        this.gold = gold ?: 0
        this.user_image = user_image
        this.brandRes = brandRes
        this.exp_percent = exp_percent ?: 0
        this.lv_exp = lv_exp ?: 0
        // A null falls back to 1, not 0, matching the field default; with all nulls expTotalStr
        // reads "0/1".
        this.up_need_exp = up_need_exp ?: 1
        this.lv = lv ?: 0
    }

    /**
     * Example: lv_exp 40 and up_need_exp 100 give "40/100"; exp_percent is stored separately and
     * is not derived here.
     */
    val expTotalStr: String get() {
        return "$lv_exp/$up_need_exp"
    }
}
