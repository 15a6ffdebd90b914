/*
 * Provides a transformer that runs the upstream Observable's subscription on the IO scheduler and
 * delivers its emissions on the Android main thread.
 */
package cc.topop.gacha2.common.rx

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

object RxSchedulers {
    fun <T> ioMainSchedulers() : ObservableTransformer<T, T> =
        ObservableTransformer { upstream ->
            upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
