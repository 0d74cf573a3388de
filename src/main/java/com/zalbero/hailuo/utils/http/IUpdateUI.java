/*
 * Callback for a request: updata gets the response and may throw JSONException, sendFail gets an
 * ExceptionType, and finish takes no arguments.
 */
package com.zalbero.hailuo.utils.http;

import org.json.JSONException;

public interface IUpdateUI<T> {
    /**
     * 更新view
     *
     * @param response
     */
    public void updata(T response) throws JSONException;

    public void finish();

    /**
     * 发送错误
     *
     * @param type
     */
    public void sendFail(ExceptionType type);
}
