/*
 * Opens the main screen as a freshly registered user and checks tab switching, the version check
 * and the back-key exit. shownPage tells the current tab by finding the fragment whose view sits
 * directly in the ViewPager and has the user-visible hint. The exit test installs a
 * SecurityManager that turns System.exit into a SecurityException, so the second back press can be
 * observed without ending the test JVM, and it restores the previous manager afterwards. The
 * version check is steered by the localapi.releaseVersion property, which is cleared in a finally
 * block.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.dynamic.detail.ChatListFragment;
import com.zentafen.wetalk.dynamic.detail.FreshFeelFragment;
import com.zentafen.wetalk.dynamic.detail.MatchTabFragment;
import com.zentafen.wetalk.dynamic.detail.MineFragment;
import com.zentafen.wetalk.dynamic.detail.TrendsListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import common.util.Preferences;

/** The main screen: its five tabs, the `page` extra, the version check and the double back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    @Before
    public void setUp() {
        // Each test runs as a new member; switchTo makes them the current user before any main
        // screen opens.
        JobTestSupport.switchTo(JobTestSupport.register("Tabber", 1, "1996-05-01"));
    }

    private static Fragment shownPage(MainActivityWetalk main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // ViewPager keeps neighbouring pages attached, so being a child of the pager alone
            // would match several fragments; the visible hint narrows it to the selected page.
            if (fragment.getView() != null && fragment.getView().getParent() == pager && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void pageExtraAndBottomBarPickTheTab() {
        // Opening with 2 as the page extra; the pager, the bottom bar and the shown fragment must
        // all agree on index 2.
        MainActivityWetalk main = JobTestSupport.openMainScreen(2);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, main.bottomNavigationView.getSelectPosition());
        assertTrue(shownPage(main) instanceof MatchTabFragment);

        Class<?>[] tabs = {FreshFeelFragment.class, TrendsListFragment.class, MatchTabFragment.class,
                ChatListFragment.class, MineFragment.class};
        int[] buttons = {R.id.layout_home, R.id.layout_live, R.id.layout_nlive, R.id.layout_find, R.id.layout_mine};
        // Walking from the last tab to the first means each click moves away from the tab selected
        // before it, so no click lands on the already selected tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(buttons[i]).performClick();
            // Lets the pager and the fragments settle before the current item is read.
            JobTestSupport.idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(shownPage(main)));
        }
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialog() {
        // Release version 99 makes the server report a newer version than the app's.
        System.setProperty("localapi.releaseVersion", "99");
        try {
            MainActivityWetalk main = JobTestSupport.openMainScreen(0);
            JobTestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(R.string.checkUpdate), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            // versionInfo holds the check's result text: hasNewVersion here, noNewVersion in
            // backTwiceExits.
            assertEquals(main.getString(R.string.hasNewVersion), Preferences.getString("versionInfo"));
        } finally {
            System.clearProperty("localapi.releaseVersion");
        }
    }

    @Test
    public void backTwiceExits() {
        MainActivityWetalk main = JobTestSupport.openMainScreen(0);
        // The bottom bar starts with home focused and the other icons unfocused.
        int[] icons = {R.id.imgHome, R.id.imgLive, R.id.imgNlive, R.id.imgFind, R.id.imgMine};
        int[] images = {R.drawable.btback_home_focus, R.drawable.btback_vidicon_unfocus, R.drawable.btback_live_unfocus,
                R.drawable.bt_mymail_unfocus, R.drawable.btback_my_unfocus};
        for (int i = 0; i < icons.length; i++) {
            // getCreatedFromResId gives the resource the drawable was loaded from, so the check
            // compares resource ids, not pixels.
            assertEquals(images[i], shadowOf(((ImageView) main.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
        }
        // The version check runs in the background; its saved result is awaited, so the back
        // presses come after it.
        JobTestSupport.waitFor("the version check", () -> Preferences.getString("versionInfo") != null);
        assertEquals(main.getString(R.string.noNewVersion), Preferences.getString("versionInfo"));

        pressBack(main);
        assertFalse("the first back keeps the main screen", main.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so everything else proceeds; only checkExit throws,
        // carrying the exit status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack(main);
            // Reaching this line means the second press did not call System.exit.
            throw new AssertionError("a second back within two seconds exits");
        } catch (SecurityException exit) {
            // "exit 0" shows that exit was called with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring the previous manager keeps later tests from having their exits blocked.
            System.setSecurityManager(previous);
        }
    }

    private static void pressBack(MainActivityWetalk main) {
        // Both key down and key up are dispatched, as a real press sends them, so the screen
        // reacts whichever of the two it handles.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
