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
        val foregroundFT = fm?.beginTransaction()
        foregroundFT?.let {
            it.replace(rid, toShowFragment, toShowFragment.javaClass.name)
        }
        foregroundFT?.commitAllowingStateLoss()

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
                transaction = it.beginTransaction()
            }

            // A fragment not yet added is added with the container id, and an added one is shown.
            // In both cases currentFrg, when not null, is hidden first.
            if (!fragment.isAdded) {
                // 没有添加
                if (currentFrg != null) {
                    transaction?.hide(currentFrg)
                }
                transaction?.let {
                    it.add(id, fragment)?.commitAllowingStateLoss()
                }

            } else {
                if (currentFrg != null) {
                    transaction?.hide(currentFrg)
                }
                transaction?.let {
                    it.show(fragment)?.commitAllowingStateLoss()
                }

            }
        }
        // The argument is returned in every case, even when no manager was given and no
        // transaction ran.
        return fragment
    }
}
