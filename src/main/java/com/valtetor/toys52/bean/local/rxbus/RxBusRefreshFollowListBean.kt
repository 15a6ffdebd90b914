/*
 * Declares an empty class whose instances carry no fields, so only their type tells them apart.
 */
package com.valtetor.toys52.bean.local.rxbus

class RxBusRefreshFollowListBean
