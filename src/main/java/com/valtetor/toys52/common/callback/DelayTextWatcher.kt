/*
 * Debounces text edits. Each afterTextChanged stamps the time, flags every earlier polling task
 * inactive and starts a new one on a shared Timer. Only the newest task, once delayTime has passed
 * with no further edit, posts the last recorded before/on/after arguments to the main thread
 * through the three abstract callbacks. TextEntity is the shared store: the watcher methods write
 * it, and the posted callbacks read it.
 */
package com.valtetor.toys52.common.callback

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import java.util.Timer
import java.util.TimerTask

/**
 * @desc 延迟TextWatch
 * 思路：在TextChanged后启动一个计时器，如果在delayTime时间片段内，又触发了TextChanged事件，那么就仍然会触发前一个或者是多个计时器，
 * 但是在触发前会先比较时间差，如果是在delayTime时间片段内，就丢弃触发计时器，否则触发回调
 *
 */

abstract class DelayTextWatcher(delayTime:Long):TextWatcher {

    // 延迟的时间片段
    private var delayTime = 500L

    // 每一次变化的时间点
    private var lastChangeTime  = 0L

    /**
     * Holds only the latest arguments of each watcher callback. Each record call overwrites the
     * previous values, so the delayed callbacks see only the final change of a burst.
     */
    private val textEntity = TextEntity()

    /**
     * A single Timer thread, created once per watcher in init, runs every polling task.
     */
    private val timer:Timer

    // 记录已创建task的集合
    private val tasks = kotlin.collections.ArrayList<CountTimerTask>()

    /**
     * The constructor argument replaces the 500 ms default before any task can read it.
     */
    init {
        this.delayTime = delayTime
        timer = Timer()
    }

    /**
     * 文字发生变化之前，首先纪录起始点，留做计时器责成之后的状态
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        textEntity.recordBeforeTextChange(s, start, count, after)
    }

    /**
     * 文字发生变化中，每次都会纪录最好的changed状态，以替换之前的状态
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        textEntity.recordTextChange(s, start, before, count)
    }

    /**
     * The stamp must be set before scheduling, because the new task runs immediately with no
     * initial delay and measures elapsed time from lastChangeTime.
     */
    override fun afterTextChanged(s: Editable) {
        // 首先纪录after的状态
        textEntity.recordAfterTextChange(s)
        // 取得一个Long数值作为记录起始点
        lastChangeTime = System.currentTimeMillis()
        // 重置计时器
        resetTimer()
    }

    /**
     * 重置计时器：先关闭之前创建的计时器，然后再创建一个计时器，开启并运行
     */
    private fun resetTimer(){
        // 关闭之前的计时器
        cancelTasks()
        // 开启一个新的计时器
        scheduleTask()
    }

    /**
     * 消数所有计时器
     *
     * 当然，其实是无法销毁计时器，只能关闭计时器，前面的所有计时器都不会执行回调了。
     */
    private fun cancelTasks() {
        // Tasks are only flagged here, not cancelled. Each inactive task cancels itself on its
        // next tick, within about 100 ms.
        for (task in tasks) {
            task.active = false
        }
        // purge removes only tasks that are already cancelled from the Timer queue. The tasks just
        // flagged stay queued until their own run cancels them.
        timer.purge()
    }

    private fun scheduleTask() {
        // Example with delayTime 500: edits at t=0 and t=300 flag the first task. The second task
        // ticks at 300, 400 and so on up to 800, where the elapsed time is 500, so the callbacks
        // fire once at about t=800.
        val task = CountTimerTask()
        tasks.add(task)
        // 循环执行计时器，每100毫秒循环一次
        timer.schedule(task, 0, 100)
    }

    /**
     * 自定义계시器，负责计算时间差、发送消息
     */
    private inner class CountTimerTask internal constructor() : TimerTask() {
        /**
         * Written by cancelTasks on the thread that calls afterTextChanged, and read in run on the
         * Timer thread.
         */
        internal var active = true
        /**
         * 判断当前时间点与记录时间点的时间差是否已经超过延迟间隔
         *
         * @return
         */
        private val isTimeUp: Boolean
            get() = System.currentTimeMillis() - lastChangeTime >= delayTime
        // 取得当前系统时间点与修改的起始时间点的时间差

        /**
         * 计时器开始运作逻辑
         */
        override fun run() {
            if (active) {
                if (isTimeUp) {
                    fire()
                    // Cancelling here stops further ticks, so the post happens once. The posted
                    // block cancels again on the main thread, which then has no further effect.
                    cancel()
                }
            } else {
                // 如果TextChange事件被触发时，之前的剩余计时器子会进行此分支，
                // 然后逐一消数掉，最后也只有延迟间隔之后，最后的计时器才会启动
                cancel()
            }
        }

        /**
         * 抛出回调消息
         */
        private fun fire() {
            synchronized(textEntity) {
                // 拿到主线程的Handler
                dispatchToMainThread()
            }
        }

        private fun dispatchToMainThread() {
            // A Handler on the main Looper is created for each firing, so the abstract callbacks
            // run on the main thread rather than the Timer thread.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                //取消当前计时任务
                cancel()
                // 分别triggers各个生命周期的回调
                onDelayedBeforeTextChanged(textEntity.beforeText, textEntity.beforeStart, textEntity.beforeCount, textEntity.beforeAfter)
                // The fields are read when the posted block runs, not when it is posted, so the
                // callbacks see whatever TextEntity holds at that moment.
                onDelayedTextChanged(textEntity.changedText, textEntity.changeStart, textEntity.changeBefore, textEntity.changeCount)
                onDelayedAfterTextChanged(textEntity.editable)
            }
        }
    }

    /**
     * 文本基本信息实体类
     */
    inner class TextEntity {
        internal var beforeText: CharSequence? = null
        internal var beforeStart: Int = 0
        internal var beforeCount: Int = 0
        internal var beforeAfter: Int = 0
        internal var changedText: CharSequence? = null
        internal var changeStart: Int = 0
        internal var changeBefore: Int = 0
        internal var changeCount: Int = 0
        internal var editable: Editable? = null

        internal fun recordBeforeTextChange(s: CharSequence, start: Int, count: Int, after: Int) {
            this.beforeText = s
            this.beforeStart = start
            this.beforeCount = count
            this.beforeAfter = after
        }

        internal fun recordTextChange(s: CharSequence, start: Int, before: Int, count: Int) {
            this.changedText = s
            this.changeCount = count
            this.changeStart = start
            this.changeBefore = before
        }

        internal fun recordAfterTextChange(s: Editable) {
            this.editable = s
        }
    }

    /**
     * abstract methods
     */
    abstract fun onDelayedBeforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)

    abstract fun onDelayedTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)

    abstract fun onDelayedAfterTextChanged(s: Editable?)
}
