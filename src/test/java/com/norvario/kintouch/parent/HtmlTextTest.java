/*
 * Opens provider 1's profile through providerScreen, which builds the model the market would pass,
 * taps the disclaimer and starts the HtmlTextActivity that tap launched. The text must equal the
 * disclaimer_text resource and use a LinkMovementMethod so its links respond to taps. The home
 * menu item must finish the screen.
 */
package com.norvario.kintouch.parent;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.HtmlTextActivity;
import com.norvario.kintouch.ui.activities.ProviderInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A provider's disclaimer read from its profile, as the market opens the profile. */
public class HtmlTextTest extends ParentTestCase {

    @Test
    public void disclaimerOpensWithItsTitleAndText() {
        ProviderInfoActivity info = providerScreen("1");
        click(info.findViewById(R.id.tv_disclaimer));
        HtmlTextActivity html = next(info, HtmlTextActivity.class);
        assertEquals("Disclaimer", html.getTitle().toString());
        TextView text = (TextView) html.findViewById(R.id.tv);
        assertEquals(App.getInstance().getString(R.string.disclaimer_text), text.getText().toString());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        assertTrue(shadowOf(html).clickMenuItem(android.R.id.home));
        assertTrue(html.isFinishing());
    }
}
