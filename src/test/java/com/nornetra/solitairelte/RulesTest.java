/*
 * Checks the move rules one group at a time through the real game. Each test seeds a position in
 * saved-game letters and reads the piles back after every tap or drag. Snapshot turns the saved
 * table, piles plus the face-up flag of every tableau card, into one string, so the undo test can
 * compare states. Lowest picks the card back nearest the bottom of the screen.
 */
package com.nornetra.solitairelte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/**
 * The rules the jobs rest on, each group played through the real game. Saved-game letters:
 * a-m spades, n-z hearts, A-M clubs, N-Z diamonds, each ace to king.
 */
public class RulesTest {

	GameRun run;

	@After
	public void Stop() {
		if (run != null) run.Quit();
	}

	/** A tapped flipped card takes the first pile of the right rank and colour; an ace its own foundation. */
	@Test
	public void TapFromFlippedFollowsTheRules() {
		// L is the queen of clubs, z the king of hearts, M the king of clubs and t the seven of
		// hearts. In flipped "sAmY" the top is Y, the queen of diamonds, with m (king of spades),
		// A (ace of clubs) and s (six of hearts) under it.
		run = new GameRun("tapflipped").Position("tableau0", "L|", "tableau1", "z|", "tableau2", "M|", "tableau4", "t|",
				"flipped", "sAmY|", "waste", "a|").Start();
		run.Tap("queendiamonds2");
		// The red queen passes tableau0 (black queen L) and tableau1 (red king z) and lands on the
		// black king M in tableau2.
		assertEquals("MY|", run.Saved("tableau2"));
		run.Tap("kingspades2");
		// A king goes to an empty column, and tableau3 is the first empty one.
		assertEquals("m|", run.Saved("tableau3"));
		run.Tap("aceclubs");
		// The ace of clubs goes to foundation1 although foundation0 is empty, because each suit
		// has a foundation of its own.
		assertEquals("A|", run.Saved("foundation1"));
		assertEquals("|", run.Saved("foundation0"));
		run.Tap("6hearts");
		// The six of hearts has nowhere to go, since the seven t is red, so it stays.
		assertEquals("s|", run.Saved("flipped"));
		assertEquals("t|", run.Saved("tableau4"));
	}

	/**
	 * Taps on the tableau and foundations: a face-down top card turns, a top card goes to the
	 * foundation of its suit only, a face-up run moves whole, a foundation card comes back down.
	 */
	@Test
	public void TableauTapsFollowTheRules() {
		// The hearts foundation holds ace to four and the clubs foundation the ace. The 'I' at
		// index 3 puts d, the four of spades, face down alone in tableau2. Tableau4 holds the run
		// Y (queen of diamonds) under k (jack of spades).
		run = new GameRun("taptableau").Position("foundation0", "nopq|", "foundation1", "A|",
				"tableau0", "O|", "tableau1", "B|", "tableau2", "d|", "tableau3", "e|", "tableau4", "Yk|", "tableau5", "M|",
				"waste", "a|", "visible", "VVVIVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV|").Start();
		run.Tap("2diamonds");
		// The two of diamonds stays, since no foundation holds the diamond ace.
		assertEquals("O|", run.Saved("tableau0"));
		run.Tap("2clubs");
		assertEquals("AB|", run.Saved("foundation1"));
		// Lowest finds d's back in tableau2, which sits below the stock's back.
		run.Tap(Lowest("card0"));
		assertEquals('V', run.Saved("visible").charAt(3));
		run.Tap("4hearts");
		// The four of hearts (q), top of its foundation, comes down onto the face-up five of
		// spades (e).
		assertEquals("eq|", run.Saved("tableau3"));
		assertEquals("nop|", run.Saved("foundation0"));
		// TapTop hits the queen's uncovered strip, so the queen of diamonds takes the jack of
		// spades with her onto the king of clubs.
		run.TapTop("queendiamonds2");
		assertEquals("MYk|", run.Saved("tableau5"));
		assertEquals("|", run.Saved("tableau4"));
	}

