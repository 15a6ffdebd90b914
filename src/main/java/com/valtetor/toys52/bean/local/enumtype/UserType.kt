package com.valtetor.toys52.bean.local.enumtype

/**
 * Whose page is shown: another user's or the logged-in user's own.
 */
enum class UserType {
    USERS,
    MINE
}
