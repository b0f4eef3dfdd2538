/*
 * Makes one picture the only checked one. It walks the adapter's picture list, sets check to true
 * at the stored index and false everywhere else, then redraws. The redraw loads the newly checked
 * picture into the preview. An index past the list end leaves every picture unchecked.
 */
package com.zentafen.wetalk.view.adapter;

import android.view.View;

import com.zentafen.wetalk.bean.MultiPictureBean;

import java.util.List;

class PictureSelectClickListener implements View.OnClickListener{

	final int index;
	final MultiPictureAdapter owner;
	
	PictureSelectClickListener(MultiPictureAdapter multipictureadapter, int i)
    {
		owner = multipictureadapter;
		index = i;
    }
	public void onClick(View view)
    {
    	List<MultiPictureBean> list = owner.pictures;
    		for(int i = 0; i < list.size(); i++){
    			MultiPictureBean multipicturebean = (MultiPictureBean)list.get(i);
    			boolean flag = false;
    			if(i == index){
    			flag = true;
    			}
    			multipicturebean.setCheck(flag);
    		}
    	
    	owner.notifyDataSetChanged();
    	
    }
	
}
