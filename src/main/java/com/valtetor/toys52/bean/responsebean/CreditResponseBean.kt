/*
 * Holds credit records as `offset` plus a list of dated items. Each item carries that day's
 * experience and gold totals and the events behind them, each with its times, exp and gold.
 */
package com.valtetor.toys52.bean.responsebean

/**
 * description ： 积分
 */
class CreditResponseBean {

    var offset: Int = 0
    var items: List<ItemsBean>? = null

    class ItemsBean {
        var date: String? = null
        var create_at: Int = 0
        var count_exp: Int = 0
        var count_gold: Int = 0
        var events: List<EventsBean>? = null

        class EventsBean {
            var event_name: String? = null
            var name: String? = null
            var times: Int = 0
            var exp: Int = 0
            var gold: Int = 0
        }
    }
}
