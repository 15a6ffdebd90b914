/*
 * Edits an album name and returns it to the caller. When the intent carries a non-empty
 * ALBUM_TITLE, the screen is in edit mode and the right button saves the name through the
 * presenter with the stored description, and onAlbumUpdated then passes the name back. Otherwise
 * the typed name is returned directly as the result. A non-zero ALBUM_ID triggers an album lookup
 * whose first result replaces description. A name must have fewer than 11 characters.
 */
package com.valtetor.toys52.ui.album.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.album.contract.AlbumDescEditContract
import com.valtetor.toys52.ui.album.model.AlbumDescEditModel
import com.valtetor.toys52.ui.album.presenter.AlbumDescEditPresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.widgets.CommonTitleBar

/**
 * @description 标题编辑操作界面
 */
class AlbumTitleEditActivity : BaseActivity(), View.OnClickListener, AlbumDescEditContract.IView{


    private var presenter: AlbumDescEditContract.IPresenter? = null
    /**
     * The description that goes with the title in updateAlbum; it starts from the intent and may
     * be replaced by showAlbums.
     */
    var description:String? = null
    var albumId:Int = 0
    /**
     * True only when a non-empty album title came in; this decides whether the right button saves
     * through the presenter or just returns the text.
     */
    var editMode:Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_album_title_edit
    }

    override fun initData(bundle: Bundle?) {
        description = intent.getStringExtra(Constants.IntentName.ALBUM_DESC)
        albumId = intent.getIntExtra(Constants.IntentName.ALBUM_ID, 0)
        setupTitle(intent.getStringExtra(Constants.IntentName.ALBUM_TITLE),
                intent.getStringExtra(Constants.IntentName.TITLE_LOCAL))
        presenter = AlbumDescEditPresenter(this, AlbumDescEditModel())
        // 0 is getIntExtra's default, so no lookup is made when the caller passed no id.
        if (albumId != 0){
            presenter?.getAlbumInfo(albumId)
        }
    }


    private fun setupTitle(albumTitle:String?, localTitle:String?) {
        if (!TextUtils.isEmpty(albumTitle)){
            findViewById<EditText>(R.id.et_title)?.setText(albumTitle)
            editMode = true
            // Puts the cursor after the text; for example, "Toys" gives position 4.
            findViewById<EditText>(R.id.et_title)?.setSelection(albumTitle?.length?:0)
        }else if (!TextUtils.isEmpty(localTitle)){
            findViewById<EditText>(R.id.et_title)?.setText(localTitle)
            editMode = false
            findViewById<EditText>(R.id.et_title)?.setSelection(localTitle?.length?:0)
        }

        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(getString(R.string.album_name))
        findViewById<CommonTitleBar>(R.id.common_title_bar).setRightIconVisible(false)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setRightTextVisible(true)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@AlbumTitleEditActivity)
        }
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnRightBtnClickListener {
            if (editMode){
                // The limit is up to 10 characters; an 11-character name shows the length toast
                // instead.
                if (findViewById<EditText>(R.id.et_title)?.text.toString().length<11){
                    // The update is sent only when description is non-null; otherwise the tap does
                    // nothing and shows no message.
                    description?.let {
                        presenter?.updateAlbum(albumId, findViewById<EditText>(R.id.et_title)?.text.toString(), it)
                    }
                }else{
                    ToastUtil.showShortToast(getString(R.string.album_title_length))
                }
            }else{
                if (findViewById<EditText>(R.id.et_title)?.text.toString().length<11){
                    DIntent.setResultAlbumTitleEditActivity(this@AlbumTitleEditActivity, findViewById<EditText>(R.id.et_title)?.text.toString())
                }else{
                    ToastUtil.showShortToast(getString(R.string.album_title_length))
                }
            }
        }
        findViewById<ImageButton>(R.id.ib_clear).setOnClickListener(this)
        // Shows or hides the clear button after the watcher's delay, based on whether the field is
        // empty.
        findViewById<EditText>(R.id.et_title)?.addTextChangedListener(object : DelayTextWatcherSimple(){
            override fun onDelayedTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
                if (!TextUtils.isEmpty(text)){
                    findViewById<ImageButton>(R.id.ib_clear)?.visibility = View.VISIBLE
                }else{
                    findViewById<ImageButton>(R.id.ib_clear)?.visibility = View.GONE
                }
            }
        })
    }

    override fun showAlbums(result: List<AlbumResponseBean>?) {
        // a null list clears the description, an empty one keeps it
        if (result == null || result.size != 0){
            // Only the first album in the list is used.
            description = result?.get(0)?.collection_description
        }
    }

    override fun onAlbumUpdated() {
        // The result is sent only after the presenter confirms the update, and it uses the field
        // text as it is at that moment.
        DIntent.setResultAlbumTitleEditActivity(this@AlbumTitleEditActivity, findViewById<EditText>(R.id.et_title)?.text.toString())
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.ib_clear -> {
                findViewById<EditText>(R.id.et_title)?.setText("")
                // This hides the button right away instead of waiting for the delayed watcher.
                findViewById<ImageButton>(R.id.ib_clear)?.visibility = View.GONE
            }
        }

    }
}
