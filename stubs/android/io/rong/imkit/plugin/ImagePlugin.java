/*
 * Stand-in for RongCloud IMKit's ImagePlugin: the input bar's picture button of the in-process IM
 * replacement. It lets the user pick an image with the system picker (ACTION_GET_CONTENT) and passes it
 * to the fragment's onImageResult, which sends it.
 */
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.R;
import io.rong.imkit.fragment.ConversationFragment;

import java.util.LinkedHashMap;

public class ImagePlugin implements IPluginModule {
    static final int REQUEST_IMAGE = 0x52;
    private ConversationFragment fragment;

    public ImagePlugin() {
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_plugin_image);
    }

    @Override
    public void onClick(ConversationFragment fragment) {
        this.fragment = fragment;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || fragment == null) {
            return;
        }
        LinkedHashMap<String, Integer> selected = new LinkedHashMap<String, Integer>();
        selected.put(data.getData().toString(), 1);
        // This stub always passes one image, with the original flag false. RongCloud's plugin uses
        // its own picker, which can return several images and an original-size choice.
        fragment.onImageResult(selected, false);
    }
}
