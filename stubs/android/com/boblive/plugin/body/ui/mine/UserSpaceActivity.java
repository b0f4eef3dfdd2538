package com.boblive.plugin.body.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.boblive.host.utils.R;

/**
 * Stand-in for the live module's user space screen (the module of the app's maker is not here): a
 * plain screen showing the user it was opened for (Bundle "data": userId, city).
 */
public class UserSpaceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_user_space);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            ((TextView) findViewById(R.id.live_user_space_id)).setText(data.getString("userId"));
            ((TextView) findViewById(R.id.live_user_space_city)).setText(data.getString("city"));
        }
    }
}
