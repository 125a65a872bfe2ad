/*
 * Stand-in for the Bmob cloud SDK's error (cn.bmob.v3, server not to be had).
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
}
