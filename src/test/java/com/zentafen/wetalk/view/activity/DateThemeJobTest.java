/*
 * Checks that a want-to-go mark set on a theme's hot place is stored and listed. The theme list
 * opens SingleThemeActivity through an intent, and the hot place's top area marks interest. The
 * server is then polled through wantGo, and finally the profile's want-to-go entry opens the list
 * screen. rows unwraps header adapters, so each list can be read by position whatever its headers.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Date themes: the theme list opens a theme's hot places, where the member marks
 * "want to go"; the server keeps it and the member's want-to-go list shows the place.
 */
@RunWith(RobolectricTestRunner.class)
public class DateThemeJobTest {

    @Test
    public void wantToGoFromAHotPlaceShowsInTheWantToGoList() {
        User me = JobTestSupport.signIn("ThemeFan", 1);
        ThemeDateListActivity themes = Robolectric.buildActivity(ThemeDateListActivity.class).setup().get();
        ListView themeList = themes.findViewById(R.id.date_theme_list);
        // The theme list fills after setup, so the test waits for its three rows.
        JobTestSupport.waitFor("the themes", () -> rows(themeList).getCount() == 3);
        rows(themeList).getView(1, null, themeList).performClick();
        JobTestSupport.idle();
        Intent single = shadowOf(themes).getNextStartedActivity();
        // The second row, position 1, opens theme id "2".
        assertEquals("2", single.getStringExtra("theme_id"));

        SingleThemeActivity theme = Robolectric.buildActivity(SingleThemeActivity.class, single).setup().get();
        ListView places = theme.findViewById(R.id.listview);
        JobTestSupport.waitFor("the hot places", () -> rows(places).getCount() == 1);
        // Tapping ll_top in the place's row is what marks the place as wanted.
        rows(places).getView(0, null, places).findViewById(R.id.ll_top).performClick();
        // wantGo polls the server, so the mark is checked where it is kept rather than on screen.
        JobTestSupport.waitFor("the stored interest", () -> wantGo(me).length() == 1);
        assertEquals("Weekend hike", wantGo(me).optJSONObject(0).optString("theme_title"));

        MineHomeInfoActivity home = Robolectric.buildActivity(MineHomeInfoActivity.class).setup().get();
        home.findViewById(R.id.where_to_go).performClick();
        WantGoToActivity wantGo = Robolectric.buildActivity(WantGoToActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = wantGo.findViewById(R.id.chat_contact_list);
        JobTestSupport.waitFor("the want-to-go list", () -> rows(list).getCount() == 1);
        assertEquals("Weekend hike", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.want_activity_title_text)).getText().toString());
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Only a HeaderViewListAdapter is unwrapped; a plain adapter is returned as is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static JSONArray wantGo(User user) {
        // Reads nodes from the person posts request, with 1 as the second argument; optJSONArray
        // gives null when there is no nodes array.
        return JobTestSupport.call(RequestFactory.getPersonPosts(user.getUserId(), 1)).optJSONArray("nodes");
    }
}
