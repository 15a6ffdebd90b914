// Stand-in for AndPermission 2.0 (com.yanzhenjie.permission), which no registry here serves:
// told the outcome of a permission request.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
