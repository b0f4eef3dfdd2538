/*
 * Handles clicks on the user search screen by view id. Close finishes the screen, back hides the
 * results and returns focus and the keyboard to the keyword box, clear empties the box, and search
 * starts a new result list. Each search tap swaps a fresh UserListFragment2 over a new empty page
 * list into the result container and hides the keyboard.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Context;
import com.zentafen.wetalk.R;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zentafen.wetalk.dynamic.detail.UserListFragment2;

import others.base.bean.PageList;

class SearchUserClickListener implements View.OnClickListener {
    final SearchUserIdOrNickNameActivity searchActivity;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_close_label:
                searchActivity.finish();
                break;
            // The edit is made focusable again before requesting focus so it can take focus.
            // toggleSoftInput(0, 2) passes no show flags and HIDE_NOT_ALWAYS.
            case R.id.search_back_button:
                {
                    searchActivity.resultLayout.setVisibility(View.GONE);
                    searchActivity.tabLayout.setVisibility(View.VISIBLE);
                    searchActivity.keywordEdit.setFocusable(true);
                    searchActivity.keywordEdit.setFocusableInTouchMode(true);
                    searchActivity.keywordEdit.requestFocus();
                    ((InputMethodManager)searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
                    break;
                }
            case R.id.search_close_button:
                searchActivity.keywordEdit.setText("");
                break;
            case R.id.search_no_back_button:
                {
                    // An empty keyword shows a hint and stops. Text made only of spaces is not
                    // empty, so it still searches.
                    String s = searchActivity.keywordEdit.getText().toString();
                    if(s.equals("")) {
                        searchActivity.showHint();
                        break;
                    }
                    searchActivity.noResultLayout.setVisibility(View.VISIBLE);
                    // A new PageList on each tap keeps the previous search's results out of the
                    // new fragment's adapter.
                    searchActivity.users = new PageList<>();
                    UserListFragment2 userlistfragment2 = new UserListFragment2(searchActivity.createAdapter(searchActivity.users), 2, 0, s, searchActivity.loadCallback);
                    FragmentTransaction e = searchActivity.getSupportFragmentManager().beginTransaction();
                    // replace removes any earlier result fragment in the container, so repeated
                    // searches leave only one.
                    e.replace(R.id.search_result_container, userlistfragment2);
                    e.commit();
                    // Keyboard hiding runs after the commit, and any exception there is swallowed,
                    // so the search has already been committed.
                    try {
                        ((InputMethodManager)searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchActivity.keywordEdit.getWindowToken(), 0);
                    }
                    catch(Exception exception) {
                        // hiding the keyboard is best effort
                    }
                    break;
                }
            default:
                break;
        }
    }

    SearchUserClickListener(SearchUserIdOrNickNameActivity searchuseridornicknameactivity) {
        this.searchActivity = searchuseridornicknameactivity;
    }
}
