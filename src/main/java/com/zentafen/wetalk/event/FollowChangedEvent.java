package com.zentafen.wetalk.event;

import com.zentafen.wetalk.model.EmptyModelA;

/**
 * Posted when the current user follows or unfollows someone. It is an EmptyModelA, so the
 * subscribers of that event (the follow count on the "mine" page) receive it too.
 */
public class FollowChangedEvent extends EmptyModelA {
}
