/*
 * Checks reporting from a post's detail menu. A reader opens another member's post and reports it
 * from the popup menu; the report must be stored in PostStore and confirmed by a toast. A second
 * report through the same menu must end in the server's refusal message, and the stored report
 * must stay. openMenu opens the popup from the ll_sayhello view and returns its report item.
 */
package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.openDetailFromFeed;
import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.publishText;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.PostStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Report another member's post from the detail's menu; a second report is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    @Test
    public void menuReportsTheOthersPostAndTheServerRefusesASecondReport() {
        signIn("Spammer", 1);
        long postId = publishText("Buy cheap watches");
        User reader = signIn("Annoyed reader", 0);

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        TextView item = openMenu(page);
        assertEquals(page.getString(R.string.report), item.getText().toString());
        ((android.view.View) item.getParent()).performClick();
        waitFor("the report is received", () -> PostStore.get().reported(reader.getUserId(), postId));
        waitFor("the report is confirmed", () -> page.getString(R.string.trends_report_success).equals(ShadowToast.getTextOfLatestToast()));

        ((android.view.View) openMenu(page).getParent()).performClick();
        // This toast carries the server's own message text, not one of the app's strings.
        waitFor("the second report is refused with the server's message",
                () -> "You have already reported this post".equals(ShadowToast.getTextOfLatestToast()));
        // The refused second report leaves the first one recorded.
        assertTrue(PostStore.get().reported(reader.getUserId(), postId));
    }

    private static TextView openMenu(DynamicDetailFragment page) {
        page.getView().findViewById(R.id.ll_sayhello).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView().findViewById(R.id.tv_report);
    }
}
