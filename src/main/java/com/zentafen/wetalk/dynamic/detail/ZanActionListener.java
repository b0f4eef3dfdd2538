/*
 * Turns row actions in TrendsListFragment into requests: like with tag 3, unlike with tag 5 and
 * greeting with tag 4. The row's user and position are stored on the fragment first, because
 * successHC finds the row again through selectedPosition.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.text.TextUtils;

import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.custom.adapter.ItemActionListener;

class ZanActionListener implements ItemActionListener<Dynamic> {
    final TrendsListFragment fragment;

    ZanActionListener(TrendsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(Dynamic o, int p, String action) {
        fragment.selectedUser = null;
        fragment.selectedUser = o.getUser();
        // A second action made before the first reply returns overwrites this index.
        fragment.selectedPosition = p;

        if (TextUtils.equals(action, "zan")) { //点赞
            if (fragment.dynamics != null) {
                if (fragment.dynamics.size() > 0) {
                    // p indexes fragment.dynamics, which holds the rows the list shows.
                    Long id = fragment.dynamics.get(p).getDynamicId();
                    RequestFactory.zanDynamic(id, 0).send(fragment.getThis(), 3);
                }
            }

        } else if (TextUtils.equals(action, "cancelZan")) { //取消点赞
            Long id = fragment.dynamics.get(p).getDynamicId();
            // The second zanDynamic argument is 1 here and 0 for a like, and only unlike shows the
            // loading dialog.
            RequestFactory.zanDynamic(id, 1).send(fragment.getThis(), 5);
            fragment.showLoadingDialog((String) null);

        } else if (TextUtils.equals(action, "sayHello")) {
            // isClick is set after sending, which blocks repeat greetings from the same row
            // object.
            if (!o.isClick()) {
                RequestFactory.sayHello("" + o.getUser().getUserId(),
                        "" + o.getUser().getSex(), o.getUser().getSayHelloStep()).execute(fragment.getThis(),
                        4, "obtain_sayHello_info");
                fragment.showLoadingDialog((String) null);
                o.setClick(true);
            }
        }
    }
}
