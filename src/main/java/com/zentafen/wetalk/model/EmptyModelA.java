package com.zentafen.wetalk.model;

/**
 * EventBus event without data: the follow count of the current user has changed.
 */
public class EmptyModelA {
}
