package com.nornetra.solitairelte.desktop;

import com.badlogic.gdx.Gdx;
import com.nornetra.solitairelte.ActionResolver;
import com.nornetra.solitairelte.IActivityRequestHandler;

/**
 * Stand-in for the phone's ad and screen-tracking services, which are not rebuilt on the desktop:
 * every call is only logged. No native ad ever loads.
 */
public class DesktopServices implements IActivityRequestHandler, ActionResolver {

	public void showAds(boolean show) {
		Gdx.app.log("DesktopServices", "showAds " + show);
	}

	public void showNative() {
		Gdx.app.log("DesktopServices", "showNative");
	}

	public void hideNative() {
		Gdx.app.log("DesktopServices", "hideNative");
	}

	public void setScreenName(String name_) {
		Gdx.app.log("DesktopServices", "setScreenName " + name_);
	}
}
