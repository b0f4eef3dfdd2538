/*
 * A package-private class that declares no members at all.
 */
package com.zentafen.wetalk.view.adapter;

class EmptyViewHolderStub {
}
