/*
 * Presenter for a search screen that keeps a keyword history in the local cache and asks the model
 * for several kinds of search results. The history is stored as one JSON-serialized wrap bean
 * under a single cache tag. getSearchHistoryObservable reads that bean, search appends a new
 * keyword and saves the bean, and loadSearchHistory hands the stored list to the view. The remote
 * loads each take an observable from the model, compose it with a transformer bound to the
 * activity, subscribe with a ProgressSubcriber and pass the response's data to the matching view
 * method. Every public call does nothing when context is null.
 */
package com.valtetor.toys52.ui.search.presenter

import com.google.gson.Gson
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.local.SearchHistoryBean
import com.valtetor.toys52.bean.local.SearchHistoryWrapBean
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.bean.responsebean.DarenSearchResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.data.db.DBHelper
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.search.contract.SearchContract
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.UnsupportedEncodingException

class SearchPresenter(view: SearchContract.IView, model: SearchContract.IModel)
    : BasePresenter<SearchContract.IView, SearchContract.IModel>(view, model),SearchContract.IPresenter {

    /**
     * Reads the stored history, appends the keyword only if it is new, writes the whole bean back
     * and emits true. For example, with history ["a","b"], keyword "b" leaves the list unchanged,
     * while "c" makes it ["a","b","c"].
     */
    override fun search(keyword: String) {
        if (context != null) {
            val observable =
                getSearchHistoryObservable().flatMap { searchWrapBean ->
                    /**
                     * 如果已经搜索过，就不在添加
                     */
                    searchWrapBean.searchList?.let {
                        // The check is exact, case-sensitive string equality, so "Toy" and "toy"
                        // are kept as two entries.
                        it.none { it.content == keyword }
                    }?.let {
                        if(it){
                            searchWrapBean.searchList?.let {
                                it.add(SearchHistoryBean(keyword))
                            }
                        }
                    }
                    // When the stored list is null, nothing is added above, so the list starts
                    // with this keyword.
                    searchWrapBean.searchList ?: let {
                        searchWrapBean.searchList = arrayListOf(SearchHistoryBean(keyword))
                    }
                    // The bean is saved even when nothing was added, so the cached record is
                    // rewritten on every search.
                    DBHelper.getInstance().saveObject(Constants.CACHE_TAG.SEARCH_HISTORY_KEYWORD, searchWrapBean)
                    // The emitted value only drives the success log below.
                    Observable.just(true)
                }
            // Here view, not context, is cast to BaseActivity, so the view object itself must be a
            // BaseActivity or the cast throws.
            observable.compose(RxHttpReponseCompat.instance.bindActivityWithProgress(view as BaseActivity))
                .subscribe(object : Observer<Any> {
                    override fun onNext(o: Any) {
                        logSuccess(o as Boolean)
                    }

                    private fun logSuccess(saved: Boolean) {
                        TLog.e(className, "add search History Success")
                    }

                    // A failure while reading, parsing or saving is only logged, and the view is
                    // not told.
                    override fun onError(e: Throwable) {
                        TLog.e(className, "add search History Error")
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        }
    }

    override fun loadSearchHistory(refresh: Boolean) {
        context?.let {
            val observable = getSearchHistoryObservable()
            // context must be a BaseActivity for this cast to succeed.
            observable.compose(RxHttpReponseCompat.instance.bindActivityWithProgress(it as BaseActivity))
                .subscribe(object : Observer<Any> {
                    override fun onNext(o: Any) {
                        val bean = o as SearchHistoryWrapBean
                        // The list is passed as stored, so it can be null.
                        view?.showSearchHistory(refresh, bean.searchList)
                    }

                    override fun onComplete() {
                    }

                    // Errors are swallowed, and the view keeps whatever history it showed before.
                    override fun onError(e: Throwable) {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
        }
    }

    /**
     * 查询搜索历史
     */
    private fun getSearchHistoryObservable(): Observable<SearchHistoryWrapBean> {
        // The query runs inside create, so it happens again for every subscription rather than
        // once.
        return Observable.create<SearchHistoryWrapBean> { e ->
            val dbList = DBHelper.getInstance().queryCacheByTag(Constants.CACHE_TAG.SEARCH_HISTORY_KEYWORD)
            // With no cached row, an empty bean is used. With several rows under the tag, only the
            // first one is read.
            val bean = if (dbList.size == 0)SearchHistoryWrapBean() else
                Gson().fromJson(dbList[0].json,SearchHistoryWrapBean::class.java)
            e.onNext(bean)
            e.onComplete()
        }
    }

    override fun loadHotKeywords() {
        context?.let { context ->
            model?.let {
                // The model may return null, and in that case no request is made and the view is
                // left unchanged.
                val hotObservable = it.fetchHotKeywords()
                hotObservable?.let {
                    it.compose(RxHttpReponseCompat.instance.bindActivity(context as BaseActivity))?.let {
                        // view!! throws if the view is already null when the subscriber is built.
                        it.subscribe(object :ProgressSubcriber<BaseBeanList<String>>(context,view!!){
                            override fun onNext(beanList: BaseBeanList<String>) {
                                view?.showHotSearchKeywords(beanList.data)
                            }
                        })

                    }
                }
            }
        }
    }

    /**
     * Only userId, search and offset are copied into the form, and sort_by is fixed at 2. The
     * remaining parameters do not reach the request.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun loadTimeLines(path: String, userId: Int, type: Int, page: Int, pageSize: Int, mode: Int, search: String, offset:Int,limit:Int) {
        context?.let { context ->
            val crossForm = TblCrossForm().apply {
                this.user_id = userId
                this.keyword = search
                this.sort_by = 2
               this.offset = offset

            }

            model?.let {
                // The whole request is described by the form built above, so its fields decide
                // which timelines come back.
                val observable = it.fetchAlbumArticleTimeLine(crossForm)
                observable?.let {
                    it.compose(RxHttpReponseCompat.instance.bindActivity(context as BaseActivity))?.let {
                        it.subscribe(object :ProgressSubcriber<BaseBeanList<TimeLineResponseBean>>(context,view!!){
                            override fun onNext(beanList: BaseBeanList<TimeLineResponseBean>) {
                                view?.showTimeLines(beanList.data)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * The type, paging values and search text go straight to the model unchanged.
     */
    override fun loadAlbums(type: Int, page: Int, pageSize: Int, search: String) {
        context?.let { context ->
            model?.let {
                val albumObservable = it.fetchAlbums(type,page,pageSize,search)
                albumObservable?.let {
                    it.compose(RxHttpReponseCompat.instance.bindActivity(context as BaseActivity))?.let {
                        // A null view at this point throws through view!!, as in the other
                        // loaders.
                        it.subscribe(object :ProgressSubcriber<BaseBeanList<AlbumResponseBean>>(context,view!!){
                            override fun onNext(beanList: BaseBeanList<AlbumResponseBean>) {
                                view?.showAlbums(beanList.data)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Follows the same pattern as loadAlbums, with the search text and paging passed through to
     * fetchDarens.
     */
    override fun loadDarens(search: String, page: Int, pageSize: Int) {
        context?.let { context ->
            model?.let {
                val daren = it.fetchDarens(search,page,pageSize)
                daren?.let {
                    it.compose(RxHttpReponseCompat.instance.bindActivity(context as BaseActivity))?.let {
                        it.subscribe(object :ProgressSubcriber<BaseBeanList<DarenSearchResponseBean>>(context, view!!) {
                            override fun onNext(beanList: BaseBeanList<DarenSearchResponseBean>) {
                                view?.showDarens(beanList.data)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Follows the same pattern as loadDarens, and the result data goes to showTopics.
     */
    override fun loadTopics(search: String, page: Int, pageSize: Int) {
        context?.let { context ->
            model?.let {
              val topic = it.fetchTopics(search,page,pageSize)
                topic?.let {
                    it.compose(RxHttpReponseCompat.instance.bindActivity(context as BaseActivity))?.let {
                       it.subscribe(object :ProgressSubcriber<BaseBeanList<TopicResponseBean>>(context, view!!) {
                           override fun onNext(beanList: BaseBeanList<TopicResponseBean>) {
                               view?.showTopics(beanList.data)
                           }
                       })
                    }
                }
            }
        }
    }
}
