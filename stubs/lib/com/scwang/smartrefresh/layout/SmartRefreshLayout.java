package com.scwang.smartrefresh.layout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): keeps the app-wide header and footer
 * creators that the Application sets. No layout of the app uses the refresh layout itself.
 */
public class SmartRefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public static DefaultRefreshHeaderCreator getDefaultRefreshHeaderCreator() {
        return headerCreator;
    }

    public static DefaultRefreshFooterCreator getDefaultRefreshFooterCreator() {
        return footerCreator;
    }
}
