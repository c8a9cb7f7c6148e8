/*
 * Binds the unsent-report row's header, content container and expandable panel to
 * ItemTimelineUnsentReportViewHolder, and attaches debounced click listeners: the header toggles
 * expansion, the add button calls addEntry and the send button calls send. reset nulls only the
 * three view fields.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ItemTimelineUnsentReportViewHolder$$ViewInjector<T extends ItemTimelineUnsentReportViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the toggle listener, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_unsent, "field 'textViewUnsent' and method 'expandCollapse'");
    target.textViewUnsent = finder.castView(view, R.id.tv_unsent, "field 'textViewUnsent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.expandCollapse();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.expandable_layout, "field 'expandableLayout'");
    target.expandableLayout = finder.castView(view, R.id.expandable_layout, "field 'expandableLayout'");
    // These buttons have no fields. The views exist only to carry listeners that call back into
    // the target, which inject captures as final.
    view = finder.findRequiredView(source, R.id.button_add_entry, "method 'addEntry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addEntry();
        }
      });
    view = finder.findRequiredView(source, R.id.button_send, "method 'send'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.send();
        }
      });
  }

  public void reset(T target) {
    target.textViewUnsent = null;
    target.layoutContent = null;
    target.expandableLayout = null;
  }
}