	/**
	 * Drops with tap to move off: an illegal one snaps back, a run moves whole onto a tableau
	 * column but not onto a foundation, an ace dropped on another foundation moves to its own, the flipped card onto a
	 * tableau column.
	 */
	@Test
	public void DropsFollowTheRules() {
		// x is the jack of hearts, so tableau3 is the run queen of spades plus jack of hearts. N
		// is the ace of diamonds. Tableau6 is r (five of hearts) under D (four of clubs), and Y,
		// the queen of diamonds, is the flipped card.
		run = new GameRun("drops").Position("tableau0", "z|", "tableau1", "t|", "tableau2", "s|", "tableau3", "lx|",
				"tableau4", "N|", "tableau5", "M|", "tableau6", "rD|", "foundation0", "nopq|", "flipped", "Y|", "waste", "a|");
		run.seed.putBoolean("allowtap", false);
		run.Start();
		Actor six = run.Find("6hearts");
		Vector2 at = new Vector2(six.getX(), six.getY());
		// A red six on a red seven is refused, so both columns keep their cards and the six
		// returns to where it was, within a pixel.
		run.Drag(six, run.Find("7hearts"));
		assertEquals("s|", run.Saved("tableau2"));
		assertEquals("t|", run.Saved("tableau1"));
		assertEquals(at.x, six.getX(), 1f);
		assertEquals(at.y, six.getY(), 1f);
		run.Drag(run.Find("queenspades2"), run.Find("kinghearts2"));
		// The queen of spades moves onto the king of hearts with the jack of hearts on her.
		assertEquals("zlx|", run.Saved("tableau0"));
		assertEquals("|", run.Saved("tableau3"));
		// The ace of diamonds dropped on foundation1 goes instead to foundation2, the diamonds
		// place.
		run.Drag(run.Find("acediamonds"), run.Find("foundation1"));
		assertEquals("N|", run.Saved("foundation2"));
		assertEquals("|", run.Saved("foundation1"));
		// The five of hearts alone would fit on the four of hearts topping foundation0, but the
		// four of clubs lies on it, so the run is refused.
		run.Drag(run.Find("5hearts"), run.Find("4hearts"));
		assertEquals("nopq|", run.Saved("foundation0"));
		assertEquals("rD|", run.Saved("tableau6"));
		run.Drag(run.Find("queendiamonds2"), run.Find("kingclubs2"));
		assertEquals("MY|", run.Saved("tableau5"));
		assertEquals("|", run.Saved("flipped"));
	}

	/** Three cards a tap; switching to one card a deal and back shows the same three again (fix3to1). */
	@Test
	public void ThreeCardDealAndSwitch() {
		run = new GameRun("deal3").Position("waste", "abcdefg|", "tableau0", "z|");
		run.seed.putInteger("perdeal", 3);
		run.Start();
		run.Tap("card0");
		assertEquals("gfe|", run.Saved("flipped"));
		// Indexes 4 to 6 are e, f and g, the three just dealt, now face up.
		assertEquals("VVV", run.Saved("visible").substring(4, 7));
		run.Tap("1200settings");
		run.TapRow("Deal 1");
		run.Tap(new Vector2(1250, 650));
		// In one-card mode f and g, under e, show face down.
		assertEquals("II", run.Saved("visible").substring(5, 7));
		run.Tap("1200settings");
		run.TapRow("Deal 3");
		run.Tap(new Vector2(1250, 650));
		// Back in three-card mode, the same three are face up again.
		assertEquals("VVV", run.Saved("visible").substring(4, 7));
		run.Tap("card0");
		// The next deal lays d, c and b on top in that order and leaves only a in the stock.
		assertEquals("gfedcb|", run.Saved("flipped"));
		assertEquals("a|", run.Saved("waste"));
	}

