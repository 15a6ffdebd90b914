package com.valtetor.toys52.common.utils

import com.tencent.bugly.beta.Beta

object UpdateUtils {
    /**
     * Asks Bugly's Beta whether a newer version is out; Beta shows the upgrade dialog if so.
     */
    fun checkUpgrade() {
        Beta.checkUpgrade(false, false)
    }
}
