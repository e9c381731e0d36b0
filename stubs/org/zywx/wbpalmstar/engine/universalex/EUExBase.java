// Stand-in for the host engine's plugin base class: the engine itself is served by no registry.
package org.zywx.wbpalmstar.engine.universalex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.zywx.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {
    protected Context mContext;
    protected EBrowserView mBrwView;

    public EUExBase(Context context, EBrowserView view) {
        mContext = context;
        mBrwView = view;
    }

    protected abstract boolean clean();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    public void jsCallback(String function, int opId, int dataType, String data) {
        mBrwView.loadUrl("javascript:" + function + "(" + opId + "," + dataType + ",'" + data + "')");
    }
}
