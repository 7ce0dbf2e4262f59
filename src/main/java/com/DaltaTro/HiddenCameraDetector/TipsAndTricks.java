/*
 * Shows a fixed page of tips for finding hidden cameras. One HTML string is turned into styled
 * text and put in a single TextView. An interstitial ad is shown first if AdManager has one ready.
 * Pressing back updates the same "apprater" counter that the detector screens use, then closes the
 * screen.
 */
package com.DaltaTro.HiddenCameraDetector;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class TipsAndTricks extends AppCompatActivity {
    /**
     * Holds the count last read from preferences in onBackPressed; nothing else reads it.
     */
    int getcount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_and_tricks);
        // The TextView is looked up before the text is built; it is filled only at the end of
        // onCreate.
        TextView htmlTextView = (TextView) findViewById(R.id.html_text);

        // A null ad means none is ready, and the page opens without one.
        InterstitialAd ad = AdManager.getAd();
        if (ad != null)
            ad.show();
        // The pieces are joined with no newline characters, and HTML folds whitespace anyway, so
        // every line break on screen comes from a br tag. Bold uses b and the title uses h1, which
        // Html.fromHtml turns into style spans. The bullet signs and curly quotes are plain
        // characters written straight into the string, not entities. Numbered headings are part of
        // the text, not list markup, so their numbers show exactly as typed.
        String text="" +
                "<b><h1>What’s the easiest way to detect hidden secret cameras in your apartment, house or hotel room? How to find hidden security cameras behind mirrors?</h1></b><br/>" +
                "<b>1. Scan the Environment Carefully to Detect Suspicious Hidden Video Cameras.</b><br/>" +
                "How to detect hidden cameras in your home or house? How to detect hidden cameras and recording devices in bathrooms, or changing rooms?<br/><br/>" +
                "The easiest way to detect hidden cameras is checking around the environment carefully. An inch-by-inch search would be helpful to spot “obvious” hidden cameras at the first step.<br/><br/>" +
                "Check the below everyday devices to spot any suspicious hidden surveillance cameras:<br/><br/>" +
                "✦ Smoke detectors<br/>" +
                "✦ Air filter equipment<br/>" +
                "✦ Books<br/>" +
                "✦ Wall décors<br/>" +
                "✦ Electrical outlets<br/>" +
                "✦ Desk plants<br/>" +
                "✦ Tissue boxes<br/>" +
                "✦ Stuffed teddy bears<br/>" +
                "✦ Couch cushions, table tops, and shelves<br/><br/>" +

                "Don’t overlook the outdoor environments. House plants, holes on the doors, etc., might be the voyeurs’ main targets.<br/><br/>" +
                "Some objects may reveal suspicious wires, lights or lenses that are hallmarks of hidden spy cameras. If you find some unusual power outlets or adapters, unplug them immediately. Listen as you walk through the entire room. Some hidden motion-sensing surveillance cameras would make an almost inaudible buzz when in operation.<br/><br/>" +
                "<b>2. Turn off the Lights in Your Room to Spot Hidden Night Vision Cameras</b><br/><br/>" +
                "How to know hidden cameras in hotel room? How to identify hidden cameras in bathroom? How to detect hidden cameras without detectors?<br/><br/>" +
                "Well, you can turn off the lights to know if there is a hidden night vision security camera in your room. Nowadays, most hidden security cameras have red or green LEDs. The LEDs will blink or shine when in low-light conditions.<br/><br/>" +
                "No matter what hidden cameras you want to detect, wired or wireless (WiFi) types, you can use this way to detect surveillance CCTV cameras with red or green LEDs.<br/><br/>" +
                "<b>3. Use Your Mobile Phones to Locate Hidden CCTV Surveillance Cameras</b><br/>" +
                "How to detect hidden cameras and microphones in hotel using cell phones?<br/><br/>" +
                "1.Well, the easiest way for you to check hidden cameras in rooms through your mobile phones is a phone call.<br/><br/>" +
                "As you may know, hidden surveillance normally would give off special radio frequency that would interfere with your phone call signal. You can make a phone call with your friends and walk around the room. If you notice that there is signal interference in a specific place or position, you can stop and check this place carefully to find out whether there is a hidden security camera in your room.<br/><br/>" +
                "2.You can use our Free app to detect hidden cameras in hotel rooms, trial rooms, etc.<br/><br/>" +
                "Can cell phones detect hidden cameras? The answer is definitely YES! You can use your smartphones to detect hidden surveillance cameras.<br/><br/>" +
                "<b>4. Check the Mirrors in Your Room to Pinpoint Hidden Spy Cameras</b><br/>" +
                "As you may know, some awful guys would install a hidden spy camera on the other side of a mirror that is see-through, while the other side looks the same as a normal mirror.<br/><br/>" +
                "There’s a useful tip you can use to detect such two-way mirrors in fitting rooms, toilets, bathrooms, etc. Put your finger nail on the mirror. If there’s a gap between your finger and the image, it’s a real mirror. If you finger and the image touch tip to tip, there would be a hidden spy camera in the mirror.<br/><br/>" +
                "You can also use this trick to know whether there are hidden cameras in your hotel rooms when you travel.<br/><br/>" +
                "How to check for hidden cameras in a room? How can I detect hidden (trail) cameras installed by my neighbor? How to know if there is a hidden camera in smoke detector?<br/><br/>" +
                "Please use the tips and skills presented here to help you detect hidden cameras and get the peace of mind you deserve, while staying in places that should be considered 100% private.<br/><br/>" +
                "<b>What to Do If You Detect Hidden Spy Surveillance Cameras at Your Place</b><br/><br/>" +
                "If you do find a hidden camera, it is better not to disturb it and instead alert the authorities or local police. Getting the police or other authorities involved would help investigate the case faster, and catch the voyeurs in much higher possibility.<br/>";
        // Html.fromHtml parses the markup into a Spanned, so the TextView shows bold and heading
        // sizes rather than the raw tags.
        htmlTextView.setText(Html.fromHtml(text));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The counter goes up by one on each back press while it is not 3 and "later" is false.
        // Once it reaches 3, or whenever "later" is true, it is set back to 0. Starting from 0,
        // presses store 1, 2 and 3, and the next press stores 0.
        SharedPreferences preferences = getSharedPreferences("apprater", MODE_PRIVATE);
        SharedPreferences.Editor prefedit = preferences.edit();
        getcount = preferences.getInt("count", 0);
        boolean later = preferences.getBoolean("later", false);
        if (getcount != 3 && !later) {
            int count = preferences.getInt("count", 0) + 1;

            // The editor comes from preferences.edit() above; the test only decides whether the
            // raised count is written.
            if (prefedit != null) {

                prefedit.putInt("count", count);
                // commit() writes at once, before the screen closes.
                prefedit.commit();
            }

        } else {
            prefedit.putInt("count", 0);
            prefedit.commit();
        }
        // finish() runs after super.onBackPressed, so the screen closes once the counter is
        // stored.
        finish();
    }
}
