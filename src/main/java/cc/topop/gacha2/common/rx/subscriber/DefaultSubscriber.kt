package cc.topop.gacha2.common.rx.subscriber

import io.reactivex.Observer

/**
 * The base of the app's subscribers: an Observer whose subclasses handle each signal.
 */
abstract class DefaultSubscriber<T> : Observer<T>
