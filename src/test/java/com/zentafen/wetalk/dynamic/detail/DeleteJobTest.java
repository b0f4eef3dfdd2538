/*
 * Covers the two owner deletions from a post's detail page, reached through
 * JobTestSupport.openFeed and openDetailFromFeed. A tap on one's own comment opens a confirm
 * dialog, and its yes button removes the comment from the server and from the page's copy of the
 * post. The detail's menu button opens a popup whose item reads "delete". Confirming it closes the
 * detail activity, and the post then disappears from the server and the home feed. Dialogs and
 * popups are found through Robolectric's latest-dialog and latest-popup shadows.
 */
package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.call;
import static com.zentafen.wetalk.JobTestSupport.openDetailFromFeed;
import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.postOnServer;
import static com.zentafen.wetalk.JobTestSupport.publishText;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Delete my comment (tap it, confirm) and delete my post (the detail's menu). */
@RunWith(RobolectricTestRunner.class)
public class DeleteJobTest {

    @Test
    public void tappingMyCommentAndConfirmingDeletesIt() {
        signIn("Gardener", 1);
        long postId = publishText("My roses");
        signIn("Second thoughts", 0);
        call(RequestFactory.replyDynamic(postId, "Hmm, not sure", null));

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) page.commentList.getAdapter();
        // Position getHeadersCount() is the first and only comment row, "Hmm, not sure", written
        // by the signed-in account. Tapping it therefore opens the delete confirmation.
        rows.getView(rows.getHeadersCount(), null, page.commentList).performClick();
        JobTestSupport.settle();
        // The settle above lets the dialog show, so the latest dialog is the confirmation.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.section_comment_delete),
                ((TextView) confirm.findViewById(R.id.ll_confirm_second_msg)).getText().toString());
        confirm.findViewById(R.id.ll_confirm_yes).performClick();
        // The wait ends when the server reports no comments. The page's own comment list and count
        // are then expected to match.
        waitFor("the comment is gone on the server", () -> postOnServer(postId).getCommentNo() == 0);
        assertEquals(0, page.dynamic.getComments().size());
        assertEquals(0, page.dynamic.getCommentNo());
    }

    @Test
    public void myPostsMenuDeletesThePostAndItLeavesTheFeed() {
        signIn("Regretful", 1);
        long postId = publishText("Posted too soon");

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        // For one's own post, this button opens a popup menu. Its item uses the tv_report and
        // ll_report views but reads "delete".
        page.getView().findViewById(R.id.ll_sayhello).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView item = menu.getContentView().findViewById(R.id.tv_report);
        assertEquals(page.getString(R.string.delete), item.getText().toString());
        menu.getContentView().findViewById(R.id.ll_report).performClick();
        JobTestSupport.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView deleteButton = confirm.findViewById(R.id.btn_input_password_yes);
        assertEquals(page.getString(R.string.shared_content_sure), deleteButton.getText().toString());
        deleteButton.performClick();
        // The deletion is complete when the hosting activity is finishing.
        waitFor("the detail screen closes", () -> page.getActivity().isFinishing());

        // Asking for the post by its ID now returns the deleted-post message.
        JSONObject detail = call(RequestFactory.getDynamicList(postId, null, false, null, null));
        assertEquals("This post has been deleted", detail.optString("msg"));
        // No post on the first home page, homeDynamics(0, 9), may carry the deleted post's ID.
        for (Dynamic row : ApiJsonParser.parseHome(call(RequestFactory.homeDynamics(0, 9))).getDynamicList().getDynamics()) {
            assertTrue(row.getDynamicId() != postId);
        }
    }
}
