package com.zalbero.hailuo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalbero.hailuo.base.BaseContent;
import com.zalbero.hailuo.utils.http.ExceptionType;
import com.zalbero.hailuo.utils.http.IUpdateUI;
import com.zalbero.hailuo.utils.http.ProgressUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;

import org.json.JSONException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 网络请求：一个请求一个实例，回调都在主线程。
 * String.class 时 updata 收到原始响应体，否则用 FastJsonUtils 解析成 clazz。
 */
public class AsyncHttpUtil<T> {
    private static final String TAG = "AsyncHttpUtil";
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                                                       HttpUriRequest uriRequest, String contentType,
                                                       ResponseHandlerInterface responseHandler, Context context) {
            // 共用的上下文里存着当前请求的连接，并发时会读到别的请求的；每个请求用自己的子上下文
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                    contentType, responseHandler, context);
        }
    };

    private final Context context;
    private final Class<T> clazz;
    private final IUpdateUI<T> updateUI;
    private final ProgressUtils progress = new ProgressUtils();
    private boolean dialogShown;

    public AsyncHttpUtil(Context context, Class<T> clazz, IUpdateUI<T> updateUI) {
        this.context = context;
        this.clazz = clazz;
        this.updateUI = updateUI;
    }

    public void post(String url, RequestParams params, boolean showDialog) {
        send(false, url, params, showDialog, null);
    }

    public void post(String url, RequestParams params, boolean showDialog, String dialogText) {
        send(false, url, params, showDialog, dialogText);
    }

    public void get(String url, RequestParams params, boolean showDialog) {
        send(true, url, params, showDialog, null);
    }

    private void send(final boolean isGet, final String url, final RequestParams params,
                      final boolean showDialog, final String dialogText) {
        // 响应处理器绑定创建它的线程的Looper，所以总在主线程发起
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    send(isGet, url, params, showDialog, dialogText);
                }
            });
            return;
        }
        if (TextUtils.isEmpty(url)) {
            fail(ExceptionType.ParamsException);
            return;
        }
        if (!isConnected()) {
            fail(ExceptionType.NoNetworkException);
            return;
        }
        if (showDialog && context instanceof Activity) {
            if (dialogText == null) {
                progress.showDialog(context);
            } else {
                progress.showDialog(context, dialogText);
            }
            dialogShown = true;
        }
        // 参数可能含密码，只记录地址
        LogUtils.i(TAG, (isGet ? "GET " : "POST ") + url);
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                onResponse(body);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                LogUtils.e(TAG, url + " 失败 " + statusCode + " " + error);
                boolean io = statusCode == 0 && (error instanceof IOException
                        || (error != null && error.getCause() instanceof IOException));
                dismiss();
                fail(io ? ExceptionType.IOException : ExceptionType.RequestFailException);
            }
        };
        if (isGet) {
            client.get(context, url, params, handler);
        } else {
            client.post(context, url, params, handler);
        }
    }

    @SuppressWarnings("unchecked")
    private void onResponse(String body) {
        dismiss();
        boolean ok;
        try {
            if (clazz == String.class) {
                updateUI.updata((T) body);
            } else {
                updateUI.updata(FastJsonUtils.parseObject(body, clazz));
            }
            ok = true;
        } catch (JSONException e) {
            LogUtils.e(TAG, "解析失败 " + e);
            ok = false;
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "解析失败 " + e);
            ok = false;
        }
        if (ok) {
            updateUI.finish();
        } else {
            fail(ExceptionType.JsonMappingException);
        }
    }

    /** sendFail，再按配置提示，最后 finish */
    private void fail(ExceptionType type) {
        updateUI.sendFail(type);
        if (BaseContent.Constants.DEFAULT_TOAST && context != null) {
            Toast.makeText(context.getApplicationContext(), type.getDetail(), Toast.LENGTH_SHORT).show();
        }
        updateUI.finish();
    }

    private void dismiss() {
        if (dialogShown) {
            dialogShown = false;
            progress.dismissDialog();
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
