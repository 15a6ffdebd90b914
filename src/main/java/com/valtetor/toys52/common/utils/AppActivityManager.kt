package com.valtetor.toys52.common.utils

import android.app.Activity
import android.content.Context
import java.util.Stack

/**
 * The stack of open activities: BaseActivity adds itself when created and removes itself when
 * destroyed; the last one added is the current one.
 */
class AppActivityManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * Finishes the current activity; does nothing when none is open.
     */
    fun finishActivity() {
        if (activityStack.isNotEmpty()) {
            finishActivity(activityStack.lastElement())
        }
    }

    /**
     * Null is allowed and does nothing.
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            activityStack.remove(activity)
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    /**
     * Finishes every open activity whose class is in the list.
     */
    fun finishRemoveAllActivitys(classes: List<Class<*>>) {
        ArrayList(activityStack).filter { classes.contains(it.javaClass) }.forEach { finishActivity(it) }
    }

    fun finishAllActivity() {
        ArrayList(activityStack).forEach { finishActivity(it) }
        activityStack.clear()
    }

    /**
     * Leaves the app: every open activity is finished.
     */
    fun AppExit(context: Context) {
        finishAllActivity()
    }

    companion object {
        private val appManager = AppActivityManager()

        @JvmStatic
        fun getAppManager(): AppActivityManager = appManager
    }
}
