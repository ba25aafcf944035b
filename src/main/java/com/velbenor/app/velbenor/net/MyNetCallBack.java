/*
 * Network callback that shows the shared progress dialog on the top activity before a request and
 * hides it once a result or an error arrives.
 */
package com.velbenor.app.velbenor.net;

import com.blankj.utilcode.util.ActivityUtils;
import com.torteren.app.common.framework.network.INetCallback;
import com.torteren.app.common.framework.network.NetError;

public class MyNetCallBack implements INetCallback {
    @Override
    public void onPreLoad() {
        ProgressUtils.getInstance().show(ActivityUtils.getTopActivity());
    }

    @Override
    public boolean onPreExcute(String s) {
        return false;
    }

    @Override
    public void onExcute(String s) {
        // Overrides of this or onError should still dismiss the dialog, otherwise it stays on
        // screen.
        ProgressUtils.dismiss();
    }

    @Override
    public boolean onError(NetError netError) {
        ProgressUtils.dismiss();
        return false;
    }

}
