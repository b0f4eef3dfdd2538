/*
 * Callbacks reporting reply text changes, chosen reply text, a chosen user and cancellation.
 */
package com.zentafen.wetalk.custom;

import com.zentafen.wetalk.bean.User;

public interface ItemActionListener {

	public void onTextChanged(String replyText);

	public void onUserChosen(User user);

	public void onCancel();

	public void onTextChosen(String replyText);

}
