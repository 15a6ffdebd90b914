package com.valtetor.toys52.bean.responsebean

/**
 * The data of a successful sign-up; callers only pass it on.
 */
class RegisterResponseBean
