/*
 * Lets the user create a new album or edit or delete an existing one; which mode applies depends
 * on whether the launching intent carries an album bean. initData fills the title bar and fields,
 * wires the click handlers and only then creates the presenter, which the handlers use when
 * clicked. Tapping the name or description rows opens an editor screen for a result, and
 * onActivityResult copies the returned text into both the field and albumTitle or desc. The right
 * title-bar button either confirms a delete or sends the current texts to the presenter. Each
 * presenter callback shows a toast and finishes the screen.
 */
package com.valtetor.toys52.ui.album.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumDeleteReponseBean
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.album.contract.AlbumEditContract
import com.valtetor.toys52.ui.album.model.AlbumEditModel
import com.valtetor.toys52.ui.album.presenter.AlbumEditPresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.widgets.CommonTitleBar

/**
 * @description 专辑编辑页面
 */
class AlbumEditActivity : BaseActivity(), View.OnClickListener, AlbumEditContract.IView {


    /**
     * Null means a new album; initData and the click handlers branch on it to choose between
     * local-only editing and editing a stored album.
     */
    private var albumBean:AlbumResponseBean? = null
    /**
     * Chooses the right title-bar action: true sends the field texts to create or update, false
     * opens the delete confirmation.
     */
    var isNew:Boolean = false
    var presenter: AlbumEditPresenter? = null
    /**
     * The newest title and description returned by the editor screens; when an editor is reopened
     * they take priority over the bean's stored values.
     */
    var albumTitle:String? = null
    var desc:String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_album_edit
    }

    override fun initData(bundle: Bundle?) {
        // The nullable cast gives null when the extra is absent, which selects the new-album
        // branch below.
        albumBean = intent.getSerializableExtra(Constants.IntentName.ALBUM_DETAIL) as AlbumResponseBean?
        if (albumBean == null){
            findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(getString(R.string.add_album))
            findViewById<CommonTitleBar>(R.id.common_title_bar).setRightText(getString(R.string.finish))
            isNew = true
            findViewById<ImageView>(R.id.iv_head).visibility = View.GONE
            findViewById<Button>(R.id.tv_delete_album)?.visibility = View.GONE
        } else {
            findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(getString(R.string.edit_album))
            findViewById<CommonTitleBar>(R.id.common_title_bar).setRightText(getString(R.string.delete))
            isNew = false
            findViewById<TextView>(R.id.tv_album_name)?.text = albumBean?.collection_title
            findViewById<TextView>(R.id.tv_album_desc)?.text = albumBean?.collection_description
            val images = albumBean?.images
            // only an empty image list skips loading the head image
            if (images == null || images.size != 0) {
                // Only the first image is shown; when images is null the safe calls pass null to
                // load instead of failing.
                GlideProxy().with(this).load(albumBean?.images?.get(0))?.into(findViewById<ImageView>(R.id.iv_head))
            }
        }
        findViewById<Button>(R.id.tv_delete_album).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_title).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_desc).setOnClickListener(this)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@AlbumEditActivity)
        }
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnRightBtnClickListener {
            if (!isNew){
                AlertView(getString(R.string.reminder), getString(R.string.delete_reminder),
                        getString(R.string.cancel),
                        arrayOf(getString(R.string.confirm)),
                        null, this, AlertView.Style.Alert, OnItemClickListener { _, position ->
                            if (position == 0) {
                                // Position 0 is the single confirm entry; a missing collection_id
                                // is sent as 0.
                                presenter?.deleteAlbum(albumBean?.collection_id?:0)
                            }
                        })
                        .show()
            } else {
                // initData sets isNew to true only together with a null albumBean, so create is
                // the path taken from there.
                if (albumBean == null){
                    presenter?.createAlbum(findViewById<TextView>(R.id.tv_album_name)?.text.toString(),
                            findViewById<TextView>(R.id.tv_album_desc)?.text.toString())
                } else {
                    presenter?.updateAlbum(albumBean?.collection_id?:0, findViewById<TextView>(R.id.tv_album_name)?.text.toString(),
                            findViewById<TextView>(R.id.tv_album_desc)?.text.toString())
                }
            }
        }
        // The listeners above only read presenter when clicked, which happens after this
        // assignment; until then their safe calls would do nothing.
        presenter = AlbumEditPresenter(this, AlbumEditModel())

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The title editor puts its text under ALBUM_TITLE and the description editor puts its
        // text under ALBUM_DESC; each is also cached so it can be passed back when that editor is
        // reopened.
        if (resultCode == Constants.RequestCode.EDIT_TITLE){
            albumTitle = data?.getStringExtra(Constants.IntentName.ALBUM_TITLE)
            findViewById<TextView>(R.id.tv_album_name)?.text = albumTitle
        } else if (resultCode == Constants.ResultCode.EDIT_DESC) {
            desc = data?.getStringExtra(Constants.IntentName.ALBUM_DESC)
            findViewById<TextView>(R.id.tv_album_desc)?.text = desc
        }
    }



    override fun onClick(v: View) {

        when (v.id){
            R.id.tv_delete_album -> {
                // Shows the same confirmation as the right title-bar button in edit mode; only the
                // confirm entry deletes the album.
                AlertView(getString(R.string.reminder), getString(R.string.delete_reminder),
                        getString(R.string.cancel),
                        arrayOf(getString(R.string.confirm)),
                        null, this, AlertView.Style.Alert, OnItemClickListener { _, position ->
                            if (position == 0) {
                                presenter?.deleteAlbum(albumBean?.collection_id?:0)
                            }
                        })
                        .show()
            }
            // There are three cases. An existing album passes its id and newest title with
            // EDIT_TITLE. A new album whose title has already been typed passes only that local
            // title with TITLE_LOCAL. A new album with no title yet passes all nulls with
            // EDIT_TITLE.
            R.id.rl_title ->{
                if (albumBean != null){
                    DIntent
                            .showAlbumTitleEditActivityForResult(this, albumBean?.collection_id,
                                    albumTitle ?: albumBean?.collection_title, albumBean?.collection_description,
                                    null, Constants.RequestCode.EDIT_TITLE)
                } else if(albumTitle != null) {

                    DIntent
                            .showAlbumTitleEditActivityForResult(this, null,
                                    null, null,
                                    albumTitle, Constants.RequestCode.TITLE_LOCAL)
                } else {
                    DIntent
                            .showAlbumTitleEditActivityForResult(this, albumBean?.collection_id,
                                    albumBean?.collection_title, albumBean?.collection_description,
                                    null, Constants.RequestCode.EDIT_TITLE)
                }
            }

            R.id.rl_desc ->{
                // Existing album: the newest description, as for the title above.
                if (albumBean != null){
                    DIntent
                            .showAlbumDescEditActivityForResult(this, albumBean?.collection_id,
                                    albumBean?.collection_title, desc ?: albumBean?.collection_description,
                                    null, Constants.RequestCode.EDIT_DESC)
                } else if (desc != null){
                    DIntent
                            .showAlbumDescEditActivityForResult(this, null,
                                    null, null,
                                    desc, Constants.RequestCode.DESC_LOCAL)
                } else {
                    // Here albumBean and desc are both null, so every album argument reaches the
                    // editor as null.
                    DIntent
                            .showAlbumDescEditActivityForResult(this, albumBean?.collection_id,
                                    albumBean?.collection_title, desc,
                                    null, Constants.RequestCode.EDIT_DESC)
                }
            }
        }

    }

    /**
     * The presenter calls this after a create; the screen closes through AppActivityManager rather
     * than a direct finish.
     */
    override fun onAlbumCreated() {
        ToastUtil.showShortToast(getString(R.string.album_create_success))
        AppActivityManager.getAppManager().finishActivity(this@AlbumEditActivity)
    }

    override fun onAlbumUpdateFinished() {
        ToastUtil.showShortToast(getString(R.string.album_modify_success))
        AppActivityManager.getAppManager().finishActivity(this@AlbumEditActivity)
    }

    /**
     * The response body is not read; only success is reported.
     */
    override fun onAlbumDeleted(resultResponse: AlbumDeleteReponseBean) {
        ToastUtil.showShortToast(getString(R.string.album_delete_success))
        AppActivityManager.getAppManager().finishActivity(this@AlbumEditActivity)
    }
}
