package com.valtetor.toys52.ui.tabMine.moneyExp.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.CreditResponseBean

/**
 * description:用户经验/金豆/金币 内列表adapter
 */
class UserMoneyExpInnerAdapter: BaseQuickAdapter<CreditResponseBean.ItemsBean.EventsBean, BaseViewHolder> {

    constructor() : super(R.layout.item_credit_detail)

    /** The list's type: 2 coins, otherwise experience. */
    var type = 0

    /**
     * times shows as "X3" and the credit (gold or exp) as "+5" for values 3 and 5.
     */
    override fun convert(helper: BaseViewHolder, entity: CreditResponseBean.ItemsBean.EventsBean) {
        helper.setText(R.id.tv_event_name, entity.name)
            .setText(R.id.tv_event_times, "X"+entity.times)
            .setText(R.id.tv_event_exp, "+"+(if (type == 2) entity.gold else entity.exp))
    }

}
