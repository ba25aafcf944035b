/*
 * Error bean holding a code, message, timestamp and string data; the no-argument and message-only
 * forms set code SERVER_FAILED (0).
 */
package com.torteren.app.common.framework.network;

import com.blankj.utilcode.util.GsonUtils;

public class NetError extends BaseResponseBean<String> {
    public static final int SERVER_FAILED = 0;

    public NetError() {
        this(SERVER_FAILED);
    }

    public NetError(String message) {
        this(SERVER_FAILED);
        setMessage(message);
    }

    public NetError(int code) {
        setCode(code);
    }

    public NetError(BaseResponseBean response) {
        // A null response copies nothing; otherwise non-null data is turned into JSON text with
        // GsonUtils.
        if (response == null) return;
        setCode(response.getCode());
        setMessage(response.getMessage());
        setTimestamp(response.getTimestamp());
        setData(response.getData() == null ? null : GsonUtils.toJson(response.getData()));
    }
}
