/*
 * Binds the three type buttons of an EventsTypeLayout. inject looks up each required view by its
 * id in the source, casts it to Button and stores it in the target's package-visible field; the
 * quoted field name is what a failed lookup or cast reports. reset sets the same three fields back
 * to null.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class EventsTypeLayout$$ViewInjector<T extends com.norvario.kintouch.ui.views.EventsTypeLayout>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target,
                       Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.button_all, "field 'buttonAll'");
        target.buttonAll = (Button) finder.castView(view, R.id.button_all, "field 'buttonAll'");
        view = (View) finder.findRequiredView(source, R.id.button_hosted, "field 'buttonHosted'");
        target.buttonHosted = (Button) finder.castView(view, R.id.button_hosted, "field 'buttonHosted'");
        view = (View) finder.findRequiredView(source, R.id.button_guest, "field 'buttonGuest'");
        target.buttonGuest = (Button) finder.castView(view, R.id.button_guest, "field 'buttonGuest'");
    }

    @Override
    public void reset(T target) {
        // Clears exactly the fields that inject set, in the same order.
        target.buttonAll = null;
        target.buttonHosted = null;
        target.buttonGuest = null;
    }
}
