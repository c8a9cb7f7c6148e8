/*
 * A settings row that can show a tinted new-message dot. setImageVisible swaps the row's widget
 * layout between the dot layout and none, then calls notifyChanged so the row is bound again.
 * onBindView then finds the dot's ImageView in the bound view and tints it with the new-message
 * color.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;

public class ImagePreference extends Preference {

    private ImageView imageView;
    private boolean isVisible;

    public ImagePreference(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImagePreference(Context context) {
        super(context);
        init();
    }

    private void init() {}

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if(view != null) {
            imageView = (ImageView) view.findViewById(R.id.iv_dot_message);
            if (imageView != null) {
                imageView.setColorFilter(App.getInstance().getResources().getColor(R.color.new_message_color));
            }
        }
    }

    public void setImageVisible(boolean visible) {
        // isVisible starts false, so a first call with false changes nothing; only a real change
        // swaps the layout and asks for a rebind.
        if(visible != isVisible) {
            isVisible = visible;
            if(visible) {
                setWidgetLayoutResource(R.layout.new_message_image_view);
            } else {
                // Zero means no widget layout, so onBindView's lookup finds no dot to tint.
                setWidgetLayoutResource(0);
            }
            notifyChanged();
        }
    }
}
