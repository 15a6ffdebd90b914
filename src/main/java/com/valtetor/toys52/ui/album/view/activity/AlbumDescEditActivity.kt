/*
 * Lets the user edit an album description and then either saves it to the server or returns it to
 * the calling screen. initData reads the title, the id and two possible descriptions from the
 * intent, fills the text field and wires up the title bar. It then creates the presenter and, for
 * a non-zero id, asks it for album info so that showAlbums can refresh the title. The save button
 * picks its path by fromAlbumDesc: an existing description goes through presenter.updateAlbum and
 * onAlbumUpdated, while a local one is sent back as an activity result.
 */
package com.valtetor.toys52.ui.album.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.album.contract.AlbumDescEditContract
import com.valtetor.toys52.ui.album.model.AlbumDescEditModel
import com.valtetor.toys52.ui.album.presenter.AlbumDescEditPresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_album_desc_edit.*

class AlbumDescEditActivity: BaseActivity(), AlbumDescEditContract.IView {

    // The title-bar listeners read activity state through these accessors at click time. This lets
    // them see values set after showDescription ran, such as the presenter.
    companion object {
        fun setAlbumId(activity: AlbumDescEditActivity, collectionId: Int) {
            activity.albumId = collectionId
        }
        fun setPresenter(activity: AlbumDescEditActivity, iPresenter: AlbumDescEditContract.IPresenter?) {
            activity.presenter = iPresenter
        }
        fun setAlbumTitle(activity: AlbumDescEditActivity, collectionTitle: String?) {
            activity.albumTitle = collectionTitle
        }
        fun setFromAlbumDesc(activity: AlbumDescEditActivity, b: Boolean) {
            activity.fromAlbumDesc = b
        }
        fun isFromAlbumDesc(activity: AlbumDescEditActivity): Boolean {
            return activity.fromAlbumDesc
        }
        fun getPresenter(activity: AlbumDescEditActivity): AlbumDescEditContract.IPresenter? {
            return activity.presenter
        }
        fun getAlbumId(activity: AlbumDescEditActivity): Int {
            return activity.albumId
        }
        fun getAlbumTitle(activity: AlbumDescEditActivity): String? {
            return activity.albumTitle
        }
    }
    private var albumTitle: String? = null
    private var albumId: Int = 0
    // true when editing the description of an existing album, false for a locally held description
    private var fromAlbumDesc = false
    private var presenter: AlbumDescEditContract.IPresenter? = null
    override fun initData(savedInstanceState: Bundle?) {
        albumTitle = intent.getStringExtra(Constants.IntentName.ALBUM_TITLE)
        // An id missing from the intent becomes 0, which skips the album info request below.
        albumId = intent.getIntExtra(Constants.IntentName.ALBUM_ID, 0)
        showDescription(intent.getStringExtra(Constants.IntentName.ALBUM_DESC), intent.getStringExtra(Constants.IntentName.DESC_LOCAL))
        presenter = AlbumDescEditPresenter(this, AlbumDescEditModel())
        if(albumId != 0) {
            presenter?.getAlbumInfo(albumId)
        }
    }

    // A server description takes priority over a local one. If both are null, the field stays
    // empty and fromAlbumDesc stays false, so saving returns a result instead of calling the
    // server. The cursor is placed at the end of the text, for example at index 5 for "hello".
    private fun showDescription(desc: String?, localDesc: String?){
        if(desc != null){
            fromAlbumDesc = true
            et_desc.setText(desc)
            et_desc.setSelection(desc.length)
        }else if(localDesc != null){
            fromAlbumDesc = false
            et_desc.setText(localDesc)
            et_desc.setSelection(localDesc.length)
        }


        common_title_bar.setTitleText(getString(R.string.description))
        common_title_bar.setRightIconVisible(false).setRightTextVisible(true)
        common_title_bar.setOnLeftBtnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                AppActivityManager.getAppManager().finishActivity(this@AlbumDescEditActivity)
            }

        })
        common_title_bar.setOnRightBtnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val desc = et_desc.text.toString()
                if(isFromAlbumDesc(this@AlbumDescEditActivity)) {
                    // A null title is sent as an empty string.
                    getPresenter(this@AlbumDescEditActivity)?.updateAlbum(getAlbumId(this@AlbumDescEditActivity),
                        getAlbumTitle(this@AlbumDescEditActivity) ?: "", desc)
                }else{
                    val intent = Intent()
                    intent.putExtra(Constants.IntentName.ALBUM_DESC, desc)
                    setResult(Constants.ResultCode.EDIT_DESC, intent)
                    AppActivityManager.getAppManager().finishActivity(this@AlbumDescEditActivity)
                }
            }

        })
        // Shows the character count once the delayed watcher fires; for example, "hello" displays
        // 5.
        et_desc.addTextChangedListener(object : DelayTextWatcherSimple(){
            override fun onDelayedTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_already_input.text = "" + s.toString().length
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album_desc_edit
    }

    override fun showAlbums(albums: List<AlbumResponseBean>?) {
        // An empty list leaves the intent title in place. Otherwise the first album's title
        // replaces it and is used by the next update.
        if(albums?.size != 0){
            albumTitle = albums?.get(0)?.collection_title
        }
    }

    override fun onAlbumUpdated() {
        DIntent.setResultAlbumDescEditActivity(this, et_desc.text.toString())
    }

    private var viewCache2: HashMap<Int, View?>? = null
    // Each view is looked up once and kept in a lazily created map. A null lookup is stored too
    // but fails the null check, so that id is searched again on the next call.
    override fun findCachedView(id: Int): View? {
        if(viewCache2 == null){
            viewCache2 = HashMap()
        }
        var v = viewCache2!![id]
        if(v == null){
            v = findViewById(id)
            viewCache2!![id] = v
        }
        return v
    }

    override fun clearViewCache(){
        viewCache2?.clear()
    }
}
