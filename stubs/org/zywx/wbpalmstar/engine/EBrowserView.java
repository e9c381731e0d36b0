// Stand-in for the host engine's web view: a WebView that shows one widget folder.
package org.zywx.wbpalmstar.engine;

import android.content.Context;
import android.webkit.WebView;

public class EBrowserView extends WebView {
    public static class Widget {
        public String m_widgetPath;
        public int m_wgtType;
    }

    private final Widget widget = new Widget();

    public EBrowserView(Context context, String widgetPath) {
        super(context);
        widget.m_widgetPath = widgetPath;
    }

    public Widget getCurrentWidget() {
        return widget;
    }
}
