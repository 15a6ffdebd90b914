/*
 * Runs a search screen with two panels that swap visibility: a keyword panel holding hot-keyword
 * tags and the stored history list, and a result panel that hosts one of four result fragments.
 * initData builds the fragments, wires the listeners, then has the presenter load the hot keywords
 * and history, which come back through showHotSearchKeywords and showSearchHistory. History taps,
 * hot-tag taps, the IME search key and a category change all go through searchKeyword. It switches
 * to the result panel, shows the fragment for popFragPos, hands it the keyword, and adds a new
 * keyword to the history. Back returns from the results to the keyword panel.
 */
package com.valtetor.toys52.ui.search.view.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.SearchHistoryBean
import com.valtetor.toys52.bean.local.enumtype.SearchPopFragPos
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.data.db.DBHelper
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.base.view.fragment.BaseFragment
import com.valtetor.toys52.ui.search.contract.SearchContract
import com.valtetor.toys52.ui.search.model.SearchModel
import com.valtetor.toys52.ui.search.presenter.SearchPresenter
import com.valtetor.toys52.ui.search.view.adapter.SearchHistoryAdapter
import com.valtetor.toys52.ui.search.view.fragment.SearchAlbumFragment
import com.valtetor.toys52.ui.search.view.fragment.SearchDarenFragment
import com.valtetor.toys52.ui.search.view.fragment.SearchPicArticleFragment
import com.valtetor.toys52.ui.search.view.fragment.SearchThemeFragment
import com.valtetor.toys52.ui.widgets.SearchPopupWindow
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_hot_search.*

