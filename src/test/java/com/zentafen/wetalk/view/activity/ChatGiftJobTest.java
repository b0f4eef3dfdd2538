/*
 * Checks gifts in a private chat. After a man with 50 coins says hello from a profile, the chat
 * offers a hello gift, and sending the recommended Rose costs 5 coins on the server and in the
 * cached user. In the second test, a gift that another member bought through the mall API and
 * delivered as a rich message is accepted. That raises the receiver's charm, the sender's balance
 * stays 30, and the accept button goes away.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.deliver;
import static com.zentafen.wetalk.JobTestSupport.fcoinOf;
import static com.zentafen.wetalk.JobTestSupport.grant;
import static com.zentafen.wetalk.JobTestSupport.postAs;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.ChatStore;

import io.rong.imkit.model.UIMessage;
import io.rong.message.RichContentMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Gifts in chat: after saying hello from a profile the chat offers a hello gift, the recommended
 * gift is bought from the balance and sent as a gift message; a gift received in chat is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftJobTest {

    @Test
    public void afterSayingHelloTheRecommendedGiftIsBoughtAndSent() throws Exception {
        long peer = register("Eva", 1, "1996-05-05").getUserId();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Sam", 0)).setup().get();
        // Adds 50 coins without VIP (second argument 0). Only the balance matters in this test.
        grant(BaseApplication.getUserId(), 0, 50);
        settle();

        Intent profileIntent = new Intent(main, MovingDetailsActivityWeTalk.class).putExtra("user_id", peer);
        MovingDetailsActivityWeTalk profile = Robolectric.buildActivity(MovingDetailsActivityWeTalk.class, profileIntent).setup().get();
        // The profile loads asynchronously, and its user field is set once loading is done.
        waitFor("the profile", () -> profile.user != null);
        profile.findViewById(R.id.tv_say_hello).performClick();
        settle();
        // Saying hello first is what makes the chat show the hello gift offer.
        profile.findViewById(R.id.tv_chat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();

        waitFor("the hello gift offer", () -> chat.findViewById(R.id.hello_gift_layout).isShown());
        chat.findViewById(R.id.hello_gift_layout).performClick();
        // The send button may not exist until the gift panel is built, so the check tests for null
        // before it checks visibility.
        waitFor("the recommended gifts", () -> chat.findViewById(R.id.btn_send_gift) != null && chat.findViewById(R.id.btn_send_gift).isShown());
        chat.findViewById(R.id.btn_send_gift).performClick();
        settle();

        ListView messages = (ListView) chat.findViewById(R.id.rc_list);
        // Polls the last item of the message list until it is a RichContentMessage, because the
        // gift is sent after the purchase.
        waitFor("the gift message", () -> ((UIMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getContent() instanceof RichContentMessage);
        RichContentMessage gift = (RichContentMessage) ((UIMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getContent();
        assertEquals("Rose", gift.getTitle());
        assertEquals("hello_gift", new JSONObject(gift.getExtra()).optString("extratype"));
        // 50 - 45 = 5 coins for the Rose. The second assertion checks that the app's cached user
        // shows the same balance as the server.
        assertEquals(45, fcoinOf(BaseApplication.getUserId()), 0);
        assertEquals(45, BaseApplication.currentUser.getFcoin(), 0);
    }

    @Test
    public void aGiftReceivedInChatIsAccepted() throws Exception {
        User ola = register("Ola", 0, "1996-05-05");
        long peer = ola.getUserId();
        MainActivityWetalk main = Robolectric.buildActivity(MainActivityWetalk.class, signUp("Zara", 1)).setup().get();
        settle();
        // Gives Ola 40 coins so that Ola can pay for the gift.
        grant(peer, 0, 40);
        // Ola's app buys the gift for Zara and sends it in the chat.
        JSONObject bought = postAs(ola, "/mall/buy", new JSONObject().put("op", 2).put("goods_id", 2).put("pay_type", 0)
                .put("person_id", BaseApplication.getUserId()).put("is_anonymous", 0));
        // If the purchase fails, the whole reply is printed as the assertion message.
        assertEquals(bought.toString(), 0, bought.optInt("ret"));
        // The extra carries the same fields as a gift message. end_timgstamp and the id are copied
        // from the purchase reply, which ties the message to that purchase. The spelling of
        // end_timgstamp is used as the code has it.
        JSONObject extra = new JSONObject().put("extratype", "hello_gift").put("send_user_name", "Ola")
                .put("end_timgstamp", bought.optLong("end_timgstamp")).put("id", bought.optLong("gift_id"))
                .put("gift_name", "Chocolate").put("gift_level", 2).put("gift_img", "").put("price_coin", 0).put("price_fcoin", 10);
        RichContentMessage giftMessage = RichContentMessage.obtain("Chocolate", "A gift for you", "");
        giftMessage.setExtra(extra.toString());
        // Adds the gift message to the chat history as if it came from Ola, before the chat is
        // opened.
        deliver(peer, giftMessage, System.currentTimeMillis());

        io.rong.imkit.RongIM.getInstance().startPrivateChat(main, String.valueOf(peer), "Ola");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the gift to accept", () -> chat.findViewById(R.id.accept_button) != null && chat.findViewById(R.id.accept_button).isShown());
        chat.findViewById(R.id.accept_button).performClick();
        settle();
        assertEquals(12, ChatStore.get().charmOf(BaseApplication.getUserId()));
        // The 40 coins granted minus the gift's price_fcoin of 10 leave Ola with 30.
        assertEquals(30, fcoinOf(peer), 0);
        // Once the gift is accepted, the accept button is hidden.
        assertFalse(chat.findViewById(R.id.accept_button).isShown());
    }
}
