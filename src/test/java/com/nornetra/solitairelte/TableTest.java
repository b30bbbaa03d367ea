/*
 * Covers the panels and whole-game features through the real game: settings, background,
 * leaderboard, winning, timer, saved games, window resize and the back key. Tests seed preferences
 * before Start for state the game should find. They read them back with Prefs to see what was
 * flushed, and read CardTable fields through run.Table for what is on screen.
 */
package com.nornetra.solitairelte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.After;
import org.junit.Test;

/**
 * Jobs 9 to 16 of the game: the panels, the win, the timer, saving, resizing and the back key,
 * each played once through the real game in its own window.
 */
public class TableTest {

	GameRun run;

	@After
	public void Stop() {
		if (run != null) run.Quit();
	}

	/** Job 9: a settings toggle changes play and is saved when the panel closes. */
	@Test
	public void SettingsPanelSavesAToggle() {
		run = new GameRun("settings").Position("waste", "a|").Start();
		run.Tap("1200settings");
		run.TapRow("Timer");
		// (1250, 650) is a screen point near the lower right, outside the open panel; tapping it
		// closes the panel.
		run.Tap(new Vector2(1250, 650));
		assertEquals(null, run.Text("Timer"));
		// Read from disk, so the toggle was flushed when the panel closed.
		assertTrue(run.Prefs().getBoolean("enabletimer"));
		assertTrue(run.Table().timerlabel.isVisible());
	}

	/** Job 10: "Background" opens the next panel, where the blue colour is chosen and saved. */
	@Test
	public void BackgroundPanelShowsTheChoice() {
		run = new GameRun("background").Position("waste", "a|").Start();
		run.Tap("1200settings");
		run.TapText("Background");
		run.TapRow("Blue");
		run.Tap(new Vector2(1250, 650));
		assertEquals(null, run.Text("Blue"));
		// Each colour is a separate boolean: choosing blue sets backcolor2 and clears backcolor1.
		assertTrue(run.Prefs().getBoolean("backcolor2"));
		assertFalse(run.Prefs().getBoolean("backcolor1"));
		// The loaded blue background texture; some visible image must draw from it.
		Texture blue = run.Table().assets.get("data/background2l.jpg", Texture.class);
		assertTrue(run.Call(() -> {
			for (Actor a : run.Stage().getActors())
				if (a.isVisible() && a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
						&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getTexture() == blue) return true;
			return false;
		}));
	}

	/** Job 11: the leaderboard lists the saved best times, fastest first. */
	@Test
	public void LeaderboardListsTheTimes() {
		run = new GameRun("leader").Position("waste", "a|");
		// 65000 ms is 1 min 5 s, and 3725000 ms is 1 h 2 min 5 s.
		run.seed.putLong("leader0", 65000);
		run.seed.putLong("leader1", 3725000);
		run.Start();
		run.Tap("1200leader");
		// The whole text must match, spaces included: the rank, then the time as TimerToString
		// writes it, with no hours under one hour.
		assertTrue(run.Text(" 1.          01:05") != null);
		assertTrue(run.Text(" 2.          1:02:05") != null);
	}

	/**
	 * Job 12: with every card face up the game finishes itself, puts the time between the saved
	 * ones and shows the cup with its animation; the timer stays on the solve time.
	 */
	@Test
	public void AutoFinishWins() {
		// Each foundation holds ace to queen of one suit, and the four kings lie face up alone in
		// tableau0-3, so four moves finish the game.
		run = new GameRun("win").Position("foundation0", "nopqrstuvwxy|", "foundation1", "ABCDEFGHIJKL|",
				"foundation2", "NOPQRSTUVWXY|", "foundation3", "abcdefghijkl|",
				"tableau0", "z|", "tableau1", "M|", "tableau2", "Z|", "tableau3", "m|");
		// 1 ms and 99999999 ms bracket any real solve time, so the new time must land second.
		run.seed.putLong("leader0", 1);
		run.seed.putLong("leader1", 99999999);
		run.Start();
		// The win ends with "frame" images showing; this waits up to 15 seconds for them.
		run.Until(() -> !run.Shown("frame").isEmpty());
		assertEquals("nopqrstuvwxyz|", run.Saved("foundation0"));
		assertEquals("ABCDEFGHIJKLM|", run.Saved("foundation1"));
		assertEquals("NOPQRSTUVWXYZ|", run.Saved("foundation2"));
		assertEquals("abcdefghijklm|", run.Saved("foundation3"));
		assertTrue(run.Table().winner.onscreen);
		long time = run.Prefs().getLong("leader1");
		assertEquals(1, run.Prefs().getLong("leader0"));
		assertTrue(time > 1 && time < 99999999);
		// The old second time moves down to third.
		assertEquals(99999999, run.Prefs().getLong("leader2"));
		String shown = run.Call(() -> run.Table().timerlabel.getText().toString());
		// More than a second later the label must still show the same time.
		GameRun.Sleep(1100);
		assertEquals(shown, run.Call(() -> run.Table().timerlabel.getText().toString()));
		assertEquals(run.Table().TimerToString(run.Table().solvetime), shown);
	}

