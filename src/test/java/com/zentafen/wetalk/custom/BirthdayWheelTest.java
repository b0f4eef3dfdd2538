package com.zentafen.wetalk.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zentafen.wetalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The birthday picker's last listed year (today less 18) ends the day before today's date. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayWheelTest {

    @Test
    public void onTheFirstOfAMonthTheWheelsStepBackToTheLastDayAllowed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // January 1st: 2008 has no day before today's date, so the year goes back to 2007.
        DatePickerDialog newYear = picker(activity, "2026-01-01");
        newYear.yearWheel.setCurrentItem(81);
        new DateWheelListener(newYear).onScrollingFinished(newYear.yearWheel);
        assertEquals("2007-06-15", picked(newYear));

        // March 1st: March 2008 has none either, so the month goes back to February.
        DatePickerDialog march = picker(activity, "2026-03-01");
        march.yearWheel.setCurrentItem(81);
        march.monthWheel.setCurrentItem(2);
        new DateWheelListener(march).onScrollingFinished(march.monthWheel);
        assertEquals(29, march.dayWheel.getAdapter().getItemCount());
        assertEquals("2008-02-15", picked(march));
    }

    private static DatePickerDialog picker(Activity activity, String today) {
        DatePickerDialog dialog = new DatePickerDialog(activity, R.style.WetalkDialog, today, "2000-06-15");
        dialog.show();
        return dialog;
    }

    private static String picked(DatePickerDialog dialog) {
        StringBuffer[] date = new StringBuffer[1];
        dialog.setConfirmListener(confirmed -> date[0] = confirmed);
        dialog.findViewById(R.id.confirm).performClick();
        return date[0].toString();
    }
}
