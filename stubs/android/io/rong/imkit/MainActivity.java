/*
 * Stand-in for the IM kit's MainActivity (io.rong.imkit.MainActivity): the in-process IM replacement's
 * own conversation-list screen. It shows a ConversationListFragment for the intent's
 * rong://<package>/conversationlist URI (all conversation types when started without one).
 */
package io.rong.imkit;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import io.rong.imkit.fragment.ConversationListFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.rc_list_container);
        setContentView(container);
        if (savedInstanceState == null) {
            ConversationListFragment fragment = new ConversationListFragment();
            Uri uri = getIntent().getData();
            fragment.setUri(uri != null ? uri : Uri.parse("rong://" + getApplicationInfo().packageName + "/conversationlist"));
            getSupportFragmentManager().beginTransaction().add(R.id.rc_list_container, fragment).commit();
        }
    }
}
