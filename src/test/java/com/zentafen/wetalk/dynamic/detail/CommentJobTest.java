/*
 * Each scenario signs in as an author and publishes a text post. It then switches accounts and
 * opens that post's detail page from the feed. Comments are typed into page.commentInput and sent
 * with btn_send, and the outcome is read from the toast, the page's own comment list and
 * postOnServer. VIP status is granted by editing the server's Store directly and then reapplying
 * the data config, so the app's isVip check agrees with the server. The newest comment sits at
 * index 0 in both the page and the server data.
 */
package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.JobTestSupport.call;
import static com.zentafen.wetalk.JobTestSupport.openDetailFromFeed;
import static com.zentafen.wetalk.JobTestSupport.openFeed;
import static com.zentafen.wetalk.JobTestSupport.postOnServer;
import static com.zentafen.wetalk.JobTestSupport.publishText;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signIn;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Comment on a post and reply to a comment; commenting is for VIP members only. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    @Test
    public void vipMemberCommentsOnThePostAndRepliesToAComment() {
        signIn("Hiker", 1);
        long postId = publishText("Summit reached");
        User first = signIn("First commenter", 0);
        // The first comment is posted straight through the request, not through the page, and
        // before any VIP status is granted. Only the later page send meets the UI's VIP gate.
        call(RequestFactory.replyDynamic(postId, "Congratulations!", null));
        signIn("Vip reader", 0);
        becomeVipOnTheServer();

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        page.commentInput.setText("What a view");
        page.getView().findViewById(R.id.btn_send).performClick();
        // The page's head comment is polled until it carries a commentId.
        waitFor("the comment is confirmed", () -> page.dynamic.getComments().get(0).getCommentId() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_submit_finished), ShadowToast.getTextOfLatestToast());
        assertEquals("What a view", page.dynamic.getComments().get(0).getContent());

        // A tap on the other member's comment addresses the reply to them.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) page.commentList.getAdapter();
        // With H header rows, position H is the comment just sent and position H + 1 is the older
        // "Congratulations!", so the reply is addressed to the first commenter.
        rows.getView(rows.getHeadersCount() + 1, null, page.commentList).performClick();
        settle();
        page.commentInput.setText("Me too");
        page.getView().findViewById(R.id.btn_send).performClick();
        waitFor("the reply is confirmed", () -> page.dynamic.getComments().get(0).getCommentId() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_reply_finished), ShadowToast.getTextOfLatestToast());

        Dynamic onServer = postOnServer(postId);
        // The count is 3: "Congratulations!", "What a view" and "Me too".
        assertEquals(3, onServer.getCommentNo());
        DynamicComment reply = onServer.getComments().get(0);
        assertEquals("Me too", reply.getContent());
        assertEquals(String.valueOf(first.getUserId()), reply.getBackUserId());
        assertEquals("First commenter", reply.getBackUserName());
        // The plain comment "What a view" has no addressee, which the server records as "-1".
        assertEquals("-1", onServer.getComments().get(1).getBackUserId());
    }

    @Test
    public void memberWithoutVipGetsTheVipPromptAndNothingIsSent() {
        signIn("Cook", 1);
        long postId = publishText("Fresh bread");
        signIn("Free reader", 0);

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        page.commentInput.setText("Looks tasty");
        page.getView().findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_not_vip_tip), ShadowToast.getTextOfLatestToast());
        // The non-VIP send leaves nothing on the page and nothing on the server.
        assertEquals(0, page.dynamic.getComments().size());
        assertEquals(0, postOnServer(postId).getCommentNo());
    }

    @Test
    public void emptyCommentIsRefusedWithAMessage() {
        signIn("Painter", 1);
        long postId = publishText("New canvas");
        signIn("Vip critic", 0);
        becomeVipOnTheServer();

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        // Input made only of spaces and a newline counts as empty.
        page.commentInput.setText("   \n ");
        page.getView().findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_content_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, postOnServer(postId).getCommentNo());
    }

    /** The backend's part: the member bought VIP on the server; the app learns it from its data config. */
    private static void becomeVipOnTheServer() {
        // The member is looked up by the app's current user ID. It is found only when the server's
        // Store lives in the same process as the app.
        Store.Member member = Store.get().member(BaseApplication.getUserId());
        assertNotNull("the server's store is the one of this test's sandbox", member);
        // Both fields change under Store.get()'s monitor, so code that locks the same object sees
        // them change together.
        synchronized (Store.get()) {
            member.vipLevel = 1;
            // 30L keeps the arithmetic in long. Thirty days is 2,592,000,000 ms, which is more
            // than the int range can hold.
            member.vipEndTime = Store.format(System.currentTimeMillis() + 30L * 24 * 3600 * 1000, "yyyy-MM-dd");
        }
        // The data config is fetched again and applied with true. isVip is then expected to report
        // the new level.
        ApiJsonParser.applyConfig(call(RequestFactory.dataConfigRequest(null, 0)), true);
        assertTrue(BaseApplication.isVip());
    }
}
