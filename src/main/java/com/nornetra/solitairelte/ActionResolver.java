/*
 * Callbacks from the game into the platform to show or hide a native view and name the current
 * screen.
 */
package com.nornetra.solitairelte;

public interface ActionResolver
{
	public void showNative();
	public void hideNative();
	public void setScreenName(String name_);
}
