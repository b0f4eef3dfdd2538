/*
 * Callback for the user search list. Its empty-data and has-data hooks both have empty bodies, so
 * neither result changes the search screen.
 */
package com.zentafen.wetalk.view.activity;

class SearchUserCallback implements com.zentafen.wetalk.dynamic.detail.UserListFragment2.UserListCallback {
    final SearchUserIdOrNickNameActivity searchActivity;

    @Override
    public void onEmptyData() {
    }

    @Override
    public void onHasData() {
    }

    SearchUserCallback(SearchUserIdOrNickNameActivity searchuseridornicknameactivity) {
        this.searchActivity = searchuseridornicknameactivity;
    }
}