	/** Job 13: the timer shows the time played, saved games included, as [h:]mm:ss. */
	@Test
	public void TimerShowsThePlayedTime() {
		run = new GameRun("timer").Position("waste", "a|");
		run.seed.putBoolean("enabletimer", true);
		// 3725000 ms is 1:02:05 already played; a few seconds may pass before the label is read,
		// hence 05 to 09.
		run.seed.putLong("gametime", 3725000);
		run.Start();
		String shown = run.Call(() -> run.Table().timerlabel.getText().toString());
		assertTrue(shown, shown.matches("1:02:0[5-9]"));
		assertTrue(run.Table().timerlabel.isVisible());
		CardTable table = run.Table();
		assertEquals("00:00", table.TimerToString(0));
		// Seconds are cut, not rounded: 9999 ms shows 00:09. Minutes and seconds always have two
		// digits and hours have no leading zero, so 43201000 ms is 12:00:01.
		assertEquals("00:09", table.TimerToString(9999));
		assertEquals("00:45", table.TimerToString(45000));
		assertEquals("09:59", table.TimerToString(599000));
		assertEquals("10:00", table.TimerToString(600000));
		assertEquals("1:00:00", table.TimerToString(3600000));
		assertEquals("12:00:01", table.TimerToString(43201000));
	}

	/**
	 * Job 14: a game left on exit comes back on the next start, with its undo list; the saved
	 * letters cover both ends of both ranges.
	 */
	@Test
	public void SavedGameComesBack() {
		// The letters reach both ends of both ranges: a is 0, n 13, A 26, N 39 and Z 51. The two
		// 'I's save a and A, cards 0 and 26, face down.
		run = new GameRun("save").Position("tableau0", "z|", "tableau1", "aZA|", "flipped", "l|", "waste", "nN|",
				"visible", "IVVVVVVVVVVVVVVVVVVVVVVVVVIVVVVVVVVVVVVVVVVVVVVVVVVV|");
		run.Start();
		run.Tap("queenspades2");
		String[] piles = new String[GameRun.PILES.length];
		for (int i = 0; i < piles.length; i++) piles[i] = run.Saved(GameRun.PILES[i]);
		// undo0 holds the move just made; it must come back after the restart.
		String visible = run.Saved("visible"), undo = run.Saved("undo0");
		assertEquals("zl|", piles[6]);
		run.Restart();
		for (int i = 0; i < piles.length; i++) assertEquals(piles[i], run.Saved(GameRun.PILES[i]));
		assertEquals(visible, run.Saved("visible"));
		assertEquals(undo, run.Saved("undo0"));
		// The reloaded undo record takes the move back.
		run.Tap("1200undo");
		assertEquals("z|", run.Saved("tableau0"));
		assertEquals("l|", run.Saved("flipped"));
	}

	/** Job 15: turned to portrait the piles are laid out again inside the narrower table, and back. */
	@Test
	public void ResizeLaysThePilesOut() {
		run = new GameRun("resize").Position("tableau0", "z|", "tableau6", "M|", "waste", "a|").Start();
		// The kings of the leftmost and rightmost columns give the horizontal layout to compare
		// after the resize.
		float left = run.Find("kinghearts2").getX(), right = run.Find("kingclubs2").getX();
		// The resize is asked for on the game thread and reaches the game in later frames, hence
		// the wait on the height.
		run.On(() -> Gdx.graphics.setWindowedMode(700, 1000));
		run.Until(() -> run.Call(() -> Gdx.graphics.getHeight() == 1000));
		run.Settle();
		Actor king = run.Find("kingclubs2");
		assertTrue(run.Table().width < run.Table().height);
		assertTrue(king.getX() + king.getWidth() <= run.Table().width);
		// The right column must have moved to fit the narrower table.
		assertNotEquals(right, king.getX(), 1f);
		run.On(() -> Gdx.graphics.setWindowedMode(1280, 720));
		run.Until(() -> run.Call(() -> Gdx.graphics.getHeight() == 720));
		run.Settle();
		// Back at 1280x720, both columns return to within a pixel of where they began.
		assertEquals(left, run.Find("kinghearts2").getX(), 1f);
		assertEquals(right, run.Find("kingclubs2").getX(), 1f);
	}

	/** Job 16: the back key closes an open panel, then quits with the game saved. */
	@Test
	public void BackKeyClosesThenQuits() {
		run = new GameRun("back").Position("tableau0", "z|", "waste", "a|").Start();
		run.Tap("1200settings");
		assertTrue(run.Text("Settings") != null);
		run.Back();
		// A few frames let the game act on the key.
		run.Frames(3);
		assertEquals(null, run.Text("Settings"));
		assertTrue(run.thread.isAlive());
		run.Back();
		// The second Back ends the app itself, so the test waits on the thread instead of calling
		// Quit.
		try { run.thread.join(20000); } catch (InterruptedException e) { throw new RuntimeException(e); }
		assertFalse(run.thread.isAlive());
		// Read from disk, so the table was saved on the way out.
		assertEquals("z|", run.Prefs().getString("tableau0"));
	}
}
