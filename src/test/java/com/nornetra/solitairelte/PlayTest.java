/*
 * Plays the game's main jobs end to end, one test per job, each in a folder of its own name. Most
 * tests seed a position, act through taps, drags and buttons found by atlas region name, then
 * compare the saved pile strings. The @After hook quits the window whatever the outcome, so the
 * next test starts a new one.
 */
package com.nornetra.solitairelte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.After;
import org.junit.Test;

/**
 * Jobs 1 to 8 of the game, each played once through the real game in its own window.
 */
public class PlayTest {

	GameRun run;

	@After
	public void Stop() {
		if (run != null) run.Quit();
	}

	/** Job 1: the splash loads the assets, then the table is dealt. */
	@Test
	public void StartDealsTheTable() {
		run = new GameRun("start").Start();
		for (int t = 0; t < 7; t++) {
			// A pile string is its letters plus the closing "|", so a column t with t+1 cards is
			// t+2 long: tableau0 is 2 characters and tableau6 is 8.
			String pile = run.Saved("tableau" + t);
			assertEquals(t + 2, pile.length());
			String visible = run.Saved("visible");
			for (int i = 0; i <= t; i++) {
				int card = GameRun.Card(pile.charAt(i));
				// Only the last card of each column is face up ('V'); the cards under it are 'I'.
				assertEquals(i == t ? 'V' : 'I', visible.charAt(card));
			}
		}
		// 24 stock cards plus "|": the 52 cards less the 28 dealt to the seven columns.
		assertEquals(25, run.Saved("waste").length());
		assertEquals("|", run.Saved("flipped"));
	}

	/** Job 2: the first-start panel takes a choice, closes on a touch outside and is not shown again. */
	@Test
	public void FirstStartPanelKeepsTheChoice() {
		run = new GameRun("firststart").Start();
		assertTrue(run.Text("Initial Settings") != null);
		run.TapRow("Deal 3");
		// (1100, 650) is a screen point, y counted from the top, outside the panel.
		run.Tap(new Vector2(1100, 650));
		assertEquals(null, run.Text("Initial Settings"));
		// Read from disk, so this also shows the choice was flushed and not only held in memory.
		assertEquals(3, run.Prefs().getInteger("perdeal"));
		run.Restart();
		assertEquals(null, run.Text("Initial Settings"));
		assertEquals(3, run.Prefs().getInteger("perdeal"));
	}

	/** Job 3: one card a tap from the stock; a tap on the empty stock turns the flipped cards back. */
	@Test
	public void DealAndTurnBack() {
		run = new GameRun("deal").Position("waste", "ab|").Start();
		// With "ab|" the stock's top is b: the first tap flips b, and the second lays a on it, the
		// last letter being the top.
		run.Tap("card0");
		assertEquals("b|", run.Saved("flipped"));
		run.Tap("card0");
		assertEquals("ba|", run.Saved("flipped"));
		assertEquals("|", run.Saved("waste"));
		// The empty stock is tapped through its "waste" image; the flipped cards come back in
		// stock order "ab".
		run.Tap("waste");
		assertEquals("ab|", run.Saved("waste"));
		assertEquals("|", run.Saved("flipped"));
	}

	/** Job 4: a tap sends the top flipped card to the first pile that takes it. */
	@Test
	public void TapMovesTheFlippedCard() {
		// 'z' is the king of hearts and 'l' the queen of spades, so the black queen may go onto
		// the red king.
		run = new GameRun("tap").Position("tableau0", "z|", "flipped", "l|", "waste", "a|").Start();
		run.Tap("queenspades2");
		assertEquals("zl|", run.Saved("tableau0"));
		assertEquals("|", run.Saved("flipped"));
	}

	/** Job 5: a card dragged onto a pile that takes it stays there (tap to move off). */
	@Test
	public void DragAndDrop() {
		run = new GameRun("drag").Position("tableau0", "z|", "tableau1", "l|", "waste", "a|");
		// With tap to move off, the card has to be dragged; the flag goes into seed before Start
		// flushes it.
		run.seed.putBoolean("allowtap", false);
		run.Start();
		run.Drag(run.Find("queenspades2"), run.Find("kinghearts2"));
		assertEquals("zl|", run.Saved("tableau0"));
		assertEquals("|", run.Saved("tableau1"));
	}

	/** Job 6: the undo button takes the last move back. */
	@Test
	public void UndoTakesTheMoveBack() {
		run = new GameRun("undo").Position("tableau0", "z|", "flipped", "l|", "waste", "a|").Start();
		run.Tap("queenspades2");
		assertEquals("zl|", run.Saved("tableau0"));
		run.Tap("1200undo");
		assertEquals("z|", run.Saved("tableau0"));
		assertEquals("l|", run.Saved("flipped"));
	}

	/** Job 7: the shuffle button deals a fresh game and, past the delay, asks for the ad. */
	@Test
	public void NewGameAndAd() {
		run = new GameRun("newgame").Position("foundation0", "nopq|", "tableau0", "z|", "waste", "a|").Start();
		// Set on the live game's lang after Start, so the ad check sees no delay.
		run.game.lang.interstitialdelay = 0;
		GameRun.Sleep(1200);
		run.Tap("1200shuffle");
		assertEquals("|", run.Saved("foundation0"));
		assertEquals("|", run.Saved("flipped"));
		for (int t = 0; t < 7; t++) assertEquals(t + 2, run.Saved("tableau" + t).length());
		assertEquals(25, run.Saved("waste").length());
		// The desktop hooks only log, so the log line shows the ad was asked for; if it is
		// missing, the failure message prints the whole log.
		assertTrue(run.log.toString(), run.log.contains("DesktopServices: showAds true"));
	}

	/** Job 8: the down button slides the menu out by guix, the up button brings it back. */
	@Test
	public void MenuSlidesOutAndIn() {
		run = new GameRun("menu").Position("waste", "a|").Start();
		Actor undo = run.Find("1200undo");
		// guix is the undo button's right edge, so sliding out by it puts the left edge at x -
		// guix, which is minus the button's width: just off the left of the screen.
		float x = undo.getX(), guix = undo.getX() + undo.getWidth();
		run.Tap("1200down");
		assertFalse(run.Table().menuup);
		// Half a pixel of slack for float positions after the slide.
		assertEquals(x - guix, undo.getX(), 0.5f);
		run.Tap("1200up");
		assertTrue(run.Table().menuup);
		assertEquals(x, undo.getX(), 0.5f);
	}
}
