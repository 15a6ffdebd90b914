/*
 * Shows a single bill from three intent extras: the title as plain text, the reminder parsed as
 * HTML, and an image loaded by URL through GlideProxy. The title bar's back button closes the
 * screen through AppActivityManager.
 */
package com.valtetor.toys52.ui.tabMine.bill.view.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.widgets.CommonTitleBar

class BillDetailActivity:BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra(Constants.BILL_TITLE)
        val remind = intent.getStringExtra(Constants.BILL_REMIND)
        val imageUrl = intent.getStringExtra(Constants.BILL_IMAGE_URL)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(getString(R.string.bill_detail))
        findViewById<CommonTitleBar>(R.id.common_title_bar).setRightTextVisible(false)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@BillDetailActivity)
            }
        })
        findViewById<TextView>(R.id.tv_bill_title)?.text = title
        // A missing reminder extra becomes an empty string, so Html.fromHtml never gets null, and
        // any markup in the extra is shown as styled text rather than as tags.
        findViewById<TextView>(R.id.tv_remind)?.text = Html.fromHtml(remind ?: "")
        // The URL is passed even when the extra is absent, and into runs only if load returns
        // non-null.
        GlideProxy().with(this).load(imageUrl)?.into(findViewById<ImageView>(R.id.iv_bill))
    }
}
