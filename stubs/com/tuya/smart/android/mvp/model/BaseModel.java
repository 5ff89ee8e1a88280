// Stand-in for the maker SDK's mvp model base: results go to the presenter's handler as messages
// (what, arg1 0 on success and 1 on error, obj a Result: the result, or the error code and message).
package com.tuya.smart.android.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public abstract class BaseModel {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context, SafeHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, 0, 0, new Result(obj)));
    }

    protected void resultError(int what, String errorCode, String errorMsg) {
        Result result = new Result(null);
        result.errorCode = errorCode;
        result.error = errorMsg;
        mHandler.sendMessage(mHandler.obtainMessage(what, 1, 0, result));
    }

    public abstract void onDestroy();
}
