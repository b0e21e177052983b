/*
 * Integer ids that data binding uses to name bound variables; notifying _all refreshes every
 * binding expression at once.
 */
package com.brivara.android;

/** Ids of the bound variables that the bindings notify. */
public class BR {
    public static final int _all = 0;
    public static final int hopState = 1;
    public static final int hopMode = 2;
    public static final int loading = 4;
    public static final int settingsViewModel = 5;
    public static final int viewModel = 6;
    public static final int mainViewModel = 7;
}
