/*
 * Fetches a T by key as an Observable; subclasses supply fetch.
 */
package com.valtetor.toys52.data.cache

import io.reactivex.Observable

abstract class NetworkCache<T> {

    abstract fun fetch(key: String): Observable<T>
}
