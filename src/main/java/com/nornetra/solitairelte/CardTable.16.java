package com.nornetra.solitairelte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable {

	private Stage gameStage;

	private int H; // global H
	private int W; // global W
	private TextureAtlas[] atlas = new TextureAtlas[2];
	private TextureAtlas[] realatlas = new TextureAtlas[2];

	private int cardf; // front atlas
	private int cardb; // back atlas
	private Card[] deck = new Card[52];
	private int[][] foundation; // foundation piles
	private int[] foundationx; // x location of each foundation pile
	private int[][] tableau; // 0-6 tableau piles
	private int[] tableaux; // x location per tableau pile
	private int wastex; // x location of waste
	private int wastey; // y location of waste
	private int foundationy; // y location of the foundation
	private int tableauy; // y location of tableau
	private int[] flipped;
	private int[] waste;
	private boolean solvable; // are all the cards flipped with auto finish on
	private boolean enablemoving; // enabling moving cards at starting dealing
	private boolean dealad;

	private Image[][] foundationactor;
	private Image[][] tableauactor;
	private int imageindex; // card images selected from small/large card size
	private boolean largecards; // player selected either small or large cards
	private int[] cardX;
	private int[] cardY;
	private int[] ocardX; // card size offset per card image set
	private int[] fixshade; // y offset per card image set
	private Texture[] images;
	public ActionResolver androidservices;
	public boolean solved; // game solved
	private boolean newgame; // game just started
	private boolean hidewinner; // pause the winner splash call once
	public DoAnim winner;
	private boolean solving; // is this game autofinishing itself
	public boolean autofinish; // self flipping and finishing enabler
	public GameLang lang;
	private SolGui MyGui;
	public Sound multisound; // currently shuffle
	public Sound cheerssound;
	public boolean enablesound; // sound enabling

	private Undo[] myUndo = new Undo[64];
	private int undoindex; // current undo position
	private int oldperdeal; // did we adjust cards per deal, reset the undo
							// stack therefore
	private int perdeal; // cards per deal
	private int maxundo; // max undo

	public long solvetime; // time taken to complete the game
	private boolean bsettingsup; // show settings/colors screen
	private boolean settingsup; // show settings
	private boolean leaderup; // show leader board
	private int showsettingsy; // max settings coordinates for touch
								// detection
	private int showsettingsx;
	private int numsettings; // number of setting rows
	private int numbsettings; // number of color chooser settings rows
	private int numleader; // number of leader rows
	private int settingsh; // height of a settings row
	private int settingsbh; // height of a color chooser settings row
	private int leaderh; // height of leader panel
	private int top10; // top 10 leaders

	private Settings[] mySettings;
	private Settings[] myBSettings;
	private Settings[] myLeader;
	private long[] leaderboard = new long[10];
	public boolean savedleader; // save the leader board only once

	public Preferences prefs;

	private boolean wearemoving; // we are dealing or reseting the deal
	private int newPi;
	private boolean dealnewgame;
	private int seconds;

	/**
	 * Keeps leaderboard sorted from fastest to slowest time, with 0 marking an empty slot.
	 * solvetime goes into the first slot it beats or the first empty one, and later entries shift
	 * down one place. Writing to prefs happens only while savedleader is false.
	 */
	public void InsertLeader() {
		boolean goin = false;
		for (int i = 0; i < top10; i++) {
			// goin makes sure solvetime is inserted once. Without it every later slot it also
			// beats would get another copy.
			if (solvetime < leaderboard[i] || leaderboard[i] == 0) {
				if (goin) {
					continue;
				}
				// Shifting from the end backwards drops the last entry. Example with top10 = 3:
				// [5, 9, 12] plus 7 gives [5, 7, 9].
				for (int i2 = top10 - 1; i2 > i; i2--) {
					leaderboard[i2] = leaderboard[i2 - 1];
				}
				leaderboard[i] = solvetime;
				goin = true;
			}
		}
		if (!savedleader) {
			for (int i = 0; i < top10; i++) {
				prefs.putLong("leader" + i, leaderboard[i]);
			}
			prefs.flush();
			savedleader = true;
		}
	}

	public void CheckShuffle() {
		// Both flags must be set before a shuffle starts, and both are cleared together at once.
		if (MyGui.shuffled && MyGui.shuffleu) {
			dealad = true;
			if (!solved)
				androidservices.setScreenName("Shuffle");
			else
				androidservices.setScreenName("Shuffle - Native : "
						+ lang.shownative + " (" + lang.smallnative + ")");
			MyGui.shuffled = MyGui.shuffleu = false;
			newgame = true;
			hidewinner = true;

			// seconds is reset only when the game is solved and a native panel is loaded and
			// shown.
			if (lang.nativeloaded && lang.nativesizex != 0 && solved
					&& lang.shownative) {
				seconds = 0;
			}

			winner.hideme(gameStage);

			if (enablemoving) {
				if (enablesound)
					multisound.play();

				dealnewgame = true;
				wearemoving = true;

				// setup a clean slate!! hide foundation, tableau, etc
				for (int i = 0; flipped[i] != 999; i++) {
					// Only the last flipped card stays visible while it moves, so just one card
					// shows on the waste.
					if (flipped[i + 1] != 999)
						deck[flipped[i]].actor[cardf][imageindex]
								.setVisible(false);
					deck[flipped[i]].actor[cardf][imageindex].addAction(Actions
							.moveTo(wastex, wastey, .225f));
					// The offset of 2 keeps these cards above the pile placeholders, which get z
					// index 1.
					deck[flipped[i]].actor[cardf][imageindex].setZIndex(i + 2);
				}

				for (int i = 0; i < 4; i++) {
					foundationactor[i][imageindex].setVisible(true);
					foundationactor[i][imageindex].setX(foundationx[i]);
					foundationactor[i][imageindex].setY(foundationy
							+ fixshade[imageindex]);
					foundationactor[i][imageindex].setZIndex(1);
				}

				// move the top card of each foundation pile to the waste,
				// hide the rest
				for (int i = 0; i < 4; i++) {
					// Only the top card of each foundation is animated. It gets z index 6 so it
					// stays above the flipped cards.
					for (int i2 = 0; foundation[i][i2] != 999; i2++) {
						if (foundation[i][i2 + 1] != 999) {
							deck[foundation[i][i2]].actor[cardf][imageindex]
									.setVisible(false);
						} else {
							deck[foundation[i][i2]].actor[cardf][imageindex]
									.setVisible(true);
							deck[foundation[i][i2]].actor[cardf][imageindex]
									.setZIndex(6);
							deck[foundation[i][i2]].actor[cardf][imageindex]
									.addAction(Actions.moveTo(wastex, wastey,
											.45f));
						}
					}
				}

				for (int i = 0; i < 7; i++) {
					tableauactor[i][imageindex].setVisible(true);
					tableauactor[i][imageindex].setX(tableaux[i]);
					tableauactor[i][imageindex].setY(tableauy
							+ fixshade[imageindex]);
					tableauactor[i][imageindex].setZIndex(1);
				}
				// move the tableau cards to the waste
				for (int i = 0; i < 7; i++) {
					for (int i2 = 0; tableau[i][i2] != 999; i2++) {
						// Face-up cards move their front actor and face-down cards move their back
						// actor. Whichever actor is on show is the one that moves.
						if (deck[tableau[i][i2]].visible)
							deck[tableau[i][i2]].actor[cardf][imageindex]
									.addAction(Actions.moveTo(wastex, wastey,
											.45f));
						else
							deck[tableau[i][i2]].bactor[cardb][imageindex]
									.addAction(Actions.moveTo(wastex, wastey,
											.45f));
					}
				}

			}// end if reset moving cards
		}
	}

	/**
	 * Rebuilds the front and alternate actors of all 52 cards for both image sets from the small
	 * or large atlas.
	 */
	private void changeLargeCards() {

		for (int i2 = 0; i2 < 2; i2++) {
			// Both image sets use the same atlas, picked only by largecards.
			if (largecards == false)
				atlas[i2] = realatlas[0];
			else
				atlas[i2] = realatlas[1];
			for (int i = 0; i < 52; i++) {
				// The old actor is removed from the stage first. Otherwise each rebuild would
				// leave a stale copy and its listeners on the stage.
				if (deck[i].actor[0][i2] != null) {
					deck[i].actor[0][i2].clearListeners();
					deck[i].actor[0][i2].remove();
				}
				deck[i].actor[0][i2] = new Image(
						atlas[i2].findRegion(deck[i].cardfilename));
				String b;
				// Jack, queen and king use a region named with a trailing "2" for actor[1]. All
				// other cards reuse the same region.
				if (deck[i].cardfilename.contains("jack")
						|| deck[i].cardfilename.contains("queen")
						|| deck[i].cardfilename.contains("king")) {
					b = deck[i].cardfilename + "2";
				} else
					b = deck[i].cardfilename;
				if (deck[i].actor[1][i2] != null) {
					deck[i].actor[1][i2].clearListeners();
					deck[i].actor[1][i2].remove();
				}
				deck[i].actor[1][i2] = new Image(atlas[i2].findRegion(b));
				// The size offset comes from the current imageindex, not from i2, and it is added
				// to both width and height.
				deck[i].actor[0][i2].setSize(cardX[i2] + ocardX[imageindex],
						cardY[i2] + ocardX[imageindex]);
				gameStage.addActor(deck[i].actor[0][i2]);
				deck[i].actor[1][i2].setSize(cardX[i2] + ocardX[imageindex],
						cardY[i2] + ocardX[imageindex]);
				gameStage.addActor(deck[i].actor[1][i2]);

				deck[i].actor[0][i2].setVisible(true);
				deck[i].actor[0][i2].setOrigin(0f, 0f);
				deck[i].actor[1][i2].setVisible(true);
				deck[i].actor[1][i2].setOrigin(0f, 0f);
				// Touch and drag state is reset before SetupTouch so no gesture carries over to
				// the new actors.
				deck[i].touchu = false;
				deck[i].touchd = false;
				deck[i].drag = false;
				deck[i].dragx = deck[i].dragy = deck[i].ox = deck[i].oy = 0;
				deck[i].dtime = 0L;
				deck[i].SetupTouch(i2);
			}
		}
	}

	public void CheckUndo() {
		if (MyGui.undod && MyGui.undou) {
			MyGui.undod = MyGui.undou = false;
			// nothing to undo when the undo stack is empty or the game is solved
			if (!((undoindex == 0 && myUndo[0].source == 'X') || solved)) {
				DoUndo();
			}
		}
	}

	public void CheckBSettingsUp() {
		// settings show check
		W = (int) GetGameWidth();
		H = (int) GetGameHeight();

		// The panel is centred on screen. Example: W = 800 and panel width 400 give x = 200.
		showsettingsx = W / 2 - (int) myBSettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - (settingsbh) / 2;

		if ((bsettingsup) && (Gdx.input.justTouched() || lang.backbutton)) {
			Vector2 vector = gameStage
					.screenToStageCoordinates(new Vector2((int) Gdx.input.getX(),
							(int) Gdx.input.getY()));
			int x = (int) vector.x;
			int y = (int) vector.y;
			// A touch inside the panel keeps it open. A touch outside it, or the back button,
			// closes it.
			if (((x >= showsettingsx && x <= showsettingsx
					+ (int) myBSettings[0].actor[0].getWidth())
					&& (y >= showsettingsy
							&& y <= showsettingsy + settingsbh)
					&& lang.backbutton == false)) {
				// touch inside the panel keeps it open
			} else {
				lang.backbutton = false;
				bsettingsup = false;
				for (int i = 0; i < numbsettings; i++) {
					if (myBSettings[i].type == 'C' || myBSettings[i].type == 'H'
							|| myBSettings[i].type == 'P')
						myBSettings[i].label.setVisible(false);
					myBSettings[i].actor[0].setVisible(false);
					if (myBSettings[i].type == 'C')
						myBSettings[i].actor[1].setVisible(false);
				}

				FlushPreferences();

				// set cards as untouched
				for (int i = 0; i < 52; i++) {
					deck[i].touchu = false;
					deck[i].touchd = false;
					deck[i].btouchu = false;
					deck[i].btouchd = false;
				}
				MyGui.setu = MyGui.setd = false;
			}
		}
		if (MyGui.setd && MyGui.setu) {
			MyGui.setu = MyGui.setd = false;
			settingsup = true;
		}
	}

	public void CheckSettingsUp() {
		// settings show check
		W = (int) GetGameWidth();
		H = (int) GetGameHeight();

		showsettingsx = W / 2 - (int) mySettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - (settingsh) / 2;

		// Opening the color settings panel also closes this one.
		if ((settingsup)
				&& (Gdx.input.justTouched() || bsettingsup || lang.backbutton)) {
			Vector2 vector = gameStage
					.screenToStageCoordinates(new Vector2((int) Gdx.input.getX(),
							(int) Gdx.input.getY()));
			int x = (int) vector.x;
			int y = (int) vector.y;
			if (((x >= showsettingsx && x <= showsettingsx
					+ (int) mySettings[0].actor[0].getWidth())
					&& (y >= showsettingsy
							&& y <= showsettingsy + settingsh)
					&& !bsettingsup && lang.backbutton == false)) {
				// touch inside the panel keeps it open
			} else {
				lang.backbutton = false;
				settingsup = false;
				for (int i = 0; i < numsettings; i++) {
					if (mySettings[i].type == 'C' || mySettings[i].type == 'H'
							|| mySettings[i].type == 'P'
							|| mySettings[i].type == 'U')
						mySettings[i].label.setVisible(false);
					mySettings[i].actor[0].setVisible(false);
					if (mySettings[i].type == 'C')
						mySettings[i].actor[1].setVisible(false);
				}

				FlushPreferences();

				// cards per deal changed: clear the undo records
				if (oldperdeal != perdeal) {
					// Every record up to maxundo is marked empty with 'X', so maxundo must not be
					// over 64.
					for (int i = 0; i < maxundo; i++)
						myUndo[i].source = 'X';
					oldperdeal = perdeal;
				}

				// set cards as untouched
				for (int i = 0; i < 52; i++) {
					deck[i].touchu = false;
					deck[i].touchd = false;
					deck[i].btouchu = false;
					deck[i].btouchd = false;
				}
				MyGui.setu = MyGui.setd = false;
			}
		}
		if (MyGui.setd && MyGui.setu) {
			// This value is compared with perdeal when the panel closes.
			oldperdeal = perdeal; // remember cards per deal to detect a change
			MyGui.setu = MyGui.setd = false;
			settingsup = true;
			if (winner.onscreen) {
				cheerssound.stop();
				winner.hideme(gameStage);
				hidewinner = true;
			}

		}
	}

	public void CheckLeader() {
		// leader board show check
		W = (int) GetGameWidth();
		H = (int) GetGameHeight();

		showsettingsx = W / 2 - (int) myLeader[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - (leaderh) / 2;

		if ((leaderup) && (Gdx.input.justTouched() || lang.backbutton)) {
			Vector2 vector = gameStage
					.screenToStageCoordinates(new Vector2((int) Gdx.input.getX(),
							(int) Gdx.input.getY()));
			int x = (int) vector.x;
			int y = (int) vector.y;
			if (((x >= showsettingsx && x <= showsettingsx
					+ (int) myLeader[0].actor[0].getWidth())
					&& (y >= showsettingsy
							&& y <= showsettingsy + leaderh)
					&& lang.backbutton == false)) {
				// touch inside the panel keeps it open
			} else {
				lang.backbutton = false;
				for (int i = 0; i < numleader; i++) {
					if (myLeader[i].type == 'C' || myLeader[i].type == 'H'
							|| myLeader[i].type == 'P')
						myLeader[i].label.setVisible(false);
					myLeader[i].actor[0].setVisible(false);
				}
				leaderup = false;
				// Clearing the touch flags stops the tap that closed the panel from also acting on
				// a card.
				for (int i = 0; i < 52; i++) {
					deck[i].touchu = false;
					deck[i].touchd = false;
					deck[i].btouchu = false;
					deck[i].btouchd = false;
				}
				MyGui.leaderu = MyGui.leaderd = false;
			}
		}
		if (MyGui.leaderd && MyGui.leaderu) {
			MyGui.leaderu = MyGui.leaderd = false;
			leaderup = true;

			if (winner.onscreen) {
				cheerssound.stop();
				winner.hideme(gameStage);
				hidewinner = true;
			}

		}
	}

	/**
	 * Solvable means flipped and waste are empty and each non-empty tableau pile has a face-up
	 * card at index 0. Only index 0 is checked.
	 */
	public void CheckSolvable() {
		solvable = true;
		if (flipped[0] != 999)
			solvable = false;
		if (waste[0] != 999)
			solvable = false;
		// newPi is a field, so this loop leaves it set to 7.
		for (newPi = 0; newPi < 7; newPi++) {
			if (tableau[newPi][0] == 999)
				continue;
			if (deck[tableau[newPi][0]].visible != true)
				solvable = false;
		}
		if (solvable) {
			if (autofinish && enablemoving && enablesound) {
				solving = true;
				multisound.play(); // currently shuffle
			}
		}
	}

}
