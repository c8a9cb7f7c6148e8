/*
 * Single-method callback that hands a View, named as a toolbar view, to whoever implements it.
 */
package com.norvario.kintouch.ui.activities.interactions;

import android.view.View;

public interface SearchProviderListener {

    void setToolbarView(final View toolbarView);
}
