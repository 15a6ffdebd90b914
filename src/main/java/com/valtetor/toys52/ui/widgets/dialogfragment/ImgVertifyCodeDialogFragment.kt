/*
 * Image captcha dialog in which the listener supplies the captcha image and receives the typed
 * code. initView asks the listener for a first image, and the captcha image asks again when
 * tapped. The caller is expected to answer by passing a relative path to loadCodeImage. The OK
 * button submits only non-blank input and leaves the dialog open.
 */
package com.valtetor.toys52.ui.widgets.dialogfragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.dfgdf.fgfdds.R
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.data.http.ApiService
import com.valtetor.toys52.ui.base.view.widget.BaseDialogFragment

class ImgVertifyCodeDialogFragment : BaseDialogFragment(), View.OnClickListener {

    var titleView: TextView? = null
    var codeImageView: ImageView? = null
    var codeInput: EditText? = null
    private var listener: OnImgVerCodeDlgSelectListener? = null

    /**
     * Must be set before initView runs; otherwise the first onRefreshCode call is lost and no
     * image is requested.
     */
    fun setListener(listener: OnImgVerCodeDlgSelectListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return com.valtetor.toys52.R.layout.img_vertify_code_layout
    }

    override fun initView() {
        titleView = contentView?.findViewById(R.id.tv_title)
        codeImageView = contentView?.findViewById(com.valtetor.toys52.R.id.iv_vertify_code)
        codeInput = contentView?.findViewById(com.valtetor.toys52.R.id.et_vertify_code)
        listener?.onRefreshCode()
        contentView?.findViewById<View>(com.valtetor.toys52.R.id.iv_close)?.setOnClickListener(this)
        contentView?.findViewById<View>(com.valtetor.toys52.R.id.tv_ok)?.setOnClickListener(this)
        codeImageView?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            com.valtetor.toys52.R.id.iv_close->{
                //关闭
                dismissDialog()
            }
            com.valtetor.toys52.R.id.iv_vertify_code->{
                //刷新验证码
                listener?.onRefreshCode()
            }
            com.valtetor.toys52.R.id.tv_ok->{
                //提交验证码
                var code = codeInput?.text.toString().trim { it <= ' ' }
                if(TextUtils.isEmpty(code)){
                    ToastUtil.showShortToast(resources.getString(com.valtetor.toys52.R.string.please_input_img_vertify_code))
                    return
                }
                listener?.onSubmit(code)
            }
        }
    }


    /**
     * The url is appended to ApiService.getBaseUrl, so it must be a path relative to that base.
     * Null or empty input loads nothing.
     */
    fun loadCodeImage(url:String?){
        if (!TextUtils.isEmpty(url)) {
            GlideProxy().with(this.context!!)?.load(ApiService.getBaseUrl()+url)?.into(codeImageView!!)
        }
    }

    interface OnImgVerCodeDlgSelectListener {
        fun onRefreshCode()
        fun onSubmit(code:String)
    }

}