	/** Each kind of undo record (W, L, O, T, F, D) takes its move back, newest first. */
	@Test
	public void UndoRevertsEveryKindOfMove() {
		// b is the two of spades and y the queen of hearts in the stock, and the ace of spades is
		// on foundation3. The 'I' at index 2 puts c, the three of spades, face down alone in
		// tableau1.
		run = new GameRun("undoall").Position("waste", "yb|", "foundation3", "a|", "tableau0", "z|", "tableau1", "c|",
				"tableau2", "L|", "tableau3", "q|", "visible", "VVIVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV|").Start();
		List<String> before = new ArrayList<String>();
		// Each snapshot is taken before the move that follows it, so before[i] is the state the
		// i-th undo from the end must restore.
		before.add(Snapshot());
		run.Tap("card0");
		before.add(Snapshot());
		run.Tap("2spades");
		before.add(Snapshot());
		// Turns the face-down three of spades in tableau1 face up.
		run.Tap(Lowest("card0"));
		before.add(Snapshot());
		run.Tap("3spades");
		assertEquals("abc|", run.Saved("foundation3"));
		before.add(Snapshot());
		// The second tap on the three, now on the foundation, brings it down onto the four of
		// hearts.
		run.Tap("3spades");
		assertEquals("qc|", run.Saved("tableau3"));
		before.add(Snapshot());
		run.Tap("queenclubs2");
		assertEquals("zL|", run.Saved("tableau0"));
		before.add(Snapshot());
		run.Tap("card0");
		before.add(Snapshot());
		// The stock is empty after y is dealt, so this tap turns the flipped cards back; b left
		// for the foundation, so only y returns.
		run.Tap("waste");
		assertEquals("y|", run.Saved("waste"));
		// Undo runs newest first. After each undo the table must equal the snapshot taken before
		// that move, and the message names the step that differs.
		for (int i = before.size() - 1; i >= 0; i--) {
			run.Tap("1200undo");
			assertEquals("undo " + i, before.get(i), Snapshot());
		}
	}

	/** A long face-up run gets a smaller overlap, so the top of its last card stays on the table (CalcOverlap). */
	@Test
	public void LongRunStaysOnTheTable() {
		// Twelve face-up cards alternate from the king of spades down to the two of hearts.
		run = new GameRun("overlap").Position("tableau0", "mykwiugseqco|", "waste", "a|").Start();
		Actor king = run.Find("kingspades2"), queen = run.Find("queenhearts2"), two = run.Find("2hearts");
		// Stage y grows upward, so a positive top edge means the two of hearts, twelfth in the
		// run, still shows inside the window.
		assertTrue(two.getY() + two.getHeight() > 0);
		// Each card sits less than a quarter of a card's height below the one under it.
		assertTrue(king.getY() - queen.getY() < king.getHeight() / 4);
	}

	/**
	 * The card choices of the background panel: plain faces, the other back and the larger cards
	 * show at once, the rebuilt cards still take taps, and all three are saved.
	 */
	@Test
	public void CardChoicesApplyAndAreSaved() {
		run = new GameRun("cards").Position("tableau0", "z|", "flipped", "l|", "waste", "a|").Start();
		run.Tap("1200settings");
		run.TapText("Background");
		run.TapRow("Ornate Faces");
		run.TapRow("Galactic");
		run.TapRow("Larger Cards");
		run.Tap(new Vector2(1250, 650));
		assertEquals(0, run.Prefs().getInteger("cardf"));
		assertEquals(1, run.Prefs().getInteger("cardb"));
		assertTrue(run.Prefs().getBoolean("largecards"));
		assertTrue(run.Shown("card0").isEmpty());
		assertEquals(1, run.Shown("card1").size());
		// The first texture of the larger-card atlas, which the visible king of hearts face must
		// draw from.
		Texture larger = run.Table().assets.get("data/packedimages1920b/pack", TextureAtlas.class).getTextures().first();
		assertEquals(larger, ((TextureRegionDrawable) ((Image) run.Find("kinghearts")).getDrawable()).getRegion().getTexture());
		// After the rebuild, the queen's region name has no "2"; a tap must still move her onto
		// the king, so the new images take taps.
		run.Tap("queenspades");
		assertEquals("zl|", run.Saved("tableau0"));
	}

	/** The piles, and which tableau cards are face up. */
	String Snapshot() {
		StringBuilder s = new StringBuilder();
		for (String pile : GameRun.PILES) s.append(run.Saved(pile));
		String visible = run.Saved("visible");
		for (int t = 0; t < 7; t++)
			for (char c : run.Saved("tableau" + t).replace("|", "").toCharArray()) s.append(visible.charAt(GameRun.Card(c)));
		return s.toString();
	}

	/** The lowest visible card back: the top card of a tableau column, below the stock. */
	Actor Lowest(String region) {
		Actor low = null;
		// The smallest stage y is lowest on screen; with no match, low stays null and the tap that
		// follows fails.
		for (Actor a : run.Shown(region)) if (low == null || a.getY() < low.getY()) low = a;
		return low;
	}
}
