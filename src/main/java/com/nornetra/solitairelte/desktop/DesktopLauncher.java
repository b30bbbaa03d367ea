/*
 * Starts the desktop build: main opens the window through the LWJGL3 backend and runs the game
 * that CreateGame builds. Keeping CreateGame separate lets the test helper build the very same
 * game object without this window.
 */
package com.nornetra.solitairelte.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.nornetra.solitairelte.GameLang;
import com.nornetra.solitairelte.SolitaireLte;

/**
 * Desktop start: opens a 1280x720 landscape window and hands the game its English texts and the
 * platform hooks.
 */
public class DesktopLauncher {

	public static void main(String[] arg) {

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Solitaire LTE");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(CreateGame(), config);
	}

	/**
	 * Builds the game as the platform side does: texts in GameLang, one object for the ad and
	 * screen-tracking hooks.
	 */
	public static SolitaireLte CreateGame() {

		// Every text the game shows comes from these fields, set before the game exists. The tests
		// find panel rows by these exact strings, for example "Deal 3", so changing one changes
		// what they must look for.
		GameLang lang = new GameLang();
		lang.table = "Table";
		lang.left = "Deal Left";
		lang.top = "Best Times";
		lang.initial = "Initial Settings";
		lang.complete = "Auto Finish";
		lang.tap = "Tap to Move";
		lang.timer = "Timer";
		lang.deal1 = "Deal 1";
		lang.deal3 = "Deal 3";
		lang.save = "Save Games";
		lang.ornate = "Ornate Faces";
		lang.lilly = "Lilly";
		lang.zen = "Zen";
		lang.jelly = "Jelly";
		lang.royal = "Royal";
		lang.settings = "Settings";
		lang.sound = "Sound";
		lang.card = "Cards";
		lang.background = "Background";
		lang.green = "Green";
		lang.blue = "Blue";
		lang.glow = "Glow";
		lang.galactic = "Galactic";
		lang.largecards = "Larger Cards";
		// One DesktopServices object fills both hook parameters of SolitaireLte.
		DesktopServices services = new DesktopServices();
		return new SolitaireLte(services, services, lang);
	}
}
