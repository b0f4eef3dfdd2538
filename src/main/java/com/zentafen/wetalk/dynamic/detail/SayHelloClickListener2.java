/*
 * Click listener that asks the owner DynamicDetailFragment for say-hello info. It does so only
 * when the dynamic's user has a hello status other than 1 and a say-hello step that is neither
 * null nor zero; otherwise the click does nothing.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.view.View;

class SayHelloClickListener2 implements View.OnClickListener {

    final DynamicDetailFragment owner;

    SayHelloClickListener2(DynamicDetailFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        if (owner.dynamic.getUser().getHello_status()==1){
        }else {
            if (owner.dynamic.getUser().getSayHelloStep()!=null && owner.dynamic.getUser().getSayHelloStep().intValue()!=0){
                owner.requestSayHelloInfo();
            }
        }

    }
}
