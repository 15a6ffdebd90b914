package com.valtetor.toys52.bean.responsebean

/**
 * The answer to a login: the token of the session.
 */
class LoginResponseBean {
    var access_token: String = ""
}
