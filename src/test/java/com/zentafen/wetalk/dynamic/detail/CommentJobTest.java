package com.zentafen.wetalk.dynamic.detail;

import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.becomeVipOnTheServer;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.call;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.openDetailFromFeed;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.openFeed;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.publishText;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.settle;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.signUp;
import static com.zentafen.wetalk.dynamic.detail.PostsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;

import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 12, job 4: comment on a post and reply to a comment; commenting is for VIP members only. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    @Before
    public void setUp() {
        PostsTestSupport.prepareHost();
    }

    @Test
    public void vipMemberCommentsOnThePostAndRepliesToAComment() {
        signUp("Hiker", 1);
        long postId = publishText("Summit reached");
        User first = signUp("First commenter", 0);
        call(RequestFactory.replyDynamic(postId, "Congratulations!", null));
        signUp("Vip reader", 0);
        becomeVipOnTheServer();

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        page.commentInput.setText("What a view");
        page.getView().findViewById(R.id.btn_send).performClick();
        waitFor("the comment is confirmed", () -> page.dynamic.getComments().get(0).getCommentId() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_submit_finished), ShadowToast.getTextOfLatestToast());
        assertEquals("What a view", page.dynamic.getComments().get(0).getContent());

        // A tap on the other member's comment addresses the reply to them.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) page.commentList.getAdapter();
        rows.getView(rows.getHeadersCount() + 1, null, page.commentList).performClick();
        settle();
        page.commentInput.setText("Me too");
        page.getView().findViewById(R.id.btn_send).performClick();
        waitFor("the reply is confirmed", () -> page.dynamic.getComments().get(0).getCommentId() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.comment_reply_finished), ShadowToast.getTextOfLatestToast());

        Dynamic onServer = ApiJsonParser.parseDynamicDetail(call(RequestFactory.getDynamicList(postId, null, false, null, null)));
        assertEquals(3, onServer.getCommentNo());
        DynamicComment reply = onServer.getComments().get(0);
        assertEquals("Me too", reply.getContent());
        assertEquals(String.valueOf(first.getUserId()), reply.getBackUserId());
        assertEquals("First commenter", reply.getBackUserName());
        assertEquals("-1", onServer.getComments().get(1).getBackUserId());
    }

    @Test
    public void memberWithoutVipGetsTheVipPromptAndNothingIsSent() {
        signUp("Cook", 1);
        long postId = publishText("Fresh bread");
        signUp("Free reader", 0);

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        page.commentInput.setText("Looks tasty");
        page.getView().findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.user_not_vip_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, page.dynamic.getComments().size());
        assertEquals(0, ApiJsonParser.parseDynamicDetail(call(RequestFactory.getDynamicList(postId, null, false, null, null))).getCommentNo());
    }

    @Test
    public void emptyCommentIsRefusedWithAMessage() {
        signUp("Painter", 1);
        long postId = publishText("New canvas");
        signUp("Vip critic", 0);
        becomeVipOnTheServer();

        DynamicDetailFragment page = openDetailFromFeed(openFeed(), 0);
        page.commentInput.setText("   \n ");
        page.getView().findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_content_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ApiJsonParser.parseDynamicDetail(call(RequestFactory.getDynamicList(postId, null, false, null, null))).getCommentNo());
    }
}
