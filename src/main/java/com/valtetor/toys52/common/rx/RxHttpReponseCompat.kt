/*
 * Provides RxJava transformers that turn the server's wrapper responses into plain payloads and
 * set the threads a stream runs on. Each response transformer flatMaps a BaseBean, BaseBeanNoData
 * or BaseBeanList. When success() is true it emits the payload, a placeholder, or the wrapper
 * itself; when it is false it logs the message and fails with an ApiException carrying the code
 * and message. The activity variants subscribe on io, observe on the main thread and compose the
 * activity's bindToLifecycle(); the application variant keeps everything on io. The alias
 * functions at the end only forward to these core transformers, so any change to a core
 * transformer changes every alias that points to it.
 */
package com.valtetor.toys52.common.rx

import android.util.Log
import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.common.exception.ApiException
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxHttpReponseCompat {

    private val className = javaClass.name

    /**
     * 线程处理，绑定生命周期
     */
    fun <T> compatResult(contextActivity: BaseActivity): ObservableTransformer<BaseBean<T>, T> {
        return object : ObservableTransformer<BaseBean<T>, T> {
            override fun apply(baseBeanObservable: Observable<BaseBean<T>>): ObservableSource<T> {
                // The first subscribeOn(io) decides where the source is subscribed, and
                // observeOn(main) comes before flatMap, so the success check and the emission
                // below run on the main thread.
                return baseBeanObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { tBaseBean ->
                        if (tBaseBean.success()) {
                            // A non-null payload is emitted once and then completes, for example
                            // data "abc" gives onNext("abc") then onComplete. A null payload ends
                            // the stream with an error, so onNext never receives null.
                            Observable.create<T> { subscriber ->
                                try {
                                    if (tBaseBean.data == null) {
                                        subscriber.onError(Throwable(""))
                                    } else {
                                        tBaseBean.data?.let {
                                            subscriber.onNext(it)
                                        }
                                    }
                                    subscriber.onComplete()
                                } catch (e: Exception) {
                                    subscriber.onError(e)
                                }
                            }
                        } else {
                            // For a failed response, the code and message go into an ApiException,
                            // and a missing message becomes "nodata". For example, code 401 with
                            // message null gives ApiException(401, "nodata"), which subscribers
                            // receive in onError.
                            Log.e("TAG", "RxHttpReponseCompat ObservableTransformer" + tBaseBean.message)
                            Observable.error(
                                ApiException(
                                    tBaseBean.code,
                                    tBaseBean.message ?: "nodata"
                                )
                            )
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(contextActivity.bindToLifecycle())
            }
        }
    }

    /**
     * This variant takes no activity, so it has no lifecycle binding and no main-thread hop.
     * Subscriber callbacks run on an io thread, so a caller that touches views must switch threads
     * itself.
     */
    fun <T> compatResultApplication(): ObservableTransformer<BaseBean<T>, T> {
        return object : ObservableTransformer<BaseBean<T>, T> {
            override fun apply(baseBeanObservable: Observable<BaseBean<T>>): ObservableSource<T> {
                return baseBeanObservable.flatMap { tBaseBean ->
                        if (tBaseBean.success()) {
                            // Unlike compatResult, completion is signalled only after a successful
                            // emission; a null payload produces just the error.
                            Observable.create { subscriber ->
                                try {
                                    if (tBaseBean.data == null) {
                                        subscriber.onError(Throwable("data为空"))
                                    } else {
                                        subscriber.onNext(tBaseBean.data!!)
                                        subscriber.onComplete()
                                    }
                                } catch (e: Exception) {
                                    subscriber.onError(e)
                                }
                            }
                        } else {
                            Log.e("TAG", "RxHttpReponseCompat ObservableTransformer" + tBaseBean.message)
                            Observable.error(
                                ApiException(
                                    tBaseBean.code,
                                    tBaseBean.message ?: "nodata"
                                )
                            )
                        }
                    }
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
            }
        }
    }


    /**
     * 处理返回结果
     */
    fun compatResultWithNoData(contextActivity: BaseActivity): ObservableTransformer<BaseBeanNoData, Any> {
        // The wrapper carries no payload, so only success() decides the outcome.
        return object : ObservableTransformer<BaseBeanNoData, Any> {
            override fun apply(baseBeanObservable: Observable<BaseBeanNoData>): ObservableSource<Any> {
                return baseBeanObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { tBaseBean ->
                        if (tBaseBean.success()) {
                            // A fresh Any() is emitted as a bare "it worked" signal, so
                            // subscribers get exactly one onNext on success.
                            Observable.create<Any> { subscriber ->
                                try {
                                    subscriber.onNext(Any())
                                    subscriber.onComplete()
                                } catch (e: Exception) {
                                    subscriber.onError(e)
                                }
                            }
                        } else {
                            Log.e("TAG", "RxHttpReponseCompat ObservableTransformer" + tBaseBean.message)
                            Observable.error(
                                ApiException(
                                    tBaseBean.code,
                                    tBaseBean.message ?: "nodata"
                                )
                            )
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(contextActivity.bindToLifecycle())
            }
        }
    }


    /**
     * 处理返回结果
     */
    fun <T> compatResultWithList(contextActivity: BaseActivity):
            ObservableTransformer<BaseBeanList<T>, BaseBeanList<T>> {
        return object : ObservableTransformer<BaseBeanList<T>, BaseBeanList<T>> {
            /**
             * The whole BaseBeanList passes through unchanged, and callers read the list from it
             * themselves.
             */
            override fun apply(baseBeanObservable: Observable<BaseBeanList<T>>): ObservableSource<BaseBeanList<T>> {
                return baseBeanObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { tBaseBean ->
                        if (tBaseBean.success()) {
                            // Only success() is checked here, so a successful wrapper is forwarded
                            // even if its contents are empty.
                            Observable.create(object : ObservableOnSubscribe<BaseBeanList<T>> {
                                @Throws(Exception::class)
                                override fun subscribe(subscriber: ObservableEmitter<BaseBeanList<T>>) {
                                    try {
                                        subscriber.onNext(tBaseBean)
                                        subscriber.onComplete()
                                    } catch (e: Exception) {
                                        subscriber.onError(e)
                                    }
                                }
                            })
                        } else {
                            Log.e("TAG", "RxHttpReponseCompat ObservableTransformer" + tBaseBean.message)
                            Observable.error(
                                ApiException(
                                    tBaseBean.code,
                                    tBaseBean.message ?: "nodata"
                                )
                            )
                        }
                    }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(contextActivity.bindToLifecycle())

            }
        }
    }

    @JvmStatic
    fun <T> normalTransformer(): ObservableTransformer<T, T> {
        // This transformer only moves subscription to io and delivery to the main thread. Items
        // pass through untouched, with no success check and no ApiException mapping, and the
        // stream is not tied to any lifecycle.
        return object : ObservableTransformer<T, T> {
            override fun apply(upstream: Observable<T>): ObservableSource<T> {
                return upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    /**
     * This is the same thread switch as normalTransformer, plus bindToLifecycle() composed last,
     * so the activity's lifecycle can end the stream after results reach the main thread.
     */
    fun <T> normalTransformerBindLife(contextActivity: BaseActivity): ObservableTransformer<T, T> {
        return object : ObservableTransformer<T, T> {
            override fun apply(upstream: Observable<T>): ObservableSource<T> {
                return upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(contextActivity.bindToLifecycle())
            }
        }
    }

    /**
     * The object itself, for callers that reach it as instance.
     */
    val instance: RxHttpReponseCompat
        get() = this

    // Other names callers use for the transformers above.
    fun <T> applyTransformer(a: BaseActivity) = compatResult<T>(a)
    /**
     * Every alias from here to compatResultWithList returns the same transformer as compatResult,
     * so it unwraps BaseBean<T> and needs an activity.
     */
    fun <T> handleResult(a: BaseActivity) = compatResult<T>(a)
    fun <T> activityTransformer(a: BaseActivity) = compatResult<T>(a)
    fun <T> compatT(a: BaseActivity) = compatResult<T>(a)
    fun <T> transformerDefault(a: BaseActivity) = compatResult<T>(a)
    fun <T> responseTransformer(a: BaseActivity) = compatResult<T>(a)
    fun <T> toVertifyCodeTransformer(a: BaseActivity) = compatResult<T>(a)
    /**
     * Each alias in this group forwards to compatResultWithList and yields the whole
     * BaseBeanList<T>. applyTransformerWithProgress and bindActivity add nothing beyond that
     * forward.
     */
    fun <T> compatListResult(a: BaseActivity) = compatResultWithList<T>(a)
    fun <T> handleListResult(a: BaseActivity) = compatResultWithList<T>(a)
    fun <T> activityListTransformer(a: BaseActivity) = compatResultWithList<T>(a)
    fun <T> applyTransformerWithProgress(a: BaseActivity) = compatResultWithList<T>(a)
    fun <T> transformerList(a: BaseActivity) = compatResultWithList<T>(a)
    fun <T> bindActivity(a: BaseActivity) = compatResultWithList<T>(a)
    /**
     * Each alias in this group forwards to compatResultWithNoData and emits a placeholder Any on
     * success.
     */
    fun compatNoDataResult(a: BaseActivity) = compatResultWithNoData(a)
    fun handleNoDataResult(a: BaseActivity) = compatResultWithNoData(a)
    fun transformerNoData(a: BaseActivity) = compatResultWithNoData(a)
    fun <T> compatNoData(a: BaseActivity) = compatResultWithNoData(a)
    /**
     * These three forward to normalTransformer: thread switching only, with no lifecycle binding.
     */
    fun <T> defaultTransformer() = normalTransformer<T>()
    fun <T> transformer() = normalTransformer<T>()
    fun <T> schedulersTransformer() = normalTransformer<T>()
    /**
     * This overload of transformer() is chosen by its activity argument and returns the
     * lifecycle-bound normalTransformerBindLife, not the plain thread switch.
     */
    fun <T> transformer(a: BaseActivity) = normalTransformerBindLife<T>(a)
    /**
     * Unlike toVertifyCodeTransformer, this one does not unwrap a BaseBean or check success().
     * Upstream items reach the subscriber unchanged, only moved to the main thread and tied to the
     * activity.
     */
    fun <T> toImgVertifyCodeTransformer(a: BaseActivity) = normalTransformerBindLife<T>(a)
    /**
     * This forwards to normalTransformerBindLife with no extra behaviour, so it adds only
     * threading and lifecycle binding.
     */
    fun <T> bindActivityWithProgress(a: BaseActivity) = normalTransformerBindLife<T>(a)
}
