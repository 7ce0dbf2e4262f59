/*
 * Opens the tips screen and checks its guidance text. The text must be rendered from markup, with
 * a bulleted heading followed by a line break and no raw tags left, and must sit in a ScrollView
 * so that it can scroll.
 */
package com.DaltaTro.HiddenCameraDetector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsAndTricksTest {

    @Test
    public void showsGuidanceAsScrollableStyledText() {
        TextView html = (TextView) Robolectric.buildActivity(TipsAndTricks.class).setup().get().findViewById(R.id.html_text);
        String shown = html.getText().toString();
        assertTrue(shown.contains("✦ Smoke detectors\n"));
        assertFalse(shown.contains("<"));
        // At least one bold or italic span must survive the rendering.
        assertTrue(((Spanned) html.getText()).getSpans(0, shown.length(), StyleSpan.class).length > 0);
        assertTrue(html.getParent() instanceof ScrollView);
    }
}
