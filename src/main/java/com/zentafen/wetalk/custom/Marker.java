/*
 * Empty interface with no methods; implementing it adds only a type.
 */
package com.zentafen.wetalk.custom;

public interface Marker	
{
}
