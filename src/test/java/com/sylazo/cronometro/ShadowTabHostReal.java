/*
 * Extending ShadowViewGroup keeps the usual view-group shadow while overriding nothing in TabHost;
 * the empty nested class does the same for TabSpec.
 */
package com.sylazo.cronometro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list and never puts their indicators in the
 * TabWidget. This one and its TabSpec shadow nothing, so the real TabHost runs, as on a device.
 */
@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpecReal {
    }
}
