/*
 * Stand-in for TapTap's API reply envelope (com.tds.common.net.ResponseBean): {"success":..,"data":..}.
 */
package com.tds.common.net;

public class ResponseBean<T> {

    public boolean success;

    public T data;
}
