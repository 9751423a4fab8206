// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android): hit parameter names.
package com.google.analytics.tracking.android;

/**
 * Names of the hit parameters, as the analytics protocol writes them.
 */
public class Fields {
    public static final String HIT_TYPE = "&t";
    public static final String SCREEN_NAME = "&cd";
    public static final String SESSION_CONTROL = "&sc";
    public static final String EVENT_CATEGORY = "&ec";
    public static final String EVENT_ACTION = "&ea";
    public static final String EVENT_LABEL = "&el";
    public static final String EVENT_VALUE = "&ev";
}
