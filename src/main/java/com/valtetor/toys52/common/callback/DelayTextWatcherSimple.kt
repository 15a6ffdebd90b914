/*
 * Narrows the debounced watcher to onDelayedTextChanged alone, with the delay fixed to
 * Constants.DELAY_DEFAULT_TIME and the before and after callbacks left empty.
 */
package com.valtetor.toys52.common.callback

import android.text.Editable
import com.valtetor.toys52.common.utils.Constants

/**
 * 增加一个简单类，只关心onTextChanged
 *
 */

abstract class DelayTextWatcherSimple : DelayTextWatcher(Constants.DELAY_DEFAULT_TIME){

    /**
     * 在使用此类时只需要单独覆盖onDelayedTextChanged（）实现即可，
     */
    override fun onDelayedBeforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Ignore
    }

    override fun onDelayedAfterTextChanged(s: Editable?) {
        // Ignore
    }
}
