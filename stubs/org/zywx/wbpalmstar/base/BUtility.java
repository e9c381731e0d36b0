// Stand-in for the host engine's path helper: wgt://name is the file name in the widget folder.
package org.zywx.wbpalmstar.base;

import java.io.File;

public class BUtility {
    public static String makeRealPath(String path, String widgetPath, int wgtType) {
        return new File(widgetPath, path.replaceFirst("^wgt://", "")).getPath();
    }
}
