package com.zentafen.wetalk.model;

/**
 * EventBus event without data: posted after a payment (and from the VIP level click); the screens
 * that subscribe reload their data.
 */
public class EmptyModelB {
}
