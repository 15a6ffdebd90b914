package com.valtetor.toys52.common.rx

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * The app's event bus: post sends an event to every current subscriber of its type (a
 * subscriber of Int::class.java gets the boxed Integers). Events posted before a subscription are
 * not replayed.
 */
class RxBus private constructor() {
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T : Any> toFlowable(type: Class<T>): Flowable<T> = bus.ofType(type.kotlin.javaObjectType)

    fun <T : Any> toObservable(type: Class<T>): Observable<T> = toFlowable(type).toObservable()

    fun <T : Any> observe(type: Class<T>): Observable<T> = toObservable(type)

    /**
     * One bus, reached as instance, getInstance(), get() or getDefault().
     */
    companion object {
        @JvmField
        val instance = RxBus()

        fun getInstance(): RxBus = instance

        fun get(): RxBus = instance

        fun getDefault(): RxBus = instance
    }
}
