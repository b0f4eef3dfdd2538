/*
 * Checks the match cards under tab 2. The viewer sees the first cards, opens the filter popup,
 * picks female and drags the age range down to a single age, and every card must then match. A
 * member registered as just over eighteen ensures that a card of sex 1 aged 18 exists for the
 * filtered query. cards rebuilds the shown people from each UserCardFragment's userInfo argument,
 * and touch sends synthetic touch events at a view's vertical centre.
 */
package com.zentafen.wetalk.dynamic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.MatchBean;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Tab 2, second sub-tab: match cards, then the sex and age filter. */
@RunWith(RobolectricTestRunner.class)
public class MatchCardsJobTest {

    @Test
    public void cardsFollowTheFilterAndTheAgeRangeCannotTurnOver() {
        // Eighteen years and ten days back puts the birthday safely in the past, so the computed
        // age is 18 whatever today's date is.
        Calendar eighteen = Calendar.getInstance();
        eighteen.add(Calendar.YEAR, -18);
        eighteen.add(Calendar.DAY_OF_YEAR, -10);
        JobTestSupport.register("Eighteen", 1, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(eighteen.getTime()));
        // Only the second registration is switched to, so the viewer is Matcher and Eighteen is
        // one of the people who can be matched.
        JobTestSupport.switchTo(JobTestSupport.register("Matcher", 0, "1993-02-02"));
        MainActivityWetalk main = JobTestSupport.openMainScreen(2);
        MatchTabFragment tab = null;
        // The match tab is found among the main screen's fragments; if several are found, the last
        // MatchTabFragment wins.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MatchTabFragment) {
                tab = (MatchTabFragment) fragment;
            }
        }
        ((ViewPager) tab.getView().findViewById(R.id.tab_view_pager)).setCurrentItem(1);
        // Index 1 in fragments is the second sub-tab, the one the pager was just moved to.
        MatchFragment match = (MatchFragment) tab.fragments.get(1);
        waitForCards(match);
        for (MatchBean.PersonsBean person : cards(match)) {
            assertEquals("the first cards are of sex 0", 0, person.getSex());
            assertTrue(person.getAge() >= 18 && person.getAge() <= 60);
        }

        tab.getView().findViewById(R.id.filter_button).performClick();
        JobTestSupport.idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.text_female).performClick();
        // The user pulls the upper age thumb past the lower one: the range stops at one age (18).
        View range = popup.findViewById(R.id.slide_range);
        // A press on the rightmost pixel grabs the upper thumb. Moving it and releasing at x =
        // -50, left of the view, drags it past the lower thumb.
        touch(range, MotionEvent.ACTION_DOWN, range.getWidth() - 1);
        touch(range, MotionEvent.ACTION_MOVE, -50);
        touch(range, MotionEvent.ACTION_UP, -50);
        // The age_input click confirms the filter; the popup is expected to be closed right after
        // it.
        popup.findViewById(R.id.age_input).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the popup closes", !window.isShowing());
        // The wait watches the first card turn to sex 1, which shows the filtered result has
        // replaced the first cards.
        JobTestSupport.waitFor("the filtered cards", () -> cards(match).get(0).getSex() == 1);
        List<MatchBean.PersonsBean> filtered = cards(match);
        assertTrue(filtered.size() > 0);
        for (MatchBean.PersonsBean person : filtered) {
            assertEquals("the filter asked for sex 1", 1, person.getSex());
            assertEquals("the filter asked for age 18 only", 18, person.getAge());
        }
        assertEquals(View.VISIBLE, match.personPager.getVisibility());
    }

    private static void waitForCards(MatchFragment match) {
        JobTestSupport.waitFor("the cards", () -> match.personPager.getAdapter() != null);
        // After the adapter appears, 5000 ms more of idling pass before the pager's visibility is
        // checked.
        JobTestSupport.idleFor(5000);
        assertEquals(View.VISIBLE, match.personPager.getVisibility());
    }

    private static List<MatchBean.PersonsBean> cards(MatchFragment match) {
        List<MatchBean.PersonsBean> persons = new ArrayList<>();
        for (int i = 0; i < match.personPager.getAdapter().getCount(); i++) {
            // Each card's arguments are read through the FragmentPagerAdapter's getItem; the
            // userInfo entry is the person that card shows.
            UserCardFragment card = (UserCardFragment) ((android.support.v4.app.FragmentPagerAdapter) match.personPager.getAdapter()).getItem(i);
            persons.add((MatchBean.PersonsBean) card.getArguments().getSerializable("userInfo"));
        }
        return persons;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, y is half the view's height so the touch lands
        // inside it, and the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }
}
