package com.valtetor.toys52.bean.responsebean

import com.valtetor.toys52.ui.base.view.fragment.BaseFragment

/**
 * 菜单实体类
 * @param fragmentName fragment 名称
 * @param fragment Fragment
 */
class TabMenuBean(var fragmentName: String,var fragment: BaseFragment)
