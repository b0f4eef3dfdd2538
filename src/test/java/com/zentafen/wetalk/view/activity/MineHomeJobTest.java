/*
 * Checks the Mine home page with its photo wall, and the follows and fans lists. Every screen is
 * opened from the main screen's Mine tab and checked against the server's answers. Photos are
 * uploaded through the app's own request builder with the photo wall as owner, and the wall is
 * then paused and resumed so it loads them. Follow relations are set up by one member calling
 * getPersonVideos on another. The row buttons are then clicked, and the result is checked against
 * followUserWithGoods.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Mine: my home page with the photo wall, and my follows and fans. */
@RunWith(RobolectricTestRunner.class)
public class MineHomeJobTest {

    /**
     * Writes a few fixed bytes to a file of the given name in the app's cache directory and
     * returns it. A second call with the same name overwrites the file.
     */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        return file;
    }

    @Test
    public void homePageOpensThePhotoWallWhereAPhotoIsDeleted() throws Exception {
        User me = JobTestSupport.signIn("Pia", 1);
        MainActivityWetalk main = JobTestSupport.openMainScreen(4);
        main.findViewById(R.id.main_home_info_layout).performClick();
        // The home page is built from the intent the click started, so it gets the same extras.
        MineHomeInfoActivity home = Robolectric.buildActivity(MineHomeInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        JobTestSupport.settle();
        assertEquals("Pia", ((TextView) home.findViewById(R.id.me_name)).getText().toString());

        home.findViewById(R.id.me_take_pictures).performClick();
        ActivityController<PhoneActivity> wall = Robolectric.buildActivity(PhoneActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PhoneActivity phone = wall.get();
        JobTestSupport.settle();
        // With no photos yet, the wall shows its empty view.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.no_content).getVisibility());

        // Two photos arrive the way the publish flow sends them.
        RequestFactory.uploadPhoto(photo("a.png"), 0, null, null, null, 1, 0, 0).execute(phone, 901, "up");
        RequestFactory.uploadPhoto(photo("b.png"), 0, null, null, null, 1, 0, 0).execute(phone, 902, "up");
        JobTestSupport.waitFor("the uploaded photos", () -> JobTestSupport.call(RequestFactory.getPersonPics(me.getUserId(), 0)).optJSONArray("pic").length() == 2);
        // Pausing and resuming makes the wall load again; with two photos its grid then holds
        // three items.
        wall.pause().resume();
        RecyclerView grid = phone.findViewById(R.id.recyc_view);
        JobTestSupport.waitFor("the photo wall", () -> grid.getAdapter().getItemCount() == 3);

        // title_tip switches the wall to the state in which the delete marks show.
        phone.findViewById(R.id.title_tip).performClick();
        // Robolectric does not lay out views by itself, so the grid is measured and laid out at
        // 1080 by 1920. Otherwise findViewHolderForAdapterPosition could return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View delete = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic_delete_img);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The deletion takes the grid from three items to two, and the server keeps one photo.
        JobTestSupport.waitFor("the deletion", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals(phone.getString(R.string.photo_already_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, JobTestSupport.call(RequestFactory.getPersonPics(me.getUserId(), 0)).optJSONArray("pic").length());
    }

    @Test
    public void followsAndFansListBothSidesAndAFanIsFollowedBack() throws Exception {
        User carl = JobTestSupport.signIn("Carl", 0);
        User me = JobTestSupport.signIn("Fay", 1);
        // As Fay this makes Carl a follow. Ben then does the same to Fay, so she has one follow
        // and one fan.
        assertEquals(0, JobTestSupport.call(RequestFactory.getPersonVideos(carl.getUserId())).optInt("ret"));
        User ben = JobTestSupport.signIn("Ben", 0);
        assertEquals(0, JobTestSupport.call(RequestFactory.getPersonVideos(me.getUserId())).optInt("ret"));
        // Fay becomes current again before any screen opens.
        JobTestSupport.switchTo(me);

        MainActivityWetalk main = JobTestSupport.openMainScreen(4);
        main.findViewById(R.id.my_fans).performClick();
        MyFollowsAndFansActivity lists = Robolectric.buildActivity(MyFollowsAndFansActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        JobTestSupport.settle();

        // mFragments index 1 is the fans tab and index 0 the follows tab.
        ListView fans = lists.mFragments.get(1).getView().findViewById(R.id.list_view);
        JobTestSupport.waitFor("the fans", () -> fans.getAdapter() != null && fans.getAdapter().getCount() > fans.getHeaderViewsCount() + fans.getFooterViewsCount());
        // The first real row comes right after the header views.
        int first = fans.getHeaderViewsCount();
        View row = fans.getAdapter().getView(first, null, fans);
        assertEquals("Ben", ((TextView) row.findViewById(R.id.page_username_tv)).getText().toString());
        // A fan not yet followed back shows follow_btn. After the click, a freshly built row shows
        // followed_btn instead.
        assertEquals(View.VISIBLE, row.findViewById(R.id.follow_btn).getVisibility());
        row.findViewById(R.id.follow_btn).performClick();
        JobTestSupport.settle();
        View followedBack = fans.getAdapter().getView(first, null, fans);
        assertEquals(View.VISIBLE, followedBack.findViewById(R.id.followed_btn).getVisibility());

        // The follows tab: Carl, followed one way, is unfollowed from his row and leaves the list.
        lists.findViewById(R.id.rb_follows).performClick();
        ListView follows = lists.mFragments.get(0).getView().findViewById(R.id.list_view);
        // The follows tab loads Carl as its first real row.
        View carlRow = follows.getAdapter().getView(follows.getHeaderViewsCount(), null, follows);
        assertEquals("Carl", ((TextView) carlRow.findViewById(R.id.page_username_tv)).getText().toString());
        // add_follow_btn on a follow's row unfollows, after which the list holds only its header
        // and footer views.
        carlRow.findViewById(R.id.add_follow_btn).performClick();
        JobTestSupport.waitFor("the unfollow", () -> follows.getAdapter().getCount() == follows.getHeaderViewsCount() + follows.getFooterViewsCount());
        JSONObject left = JobTestSupport.call(RequestFactory.followUserWithGoods(me.getUserId(), "1", null));
        // After the unfollow, only Ben, now followed back, remains in the persons list.
        assertEquals(1, left.optJSONArray("persons").length());
        assertEquals("Ben", left.optJSONArray("persons").optJSONObject(0).optString("name"));
    }
}
