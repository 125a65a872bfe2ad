/*
 * Stand-in for the Bmob cloud SDK's update callback (cn.bmob.v3, server not to be had).
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