class SearchActivity : BaseRecyActivity<SearchHistoryBean, BaseViewHolder>(),
        SearchContract.IView {

    // Filled by showHotSearchKeywords; tag clicks index it by tag position, so it must hold the
    // same list the tag adapter was built from.
    private var hotKeywords: Array<String?>? = null
    // showFragment uses pos.type as the index, so the add order in initData decides which fragment
    // each category opens.
    private var fragments: ArrayList<BaseFragment>? = null
    // Holds whatever FragmentUtils.switchFragment returned last, and is passed back to it as the
    // previous fragment on the next switch.
    private var currentFragment: Fragment? = null
    // Category picked in the popup; searches use CONTENT until the user picks another.
    private var popFragPos: SearchPopFragPos = SearchPopFragPos.CONTENT

    private var presenter: SearchContract.IPresenter? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        fragments = object : ArrayList<BaseFragment>() {
            init {
                add(SearchPicArticleFragment())
                add(SearchDarenFragment())
                add(SearchThemeFragment())
                add(SearchAlbumFragment())
            }
        }

        initListeners()

        // The presenter gets this activity as its view, so its results arrive through
        // showHotSearchKeywords and showSearchHistory.
        presenter = SearchPresenter(this, SearchModel())
        presenter?.loadHotKeywords()
        presenter?.loadSearchHistory(true)
    }

    private fun initListeners() {
        // 点击历史关键字搜索
        adapter?.setOnItemClickListener { _, _, position ->
            val content = adapter?.data?.get(position)?.content
            // A null content falls into searchKeyword's empty check and only shows the toast.
            searchKeyword(content)
        }

        // 输入框内容监听
        et_search?.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is shown for non-empty text and also when s is null; an empty
                // string hides it.
                setViewVisibility(ib_clear_hot_search,
                        s == null || s.isNotEmpty())
            }
        })

        // 设置搜索的类型
        ll_search_category?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SearchPopupWindow(this@SearchActivity)
                        .withListener(object : SearchPopupWindow.OnSearchPopItemClickListener {
                            override fun onItemClick(pos: SearchPopFragPos) {
                                // Changing the category reruns the search with the current text;
                                // if the field is empty the toast appears and the panels stay as
                                // they are.
                                popFragPos = pos
                                tv_category.text = SearchPopFragPos.getPosText(this@SearchActivity, pos)
                                val content: String = et_search.text.toString()
                                searchKeyword(content.trim())
                            }
                        })
                        .show(ll_search_category)
            }
        })

        // 清空搜索框内容
        ib_clear_hot_search?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Emptying the field also triggers the delayed watcher, which then hides the clear
                // button.
                et_search?.setText("")
                showKeywordPanel()
            }
        })

        hot_search_flowLayout?.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // searchKeyword sets the same text again, so this line only matters before that
                // call returns.
                et_search?.setText(hotKeywords?.get(position))
                et_search?.setSelection((et_search?.text?.length ?: 0))
                searchKeyword(hotKeywords?.get(position))
                return true
            }
        })

        hot_search_flowLayout?.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(selectPosSet: Set<Int?>?) {
                // Puts the set of selected tag positions into the activity title.
                title = "choose$selectPosSet"
            }
        })

        et_search?.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
        et_search?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the search action; any other action returns false and
                // gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索要做的事情
                    val content: String = et_search.text.toString()
                    searchKeyword(content.trim())
                    return true
                }
                return false
            }
        })

        // 清空历史搜索
        ll_clear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clears the stored history and the on-screen one, which gets no data.
                DBHelper.getInstance().deleteCacheByTag(Constants.CACHE_TAG.SEARCH_HISTORY_KEYWORD)
                adapter?.setNewData(null)
            }
        })

        tv_cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 结束Activity
                AppActivityManager.getAppManager().finishActivity(this@SearchActivity)
            }
        })
    }

    // The history list has no pull-to-refresh layout.
    override fun getRefreshLayout(): EasyRefreshLayout? = null

    override fun getRecyclerView(): RecyclerView? = recy_history_search

    override fun createAdapter(): BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>? = SearchHistoryAdapter()

    /**
     * 显示指定[pos]的子页面
     */
    private fun showFragment(pos: SearchPopFragPos) {
        // If fragments is null the let block is skipped and currentFragment becomes null; an index
        // outside the list throws.
        currentFragment = fragments?.get(pos.type)?.let {
            FragmentUtils.switchFragment(supportFragmentManager, R.id.fl_content, it, currentFragment)
        }
    }

    /**
     * 搜索关键字
     */
    private fun searchKeyword(keyword: String?) {

        // Null or empty input stops here with a toast, before the field, panels or history change.
        if (keyword.isNullOrEmpty()) {
            ToastUtil.showShortToast(getString(R.string.please_input_content))
            return
        }

        // Rewrites the field so a search started from history or a hot tag also shows its keyword,
        // with the cursor placed at the end.
        et_search?.setText(keyword)
        et_search?.setSelection((et_search?.text?.length ?: 0))

        showResultPanel()

        // 根据搜索条件，显示子页面
        showFragment(popFragPos)
        // 将搜索的内容传递给子页面
        (currentFragment as SearchContract.IView?)?.showSearchContent(keyword)
        // 下拉刷新子页面数据
        if (currentFragment?.isVisible == true) {
            (currentFragment as SearchContract.IView?)?.onNetErrorRetry()
        }

        // 将搜索内容加入搜索历史
        // 若关键词已在搜索历史中，则不再重复添加和提交
        if (((adapter as SearchHistoryAdapter?)?.containsKeyword(keyword) == false)) {
            adapter?.addData(SearchHistoryBean(keyword))
            presenter?.search(keyword)
        }
    }

    /**
     * 显示搜索历史[list]
     */
    override fun showSearchHistory(clearOld: Boolean, list: List<SearchHistoryBean>?) {
        // clearOld is passed through to the base activity's refreshAdapter, which decides whether
        // the list is replaced or appended to.
        refreshAdapter(clearOld, list)
    }

    /**
     * 显示热门关键字
     */
    override fun showHotSearchKeywords(list: List<String>?) {
        // A null list leaves hotKeywords null and clears the hint; otherwise the first keyword
        // becomes the input hint.
        hotKeywords = list?.toTypedArray()
        et_search?.hint = hotKeywords?.firstOrNull()
        hot_search_flowLayout?.adapter = object : TagAdapter<String>(hotKeywords) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val tv: TextView = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_hot_search,
                        hot_search_flowLayout, false) as TextView
                tv.text = t
                return tv
            }

            // A tag starts out selected only when its text equals "Android".
            override fun setSelected(position: Int, t: String?): Boolean = t.equals("Android")
        }
    }

    // Nothing is shown when the history is empty.
    override fun showEmptyView() {}

    /**
     * 点击返回键时，若正在显示搜索结果，则返回搜索关键字面板
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is intercepted only while results are showing; from the keyword panel it falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN
                && fl_content.visibility == View.VISIBLE) {
            showKeywordPanel()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 显示搜索结果面板
     */
    private fun showResultPanel() {
        // showResultPanel and showKeywordPanel toggle the same two views in opposite directions,
        // so exactly one panel is visible after either call.
        ll_search_keyword_content?.visibility = View.GONE
        fl_content?.visibility = View.VISIBLE
    }

    /**
     * 显示搜索关键字面板
     */
    private fun showKeywordPanel() {
        // Unlike showResultPanel, this uses the views without null checks, so it assumes the
        // layout has been inflated.
        ll_search_keyword_content.visibility = View.VISIBLE
        fl_content.visibility = View.GONE
    }

    // The synthetic view references used throughout resolve against this layout.
    override fun getLayoutId(): Int = R.layout.activity_hot_search
}
