/*
 * Stand-in for the Bmob cloud SDK's sign-in callback (cn.bmob.v3, server not to be had).
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> {
    public abstract void done(T result, BmobException e);
}
