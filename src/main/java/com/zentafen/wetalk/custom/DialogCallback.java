/*
 * Empty package-private class with no members.
 */
package com.zentafen.wetalk.custom;

class DialogCallback {}
