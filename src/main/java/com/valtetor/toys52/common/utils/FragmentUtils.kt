package com.valtetor.toys52.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** des: activity中Fragment的加载 */
object FragmentUtils {

    /**
     * Activity 的 重写onCreate() 中添加fragment；
     *
     * @param rid         Fragment 所在布局id
     * @param toShowFragment   此Activity的首个Fragment
     */
    fun initFragment(fm: FragmentManager?, rid: Int,
                     toShowFragment: Fragment) {

        // With a null manager nothing happens.
        val foregroundFT = fm?.a()
        foregroundFT?.let {
            it.b(rid, toShowFragment, toShowFragment.javaClass.name)
        }
        foregroundFT?.h()

    }

    /**
     * @param id     Fragment 所在布局id
     * @param toShowFragment   替换的目标framgent
     */
    fun replaceFragment(fm: FragmentManager?, id: Int,
                        toShowFragment: Fragment) {

        // Does the same as initFragment; nothing else sets a replace apart.
        initFragment(fm, id, toShowFragment)
    }

    /**
     * 上下Fragment交换显示
     *
     * @param id          Fragment 所在父布局Id
     * @param fragment        需要显示的Fragment
     * @param currentFrg      当前显示的Fragment
     * @return 交换显示好的Fragment
     */
    fun switchFragment(
        framgentManager: FragmentManager?,
        id: Int,
        fragment: Fragment,
        currentFrg: Fragment?
    ): Fragment {
        // Switching to the fragment already shown does nothing.
        if (fragment != currentFrg) {
            var transaction: FragmentTransaction? = null
            framgentManager?.let {
                transaction = it.a()
            }

            // A fragment not yet added goes through a() with the container id, and an added one
            // through c(). In both cases currentFrg, when not null, goes through b() first.
            if (!fragment.isAdded) {
                // 没有添加
                if (currentFrg != null) {
                    transaction?.b(currentFrg)
                }
                transaction?.let {
                    it.a(id, fragment)?.h()
                }

            } else {
                if (currentFrg != null) {
                    transaction?.b(currentFrg)
                }
                transaction?.let {
                    it.c(fragment)?.h()
                }

            }
        }
        // The argument is returned in every case, even when no manager was given and no
        // transaction ran.
        return fragment
    }
}
