/*
 * Builds the view from an AttributeSet with primaryText, secondaryText and startChecked, and
 * checks that the two text views and the checkbox reflect them. It then checks that a listener set
 * afterwards hears each click's new checked state exactly once, in order.
 */
package com.zalralor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;

import com.zalralor.app_61347.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwoLinesCheckBoxViewTest {

    @Test
    public void showsItsAttributesAndReportsEachChangeOnceListened() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.primaryText, "Autoplay")
                .addAttribute(R.attr.secondaryText, "Play the next track")
                .addAttribute(R.attr.startChecked, "true")
                .build();
        TwoLinesCheckBoxView view = new TwoLinesCheckBoxView(activity, attrs);
        assertEquals("Autoplay", view.mTextViewTitle.getText().toString());
        assertEquals("Play the next track", view.mTextViewDescription.getText().toString());
        assertTrue(view.mCheckBoxView.isChecked());
        assertEquals(io.rover.R.id.checkbox, view.mCheckBoxView.getId());

        final List<Boolean> heard = new ArrayList<>();
        // Unchecked before the listener is attached, so this change is not heard and the two
        // clicks toggle to true, then false.
        view.mCheckBoxView.setChecked(false);
        view.setCheckChangeListener(heard::add);
        view.mCheckBoxView.performClick();
        view.mCheckBoxView.performClick();
        // One entry per click, in order, with nothing from the earlier setChecked.
        assertEquals(List.of(true, false), heard);
    }
}
