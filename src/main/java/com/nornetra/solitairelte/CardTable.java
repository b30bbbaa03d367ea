/*
 * Runs a Klondike solitaire table on a libGDX Stage. The constructor queues sounds, textures,
 * atlases and the skin on an AssetManager, and checkProgress advances loading; after it completes,
 * InitTable and then InitDeck build the stage, card actors, panels and gui buttons. Game state
 * lives in int arrays of deck indices (tableau, foundation, waste, flipped), each pile filled from
 * slot 0 and ended by 999, and many methods share the field cursors newPi, newPj, newPk and newPm.
 * DrawTable runs one pass of the game: it polls touch flags set by actor listeners, applies taps,
 * drags, deals and undo through the Check methods, records moves with UndoAndTime, redraws the
 * piles and draws the stage. Settings, leaderboard and a game in progress persist through libGDX
 * Preferences.
 */
package com.nornetra.solitairelte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import java.util.Random;

/**
 * Holds the table state, queues the game assets for loading and reads and writes the player's
 * settings through libGDX Preferences.
 *
 * THIS CLASS WILL CONTAIN ALL OF THE ROUTINES TO SET UP AND OPERATE
 * THE CARD TABLES FOR A GAME OF KLONDIKE SOLITAIRE
 *
 * Builds the hidden actor rows of the initial-settings page and the leaderboard page. Both Init
 * methods need gameStage, settingsatlas, uiskin, fontstring, settingsfilename and lang set before
 * they run.
 *
 * Builds and draws the settings, card back and leaderboard panels as vertical stacks of rows on
 * gameStage.
 *
 * This is the core of the game. The cards are simple image actors
 *
 * Holds 7 tableau columns and 4 foundation piles. Each slot holds a deck index from 0 to 51, and
 * 999 marks an empty slot. Cards fill a pile from slot 0 with no gaps, which every scan below
 * relies on.
 *
 * The card table: glow highlighting of legal drop targets and the drag-and-drop
 * checks that move flipped cards onto the foundations and tableau.
 */
public class CardTable {


	//active atlas per orientation
	private TextureAtlas[] atlas = new TextureAtlas[2];

	//[0] normal cards, [1] large cards
	private TextureAtlas[] realatlas = new TextureAtlas[2];

	// Card Variables
	// Card deck - 52 cards total
	private Card[] deck = new Card[52];

	/**
	 * SaveUndo and LoadUndo index this up to maxundo, so maxundo must not exceed 64 and every slot
	 * must hold an Undo object.
	 * Undo records; undoindex is the count in use, so the newest is myUndo[undoindex - 1].
	 */
	private Undo[] myUndo = new Undo[64];

	/**
	 * Shuffled deck indices filled by NewPile. DealTable takes cards from the top, slot 51
	 * downward, and writes 999 into each slot it empties, so after a deal every slot holds 999.
	 */
	private int[] pile = new int[52];

	//General variables - these are used in multiple routines
	public OrthographicCamera camera;

	/**
	 * Created in InitTable and disposed in Cleanup. DrawTable opens and closes it with nothing
	 * drawn in between, since the stage draws every actor.
	 */
	private SpriteBatch batch;

	// W, H: Game width and height as ints
	private int W, H;

	// w, h: Card Table width and height
	private float w, h;
	/**
	 * width and height are the virtual table size in table units, set by setScreenSize: the
	 * shorter screen side becomes 720 or 1200 units and the longer side keeps the screen's aspect
	 * ratio. bheight stays 0 until DrawTable first sees a nonzero lang.bannerheight, then holds
	 * that banner height converted to table units so the layout is redone only once.
	 */
	public int height, width, bheight;

	// Card Table Variables
	//Positional Variables
	// overlap, boverlap: Overlap amounts for face up and face down tableau cards
	// largebindex: index of Larger Cards
	// imageindex: orientation index, [0] landscape and [1] portrait
	private int blankX, blankY, boverlap, overlap, imageindex, largesindex, largebindex;

	// cardf: index of the card face actor set
	// cardb: index of the card back actor set
	private int cardb, cardf; // card setup
	/**
	 * srect holds the dropped card's bounds and drect each candidate target's bounds during the
	 * drop checks. CheckDragged sizes both to one card, cardX by cardY of the current orientation,
	 * when a drag ends, and the drop checks only move drect.
	 */
	private Rectangle srect, drect;
	/**
	 * Bounds used only by CheckGlow, gsrect for the dragged card's face and gdrect for each pile
	 * it is tested against, so glow tests leave srect and drect untouched.
	 */
	private Rectangle gsrect, gdrect;
	/**
	 * Reference drag position for relative dragging in CheckDragged: 0 means not yet set, the
	 * first drag position of a drag is stored here, and later positions move the card by their
	 * difference from it. stopdrag and the end of every drag reset both to 0.
	 */
	private int dx, dy;

	// dealleft: true - waste and flipped piles are placed on the left
	// enableglow: glow on/off
	// fingercenter: center cards under finger
	// enablemoving: enabling moving cards at starting dealing
	// largecards: player selected either small or large cards
	private boolean largecards, enablemoving, dealleft, fingercenter, enableglow, allowtap, touchcolor;

	//Table Layout Variables
	// menuup: if the menu is shown
	// autofinish: self flipping and finishing enabler
	public boolean menuup, savegames, loadsavedgame, autofinish;

	// backcolor1: flag for back ground seen (color 1 blue for example)
	// backcolor2: flag for back ground seen (color 2 blue for example)
	// backimage1: flag for background image 1 shown
	// backimage2: flag for background image 2 shown
	// backimage3: flag for background image 3 shown
	private boolean backimage1, backimage2, backimage3, backcolor1, backcolor2;

	//Game Option Variables
	// perdeal: number of cards to be dealt per deal (3 or 1)
	// maxundo: maximum number of moves that can be undone
	// newimageindex: 0 - Landscape layout, 1 - Portrait layout
	// wastex: x location of waste
	// wastey: y location of waste
	// foundationy: y location of the foundation
	// tableauy: y location of tableau
	// undoindex: current undo position
	// oldperdeal: did we adjust cards per deal, reset the undo
	// stack therefore
	// top10: top 10 leaders
	private int perdeal, oldperdeal, foundationy, tableauy, top10, undoindex, maxundo, newimageindex, wastex, wastey;

	//Holds the card indexes of each pile, 999 marks an empty slot
	/**
	 * Each row is one of the 4 piles and uses the same 999 convention as the tableau.
	 */
	// foundation piles
	private int[][] foundation = new int [4][52];

	// x location of each foundation pile
	private int[] foundationx = new int[4];

	// the tableau (7 stacks representated by a 2 dimensional array) value is cardid (0..51). 999 is end of stack
	/**
	 * Each row is one of the 7 stacks and holds deck indices from the bottom up. 999 marks an
	 * empty slot, and the forward scans rely on a 999 always following the top card.
	 */
	// 0-6 tableau piles
	private int[][] tableau = new int[7][52];

	// x location per tableau pile
	private int[] tableaux = new int[7];
	/**
	 * Face-down stock as deck indices from slot 0 up; the last slot before the first 999 is the
	 * top card, the one a tap deals from. CheckDeal refills it from flipped in reverse order when
	 * the empty waste is tapped.
	 */
	private int[] waste = new int[52];

	// flipped face up from deck, 999 is end of list
	private int[] flipped = new int[52];

	// the card width for each image index
	private int[] cardX = new int[2];

	// Current card Y size landscape, portrait
	private int[] cardY = new int[2];

	// card size offset per card image set
	private int[] ocardX = new int[2];

	// y offset per card image set
	private int[] fixshade = new int[2];
	/**
	 * Half of how much wider the glow image is than an empty-pile image, per orientation, so the
	 * glow can be placed centred behind a pile by subtracting it from the pile's x.
	 */
	private int[] glowx = new int[2];
	/**
	 * Half of how much taller the glow image is than an empty-pile image, per orientation,
	 * subtracted from the pile's y in CheckGlow.
	 */
	private int[] glowy = new int[2];

	// fix3to1: 3 draw to 1 remember previously flipped cards
	private int dragcard, fix3to1;

	// flippedx, flippedy: the x,y offset of the remaining shuffled cards
	/**
	 * highz is the z-index given to a dragged card. The cards stacked above it get higher values.
	 * Z index given to a card while it animates so it is drawn above the other cards.
	 */
	private int flippedx, flippedy, highz;
	/**
	 * Colour background textures, row [0] the first and row [1] the second colour image, each with
	 * [0] landscape and [1] portrait; Cleanup disposes these four.
	 */
	private Texture[][] background = new Texture[5][2];

	// the background image vector for the background colour
	private Image[] backgroundc1 = new Image[2];

	// the background image vector for the background colour
	private Image[] backgroundc2 = new Image[2];
	/**
	 * Textures of the three picture backgrounds loaded from data/image1s.jpg to data/image3s.jpg;
	 * imagesa holds a landscape and a portrait actor for each.
	 */
	private Texture[] images = new Texture[3];

	// the background image actors
	private Image[][] imagesa = new Image[3][2];
	/**
	 * Atlas regions named foundation0 to foundation3, one per foundation pile and orientation,
	 * shown as the placeholder of an empty pile.
	 */
	private TextureRegion[][] foundationregion = new TextureRegion[4][2];

	/**
	 * Images for Foundations, shown when a foundation is empty
	 */
	private Image[][] foundationactor = new Image[4][2];
	/**
	 * Every column uses the same atlas region, named tableau, for its empty placeholder; the array
	 * keeps one reference per column and orientation.
	 */
	private TextureRegion[][] tableauregion = new TextureRegion[7][2];

	/**
	 * Images for the tableau, shown when a tableau column is empty
	 */
	private Image[][] tableauactor = new Image[7][2];
	/**
	 * Region named waste, drawn in the waste position when no stock cards remain; its actor's
	 * listener turns a tap there into a reset of the deal.
	 */
	private TextureRegion[] wasteregion = new TextureRegion[2];

	/**
	 * Images for the waste, shown when the waste is empty
	 */
	private Image[] wasteactor = new Image[2];
	/**
	 * Region named glow, one per orientation, taken from the card atlas in use.
	 */
	private TextureRegion[] glowregion = new TextureRegion[2];
	/**
	 * One glow image per orientation. CheckGlow moves it behind a pile that would accept the
	 * dragged card, CheckMoving hides it once nothing moves, and SetAllInvisible hides it before
	 * each redraw.
	 */
	private Image[] glowactor = new Image[2];
	/**
	 * Region named flipped, drawn in the flipped slot; its actor's size is also the reference that
	 * fixshade and the glow offsets are measured against.
	 */
	private TextureRegion[] flippedregion = new TextureRegion[2];

	/**
	 * Images for the flipped slot
	 */
	private Image[] flippedactor = new Image[2];

	// deal3: 1 or 3 cards per flip
	//wasted and wasteu tell if the waste has been touched down or up
	// newgame: game just started
	// hidewinner: pause the winner splash call once
	private boolean deal3, wasteu, wasted, dealnewgame, newgame, found, dealad, hidewinner;

	// newPi, newPj: loop indexes
	/**
	 * newPi, newPj and newPk are fields used as loop indices, so they keep the last waste index,
	 * pile and slot after CheckFlipped returns.
	 * These cursors are shared by both drop checks. Because they are fields, they keep the values
	 * of the last branch taken after a call returns.
	 */
	// leaderh: height of leader panel
	private int newPi, newPj, newPk, newPm, showcolumn, leaderh;
	/**
	 * startcheers is true while the cheers sound loops after a win, so CheckSolved starts the loop
	 * only once and DealTable stops it. matchfound limits a drag end to one accepted drop:
	 * CheckDragged clears it before the drop checks and reads it afterwards to decide whether the
	 * card slides back.
	 */
	private boolean startcheers, matchfound;
	/**
	 * Skin font names built in InitDeck from settingsfilename. fontstring switches to a
	 * script-specific font for some lang.standard values; usfontstring keeps the plain font and is
	 * used for the two fixed English labels of the settings panel.
	 */
	private String fontstring, usfontstring;
	/**
	 * Skin from data/settings/uiskin.json, fetched in InitSettings; every panel label and the
	 * timer label use it, and Cleanup disposes it.
	 */
	private Skin uiskin;
	/**
	 * Atlas path for normal-size cards per orientation, chosen in setFiles by screen size; index 0
	 * is the path queued in the constructor and fetched in InitDeck.
	 */
	private String[] imagefilename = new String[2];
	/**
	 * Atlas path for large cards per orientation, chosen in setFiles; index 0 is queued and
	 * fetched like the normal atlas.
	 */
	private String[] largeimagefilename = new String[2];
	/**
	 * Seconds a card move animation takes. UndoAndTime sets it from the move distance before each
	 * recorded move, the drop checks use half of it, AutoSolve sets 1 second and DealTable resets
	 * it to 0.5.
	 */
	private float cardtime;

	// we are dealing or reseting the deal
	private boolean wearemoving;

	// save the leader board only once
	public boolean savedleader;

	// show settings
	private boolean settingsup;

	// show settings/colors screen
	private boolean bsettingsup;

	// show leader board
	private boolean leaderup;

	// for saving/loading
	private Settings[] mySettings = new Settings[24];

	// booleans for saving/loading
	private Settings[] myBSettings = new Settings[14];

	//settings pages
	// for showing in menu
	private Settings[] myISettings = new Settings[10];

    /**
     * Leaderboard panel rows built by InitLeader: a bottom cap, top10 entry rows, a header and a
     * top cap, which is 13 of the 14 slots when top10 is 10.
     */
    private Settings[] myLeader = new Settings[14];

	// Settings
	// number of setting rows
	private int numsettings;

	// number of color chooser settings rows
	private int numbsettings;

	/**
	 * Number of rows in myISettings, the first-run panel shown while loadsavedgame is false.
	 */
	private int numisettings;

	// number of leader rows
	private int numleader;
	/**
	 * Best solve times in milliseconds, fastest first, loaded from and saved to the keys leader0
	 * to leader9. 0 marks an empty slot, and InsertLeader treats it as beaten by any real time.
	 */
	private long[] leaderboard = new long[10];

    //holds old game time
    public long gametime;
	/**
	 * wearedragged is true while a card is held; DrawTable skips most handlers while it is set.
	 * domultiple is true when the dragged card has other tableau cards on top of it, so
	 * CheckDragged moves those with it and slides them back with it.
	 */
	private boolean wearedragged, domultiple;

	// some local variables
	private float guix;
	/**
	 * Suit reserved for each foundation pile, set in InitTable as H, C, D, S. CheckFlipped,
	 * CheckTableauUp, CheckGlow and CheckAces compare a card's suit with this array, so changing
	 * the order changes which pile each ace lives on.
	 */
	private char[] aces = new char[4];

	//non-gameplay
	//scene2D Stage for table
	private Stage gameStage;

	// settingsbh: height of a color chooser settings row
	private int settingsbh, settingsbx, settingsby, settingsih, settingsx, settingshy, settingsy;

	// settingsh: height of a settings row
	private int settingsi, settingsh;
	/**
	 * Size prefixes, 800 or 1200, set in setFiles. settingsfilename is added to every panel and
	 * gui region name and to the panel font names; timerfilename names the timer font.
	 */
	private String settingsfilename, timerfilename;

	//Settings TextureAtlas for the gui buttons
	private TextureAtlas settingsatlas;

	// showsettingsx, showsettingsy: where to draw
	// showsettingsy: max settings coordinates for touch
	// detection
	private int showsettingsx, showsettingsy;

	// Theme config objects.
	// Game language theme object
	public GameLang lang;
	/**
	 * Platform hook used here only to report screen names such as Play, Shuffle, Rotate Screen and
	 * Game Won. It must be set before Resizer runs or DrawTable reaches a shuffle or a win, since
	 * those paths call it without a null check.
	 */
	public ActionResolver androidservices;

	// time taken to complete the game
	public long solvetime;

	// game solved
	public boolean solved;
	/**
	 * Win animation, created in the constructor with this table and added to the stage in
	 * InitDeck. DrawTable shows it when solved and hidewinner is false; a new deal, settings or
	 * the leaderboard hide it.
	 */
	public DoAnim winner;
	/**
	 * Copy of enablemoving taken in InitTable; CheckDeal reads this copy to decide whether newly
	 * dealt cards slide into the fan.
	 */
	private boolean enablemovingdeal;
	/**
	 * Loads every sound, texture, atlas and the skin. The constructor queues them and
	 * checkProgress advances loading; every assets.get elsewhere needs loading to have finished.
	 */
	public AssetManager assets;

	// menusound: the sound for moving the settings menu
	// multisound: currently shuffle
	public Sound multisound, menusound;
	/**
	 * Played by CheckDeal: deal1sound when one card comes off the waste, deal3sound when two or
	 * three do.
	 */
	public Sound deal1sound, deal3sound;
	/**
	 * Looped by CheckSolved after a win; stopped by DealTable, and by CheckSettingsUp and
	 * CheckLeader when they hide the win animation.
	 */
	public Sound cheerssound;

	// enablesound: sound on/off
	public boolean enablesound, showmyad;
	/**
	 * Screen density in dots per inch: libGDX reports density 1.0 for 160 dpi, so the factor is
	 * multiplied by 160.
	 */
	private float screendens;

	// solvable: are all the cards flipped with auto finish on
	// solving: is this game autofinishing itself
	private boolean solving, solvable;

	/**
	 * Elapsed-time label created at the end of InitDeck; ShowTimer places it near the bottom right
	 * and sets its text.
	 */
	public Label timerlabel;

	// enb/disable game timer
	private boolean enabletimer;
	/**
	 * Skin font name for the timer label, font plus timerfilename.
	 */
	private String timerstring;
	/**
	 * Seconds counted by DoTimer from wall time, wrapping after 3600. CheckMoving compares it with
	 * lang.interstitialdelay before an ad, and CheckShuffle restarts it.
	 */
	private int seconds;
	/**
	 * Wall-clock milliseconds of DoTimer's last tick.
	 */
	private long mytimer;
	/**
	 * Preferences store named solitairelte, opened in InitTable. It holds the settings, the
	 * leaderboard, the saved table strings and the undo strings.
	 */
	public Preferences prefs;

    //actors for Gui
    private SolGui MyGui = new SolGui();

	/**
	 * When set, the next CheckSolved reports a win once and clears it; DrawTable calls CheckSolved
	 * while it is set even if the table is not solvable.
	 */
	private boolean testwin;

	/**
	 * Queues every asset without blocking; nothing may be fetched with assets.get until
	 * checkProgress reports completion. setFiles runs before the card atlases are queued because
	 * it fills imagefilename and largeimagefilename, and it needs lang, which is stored first.
	 */
	public CardTable(GameLang lang) {
		bheight = 0;
		this.lang = lang;
		assets = new AssetManager();
		assets.load("data/sounds/multicards.mp3", Sound.class);
		assets.load("data/sounds/menu.mp3", Sound.class);
		assets.load("data/sounds/cheerloop.mp3", Sound.class);
		assets.load("data/sounds/deal1card.mp3", Sound.class);
		assets.load("data/sounds/deal3card.mp3", Sound.class);

		// Two colour backgrounds, each with a landscape file (l) and a portrait file (p); InitDeck
		// fetches them into background[0] and background[1].
		assets.load("data/background1l.jpg", Texture.class);
		assets.load("data/background1p.jpg", Texture.class);
		assets.load("data/background2l.jpg", Texture.class);
		assets.load("data/background2p.jpg", Texture.class);

		// Queues image1s.jpg to image3s.jpg, the three picture backgrounds fetched in InitDeck's
		// last loop.
		for(int i = 1; i < 4; i++) {
			assets.load("data/image" + i + "s.jpg", Texture.class);
		}
		assets.load("data/settings/pack", TextureAtlas.class);
		// setFiles also sets the card sizes, panel offsets and the virtual table size, all of
		// which InitTable and InitDeck read later.
		setFiles();
		assets.load(imagefilename[0], TextureAtlas.class);
		assets.load("data/settings/uiskin.json", Skin.class);
		assets.load(largeimagefilename[0], TextureAtlas.class);
		// DoAnim receives this table; its actors join the stage later, in InitDeck.
		winner = new DoAnim(this);
	}

	/**
	 * Advances loading by one step. Returns 1.1, above any progress fraction, once every queued
	 * asset is loaded, and otherwise the fraction loaded between 0 and 1, so a caller can test for
	 * a value above 1 to know loading is done.
	 */
	public float checkProgress() {
		if (assets.update()) return 1.1f;
		else return assets.getProgress();
	}

	/**
	 * Sets the virtual table size: the shorter screen side becomes 720 units on small screens and
	 * 1200 otherwise, and the longer side is scaled by the same factor. Example: a 1920 by 1080
	 * screen is not small, so height is 1200 and width is 1920 * (1200 / 1080) = 2133.
	 */
	private void setScreenSize() {
		int screenwidth = Gdx.graphics.getWidth();
		int screenheight = Gdx.graphics.getHeight();

		boolean isSmall = doSmall();
		if (screenwidth > screenheight) {
			if (isSmall) height = 720;
			else height = 1200;
			width = (int) (screenwidth * ((float) height / screenheight));
		} else {
			if (isSmall) width = 720;
			else width = 1200;
			height = (int) (screenheight * ((float) width / screenwidth));
		}
	}

	/**
	 * A screen is small when its shorter side is at most 620 pixels: 1280 by 600 is small, 1280 by
	 * 720 is not. The same test picks the atlases in setFiles and the virtual size in
	 * setScreenSize.
	 */
	private boolean doSmall() {
		boolean isSmall = false;
		int screenwidth = Gdx.graphics.getWidth();
		int screenheight = Gdx.graphics.getHeight();
		if (screenwidth > screenheight) {
			if (screenheight <= 620) isSmall = true;
		} else {
			if (screenwidth <= 620) isSmall = true;
		}
		return isSmall;
	}

	/**
	 * Chooses the card atlases, card sizes and panel label offsets by screen size, then shrinks
	 * the landscape card when a row of cards would not fit the long side. cardX and cardY hold
	 * card width and height per orientation, [0] landscape and [1] portrait, and ocardX the extra
	 * pixels each card face is given.
	 */
	private void setFiles() {

		if (doSmall()) {
			imagefilename[0] = "data/packedimages1280" + "/pack";
			largeimagefilename[0] = "data/packedimages1280b" + "/pack";
			cardX[0] = 122;
			cardY[0] = 177;
			ocardX[0] = 6;
			imagefilename[1] = "data/packedimages1280" + "/pack";
			largeimagefilename[1] = "data/packedimages1280b" + "/pack";
			cardX[1] = 88;
			cardY[1] = 128;
			ocardX[1] = 3;
            // settingsfilename prefixes every panel region and font name; timerfilename stays 1200
            // on both sizes, so the timer always uses the same font.
            settingsfilename = "800";
            timerfilename = "1200";
            // Base label offsets for this size. SettingsInfo adjusts them by lang.standard, so
            // lang must be set before setFiles runs.
            SettingsInfo(81,8,0,8,81,8);
		} else {
			imagefilename[0] = "data/packedimages1920" + "/pack";
			largeimagefilename[0] = "data/packedimages1920b" + "/pack";
			cardX[0] = 220;
			cardY[0] = 319;
			ocardX[0] = 6;
			imagefilename[1] = "data/packedimages1920" + "/pack";
			largeimagefilename[1] = "data/packedimages1920b" + "/pack";
			cardX[1] = 150;
			cardY[1] = 218;
            ocardX[1] = 6;
            settingsfilename = "1200";
            timerfilename = "1200";
			SettingsInfo(135,14, 0,14, 135,14);
		}
		// setScreenSize runs here so the fit check below sees the virtual width and height rather
		// than screen pixels.
		setScreenSize();
		float test;
		if (width < height) test = height;
		else test = width;

		// scale the cards down when a row of them would not fit
		if ((int) (cardX[0] * 7.250f) > test) {
			// Only cardX[0] and cardY[0], the landscape size, are scaled, so that eight card
			// widths fill the longer virtual side. Example: with 122 by 177 cards and a long side
			// of 800, 122 * 7.25 = 884 exceeds 800, ts = 800 / 8 / 122 = 0.82, and the card
			// becomes 100 by 145.
			float ts = test / 8.000f / cardX[0];
			float tx, ty;
			tx = cardX[0] * ts;
			ty = cardY[0] * ts;
			cardX[0] = Math.round(tx);
			cardY[0] = Math.round(ty);
		}
	}

	/**
	 * Fetches the sounds, resets per-game state and the 64 undo slots, builds the stage, camera
	 * and batch, and reads the settings and leaderboard from Preferences. Loading must be complete
	 * before this runs, and InitDeck must follow, because it builds the actors that
	 * CalcTableLayout and the draw methods use.
	 */
	public void InitTable() {

		// Leaderboard length. InitLeader, InsertLeader and the load loop below iterate up to it,
		// so it must not exceed the 10 slots of leaderboard; myLeader's 14 slots hold top10 + 3
		// rows.
		top10 = 10;
		solvetime = 0;
		multisound = assets.get("data/sounds/multicards.mp3", Sound.class);
		multisound.stop();
		deal1sound = assets.get("data/sounds/deal1card.mp3", Sound.class);
		deal1sound.stop();
		deal3sound = assets.get("data/sounds/deal3card.mp3", Sound.class);
		deal3sound.stop();
		menusound = assets.get("data/sounds/menu.mp3", Sound.class);
		menusound.stop();
		// libGDX density 1.0 corresponds to 160 dots per inch, so this product is the screen's
		// dpi.
		screendens = Gdx.graphics.getDensity() * 160f;
		mytimer = System.currentTimeMillis();
		seconds = 0;

		dealad = false;
		showmyad = false;
		hidewinner = false;
		// Foundation pile i only takes the ace of aces[i] in the tap checks; CheckAces moves an
		// ace placed elsewhere by a drag to the pile of its suit.
		aces[0] = 'H';
		aces[1] = 'C';
		aces[2] = 'D';
		aces[3] = 'S';
		// highz is far above the z-indexes the draw methods use (slot + 1 in a column, 52 + j
		// while dealing, 150 on the waste), so a card that is moving or held is drawn over the
		// piles.
		highz = 420;
		dealnewgame = false;
		startcheers = false;
		solvable = false;
		solved = false;
		solving = false;
		fix3to1 = 0;

		undoindex = 0;
		// maxundo must stay at most 64, the length of myUndo; SaveUndo, LoadUndo, DealTable and
		// UndoAndTime all loop or index up to it.
		maxundo = 64;
		// Source 'X' marks an unused slot: LoadUndo stops counting used slots at the first 'X',
		// and CheckUndo treats slot 0 being 'X' with undoindex 0 as an empty list.
		for(int i = 0; i < maxundo; i++) {
			myUndo[i] = new Undo();
			myUndo[i].source = 'X';
			myUndo[i].sindex = 0;
			myUndo[i].dest = 'X';
			myUndo[i].dindex = 0;
			myUndo[i].cardid = 0;
			myUndo[i].time = 0.000f;
		}

		setScreenSize();
		// gamestage
		w = GetGameWidth();
		h = GetGameHeight();
		W = (int) w;
		H = (int) h;

		// Stage subclass: BACK or ESCAPE sets lang.backbutton, which the panel checks use to close
		// an open panel and which DrawTable's final step turns into an app exit. keyUp reports
		// every key as unhandled.
		gameStage = new Stage() {
			@Override
			public boolean keyDown(int keycode) {
				// back or escape key
				if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) lang.backbutton = true;
				return super.keyDown(keycode);
			}

			@Override
			public boolean keyUp(int keycode) {
				return false;
			}
		};

		// All input goes to this stage; actor listeners set the touch flags that DrawTable's
		// handlers poll on the next pass.
		Gdx.input.setInputProcessor(gameStage);
		// Catching the back key lets the keyDown override above see it instead of the system
		// handling it.
		Gdx.input.setCatchBackKey(true);

		camera = new OrthographicCamera(w, h);
		camera.position.set(w/2f,h/2f,0);
		gameStage.getViewport().setCamera(camera);
		batch = new SpriteBatch();

		srect = new Rectangle();
		drect = new Rectangle();
		gsrect = new Rectangle();
		gdrect = new Rectangle();

		// Defaults for a first run: one card per deal, card back 0, face style 1, moving, sound,
		// glow, tap and auto-finish on, the first colour background, and the menu shown.
		prefs = Gdx.app.getPreferences("solitairelte");
        perdeal = prefs.getInteger("perdeal", 1);
        // deal3 mirrors perdeal: any stored value other than 1 is treated as three cards per flip.
        if (perdeal == 1) deal3 = false;
        else deal3 = true;
		oldperdeal = perdeal;
		for(int i = 0; i < top10; i++) {
			leaderboard[i] = prefs.getLong("leader" + i, 0);
		}

		cardb = prefs.getInteger("cardb", 0);
		cardf = prefs.getInteger("cardf", 1);

		enablemoving = prefs.getBoolean("enablemoving", true);
		enablemovingdeal = enablemoving;
		dealleft = prefs.getBoolean("dealleft", false);
		fingercenter = prefs.getBoolean("fingercenter", false);
		enablesound = prefs.getBoolean("enablesound", true);
		enableglow = prefs.getBoolean("enableglow", true);
		enabletimer = prefs.getBoolean("enabletimer", false);
		menuup = prefs.getBoolean("menuup", true);
		allowtap = prefs.getBoolean("allowtap", true);
		touchcolor = prefs.getBoolean("touchcolor", true);
		savedleader = prefs.getBoolean("savedleader", false);
		savegames = prefs.getBoolean("savegames", true);
		loadsavedgame = prefs.getBoolean("loadsavedgame", false);
		autofinish = prefs.getBoolean("autofinish", true);
		backimage1 = prefs.getBoolean("backimage1", false);
		backimage2 = prefs.getBoolean("backimage2", false);
		backimage3 = prefs.getBoolean("backimage3", false);
		backcolor1 = prefs.getBoolean("backcolor1", true);
		backcolor2 = prefs.getBoolean("backcolor2", false);
		// FlushPreferences always writes savegames, so its absence means settings were never
		// saved; on that first run the language default chooses large cards and face style 0
		// replaces the stored default.
		if (prefs.contains("savegames")) largecards = prefs.getBoolean("largecards", false);
		else {
			largecards = lang.setlarge;
			cardf = 0;
		}

		wearemoving = false;
		cardtime = 0.500f;
		wearedragged = false;
		domultiple = false;
		// 99 means no card is held; CheckDragged then examines all 52 cards instead of only
		// dragcard.
		dragcard = 99;
		dx = 0;
		dy = 0;

		settingsup = false;
		bsettingsup = false;
		leaderup = false;

	}

    /**
     * Converts lang.bannerheight from screen pixels to table units by the ratio of virtual to real
     * height. Example: a 100-pixel banner on a 2000-pixel-high screen with a table 1200 high gives
     * 100 / 2000 * 1200 = 60.
     */
    public int convertBannerHeight() {
        return (int) ((float)lang.bannerheight / Gdx.graphics.getHeight() * height);
    }

	/**
	 * Writes every player setting and flushes. The saved game, leaderboard, savedleader and
	 * loadsavedgame are written by SaveTable, InsertLeader and Cleanup instead.
	 */
	public void FlushPreferences() {
		prefs.putInteger("perdeal", perdeal);
		prefs.putInteger("cardb", cardb);
		prefs.putInteger("cardf", cardf);
		prefs.putBoolean("enablemoving", enablemoving);
		prefs.putBoolean("dealleft", dealleft);
		prefs.putBoolean("fingercenter", fingercenter);
		prefs.putBoolean("enablesound", enablesound);
		prefs.putBoolean("enableglow", enableglow);
		prefs.putBoolean("enabletimer", enabletimer);
		prefs.putBoolean("menuup", menuup);
		prefs.putBoolean("allowtap", allowtap);
		prefs.putBoolean("touchcolor", touchcolor);
		prefs.putBoolean("savegames", savegames);
		prefs.putBoolean("autofinish", autofinish);
		prefs.putBoolean("backimage1", backimage1);
		prefs.putBoolean("backimage2", backimage2);
		prefs.putBoolean("backimage3", backimage3);
		prefs.putBoolean("backcolor1", backcolor1);
		prefs.putBoolean("backcolor2", backcolor2);
		prefs.putBoolean("largecards", largecards);
		prefs.flush();
	}


	/* CalcTableLayout
	 * This function will calculate all of the card table positions and card size,
	 * and screen orientation based on the currently set device / desktop screen
	 * size and orientations.
	 */
	public void CalcTableLayout()
	{

		// Recomputes the virtual size first, so after a rotation width and height are swapped
		// before any position below is derived from them.
		setScreenSize();

		//Card Table width and height
		w = GetGameWidth();
		h = GetGameHeight();

		W = (int)(w);
		H = (int)(h);

		// The viewport is updated with real screen pixels while the camera views the virtual width
		// and height, so stage coordinates and every position below stay in table units.
		gameStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false); //sets stage "camera" size
		camera.setToOrtho(false, w,h); // sets the camera view point
		//Position the center of the camera (important!)
		camera.position.set(w / 2, h / 2, 0);
		camera.update(); //updates the camera

		//Position the bottom buttons
		float buttonsize = (int) (MyGui.settingsactor.getWidth());
		// The buttons sit half a button above the bottom edge, 1.25 button widths apart; up and
		// down share the first slot because only one of them is visible at a time.
		MyGui.upactor.setX(0);
		MyGui.upactor.setY(buttonsize/2);

		MyGui.downactor.setX(0);
		MyGui.downactor.setY(buttonsize/2);

		MyGui.settingsactor.setX(1.25f*buttonsize);
		MyGui.settingsactor.setY(buttonsize/2);
		MyGui.shuffleactor.setX(2.5f*buttonsize);
		MyGui.shuffleactor.setY(buttonsize/2);
		MyGui.leaderactor.setX(3.75f*buttonsize);
		MyGui.leaderactor.setY(buttonsize/2);
		MyGui.undoactor.setX(5f*buttonsize);
		MyGui.undoactor.setY(buttonsize/2);

		// guix is the distance from the left edge to the undo button's right edge, so shifting the
		// four buttons left by it moves the whole row off screen; CheckMenu slides by the same
		// amount.
		guix = MyGui.undoactor.getX() + MyGui.undoactor.getWidth();

		// If the menu is not up, reposition the gui layout buttons off to the side for now.
		if (!menuup) {
			// With the menu hidden the buttons start off screen, where CheckMenu's slide would
			// have left them.
			MyGui.settingsactor.setX(MyGui.settingsactor.getX()-guix);
			MyGui.leaderactor.setX(MyGui.leaderactor.getX()-guix);
			MyGui.shuffleactor.setX(MyGui.shuffleactor.getX()-guix);
			MyGui.undoactor.setX(MyGui.undoactor.getX()-guix);
		}

		//Setup basic table layout variables
		if (W > H) //Landscape orientation
		{
			newimageindex = 0;
		}
		else //Portrait orientation
		{
			newimageindex = 1;
		}

		// l and s are the long and short virtual sides, used to size the colour backgrounds for
		// either orientation.
		float l,s;

		if (w > h) //Landscape orientation screen
		{
			l = (int)w;
			s = (int)h;
		}
		else //Portrait orientation screen
		{
			l = (int)h;
			s = (int)w;
		}

		if (newimageindex == 0) { //Landscape image setup

			// Landscape pictures span the width and are 4/3 of the height tall, anchored at the
			// bottom, so a quarter of the image's height lies above the top edge.
			imagesa[0][0].setWidth(w);
			imagesa[0][0].setHeight(1.333333333f*h);
			imagesa[1][0].setWidth(w);
			imagesa[1][0].setHeight(1.333333333f*h);
			imagesa[2][0].setWidth(w);
			imagesa[2][0].setHeight(1.333333333f*h);

			imagesa[0][0].setX(0);
			imagesa[1][0].setX(0);
			imagesa[2][0].setX(0);
			imagesa[0][0].setY(0);
			imagesa[1][0].setY(0);
			imagesa[2][0].setY(0);

		} else { //Portrait image setup - images centered horizontally

			// Portrait pictures are 4/3 of the height tall and bs wide, centred horizontally.
			// Example: a table 720 wide and 1280 high gives bs = 1.333 * 1280 * (1280 / 720) =
			// 3034, so most of the picture's width hangs off both sides.
			float bs = 1.333333333f*h*(h/w);
			imagesa[0][1].setWidth(bs);
			imagesa[0][1].setHeight(1.333333333f*h);
			imagesa[1][1].setWidth(bs);
			imagesa[1][1].setHeight(1.333333333f*h);
			imagesa[2][1].setWidth(bs);
			imagesa[2][1].setHeight(1.333333333f*h);

			imagesa[0][1].setX((w/2) - (bs/2));
			imagesa[1][1].setX((w/2) - (bs/2));
			imagesa[2][1].setX((w/2) - (bs/2));
			imagesa[0][1].setY(0);
			imagesa[1][1].setY(0);
			imagesa[2][1].setY(0);
		}

		//Setup background layouts
		if (newimageindex == 0) { //Landscape background

		// Colour backgrounds cover the long side and 4/3 of the short side in landscape, and are
		// 4/3 of the short side wide and the long side high in portrait.
		backgroundc1[0].setWidth(l);
		backgroundc1[0].setHeight(1.333333333f*s);

		backgroundc2[0].setWidth(l);
		backgroundc2[0].setHeight(1.333333333f*s);

		} else { // Portrait background
		backgroundc1[1].setWidth(1.333333333f*s);
		backgroundc1[1].setHeight(l);

		backgroundc2[1].setWidth(1.333333333f*s);
		backgroundc2[1].setHeight(l);
		}


		//Setup offset / base table positional setup
		if (newimageindex == 0) { // Landscape setup
			//Setup card table scaling

			blankX = (W - (cardX[newimageindex] * 8)) / 9; //calculate blankspace
			// The gap is what eight cards leave for nine gaps, clamped to 3 to 15 percent of a
			// card width. Example: W 2133 and cards 220 wide give (2133 - 1760) / 9 = 41, above
			// 220 * 15 / 100 = 33, so blankX becomes 33.
			if (blankX > cardX[newimageindex] * 15 / 100) //no blankspace more than 15% card width
			{
				blankX = cardX[newimageindex] * 15 / 100;
			}
			if (blankX < cardX[newimageindex] * 3 / 100) // no blankspace less than 3% of the card size
			{
				blankX = cardX[newimageindex] * 3 / 100;
			}
			// Landscape face-up cards overlap by a fifth of the card height and face-down cards by
			// a third of that. Example: 319-high cards give overlap 63 and boverlap 21;
			// CalcOverlap may later shrink overlap for long columns.
			overlap = cardY[newimageindex] / 5; //set overlap amounts
			boverlap = overlap / 3;
			blankY = blankX; //set the vertical blank spacing to match horizontal blank spacing
			foundationy = H - blankY - cardY[newimageindex]; //sets foundation y position
			//Sets the tableau y position two card heights and two blank spaces below the top
			tableauy = H - (cardY[newimageindex] * 2) - (blankY * 2); //sets tableau y position

			// When the gap is under 4 percent of a card height, the foundation row sits 4 percent
			// of a card below the top and the tableau is lowered by the same amount, keeping a
			// minimum margin.
			if (blankY < (int) (cardY[newimageindex] * 0.04f)) { //tighter vertical layout when the blank space is small

				foundationy = (int) (H - cardY[newimageindex] * 1.04f);
				tableauy = (int) (H - (cardY[newimageindex] * 2) - (blankY * 2) - cardY[newimageindex] * 0.04f);
			}

			for (newPi = 0; newPi < 7; newPi++) { //set the 7 tableau x values initial
				// First pass: column n is n card-plus-gap steps from a base offset of one step
				// minus half of (card - gap). Example: cards 220 and gap 33 give 253 - 93 = 160
				// for column 0 and 253 * 6 + 160 = 1678 for column 6.
				tableaux[newPi] = (cardX[newimageindex] + blankX) * newPi + ((cardX[newimageindex] + blankX) - ((cardX[newimageindex] - blankX) / 2));
			}

			// cx is the margin that centres the span from column 0 to column 6's right edge; this
			// local dx, which hides the drag field dx, is how far column 0 must move. Example with
			// W 2133, cards 220, gap 33, offset 6: span 1744, cx 194, dx 194 - 160 + 6 = 40, so
			// columns move by 46 and column 0 ends at 206.
			int cx = (W - (tableaux[6] + cardX[newimageindex] + ocardX[newimageindex] - tableaux[0]))/2; //center the game on the screen (using offset)
			int dx = cx - ((cardX[newimageindex]+blankX)-((cardX[newimageindex]-blankX)/2)) + ocardX[newimageindex];

			for (newPi = 0; newPi < 7; newPi++) { //set the 7 tableau x values final
				tableaux[newPi] += (dx + ocardX[newimageindex]);
			}
			// With a non-negative dx the foundations start one gap from the left and get the same
			// shift as the columns; otherwise they are placed straight over the first four
			// columns.
			for (newPi = 0; newPi < 4; newPi++) { //set the 4 foundation x values
				foundationx[newPi] = (cardX[newimageindex] + blankX) * newPi + blankX;
				if (dx > -1)
					foundationx[newPi] += (dx + ocardX[newimageindex]);
				else
					foundationx[newPi] = tableaux[newPi];
			}
			// The waste sits on the foundation row over column 6, moved right by half a step and
			// half the offset when dx is non-negative.
			wastey = foundationy;
			wastex = tableaux[6];
			if (dx > -1)
				wastex = wastex + ((cardX[newimageindex] + blankX) / 2) + (ocardX[newimageindex] / 2);
			flippedy = foundationy;

			// The flipped slot is two steps left of the waste in three-card mode, leaving room for
			// cards fanned a third of a card apart, and one step left in one-card mode.
			if (perdeal == 3)
			{
				if (dx > -1 )
					flippedx = wastex - ((cardX[newimageindex] + blankX) * 2);
				else
					flippedx = (int) (wastex - ((cardX[newimageindex] + blankX) * 1.8f));
			}
			else
				flippedx = wastex - (cardX[newimageindex] + blankX);

			// dealleft mirrors the top row: the waste takes the first foundation position, flipped
			// the second, and the foundations move to the right edge or over columns 3 to 6.
			if (dealleft)
			{
				wastex = foundationx[0];
				if (dx > -1 )
					flippedx = foundationx[1];
				else if (perdeal == 3)
					flippedx = (int) (foundationx[1] + cardX[newimageindex] * 0.175f);
				else
					flippedx = foundationx[1];

				for (newPi = 0; newPi < 4; newPi++) { //set the 4 foundation x values
					if (dx > -1)
						foundationx[newPi] = W - ((cardX[newimageindex] + blankX) * 4) - blankX + ((blankX + cardX[newimageindex]) * newPi);
					else
						foundationx[newPi] = tableaux[newPi + 3];
				}
			}
		} else { //Portrait setup

			// Portrait gaps are a fifteenth of a card and the seven columns are centred:
			// leftoffset is half of what 7 cards and 6 gaps leave. Example: W 720 with cards 88
			// wide gives blankX 5 and leftoffset (720 - 616 - 30) / 2 = 37.
			blankX = (cardX[newimageindex] / 15); //calculate blankspace
			int leftoffset = (W - (7 * cardX[newimageindex]) - (6 * blankX)) / 2;

			// Portrait overlap is a third of the card height and boverlap a third of that; blankY,
			// three quarters of a card, is the space above the foundation row.
			overlap = cardY[newimageindex]/3;
			boverlap = (cardY[newimageindex]/3) / 3;
			blankY = cardY[newimageindex]*3/4; //set the vertical blank spacing

			// The tableau row starts two card heights plus 12/8 of blankY below the top. A banner
			// lowers the foundation row by 1.5 banner heights and the tableau by one, and both are
			// then raised by a third of a card.
			if(lang.bannerheight==0)
			{
				//No banner shown
				foundationy = H - blankY - cardY [newimageindex]; //sets foundation y position
				tableauy = H - (cardY[newimageindex] * 2) - ((blankY * 12) / 8); //sets tableau y position
			}
			else
			{
				//Banner shown
				foundationy = H - blankY - cardY [newimageindex] - convertBannerHeight() - (convertBannerHeight()/2); //sets foundation y position
				foundationy = foundationy + (cardY[newimageindex]/3);
				//Tighter setup for banner sizes to fit on top of the banner
				tableauy = H - (cardY[newimageindex] * 2) - ((blankY * 12) / 8) - convertBannerHeight(); //sets tableau y position
				tableauy = tableauy + (cardY[newimageindex]/3);
			}

			for (newPi = 0; newPi < 7; newPi++) //set the 7 tableau x values
			{
				tableaux[newPi] = (blankX * newPi) + leftoffset + (cardX[newimageindex] * newPi); 
			}
			for (newPi = 0; newPi < 4; newPi++) 
			{
				// In portrait the foundations always start over columns 0 to 3 and the waste over
				// column 6.
				foundationx[newPi] = tableaux[newPi]; //set the 4 foundation x values

			}
			wastey = foundationy;
			wastex = tableaux[6];
			flippedy = foundationy;
			// Three-card mode puts the flipped slot a third of a card plus a gap right of column
			// 4, so the third fanned card lands at column 5's x.
			if (perdeal == 3)
			{
				flippedx = tableaux[4] + (cardX[newimageindex]/3) + blankX;
			}
			else
				flippedx = tableaux[5];
			// dealleft puts the waste and flipped over columns 0 and 1 and moves the foundations
			// over columns 3 to 6.
			if (dealleft)
			{
				wastex = foundationx[0];
				flippedx = foundationx[1];
				for (newPi = 0; newPi < 4; newPi++) {
					foundationx[newPi] = tableaux[newPi + 3];
				}

			}
		}
	}



	/* CalcOverlap
	 * This function calculates the overlap of the face up cards in the tableau.
	 * For each pile the space used by its face down and face up cards is computed;
	 * if the lowest pile would run below the bottom of the screen, the overlap is
	 * reduced so that the longest run of face up cards fits, and it is capped at a
	 * quarter (landscape) or a third (portrait) of the card height.
	 */
	public void CalcOverlap()
	{
		w = GetGameWidth();
		h = GetGameHeight();

		float ov, ovp; 

		if (w > h) //Landscape orientation screen
			ov = cardY[imageindex]  / 4; //set ratio of space used to display
		else
			ov = cardY[imageindex]  / 3; //set ratio of space used to display
		ovp = ov;


		// y is 1.175 card heights above the tableau row. y2 tracks the lowest projected column
		// bottom and y3 that column's y after only its face-down cards; bestquant is the longest
		// face-up run in any column.
		int y = (int) (tableauy + (cardY[imageindex]*1.175));
		int bestquant = 0;
		int y2 = y;
		int y3 = y;
		int newy;
		for (int d = 0; d < 7; d++)
		{	
			int facedowncount = 0;
			int faceupcount = 0;
			int n = 0;
			while (tableau[d][n] != 999)
			{
				if (deck[tableau[d][n]].visible  == true)
					faceupcount++;
				else
					facedowncount++;

				if (faceupcount > bestquant)
					bestquant = faceupcount;
				n++;
			}
			newy = (int) (y - (facedowncount * boverlap)  - (faceupcount * ov) - (cardY[imageindex]/4));
			if (newy < y2)
			{
				y2 = newy;
				y3 = y - (facedowncount * boverlap) ;
			}
		}
		// When the lowest column would go below 0, the room from y3 down to a third of a card
		// above the bottom is shared by bestquant face-up cards. Example: y3 500, card 218 high,
		// bestquant 6 give (500 - 71) / 6 = 71, within the portrait cap of 72.
		if (y2 < 0)
			ovp = (y3 - (int) (cardY[imageindex]*0.33f))/bestquant;  
		if (w > h) //Landscape orientation screen
		{
			if (ovp > (cardY[imageindex]  / 4))
				ovp = cardY[imageindex]  / 4; //set ratio of space used for landscape
		}
		else
		{
			if (ovp > (cardY[imageindex]  / 3))
				ovp = cardY[imageindex]  / 3; //set ratio of space used for portrait
		}


		// Only the face-up overlap changes; boverlap keeps the value CalcTableLayout set.
		overlap = (int) ovp;
	}	


	
	public void LoadTable() {
		//Load card visibility data
		String facedown = prefs.getString("visible", "|");
		for (newPi = 0; newPi < 52; newPi++){
			if (facedown.charAt(newPi) == 'V')
				deck[newPi].visible = true;
			else
				deck[newPi].visible = false;
		}
		
		//Load waste card data / position
		for (newPi = 0; newPi < 52; newPi++)
		{
			waste[newPi] = 999;
		}
		String wastecards = prefs.getString("waste", "|");
		newPi = 0;
		char c;
		int d;
		while (wastecards.charAt(newPi) != '|') {
			d = wastecards.charAt(newPi);
			if (d > 64 && d < 91 ){ //Converts A-Z to indexes 26 - 51
				d = d - 65;
				c = (char)d;
				c += 26;
			}
			else {                //Converts a-z to indexes 0 - 25
				d = d - 97;
				c = (char)d;
			}
			waste[newPi] = c;
			newPi++;
		}
		
		//Load flipped card data / position
		for (newPi = 0; newPi < 52; newPi++)
		{
			flipped[newPi] = 999;
		}
		String flipcards = prefs.getString("flipped", "|");
		newPi = 0;
		while (flipcards.charAt(newPi) != '|') {
			d = flipcards.charAt(newPi);
			if (d > 64 && d < 91 ){ //Converts A-Z to indexes 26 - 51
				d = d - 65;
				c = (char)d;
				c += 26;
			}
			else {                //Converts a-z to indexes 0 - 25
				d = d - 97;
				c = (char)d;
			}
			flipped[newPi] = c;
			newPi++;
		}

		
		//Load foundation card data / position
		for (newPj = 0; newPj < 4; newPj++) {
			for (newPi = 0; newPi < 52; newPi++)
			{
				foundation[newPj][newPi] = 999;
			}
		}
		for (newPj = 0; newPj < 4; newPj++) {
			String foundationcards= prefs.getString("foundation"+newPj, "|");
			newPi = 0;
			while (foundationcards.charAt(newPi) != '|') {
				d = foundationcards.charAt(newPi);
				if (d > 64 && d < 91 ){ //Converts A-Z to indexes 26 - 51
					d = d - 65;
					c = (char)d;
					c += 26;
				}
				else {                //Converts a-z to indexes 0 - 25
					d = d - 97;
					c = (char)d;
				}
				foundation[newPj][newPi] = c;
				newPi++;
			}
		}
		
		//Load tableau card data / position
		for (newPj = 0; newPj < 7; newPj++) {
			for (newPi = 0; newPi < 52; newPi++)
			{
				tableau[newPj][newPi] = 999;
			}
		}
		for (newPj = 0; newPj < 7; newPj++) {
			String tableaucards= prefs.getString("tableau"+newPj, "|");
			newPi = 0;
			while (tableaucards.charAt(newPi) != '|') {
				d = tableaucards.charAt(newPi);
				if (d > 64 && d < 91 ){ //Converts A-Z to indexes 26 - 51
					d = d - 65;
					c = (char)d;
					c += 26;
				}
				else {                //Converts a-z to indexes 0 - 25
					d = d - 97;
					c = (char)d;
				}
				tableau[newPj][newPi] = c;
				newPi++;
			}
		}


		// Load previous game time for displayed time
		gametime = prefs.getLong("gametime", 0);
		// The stored value is the elapsed play time, so gametime becomes a start time that far in
		// the past and the timer continues from where it stopped.
		gametime = System.currentTimeMillis() - gametime;


		
	}


	//Function to save the undo table.  A separate string is made for each
	//undo, with its fields separated by '|'.
	
	public void SaveUndo() {

		
		// Stores every slot, used or not, under keys undo0 to undo63 as
		// source|sindex|dest|dindex|cardid|time|. Example: moving card 14 from column 3 to
		// foundation 1 with a 0.25 s animation is stored as T|3|F|1|14|0.25|.
		for (int n = 0; n < maxundo; n++) {
			String undostring = "undo" + n;
			String undovalue;
			
			undovalue = myUndo[n].source + "|" + myUndo[n].sindex + "|" + 
					myUndo[n].dest + "|" + myUndo[n].dindex + "|" + 
					myUndo[n].cardid + "|" + myUndo[n].time + "|";
			prefs.putString(undostring, undovalue);
		}
	}




	//Function to load the undo table.  A separate string is stored for each
	//undo, with its fields separated by '|'.
	
	public void LoadUndo() {
		// Parses the strings SaveUndo wrote; a missing key reads as Z and marks the slot unused.
		// Fields are read by position: char 0 is the source, sindex runs from char 2 to the next
		// '|', dest is the char after it, and the remaining numbers follow one per '|'. Example:
		// T|3|F|1|14|0.25| gives T, 3, F, 1, 14 and 0.25.
		boolean undoend = false;
		
		for (int n = 0; n < maxundo; n++) {
			String undostring = "undo" + n;
			String undocards = prefs.getString(undostring, "Z");
			
			
			
			if (undocards.charAt(0) == 'Z') {
				myUndo[n].source = 'X';
			} else {
				myUndo[n].source = undocards.charAt(0);
				int offset = 2;  
				String fieldtext = "";
				while (undocards.charAt(offset) != '|'){
					fieldtext = fieldtext + undocards.charAt(offset);
					offset++;
				}
				myUndo[n].sindex = Integer.parseInt(fieldtext);
				offset++; 
				myUndo[n].dest = undocards.charAt(offset);
				offset++;
				offset++;
				fieldtext = "";
				while (undocards.charAt(offset) != '|'){
					fieldtext = fieldtext + undocards.charAt(offset);
					offset++;
				}
				myUndo[n].dindex = Integer.parseInt(fieldtext);
				offset++;
				fieldtext = "";
				while (undocards.charAt(offset) != '|'){
					fieldtext = fieldtext + undocards.charAt(offset);
					offset++;
				}
				myUndo[n].cardid = Integer.parseInt(fieldtext);
				offset++;
				fieldtext = "";
				while (undocards.charAt(offset) != '|'){
					fieldtext = fieldtext + undocards.charAt(offset);
					offset++;
				}
				myUndo[n].time = Float.parseFloat(fieldtext);
			}
		}
		
		
		//Sets current undo index
		int n = 0;
		// undoindex becomes the count of used slots before the first 'X', so it points just past
		// the newest move; used slots after an 'X' are not counted.
		undoindex = 0;
		
		while (undoend == false)
		{
			if (n==maxundo)
				undoend = true;
			else if (myUndo[n].source == 'X')
				undoend = true;
			else
				undoindex++;
			n++;
		}

	}	

	public void SaveTable() {
		String S;
		S = "";
		for (newPi=0;newPi<52;newPi++) {
			if (deck[newPi].visible) {
				S=S+"V"; 
			} else {				
				S=S+"I";
			}
		}
		S=S+"|";
		prefs.putString("visible",S);
		//cards 0-25 are stored as 'a'-'z', cards 26-51 as 'A'-'Z'
		S = "";
		for (newPi=0;waste[newPi]!=999;newPi++) {
			char C = (char)waste[newPi];
			if (waste[newPi]>25) {
				C=(char)(C-26);
				C=(char)(C+65);
			} else {
				C=(char)(C+97);
			}
			S=S+C;
		}
		S=S+"|";
		prefs.putString("waste",S);
		S = "";
		for (newPi=0;flipped[newPi]!=999;newPi++) {
			char C = (char)flipped[newPi];
			if (flipped[newPi]>25) {
				C=(char)(C-26);
				C=(char)(C+65);
			} else {
				C=(char)(C+97);
			}
			S=S+C;
		}
		S=S+"|";
		prefs.putString("flipped",S);
		for(newPj=0;newPj<4;newPj++) {
			S = "";
			for (newPi=0;foundation[newPj][newPi]!=999;newPi++) {
				char C = (char)foundation[newPj][newPi];
				if (foundation[newPj][newPi]>25) {
					C=(char)(C-26);
					C=(char)(C+65);
				} else {
					C=(char)(C+97);
				}
				S=S+C;
			}
			S=S+"|";
			prefs.putString("foundation"+newPj,S);
		}
		for(newPj=0;newPj<7;newPj++) {
			S = "";
			for (newPi=0;tableau[newPj][newPi]!=999;newPi++) {
				char C = (char)tableau[newPj][newPi];
				if (tableau[newPj][newPi]>25) {
					C=(char)(C-26);
					C=(char)(C+65);
				} else {
					C=(char)(C+97);
				}
				S=S+C;
			}
			S=S+"|";
			prefs.putString("tableau"+newPj,S);
		}
		prefs.putLong("gametime", (System.currentTimeMillis())-gametime);
		prefs.putBoolean("loadsavedgame",true);
		
	}

	/**
	 * Fills pile with 52 distinct indices: each slot draws random values until one is not already
	 * in pile, so later slots retry more often. Then waste, flipped, every foundation and every
	 * column are emptied with 999.
	 */
	public void NewPile() {
		Random r = new Random();
		boolean unique;
		int C;
		//put a 999 onto all cards
		for(newPi=0;newPi<52;newPi++) 
			pile[newPi]	= 999;
		//create a pile from random cards
		for(newPi=0;newPi<52;newPi++) {
			unique=false;
			while(!unique) {
				C=r.nextInt(52);
				unique=true;
				for(newPj=0;newPj<52;newPj++) {
					if (pile[newPj] == C) 
						unique=false;
				}
				pile[newPi]=C;					
			}
		}
		//put a 999 onto waste, flipped, foundation & tableau
		for(newPi=0;newPi<52;newPi++) {
			waste[newPi]	= 999;
			flipped[newPi]	= 999;
		}
		for(newPi=0;newPi<4;newPi++)
			for(newPj=0;newPj<52;newPj++)
				foundation[newPi][newPj]=999;
		for(newPi=0;newPi<7;newPi++)
			for(newPj=0;newPj<52;newPj++)
				tableau[newPi][newPj]=999;
	}

	/**
	 * Stores panel label offsets: x and y for checkbox labels, hy for header labels, i as an extra
	 * checkbox indent, bx and by for button labels. Some lang.standard values move labels left by
	 * 80 or 25 percent of x, halve y and by, quarter hy, or shift button labels left by a third of
	 * x. Example: x 81 with a value from the first list gives settingsx (int)(81 - 64.8) = 16.
	 */
	public void SettingsInfo(int x, int hy, int i, int y, int bx, int by) {
		settingsx	= x;
		if (lang.standard	== 1 ||
			lang.standard	== 2 ||
			lang.standard	== 4 ||
			lang.standard	== 5 ||
			lang.standard	== 6 ||
			lang.standard	==10 ||
			lang.standard	==11 ||
			lang.standard	==12 ||
			lang.standard	==13	||
			lang.standard	==15    ||
			lang.standard	==17    ||
			lang.standard	==18	||
			lang.standard	==19 	||
			lang.standard	==20 	||
			lang.standard	==21 	||
			lang.standard	==22	||
			lang.standard	==23 	||
			lang.standard	==24 	||
			lang.standard	==25	||
			lang.standard	==26 	||
			lang.standard	==27 	||
			lang.standard	==28	||
			lang.standard	==29 	||
			lang.standard	==30 	||
			lang.standard	==32 	||
			lang.standard	==35) 
			settingsx	= (int)(x-(0.80*x));
		if (lang.standard==8	||
			lang.standard==9	||
			lang.standard==14	||
			lang.standard==34)
			settingsx	= x-(x/4);
		settingsy	= y;
		if (lang.standard==16	||
			lang.standard==34) settingsy	= y/2;
		settingsi	= i;
		settingsbx	= bx;
		if (lang.standard==18  ||
			lang.standard==23)  settingsbx	= bx-(x/3);
		settingsby	= by;
		if (lang.standard==16  ||
			lang.standard==34) settingsby	= by/2;
		settingshy	= hy;
		if (lang.standard==16  ||
			lang.standard==34) settingshy	= hy/4;
	}

	/**
	 * Builds the background and card style panel as 13 hidden rows stacked from bottom (0) to top
	 * (12): a bottom cap, five background choices, a header, the face style, two card backs, large
	 * cards, a header and a top cap. Each row gets images named settingsfilename plus bottom,
	 * header, false/true or top, and settingsbh sums the row heights for centring. InitSettings
	 * must run first, as it fetches settingsatlas and uiskin.
	 */
	public void InitBSettings() {
		myBSettings[0]		= new Settings();
		myBSettings[0].type	= 'B';
		myBSettings[1]		= new Settings();
		myBSettings[1].type	= 'C';
		myBSettings[1].text	= lang.lilly;
		myBSettings[1].value= backimage3;
		myBSettings[1].name	= "backimage3";
		myBSettings[2]		= new Settings();
		myBSettings[2].type	= 'C';
		myBSettings[2].text	= lang.jelly;
		myBSettings[2].value= backimage2;
		myBSettings[2].name	= "backimage2";
		myBSettings[3]		= new Settings();
		myBSettings[3].type	= 'C';
		myBSettings[3].text	= lang.zen;
		myBSettings[3].value= backimage1;
		myBSettings[3].name	= "backimage1";
		myBSettings[4]		= new Settings();
		myBSettings[4].type	= 'C';
		myBSettings[4].text	= lang.blue;
		myBSettings[4].value= backcolor2;
		myBSettings[4].name	= "backcolor2";
		myBSettings[5]		= new Settings();
		myBSettings[5].type	= 'C';
		myBSettings[5].text	= lang.green;
		myBSettings[5].value= backcolor1;
		myBSettings[5].name	= "backcolor1";
		myBSettings[6]		= new Settings();
		myBSettings[6].type	= 'H';
		myBSettings[6].text	= lang.table;
		myBSettings[7]		= new Settings();
		myBSettings[7].type	= 'C';
		myBSettings[7].text	= lang.ornate;
		// The face style row is a toggle tied to cardf: checked means style 1.
		if (cardf==1) myBSettings[7].value = true; else myBSettings[7].value=false;
		myBSettings[7].name	= "cardf";
		myBSettings[8]		= new Settings();
		myBSettings[8].type	= 'C';
		myBSettings[8].text	= lang.galactic;
		if (cardb==1) myBSettings[8].value = true; else myBSettings[8].value=false;
		// The two back rows are named cardb1 and cardb0, so DrawBSettings can clear the other back
		// row by the digit in its name.
		myBSettings[8].name	= "cardb1";
		myBSettings[9]		= new Settings();
		myBSettings[9].type	= 'C';
		myBSettings[9].text	= lang.royal;
		if (cardb==0) myBSettings[9].value = true; else myBSettings[9].value=false;
		myBSettings[9].name	= "cardb0";
		myBSettings[10]		= new Settings();
		myBSettings[10].type	= 'C';
		myBSettings[10].text	= lang.largecards;
		myBSettings[10].value= largecards;
		myBSettings[10].name	= "largecards";
		// largebindex lets the main and first-run panels keep this row in step when large cards
		// change there.
		largebindex	= 10;
		myBSettings[11]		= new Settings();
		myBSettings[11].type	= 'H';
		myBSettings[11].text	= lang.card;
		myBSettings[12]		= new Settings();
		myBSettings[12].type	= 'T';
		settingsbh	= 0;
		numbsettings=13;
		for (int i=0;i<numbsettings;i++) {
			if(myBSettings[i].type=='B') {
				myBSettings[i].region=new TextureRegion[1];
				myBSettings[i].actor=new Image[1];
				myBSettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"bottom");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				// Row images get z-index 99 and labels 100, so each label sits over its row image.
				myBSettings[i].actor[0].setZIndex(99);
				myBSettings[i].touchu=false;
				myBSettings[i].touchd=false;
				gameStage.addActor(myBSettings[i].actor[0]);
			}
			if(myBSettings[i].type=='H') {
				myBSettings[i].region=new TextureRegion[1];
				myBSettings[i].actor=new Image[1];
				myBSettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"header");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				myBSettings[i].actor[0].setZIndex(99);
				myBSettings[i].touchu=false;
				myBSettings[i].touchd=false;
				gameStage.addActor(myBSettings[i].actor[0]);
				myBSettings[i].label = new Label(myBSettings[i].text,uiskin,fontstring,"header");
				myBSettings[i].label.setVisible(false);
				myBSettings[i].label.setOrigin(0, 0);
				myBSettings[i].label.setZIndex(100);
				gameStage.addActor(myBSettings[i].label);
			}
			if(myBSettings[i].type=='P') {
				myBSettings[i].region=new TextureRegion[1];
				myBSettings[i].actor=new Image[1];
				myBSettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"button");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				myBSettings[i].actor[0].setZIndex(99);
				myBSettings[i].touchu=false;
				myBSettings[i].touchd=false;
				gameStage.addActor(myBSettings[i].actor[0]);
				myBSettings[i].label = new Label(myBSettings[i].text,uiskin,fontstring,"checkbox");
				myBSettings[i].label.setVisible(false);
				myBSettings[i].label.setOrigin(0, 0);
				myBSettings[i].label.setZIndex(100);
				myBSettings[i].SetupLabelTouch();
				gameStage.addActor(myBSettings[i].label);
			}
			if(myBSettings[i].type=='C') {
				myBSettings[i].region=new TextureRegion[2];
				myBSettings[i].actor=new Image[2];
				myBSettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"false");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				myBSettings[i].actor[0].setZIndex(99);
				myBSettings[i].touchu=false;
				myBSettings[i].touchd=false;
				gameStage.addActor(myBSettings[i].actor[0]);
				// SetupTouch is called once per checkbox image; DrawBSettings then treats touchu
				// and touchd both set as a completed tap on the row.
				myBSettings[i].SetupTouch(0);
				myBSettings[i].region[1] = settingsatlas.findRegion(settingsfilename+"true");
				myBSettings[i].actor[1] = new Image(myBSettings[i].region[1]);
				myBSettings[i].actor[1].setVisible(false);
				myBSettings[i].actor[1].setOrigin(0, 0);
				myBSettings[i].actor[1].setZIndex(99);
				myBSettings[i].touchu=false;
				myBSettings[i].touchd=false;
				gameStage.addActor(myBSettings[i].actor[1]);
				myBSettings[i].SetupTouch(1);
				myBSettings[i].label = new Label(myBSettings[i].text,uiskin,fontstring,"checkbox");
				myBSettings[i].label.setVisible(false);
				myBSettings[i].label.setOrigin(0, 0);
				myBSettings[i].label.setZIndex(100);
				gameStage.addActor(myBSettings[i].label);
			}
			if(myBSettings[i].type=='T') {
				myBSettings[i].region=new TextureRegion[1];
				myBSettings[i].actor=new Image[1];
				myBSettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"top");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				myBSettings[i].touchu=false;
				myBSettings[i].touchd=false;
				gameStage.addActor(myBSettings[i].actor[0]);
			}
			// Every row type creates actor[0], so the height sum covers every row.
			settingsbh	+= (int)myBSettings[i].actor[0].getHeight();
		}
	}

/**
 * Builds the first-run panel: a bottom cap, sound, three-card deal, one-card deal, large cards, a
 * header and a top cap, each a hidden row on gameStage, with settingsih summing their heights. The
 * two deal rows start as opposites of each other, taken from deal3.
 */
public void InitISettings()
{
    myISettings[0] = new Settings();
    myISettings[0].type = 'B';

    myISettings[1] = new Settings();
    myISettings[1].type = 'C';
    myISettings[1].text = lang.sound;
    myISettings[1].value = enablesound;
    myISettings[1].name = "enablesound";

    myISettings[2] = new Settings();
    myISettings[2].type = 'C';
    myISettings[2].text = lang.deal3;
    myISettings[2].value = deal3;
    myISettings[2].name = "deal3";

    myISettings[3] = new Settings();
    myISettings[3].type = 'C';
    myISettings[3].text = lang.deal1;
    myISettings[3].value = !deal3;
    myISettings[3].name = "deal1";

    myISettings[4] = new Settings();
    myISettings[4].type = 'C';
    myISettings[4].text = lang.largecards;
    myISettings[4].value = largecards;
    myISettings[4].name = "largecards";

    myISettings[5] = new Settings();
    myISettings[5].type = 'H';
    myISettings[5].text = lang.initial;

    myISettings[6] = new Settings();
    myISettings[6].type = 'T';  

    settingsih = 0;
    numisettings = 7;
    for(int i = 0; i < numisettings;i++)
    {
        if(myISettings[i].type == 'B')
        {
            myISettings[i].region = new TextureRegion[1];
            myISettings[i].actor = new Image[1];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"bottom");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].actor[0].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;
            gameStage.addActor(myISettings[i].actor[0]);
        }
        if(myISettings[i].type == 'H')
        {
            myISettings[i].region = new TextureRegion[1];
            myISettings[i].actor = new Image[1];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"header");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].actor[0].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;
            gameStage.addActor(myISettings[i].actor[0]);            
            myISettings[i].label = new Label(myISettings[i].text ,uiskin,fontstring,"header");
            myISettings[i].label.setVisible(false);
            myISettings[i].label.setOrigin(0,0);
            myISettings[i].label.setZIndex(100);
            gameStage.addActor(myISettings[i].label);              
        }
        if(myISettings[i].type == 'P')
        {
            myISettings[i].region = new TextureRegion[1];
            myISettings[i].actor = new Image[1];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"button");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].actor[0].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;
            gameStage.addActor(myISettings[i].actor[0]);            
            myISettings[i].label = new Label(myISettings[i].text ,uiskin,fontstring,"checkbox");
            myISettings[i].label.setVisible(false);
            myISettings[i].label.setOrigin(0,0);
            myISettings[i].label.setZIndex(100);            
            myISettings[i].SetupLabelTouch();
            gameStage.addActor(myISettings[i].label);              
        }
        if(myISettings[i].type == 'C')
        {
            myISettings[i].region = new TextureRegion[2];
            myISettings[i].actor = new Image[2];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"false");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].actor[0].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;            
            gameStage.addActor(myISettings[i].actor[0]);
            myISettings[i].SetupTouch(0);

            myISettings[i].region[1] = settingsatlas.findRegion(settingsfilename+"true");
            myISettings[i].actor[1] = new Image(myISettings[i].region[1]);
            myISettings[i].actor[1].setVisible(false);
            myISettings[i].actor[1].setOrigin(0,0);
            myISettings[i].actor[1].setZIndex(99);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;            
            gameStage.addActor(myISettings[i].actor[1]);
            myISettings[i].SetupTouch(1);

            myISettings[i].label = new Label(myISettings[i].text ,uiskin,fontstring,"checkbox");
            myISettings[i].label.setVisible(false);
            myISettings[i].label.setOrigin(0,0);
            myISettings[i].label.setZIndex(100);
            gameStage.addActor(myISettings[i].label); 
        }
        if(myISettings[i].type == 'T')
        {
            myISettings[i].region = new TextureRegion[1];
            myISettings[i].actor = new Image[1];
            myISettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"top");
            myISettings[i].actor[0] = new Image(myISettings[i].region[0]);
            myISettings[i].actor[0].setVisible(false);
            myISettings[i].actor[0].setOrigin(0,0);
            myISettings[i].touchu = false;
            myISettings[i].touchd = false;            
            gameStage.addActor(myISettings[i].actor[0]);
        }      
      settingsih = settingsih + (int)myISettings[i].actor[0].getHeight();
    }
}

/**
 * Builds the leaderboard panel: a bottom cap, then top10 button rows from place 10 at the bottom
 * up to place 1, then a header and a top cap. Each entry is named leader plus its zero-based slot,
 * so DrawLeader reads the slot from the name's seventh character, which covers slots 0 to 9.
 * Places below 10 get a leading space so one- and two-digit places line up.
 */
public void InitLeader()
{
  myLeader[0] = new Settings(); 
  myLeader[0].type = 'B';
  int jcount = top10;
  int lcount = 1;
  while(jcount > 0)
  {
    myLeader[lcount] = new Settings();
    myLeader[lcount].type = 'P';
    if(jcount != top10) myLeader[lcount].text = " "+jcount+".           :: : ::";
    else myLeader[lcount].text = jcount+".           :: : ::";
    myLeader[lcount].name = "leader"+(jcount-1);
    jcount--;
    lcount++;
  }

    myLeader[lcount] = new Settings();
    myLeader[lcount].type = 'H';
    myLeader[lcount].text = lang.top;

    myLeader[lcount+1] = new Settings();
    myLeader[lcount+1].type = 'T';  

    // lcount is top10 + 1 after the loop, so there are top10 + 3 rows, 13 for a top10 of 10,
    // within myLeader's 14 slots.
    numleader = lcount + 2;
    leaderh = 0;
    for(int i = 0; i < numleader;i++)
    {
        if(myLeader[i].type == 'B')
        {
            myLeader[i].region = new TextureRegion[1];
            myLeader[i].actor = new Image[1];
            myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename+"bottom");
            myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
            myLeader[i].actor[0].setVisible(false);
            myLeader[i].actor[0].setOrigin(0,0);
            myLeader[i].actor[0].setZIndex(99);
            myLeader[i].touchu = false;
            myLeader[i].touchd = false;
            gameStage.addActor(myLeader[i].actor[0]);
        }
        if(myLeader[i].type == 'H')
        {
            myLeader[i].region = new TextureRegion[1];
            myLeader[i].actor = new Image[1];
            myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename+"header");
            myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
            myLeader[i].actor[0].setVisible(false);
            myLeader[i].actor[0].setOrigin(0,0);
            myLeader[i].actor[0].setZIndex(99);
            myLeader[i].touchu = false;
            myLeader[i].touchd = false;
            gameStage.addActor(myLeader[i].actor[0]);            
            myLeader[i].label = new Label(myLeader[i].text ,uiskin,fontstring,"header");
            myLeader[i].label.setVisible(false);
            myLeader[i].label.setOrigin(0,0);
            myLeader[i].label.setZIndex(100);
            gameStage.addActor(myLeader[i].label);              
        }
        if(myLeader[i].type == 'P')
        {
            myLeader[i].region = new TextureRegion[1];
            myLeader[i].actor = new Image[1];
            myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename+"button");
            myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
            myLeader[i].actor[0].setVisible(false);
            myLeader[i].actor[0].setOrigin(0,0);
            myLeader[i].actor[0].setZIndex(99);
            myLeader[i].touchu = false;
            myLeader[i].touchd = false;
            gameStage.addActor(myLeader[i].actor[0]);            
            myLeader[i].label = new Label(myLeader[i].text ,uiskin,fontstring,"checkbox");
            myLeader[i].label.setVisible(false);
            myLeader[i].label.setOrigin(0,0);
            myLeader[i].label.setZIndex(100);            
            myLeader[i].SetupLabelTouch(); 
            gameStage.addActor(myLeader[i].label);              
        }
        if(myLeader[i].type == 'T')
        {
            myLeader[i].region = new TextureRegion[1];
            myLeader[i].actor = new Image[1];
            myLeader[i].region[0] = settingsatlas.findRegion(settingsfilename+"top");
            myLeader[i].actor[0] = new Image(myLeader[i].region[0]);
            myLeader[i].actor[0].setVisible(false);
            myLeader[i].actor[0].setOrigin(0,0);
            myLeader[i].touchu = false;
            myLeader[i].touchd = false;            
            gameStage.addActor(myLeader[i].actor[0]);
        }      
      leaderh = leaderh + (int)myLeader[i].actor[0].getHeight();
    }
}
	
/**
 * Fetches the skin, sets linear filtering on the panel and timer font textures, fetches the cheers
 * sound and settingsatlas, then builds the main settings panel: a bottom cap, the privacy link,
 * the background button, ten checkboxes, a header and a top cap, all hidden on gameStage.
 * fontstring and timerstring must be set first, which InitDeck does before calling this.
 */
public void InitSettings() 
	{
	//Get skin files
	uiskin = assets.get("data/settings/uiskin.json", Skin.class);
	// Linear filtering keeps the font textures smooth when the stage scales them from virtual to
	// screen size.
	uiskin.getFont(fontstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	// The timer font texture is filtered separately only when it is a different font from the
	// panel font.
	if (!fontstring.equals(timerstring)) 
		{
		uiskin.getFont(timerstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	
	//Get sound files	
	cheerssound = assets.get("data/sounds/cheerloop.mp3", Sound.class);
		
	// Setup the Settings Stage

	// Bottom of Table
	mySettings[0] = new Settings();
	mySettings[0].type = 'B';

	// Privacy Policy
	mySettings[1] = new Settings();
	// 'U' rows are link buttons: DrawSettings opens lang.privurl when this row is tapped.
	mySettings[1].type = 'U';
	mySettings[1].text = "Privacy Policy";
	mySettings[1].name = "backimage"; 

	// Change Background
	mySettings[2] = new Settings();
	// 'P' rows are buttons; in DrawSettings this one opens the background and card panel by
	// setting bsettingsup.
	mySettings[2].type = 'P';  
	mySettings[2].text = lang.background;
	mySettings[2].name = "backimage"; 

	// Save Games
	mySettings[3] = new Settings();
	mySettings[3].type = 'C';  
	mySettings[3].text = lang.save;
	mySettings[3].value = savegames;
	mySettings[3].name = "savegames"; 
	
	// Autofinish
	mySettings[4] = new Settings();
	mySettings[4].type = 'C';  
	mySettings[4].text = lang.complete;
	mySettings[4].value = autofinish;
	mySettings[4].name = "autofinish"; 
	
	// Enable Sound
	mySettings[5] = new Settings();
	mySettings[5].type = 'C';  
	mySettings[5].text = lang.sound;
	mySettings[5].value = enablesound;
	mySettings[5].name = "enablesound"; 

	//Glow
	mySettings[6] = new Settings();
	mySettings[6].type = 'C';  
	mySettings[6].text = lang.glow;
	mySettings[6].value = enableglow;
	mySettings[6].name = "enableglow"; 

	//Tap
	mySettings[7] = new Settings();
	mySettings[7].type = 'C';  
	mySettings[7].text = lang.tap;
	mySettings[7].value = allowtap;
	mySettings[7].name = "allowtap";
	
	//Enable Timer
	mySettings[8] = new Settings();
	mySettings[8].type = 'C';  
	mySettings[8].text = lang.timer;
	mySettings[8].value = enabletimer;
	mySettings[8].name = "enabletimer"; 

	//Touch Left
	mySettings[9] = new Settings();
	mySettings[9].type = 'C';  
	mySettings[9].text = lang.left;
	mySettings[9].value = dealleft;
	mySettings[9].name = "dealleft";

	// Deal 3
	mySettings[10] = new Settings();
	mySettings[10].type = 'C';  
	mySettings[10].text = lang.deal3;
	mySettings[10].value = deal3;
	mySettings[10].name = "deal3"; 
	
	// Deal 1
	mySettings[11] = new Settings();
	mySettings[11].type = 'C';
	mySettings[11].text = lang.deal1;
	mySettings[11].value = !deal3;
	mySettings[11].name = "deal1"; 
	
	// Large Cards
	mySettings[12] = new Settings();
	mySettings[12].type = 'C';  
	mySettings[12].text = lang.largecards;
	mySettings[12].value = largecards;
	mySettings[12].name = "largecards"; 
	// largesindex lets the background and first-run panels update this row when large cards change
	// there.
	largesindex = 12;
	
	// Header
	mySettings[13] = new Settings();
	mySettings[13].type = 'H';  
	mySettings[13].text = lang.settings;
		
	// Top of Table
	mySettings[14] = new Settings();
	mySettings[14].type = 'T';  
	
	numsettings = 15;
		
	// Calculate height of all Table Settings elements (does not include centering offset)
	settingsatlas = assets.get("data/settings/pack", TextureAtlas.class);
	// settingsh is the panel's full height, used to centre it and to test whether a touch lands
	// inside it.
	settingsh = 0;
	for (int i=0; i<numsettings; i++) 
		{
		if (mySettings[i].type == 'B') 
			{
			mySettings[i].region = new TextureRegion[1];
			mySettings[i].actor = new Image[1];
			mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"bottom");
			mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
			mySettings[i].actor[0].setVisible(false);
			mySettings[i].actor[0].setOrigin(0, 0);
			mySettings[i].actor[0].setZIndex(99);
			mySettings[i].touchu = false;
			mySettings[i].touchd = false;
			gameStage.addActor(mySettings[i].actor[0]);
			}
		if (mySettings[i].type == 'H') 
			{
			mySettings[i].region = new TextureRegion[1];
			mySettings[i].actor = new Image[1];
			mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"header");
			mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
			mySettings[i].actor[0].setVisible(false);
			mySettings[i].actor[0].setOrigin(0, 0);
			mySettings[i].actor[0].setZIndex(99);
			mySettings[i].touchu = false;
			mySettings[i].touchd = false;
			gameStage.addActor(mySettings[i].actor[0]);
			mySettings[i].label = new Label(mySettings[i].text, uiskin, fontstring, "header");
			mySettings[i].label.setVisible(false);
			mySettings[i].label.setOrigin(0, 0);
			mySettings[i].label.setZIndex(100);
			gameStage.addActor(mySettings[i].label);
			}
		if (mySettings[i].type == 'P' || mySettings[i].type == 'U') 
			{
			mySettings[i].region = new TextureRegion[1];
			mySettings[i].actor = new Image[1];
			mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"button");
			mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
			mySettings[i].actor[0].setVisible(false);
			mySettings[i].actor[0].setOrigin(0, 0);
			mySettings[i].actor[0].setZIndex(99);
			mySettings[i].touchu = false;
			mySettings[i].touchd = false;
			gameStage.addActor(mySettings[i].actor[0]);
			if (mySettings[i].text.equals("Privacy Policy")) //Use non-localized font for privacy policy.
				mySettings[i].label = new Label(mySettings[i].text, uiskin, usfontstring, "checkbox");
			else
				mySettings[i].label = new Label(mySettings[i].text, uiskin, fontstring, "checkbox");
			mySettings[i].label.setVisible(false);
			mySettings[i].label.setOrigin(0, 0);
			mySettings[i].label.setZIndex(100);
			mySettings[i].SetupLabelTouch();
			gameStage.addActor(mySettings[i].label);
			} 		
		if (mySettings[i].type == 'C') 
			{
			mySettings[i].region = new TextureRegion[2];
			mySettings[i].actor = new Image[2];
			mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"false");
			mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
			mySettings[i].actor[0].setVisible(false);
			mySettings[i].actor[0].setOrigin(0, 0);
			mySettings[i].actor[0].setZIndex(99);
			mySettings[i].touchu = false;
			mySettings[i].touchd = false;
			gameStage.addActor(mySettings[i].actor[0]);
			mySettings[i].SetupTouch(0);
			mySettings[i].region[1] = settingsatlas.findRegion(settingsfilename+"true");
			mySettings[i].actor[1] = new Image(mySettings[i].region[1]);
			mySettings[i].actor[1].setVisible(false);
			mySettings[i].actor[1].setOrigin(0, 0);
			mySettings[i].actor[1].setZIndex(99);
			mySettings[i].touchu = false;
			mySettings[i].touchd = false;
			gameStage.addActor(mySettings[i].actor[1]);
			mySettings[i].SetupTouch(1);
			if (mySettings[i].text != null && mySettings[i].text.equals("Larger Cards")) //Use non-localized font for large cards.
				mySettings[i].label = new Label(mySettings[i].text, uiskin, usfontstring, "checkbox");
			else
				mySettings[i].label = new Label(mySettings[i].text, uiskin, fontstring, "checkbox");
			mySettings[i].label.setVisible(false);
			mySettings[i].label.setOrigin(0, 0);
			mySettings[i].label.setZIndex(100);
			gameStage.addActor(mySettings[i].label);
			}
		if (mySettings[i].type == 'T') 
			{
			mySettings[i].region = new TextureRegion[1];
			mySettings[i].actor = new Image[1];
			mySettings[i].region[0] = settingsatlas.findRegion(settingsfilename+"top");
			mySettings[i].actor[0] = new Image(mySettings[i].region[0]);
			mySettings[i].actor[0].setVisible(false);
			mySettings[i].actor[0].setOrigin(0, 0);
			mySettings[i].touchu = false;
			mySettings[i].touchd = false;
			gameStage.addActor(mySettings[i].actor[0]);
			}
		settingsh += (int) mySettings[i].actor[0].getHeight(); 
		}
	}

/**
 * Places the background and card panel centred on the table, rows stacked upward from the bottom
 * cap, and applies any checkbox tapped since the last call. A tapped row is first set on;
 * background rows then act as one radio group and the two back rows as another, clearing the other
 * rows and setting the matching field. The face style and large cards rows toggle their field
 * instead.
 */
public void DrawBSettings() 
	{
	W = (int) GetGameWidth();
	H = (int) GetGameHeight();
	// showsettingsy starts half the panel height below the centre and grows by each row's height,
	// so row 0 is drawn at the bottom. Example: a table 1200 high and a panel 600 high place the
	// bottom cap at y 300.
	showsettingsx = W/2 - (int) myBSettings[0].actor[0].getWidth()/2;
	showsettingsy = H/2 - settingsbh/2;
	for (int i=0; i<numbsettings; i++) 
		{
		if (myBSettings[i].type == 'T' || myBSettings[i].type == 'B') 
			{
			myBSettings[i].actor[0].setX(showsettingsx);
			myBSettings[i].actor[0].setY(showsettingsy);
			myBSettings[i].actor[0].setVisible(true);
			showsettingsy = showsettingsy + (int) myBSettings[i].actor[0].getHeight();
			}
		if (myBSettings[i].type == 'H') 
			{
			myBSettings[i].actor[0].setX(showsettingsx);
			myBSettings[i].actor[0].setY(showsettingsy);
			myBSettings[i].actor[0].setVisible(true);
			myBSettings[i].label.setX(showsettingsx+settingsx);
			myBSettings[i].label.setY(showsettingsy+settingshy);
			myBSettings[i].label.setVisible(true);
			showsettingsy = showsettingsy + (int) myBSettings[i].actor[0].getHeight();
			}
		if (myBSettings[i].type == 'C') 
			{
			// Catch Any Settings Selected
			if (myBSettings[i].touchu && myBSettings[i].touchd) 
				{
				// Cleanup
				myBSettings[i].touchu = false;
				myBSettings[i].touchd = false;
				// Set this Setting
				myBSettings[i].value = true;
				// If it is a Card Back Setting, reset the others to false
				if (myBSettings[i].name.equals("cardb0")) 
					{
					cardb = 0;
					for (int ii=0; ii<numbsettings; ii++)
						{
						// Clears each card back row whose name lacks the digit 0, which leaves
						// only cardb0 checked.
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.contains("cardb")) && !(myBSettings[ii].name.contains("0"))) 
							myBSettings[ii].value = false;
						}
					}
				// If it is a Card Back Setting, reset the others to false
				if (myBSettings[i].name.equals("cardb1")) 
					{
					cardb = 1;
					for (int ii=0; ii<numbsettings; ii++)
						{
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.contains("cardb")) && !(myBSettings[ii].name.contains("1"))) 
							myBSettings[ii].value = false;
						}
					}
				// If it is a Background Setting, reset the others to false
				if (myBSettings[i].name.equals("backcolor1")) 
					{
					backcolor1 = true;
					backcolor2 = false;
					backimage1 = false;
					backimage2 = false;
					backimage3 = false;
					for (int ii=0; ii<numbsettings; ii++)
						{
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.equals("backcolor2") || 
							myBSettings[ii].name.contains("backimage"))) 
							myBSettings[ii].value = false;
						}
					}
				// If it is a Background Setting, reset the others to false
				if (myBSettings[i].name.equals("backcolor2")) 
					{
					backcolor1 = false;
					backcolor2 = true;
					backimage1 = false;
					backimage2 = false;
					backimage3 = false;
					for (int ii=0; ii<numbsettings; ii++)
						{
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.equals("backcolor1") || 
							myBSettings[ii].name.contains("backimage"))) 
							myBSettings[ii].value = false;
						}
					}
				// If it is a Background Setting, reset the others to false
				if (myBSettings[i].name.equals("backimage1")) 
					{
					backcolor1 = false;
					backcolor2 = false;
					backimage1 = true;
					backimage2 = false;
					backimage3 = false;
					for (int ii=0; ii<numbsettings; ii++)
						{
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.equals("backcolor1") || 
							myBSettings[ii].name.equals("backcolor2")))
							myBSettings[ii].value = false;
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.equals("backimage2") || 
							myBSettings[ii].name.equals("backimage3")))
							myBSettings[ii].value = false;
						}
					}
				// If it is a Background Setting, reset the others to false
				if (myBSettings[i].name.equals("backimage2")) 
					{
					backcolor1 = false;
					backcolor2 = false;
					backimage1 = false;
					backimage2 = true;
					backimage3 = false;
					for (int ii=0; ii<numbsettings; ii++)
						{
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.equals("backcolor1") || 
							myBSettings[ii].name.equals("backcolor2")))
							myBSettings[ii].value = false;
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.equals("backimage1") || 
							myBSettings[ii].name.equals("backimage3")))
							myBSettings[ii].value = false;
						}
					}
				// If it is a Background Setting, reset the others to false
				if (myBSettings[i].name.equals("backimage3")) 
					{
					backcolor1 = false;
					backcolor2 = false;
					backimage1 = false;
					backimage2 = false;
					backimage3 = true;
					for (int ii=0; ii<numbsettings; ii++)
						{
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.equals("backcolor1") || 
							myBSettings[ii].name.equals("backcolor2")))
							myBSettings[ii].value = false;
						if (myBSettings[ii].type == 'C' && (myBSettings[ii].name.equals("backimage1") || 
							myBSettings[ii].name.equals("backimage2")))
							myBSettings[ii].value = false;
						}
					}
				// largecards still holds the value from before the tap, so the row takes its
				// opposite; the card images are then rebuilt at the new size and the layout
				// recomputed.
				if (myBSettings[i].name.equals("largecards")) 
					{
					//If Large Cards is enabled/disabled
					if (largecards) 	//If already "true", then false.
						myBSettings[i].value = false;
					else
						myBSettings[i].value = true;
					largecards = myBSettings[i].value;
					mySettings[largesindex].value = largecards; //Sync change to main settings screen
					changeLargeCards();
					CalcTableLayout();
					}
				// If it is the Front Card Setting, toggle it
				if (myBSettings[i].name.equals("cardf")) 
					{
					// The face style toggles between 0 and 1, overriding the value set on the tap
					// above.
					if (cardf == 0)
						{
						cardf = 1;
						myBSettings[i].value = true;
						}
					else
						{
						cardf = 0;	
						myBSettings[i].value = false;
						}
					}
				} // end "if (myBSettings[i].touchu && myBSettings[i].touchd) {"
			// Checkbox labels sit at settingsx plus settingsi across and settingsy up; only the
			// image matching the current value is shown.
			myBSettings[i].label.setX(showsettingsx+settingsx+settingsi);
			myBSettings[i].label.setY(showsettingsy+settingsy);
			myBSettings[i].label.setVisible(true);
			if (!myBSettings[i].value) 
				{
				myBSettings[i].actor[1].setVisible(false);
				myBSettings[i].actor[0].setX(showsettingsx);
				myBSettings[i].actor[0].setY(showsettingsy);
				myBSettings[i].actor[0].setVisible(true);
				} 
			else
				{
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[1].setX(showsettingsx);
				myBSettings[i].actor[1].setY(showsettingsy);
				myBSettings[i].actor[1].setVisible(true);
				}
			showsettingsy = showsettingsy + (int) myBSettings[i].actor[0].getHeight();
			} 
		}
	}

/**
 * Places the leaderboard panel centred like the settings panels and fills each entry row that has
 * a stored time; rows for empty slots keep their placeholder text.
 */
public void DrawLeader()
	{
	W = (int) GetGameWidth();
	H = (int) GetGameHeight();
	showsettingsx = W/2 - (int) myLeader[0].actor[0].getWidth()/2;
	showsettingsy = H/2 - leaderh/2;
	for (int i=0; i<numleader; i++) 
		{
		if (myLeader[i].type == 'T' || myLeader[i].type == 'B') 
			{
			myLeader[i].actor[0].setX(showsettingsx);
			myLeader[i].actor[0].setY(showsettingsy);
			myLeader[i].actor[0].setVisible(true);
			showsettingsy = showsettingsy + (int) myLeader[i].actor[0].getHeight();
			}
		if (myLeader[i].type == 'H') 
			{
			myLeader[i].actor[0].setX(showsettingsx);
			myLeader[i].actor[0].setY(showsettingsy);
			myLeader[i].actor[0].setVisible(true);
			myLeader[i].label.setX(showsettingsx+settingsx);
			myLeader[i].label.setY(showsettingsy+settingshy);
			myLeader[i].label.setVisible(true);
			showsettingsy = showsettingsy + (int) myLeader[i].actor[0].getHeight();
			}
		if (myLeader[i].type == 'P') 
			{
			// Slot digit from the row name: leader3 has '3' at index 6, and '3' - 48 = 3.
			int ptr = myLeader[i].name.charAt(6)-48;
			if (leaderboard[ptr] > 0) 
				{
				// Example: slot 0 holding 83000 ms shows " 1." followed by the gap and 01:23.
				if (ptr != top10-1) 
					myLeader[i].label.setText(" "+(ptr+1)+".          "+TimerToString(leaderboard[ptr]));
				else //Don't add preceding space on the last entry so that it lines up with other 2 digit numbers.
					myLeader[i].label.setText((ptr+1)+".          "+TimerToString(leaderboard[ptr]));
				}
			myLeader[i].actor[0].setX(showsettingsx);
			myLeader[i].actor[0].setY(showsettingsy);
			myLeader[i].actor[0].setVisible(true);
			myLeader[i].label.setX(showsettingsx+settingsbx);
			myLeader[i].label.setY(showsettingsy+settingsby);
			myLeader[i].label.setVisible(true);
			showsettingsy = showsettingsy + (int) myLeader[i].actor[0].getHeight();
			} 
		}
	}

	// Lays out the settings panel and applies changes the player makes to each setting
	public void DrawSettings() {

		W = (int)GetGameWidth();
		H = (int)GetGameHeight();

		int i;

		// Centred like the other panels: the left edge is half the bottom cap's width left of the
		// middle.
		showsettingsx=W/2-(int)mySettings[0].actor[0].getWidth()/2;
		showsettingsy=H/2-settingsh/2;

		for(i=0;i<numsettings;i++)
		{
			if(mySettings[i].type=='T' || mySettings[i].type=='B')
			{
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				showsettingsy+=(int)mySettings[i].actor[0].getHeight();
			}
			if(mySettings[i].type=='H')
			{
				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				mySettings[i].label.setX(showsettingsx+settingsx);
				mySettings[i].label.setY(showsettingsy+settingshy);
				mySettings[i].label.setVisible(true);
				showsettingsy+=(int)mySettings[i].actor[0].getHeight();
			}
			if(mySettings[i].type=='U')
			{
				// A tap on the link row opens lang.privurl through libGDX's net module; the flags
				// are cleared first so the tap is handled once.
				if(mySettings[i].touchu && mySettings[i].touchd)
				{
					mySettings[i].touchu=false;
					mySettings[i].touchd=false;
					Gdx.net.openURI(lang.privurl);
				}

				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				mySettings[i].label.setX(showsettingsx+settingsbx);
				mySettings[i].label.setY(showsettingsy+settingsby);
				mySettings[i].label.setVisible(true);
				showsettingsy+=(int)mySettings[i].actor[0].getHeight();
			}
			if(mySettings[i].type=='P')
			{
				if(mySettings[i].touchu && mySettings[i].touchd)
				{
					mySettings[i].touchu=false;
					mySettings[i].touchd=false;

					// The background button only raises bsettingsup; DrawTable then draws that
					// panel, and CheckSettingsUp closes this one when it sees bsettingsup.
					bsettingsup = true;
				}

				mySettings[i].actor[0].setX(showsettingsx);
				mySettings[i].actor[0].setY(showsettingsy);
				mySettings[i].actor[0].setVisible(true);
				mySettings[i].label.setX(showsettingsx+settingsbx);
				mySettings[i].label.setY(showsettingsy+settingsby);
				mySettings[i].label.setVisible(true);
				showsettingsy+=(int)mySettings[i].actor[0].getHeight();
			}
			if(mySettings[i].type=='C')
			{
				if(mySettings[i].touchu && mySettings[i].touchd)
				{
					mySettings[i].touchu=false;
					mySettings[i].touchd=false;

					// A tap turns an unchecked box on; a checked box turns off unless its name
					// contains back. For deal1 and deal3 the other row is then set to the
					// opposite, so the pair works as a two-way switch.
					if(mySettings[i].value==false) mySettings[i].value=true;
					else
					if(!mySettings[i].name.contains("back")) mySettings[i].value=false;

					if(mySettings[i].name.equals("deal1"))
					{
						// Switching to one-card deals counts the face-up flipped cards into
						// fix3to1 unless a count is already held; switching back to three-card
						// deals turns that many cards at the end of flipped face up again and
						// clears the count, so the visible fan survives the switch.
						deal3 = !mySettings[i].value;
						if(mySettings[i].value)
						{
							perdeal=1;
							if(fix3to1==0)
							for(int j=0;flipped[j]!=999;j++)
							{
								if(deck[flipped[j]].visible==true) fix3to1++;
							}
						}
						else
						{
							perdeal=3;
							if(fix3to1!=0)
							{
								int j=0;
								for(j=0;flipped[j]!=999;j++);
								if(j!=0) j--;
								if(flipped[j]!=999)
								{
									for(int k=0;k<fix3to1;k++)
									{
										deck[flipped[j-k]].visible = true;
									}
								}
								fix3to1=0;
							}
						}

						// The flipped slot's x depends on perdeal, so the layout is recomputed
						// after every deal mode change.
						CalcTableLayout();
						for(int e=0;e<numsettings;e++)
						{
							if(mySettings[e].type=='C')
							{
								if(mySettings[e].name.equals("deal3"))
								{
									mySettings[e].value = !mySettings[i].value;
								}
							}
						}
					}

					if(mySettings[i].name.equals("deal3"))
					{
						deal3 = mySettings[i].value;
						if(mySettings[i].value)
						{
							perdeal=3;
							if(fix3to1!=0)
							{
								int j=0;
								for(j=0;flipped[j]!=999;j++);
								if(j!=0) j--;
								if(flipped[j]!=999)
								{
									for(int k=0;k<fix3to1;k++)
									{
										deck[flipped[j-k]].visible = true;
									}
								}
								fix3to1=0;
							}
						}
						else
						{
							perdeal=1;
							if(fix3to1==0)
							for(int j=0;flipped[j]!=999;j++)
							{
								if(deck[flipped[j]].visible==true) fix3to1++;
							}
						}

						CalcTableLayout();
						for(int e=0;e<numsettings;e++)
						{
							if(mySettings[e].type=='C')
							{
								if(mySettings[e].name.equals("deal1"))
								{
									mySettings[e].value = !mySettings[i].value;
								}
							}
						}
					}

					// Keeps the background panel's row in step, rebuilds the card images from the
					// other atlas and recomputes the layout.
					if(mySettings[i].name.equals("largecards"))
					{
						largecards = mySettings[i].value;
						myBSettings[largebindex].value = largecards;
						changeLargeCards();
						CalcTableLayout();
					}
					// dealleft moves the waste, flipped and foundations, so positions are
					// recomputed.
					if(mySettings[i].name.equals("dealleft"))
					{
						dealleft = mySettings[i].value;
						CalcTableLayout();
					}
					if(mySettings[i].name.equals("enableglow"))
					{
						enableglow = mySettings[i].value;
					}
					if(mySettings[i].name.equals("fingercenter"))
					{
						fingercenter = mySettings[i].value;
					}
					if(mySettings[i].name.equals("enablesound"))
					{
						enablesound = mySettings[i].value;
					}
					if(mySettings[i].name.equals("savegames"))
					{
						savegames = mySettings[i].value;
					}
					if(mySettings[i].name.equals("autofinish"))
					{
						autofinish = mySettings[i].value;
					}
					if(mySettings[i].name.equals("allowtap"))
					{
						allowtap = mySettings[i].value;
					}
					if(mySettings[i].name.equals("enabletimer"))
					{
						enabletimer = mySettings[i].value;
					}
				}

				// Same placement as the other panels' checkboxes: label offset by settingsx plus
				// settingsi, and only the image for the current value shown.
				mySettings[i].label.setX(showsettingsx+settingsx+settingsi);
				mySettings[i].label.setY(showsettingsy+settingsy);
				mySettings[i].label.setVisible(true);

				if(mySettings[i].value==false)
				{
					mySettings[i].actor[1].setVisible(false);
					mySettings[i].actor[0].setX(showsettingsx);
					mySettings[i].actor[0].setY(showsettingsy);
					mySettings[i].actor[0].setVisible(true);
				}
				else
				{
					mySettings[i].actor[0].setVisible(false);
					mySettings[i].actor[1].setX(showsettingsx);
					mySettings[i].actor[1].setY(showsettingsy);
					mySettings[i].actor[1].setVisible(true);
				}

				showsettingsy+=(int)mySettings[i].actor[0].getHeight();
			}
		}
	}

	/**
	 * Creates the 52 cards and every table actor: faces in two styles and two backs per
	 * orientation, empty-pile images, the glow, waste and flipped slots, backgrounds, the four
	 * panels and the gui buttons, then runs CalcTableLayout and adds the timer label. InitTable
	 * must run first for gameStage, largecards and cardf. A deck index encodes its card: 0 to 12
	 * spades, 13 to 25 hearts, 26 to 38 clubs, 39 to 51 diamonds, ace to king, so index 16 is the
	 * four of hearts.
	 */
	public void InitDeck()
	{
		for (int card = 0; card < 52; card++)
		{
			deck[card] = new Card();
			// actor is indexed [face style][orientation] and bactor [back style][orientation];
			// cardf and cardb pick the style and imageindex the orientation.
			deck[card].actor = new Image[2][2];
			deck[card].bactor = new Image[2][2];
		}
		//spades, hearts, clubs and diamonds, ace to king
		for (int rank = 0; rank < 13; rank++)
		{
			int card = 0 + rank;
			deck[card].suit = 'S';
			deck[card].isred = false;
			deck[card].val = rank + 1;
			deck[rank].visible = false;
		}
		for (int rank = 0; rank < 13; rank++)
		{
			int card = 13 + rank;
			deck[card].suit = 'H';
			deck[card].isred = true;
			deck[card].val = rank + 1;
			deck[rank].visible = false;
		}
		for (int rank = 0; rank < 13; rank++)
		{
			int card = 26 + rank;
			deck[card].suit = 'C';
			deck[card].isred = false;
			deck[card].val = rank + 1;
			deck[rank].visible = false;
		}
		for (int rank = 0; rank < 13; rank++)
		{
			int card = 39 + rank;
			deck[card].suit = 'D';
			deck[card].isred = true;
			deck[card].val = rank + 1;
			deck[rank].visible = false;
		}
		//atlas region name is rank followed by suit
		for (int card = 0; card < 52; card++)
		{
			// The region name is the rank word or number followed by the suit word, e.g.
			// queenhearts or 10clubs.
			switch (deck[card].val)
			{
				case 1:
					deck[card].cardfilename = "ace";
					break;
				case 2:
					deck[card].cardfilename = "2";
					break;
				case 3:
					deck[card].cardfilename = "3";
					break;
				case 4:
					deck[card].cardfilename = "4";
					break;
				case 5:
					deck[card].cardfilename = "5";
					break;
				case 6:
					deck[card].cardfilename = "6";
					break;
				case 7:
					deck[card].cardfilename = "7";
					break;
				case 8:
					deck[card].cardfilename = "8";
					break;
				case 9:
					deck[card].cardfilename = "9";
					break;
				case 10:
					deck[card].cardfilename = "10";
					break;
				case 11:
					deck[card].cardfilename = "jack";
					break;
				case 12:
					deck[card].cardfilename = "queen";
					break;
				case 13:
					deck[card].cardfilename = "king";
					break;
				default:
					break;
			}
			switch (deck[card].suit)
			{
				case 'H':
					deck[card].cardfilename = deck[card].cardfilename + "hearts";
					break;
				case 'S':
					deck[card].cardfilename = deck[card].cardfilename + "spades";
					break;
				case 'C':
					deck[card].cardfilename = deck[card].cardfilename + "clubs";
					break;
				case 'D':
					deck[card].cardfilename = deck[card].cardfilename + "diamonds";
					break;
				default:
					break;
			}
		}
		// fontstring picks a script-specific panel font for some lang.standard values, while
		// usfontstring keeps the plain font; settingsfilename must already be set by setFiles.
		fontstring = "font" + settingsfilename;
		usfontstring = "font" + settingsfilename;
		if (lang.standard == 16 || lang.standard == 34)
		{
			fontstring = "font-hi" + settingsfilename;
		}
		if (lang.standard == 28 || lang.standard == 29 || lang.standard == 30)
		{
			fontstring = "font-cy" + settingsfilename;
		}
		if (lang.standard == 31)
		{
			fontstring = "font-th" + settingsfilename;
		}
		timerstring = "font" + timerfilename;
		// realatlas[0] holds the normal cards and realatlas[1] the large cards; only the [0] file
		// names were queued and are fetched.
		realatlas[0] = assets.get(imagefilename[0], TextureAtlas.class);
		realatlas[1] = assets.get(largeimagefilename[0], TextureAtlas.class);
		//build the actors for both orientations
		for (imageindex = 0; imageindex < 2; imageindex++)
		{
			// Both orientations use the same atlas, chosen by largecards; changeLargeCards repeats
			// this choice when the setting changes.
			if (!largecards)
			{
				atlas[imageindex] = realatlas[0];
			}
			else
			{
				atlas[imageindex] = realatlas[1];
			}
			for (int card = 0; card < 52; card++)
			{
				deck[card].actor[0][imageindex] = new Image(atlas[imageindex].findRegion(deck[card].cardfilename));
				//face cards have a second region for the other face style
				String facename = !deck[card].cardfilename.contains("jack") && !deck[card].cardfilename.contains("queen")
						&& !deck[card].cardfilename.contains("king") ? deck[card].cardfilename
						: deck[card].cardfilename + "2";
				deck[card].actor[1][imageindex] = new Image(atlas[imageindex].findRegion(facename));
				// Faces are the card size plus ocardX in both directions, while the empty-pile
				// images below use the bare card size; fixshade records that height difference.
				deck[card].actor[0][imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] + ocardX[imageindex]);
				gameStage.addActor(deck[card].actor[0][imageindex]);
				deck[card].actor[1][imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] + ocardX[imageindex]);
				gameStage.addActor(deck[card].actor[1][imageindex]);
				deck[card].actor[0][imageindex].setVisible(false);
				deck[card].actor[0][imageindex].setOrigin(0.0F, 0.0F);
				deck[card].actor[1][imageindex].setVisible(false);
				deck[card].actor[1][imageindex].setOrigin(0.0F, 0.0F);
				deck[card].touchu = false;
				deck[card].touchd = false;
				//card backs
				deck[card].bactor[0][imageindex] = new Image(atlas[imageindex].findRegion("card0"));
				deck[card].bactor[1][imageindex] = new Image(atlas[imageindex].findRegion("card1"));
				gameStage.addActor(deck[card].bactor[0][imageindex]);
				gameStage.addActor(deck[card].bactor[1][imageindex]);
				// Each back is sized twice and the second size, matching the faces, is the one
				// that remains.
				deck[card].bactor[0][imageindex].setSize(cardX[imageindex], cardY[imageindex]);
				deck[card].bactor[0][imageindex].setVisible(false);
				deck[card].bactor[0][imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] + ocardX[imageindex]);
				deck[card].bactor[0][imageindex].setOrigin(0.0F, 0.0F);
				deck[card].bactor[1][imageindex].setSize(cardX[imageindex], cardY[imageindex]);
				deck[card].bactor[1][imageindex].setVisible(false);
				deck[card].bactor[1][imageindex].setSize(cardX[imageindex] + ocardX[imageindex], cardY[imageindex] + ocardX[imageindex]);
				deck[card].bactor[1][imageindex].setOrigin(0.0F, 0.0F);
				deck[card].btouchu = false;
				deck[card].btouchd = false;
				deck[card].drag = false;
				deck[card].dragx = 0;
				deck[card].dragy = 0;
				deck[card].ox = 0;
				deck[card].oy = 0;
				deck[card].dtime = 0L;
				// The touch and drag fields reset above are the ones the Check methods poll;
				// SetupTouch is called once per orientation.
				deck[card].SetupTouch(imageindex);
				glowregion[imageindex] = atlas[imageindex].findRegion("glow");
				glowactor[imageindex] = new Image(glowregion[imageindex]);
				gameStage.addActor(glowactor[imageindex]);
				glowactor[imageindex].setVisible(false);
				// The glow is 10 percent wider and 6 percent taller than a card face. Example: a
				// face 226 wide gives a glow 248.6 wide, and against a 220-wide empty-pile image
				// glowx = (248.6 - 220) / 2 = 14.
				glowactor[imageindex].setSize((cardX[imageindex] + ocardX[imageindex]) * 1.1F,
						(cardY[imageindex] + ocardX[imageindex]) * 1.06F);
				glowactor[imageindex].setOrigin(0.0F, 0.0F);
			}
			for (int pile = 0; pile < 4; pile++)
			{
				String regionname = "foundation" + pile;
				foundationregion[pile][imageindex] = atlas[imageindex].findRegion(regionname);
				foundationactor[pile][imageindex] = new Image(foundationregion[pile][imageindex]);
				gameStage.addActor(foundationactor[pile][imageindex]);
				foundationactor[pile][imageindex].setVisible(false);
				foundationactor[pile][imageindex].setSize(cardX[imageindex], cardY[imageindex]);
				foundationactor[pile][imageindex].setOrigin(0.0F, 0.0F);
			}
			for (int pile = 0; pile < 7; pile++)
			{
				tableauregion[pile][imageindex] = atlas[imageindex].findRegion("tableau");
				tableauactor[pile][imageindex] = new Image(tableauregion[pile][imageindex]);
				gameStage.addActor(tableauactor[pile][imageindex]);
				tableauactor[pile][imageindex].setVisible(false);
				tableauactor[pile][imageindex].setSize(cardX[imageindex], cardY[imageindex]);
				tableauactor[pile][imageindex].setOrigin(0.0F, 0.0F);
			}
			flippedregion[imageindex] = atlas[imageindex].findRegion("flipped");
			flippedactor[imageindex] = new Image(flippedregion[imageindex]);
			flippedactor[imageindex].setVisible(false);
			flippedactor[imageindex].setOrigin(0.0F, 0.0F);
			flippedactor[imageindex].setSize(cardX[imageindex], cardY[imageindex]);
			flippedactor[imageindex].setZIndex(0);
			gameStage.addActor(flippedactor[imageindex]);
			//offsets between card face, shade and glow sizes
			fixshade[imageindex] = (int) (deck[0].actor[cardf][imageindex].getHeight()
					- flippedactor[imageindex].getHeight());
			glowx[imageindex] = (int) ((glowactor[imageindex].getWidth()
					- flippedactor[imageindex].getWidth()) / 2.0F);
			glowy[imageindex] = (int) ((glowactor[imageindex].getHeight()
					- flippedactor[imageindex].getHeight()) / 2.0F);
			wasteregion[imageindex] = atlas[imageindex].findRegion("waste");
			wasteactor[imageindex] = new Image(wasteregion[imageindex]);
			wasteactor[imageindex].setVisible(false);
			wasteactor[imageindex].setSize(cardX[imageindex], cardY[imageindex]);
			wasteactor[imageindex].setOrigin(0.0F, 0.0F);
			wasteactor[imageindex].setZIndex(0);
			wasteu = false;
			wasted = false;
			// Touching the empty-waste image sets wasted on touch down and wasteu on touch up;
			// CheckDeal treats both set as a tap that returns flipped to the waste.
			wasteactor[imageindex].addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					wasted = true;
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					wasteu = true;
				}
			});
			gameStage.addActor(wasteactor[imageindex]);
		}
		//backgrounds, [][0] landscape and [][1] portrait
		background[0][0] = assets.get("data/background1l.jpg", Texture.class);
		backgroundc1[0] = new Image(background[0][0]);
		backgroundc1[0].setOrigin(0.0F, 0.0F);
		backgroundc1[0].setZIndex(0);
		backgroundc1[0].setVisible(false);
		gameStage.addActor(backgroundc1[0]);
		background[0][1] = assets.get("data/background1p.jpg", Texture.class);
		backgroundc1[1] = new Image(background[0][1]);
		backgroundc1[1].setOrigin(0.0F, 0.0F);
		backgroundc1[1].setZIndex(0);
		backgroundc1[1].setVisible(false);
		gameStage.addActor(backgroundc1[1]);
		background[1][0] = assets.get("data/background2l.jpg", Texture.class);
		backgroundc2[0] = new Image(background[1][0]);
		backgroundc2[0].setZIndex(0);
		backgroundc2[0].setOrigin(0.0F, 0.0F);
		backgroundc2[0].setVisible(false);
		gameStage.addActor(backgroundc2[0]);
		background[1][1] = assets.get("data/background2p.jpg", Texture.class);
		backgroundc2[1] = new Image(background[1][1]);
		backgroundc2[1].setZIndex(0);
		backgroundc2[1].setOrigin(0.0F, 0.0F);
		backgroundc2[1].setVisible(false);
		gameStage.addActor(backgroundc2[1]);
		for (int number = 1; number < 4; number++)
		{
			String filename = "data/image" + number + "s.jpg";
			int slot = number - 1;
			images[slot] = assets.get(filename, Texture.class);
			imagesa[slot][0] = new Image(images[slot]);
			imagesa[slot][1] = new Image(images[slot]);
			imagesa[slot][0].setZIndex(0);
			imagesa[slot][0].setOrigin(0.0F, 0.0F);
			imagesa[slot][0].setVisible(false);
			gameStage.addActor(imagesa[slot][0]);
			imagesa[slot][1].setZIndex(0);
			imagesa[slot][1].setOrigin(0.0F, 0.0F);
			imagesa[slot][1].setVisible(false);
			gameStage.addActor(imagesa[slot][1]);
		}
		winner.addactor(gameStage);
		// InitSettings must come first: it fetches uiskin and settingsatlas, which the other three
		// panels and the gui buttons below need.
		InitSettings();
		InitBSettings();
		InitISettings();
		InitLeader();
		// The actor loop left imageindex at 2, past the arrays; it is reset here and set to the
		// real orientation after CalcTableLayout.
		imageindex = 1;
		//gui buttons
		MyGui = new SolGui();
		// The gui buttons use z-index 300 and the up/down toggle 321, above the cards and panels;
		// down starts hidden because the menu is taken to be up until DrawMenu runs.
		MyGui.shuffleregion = settingsatlas.findRegion(settingsfilename + "shuffle");
		MyGui.shuffleactor = new Image(MyGui.shuffleregion);
		MyGui.shuffleactor.setVisible(true);
		MyGui.shuffleactor.setZIndex(300);
		MyGui.shuffleactor.setOrigin(0.0F, 0.0F);
		gameStage.addActor(MyGui.shuffleactor);
		MyGui.undoregion = settingsatlas.findRegion(settingsfilename + "undo");
		MyGui.undoactor = new Image(MyGui.undoregion);
		MyGui.undoactor.setVisible(true);
		MyGui.undoactor.setZIndex(300);
		MyGui.undoactor.setOrigin(0.0F, 0.0F);
		gameStage.addActor(MyGui.undoactor);
		MyGui.settingsregion = settingsatlas.findRegion(settingsfilename + "settings");
		MyGui.settingsactor = new Image(MyGui.settingsregion);
		MyGui.settingsactor.setVisible(true);
		MyGui.settingsactor.setZIndex(300);
		MyGui.settingsactor.setOrigin(0.0F, 0.0F);
		gameStage.addActor(MyGui.settingsactor);
		MyGui.upregion = settingsatlas.findRegion(settingsfilename + "up");
		MyGui.upactor = new Image(MyGui.upregion);
		MyGui.upactor.setVisible(true);
		MyGui.upactor.setZIndex(321);
		MyGui.upactor.setOrigin(0.0F, 0.0F);
		gameStage.addActor(MyGui.upactor);
		MyGui.downregion = settingsatlas.findRegion(settingsfilename + "down");
		MyGui.downactor = new Image(MyGui.downregion);
		MyGui.downactor.setVisible(false);
		MyGui.downactor.setZIndex(321);
		MyGui.downactor.setOrigin(0.0F, 0.0F);
		gameStage.addActor(MyGui.downactor);
		MyGui.leaderregion = settingsatlas.findRegion(settingsfilename + "leader");
		MyGui.leaderactor = new Image(MyGui.leaderregion);
		MyGui.leaderactor.setVisible(true);
		MyGui.leaderactor.setZIndex(300);
		MyGui.leaderactor.setOrigin(0.0F, 0.0F);
		gameStage.addActor(MyGui.leaderactor);
		MyGui.InitGui();
		w = GetGameWidth();
		h = GetGameHeight();
		W = (int) w;
		H = (int) h;
		if (W > H)
		{
			newimageindex = 0;
		}
		else
		{
			newimageindex = 1;
		}
		// CalcTableLayout needs the gui buttons and the picture and colour background actors
		// created above, so it must run after them.
		CalcTableLayout();
		imageindex = newimageindex;
		// The timer label gets z-index 400, the highest used here, so it stays above the cards and
		// menu.
		timerlabel = new Label("0:00:00", uiskin, timerstring, "white");
		timerlabel.setVisible(false);
		timerlabel.setOrigin(0.0F, 0.0F);
		timerlabel.setZIndex(400);
		gameStage.addActor(timerlabel);
	}

	/*
	 * Debug tool to see if touch is working on all cards in deck. print on
	 * console any card touched
	 */
	public void debugtouch() {

		// Reports and clears one completed tap per card, on the back and on the face.
		for (newPi = 0; newPi < 52; newPi++) {
			if (deck[newPi].btouchu && deck[newPi].btouchd) {
				deck[newPi].btouchu = false;
				deck[newPi].btouchd = false;
				System.out.println("back touched : " + deck[newPi].cardfilename);
			}
			if (deck[newPi].touchu && deck[newPi].touchd) {
				deck[newPi].touchu = false;
				deck[newPi].touchd = false;
				System.out.println("touched : " + deck[newPi].cardfilename);
			}
		}
	}

	
	/*
	 * When new game, new pile and deal.
	 */
	public void DealTable() {
		// Starts a new game: clears win state, the timer base and every undo slot, shuffles, and
		// deals the tableau from the top of pile. Column n gets n face-down cards and one face-up
		// card, 28 cards in all, leaving 24 for the waste. With moving on, each tableau card
		// slides from the waste position to its place.
		savedleader = false;
		solvetime = 0;
		gametime = System.currentTimeMillis();
		if (startcheers) {
			startcheers = false;
			cheerssound.stop();
		}
		hidewinner = false;
		winner.hideme(gameStage);
		newgame = false;
		cardtime = .5f;
		fix3to1 = 0;
		undoindex=0;
		for (int i = 0; i < maxundo; i++) {
			// Only the source is reset; 'X' marks a slot unused for CheckUndo, LoadUndo and
			// DoUndo.
			myUndo[i].source='X';
		}
		solved = false;
		solvable = false;
		solving = false;
		
		NewPile();
		// newPk counts down from the top of pile; after the tableau loop it is 51 - 28 = 23.
		newPk = 51;
		
		// For column newPi the inner loop leaves newPj equal to newPi, so the face-up card lands
		// in slot newPi. Example: column 2 gets backs in slots 0 and 1 and a face-up card in slot
		// 2.
		for (newPi = 0; newPi < 7; newPi++) {
			for (newPj = 0; newPj < newPi; newPj++) {
				tableau[newPi][newPj] = pile[newPk];
				deck[pile[newPk]].visible = false;
				pile[newPk] = 999;
				newPk--;
			}
			tableau[newPi][newPj] = pile[newPk];
			deck[pile[newPk]].visible = true;
			pile[newPk] = 999;
			newPk--;
		}

		// The remaining 24 cards go to the waste from pile slot 23 downward; the loop stops at 0
		// so pile[0] is moved last by the lines after it and becomes the waste's top card.
		newPi = 0;
		while (newPk != 0) {
			waste[newPi++] = pile[newPk];
			pile[newPk] = 999;
			newPk--;
		}
		waste[newPi++] = pile[newPk];
		deck[pile[newPk]].visible = false;
		pile[newPk] = 999;

		bsettingsup = false;
		settingsup = false;
		if (enablemoving) {
			// The shuffle sound plays only when loadsavedgame is set, so not while the first-run
			// panel is up.
			if(enablesound && loadsavedgame) {multisound.play();}
			// dealnewgame makes DrawWaste lift the waste top to z-index 150 while the deal
			// animates; CheckMoving clears it once nothing moves.
			dealnewgame = true;
			wearemoving = true;
			for (int i = 0; i < 4; i++) {
				foundationactor[i][imageindex].setVisible(true);
				foundationactor[i][imageindex].setX(foundationx[i]);
				foundationactor[i][imageindex].setY(foundationy + fixshade[imageindex]);
				foundationactor[i][imageindex].setZIndex(1);
			}
			for (int i = 0; i < 7; i++) {
				tableauactor[i][imageindex].setVisible(true);
				tableauactor[i][imageindex].setX(tableaux[i]);
				tableauactor[i][imageindex].setY(tableauy + fixshade[imageindex]);
				tableauactor[i][imageindex].setZIndex(1);
			}
			// Animate each tableau card from the waste to its place, face up card below the backs
			for (int i = 0; i < 7; i++) {
				// heightb grows by boverlap per face-down card, so the face-up card lands just
				// below the last back; z-index 52 + j keeps each card above the ones under it in
				// its column.
				int heightb = 0;
				for (int j = 0; tableau[i][j] != 999; j++) {
					if (deck[tableau[i][j]].visible != true) {
						
						deck[tableau[i][j]].bactor[cardb][imageindex].setVisible(true);
						deck[tableau[i][j]].bactor[cardb][imageindex].setX(wastex);
						deck[tableau[i][j]].bactor[cardb][imageindex].setY(wastey);
						deck[tableau[i][j]].bactor[cardb][imageindex].setZIndex(52 + j);
						
						deck[tableau[i][j]].bactor[cardb][imageindex].addAction(Actions.moveTo(
								tableaux[i], tableauy - heightb, 0.45f));
						heightb += boverlap;
					} else {
						
						deck[tableau[i][j]].actor[cardf][imageindex].setVisible(true);
						deck[tableau[i][j]].actor[cardf][imageindex].setX(wastex);
						deck[tableau[i][j]].actor[cardf][imageindex].setY(wastey);
						deck[tableau[i][j]].actor[cardf][imageindex].setZIndex(52 + j);
						
						deck[tableau[i][j]].actor[cardf][imageindex].addAction(Actions.moveTo(
								tableaux[i], tableauy - heightb, 0.45f));
					}
				}
			}
		}
	}

	/**
	 * This DrawsFoundation cards.
	 */
	public void DrawFoundation() {
		// Empty piles show their placeholder; otherwise every card below the top is hidden and
		// marked face down, and the top card is shown at the pile position with z-index 10.
		for (int i = 0; i < 4; i++) {
			if (foundation[i][0] == 999) { // Nothing on foundation[i] show pile
											// on foundationx[i]
				foundationactor[i][imageindex].setVisible(true);
				foundationactor[i][imageindex].setX(foundationx[i]);
				foundationactor[i][imageindex].setY(foundationy + fixshade[imageindex]);
				foundationactor[i][imageindex].setZIndex(1);
			} else {
				foundationactor[i][imageindex].setVisible(false);
			}
		}

		for (int i = 0; i < 4; i++) {
			// The loop needs both this slot and the next filled, so it stops one before the top
			// card and skips a pile holding a single card.
			for (int j = 0; foundation[i][j] != 999 && foundation[i][j + 1] != 999; j++) {
				if (foundation[i][j + 1] != 999) {
					deck[foundation[i][j]].visible = false;
					deck[foundation[i][j]].actor[cardf][imageindex].setVisible(false);
				}
			}
		}

		for (int i = 0; i < 4; i++) {
			if (foundation[i][0] != 999) {
				int j;
				for (j = 0; foundation[i][j] != 999; j++)
					;
				if (j != 0)
					j--;
				newPi = foundation[i][j];
				deck[newPi].visible = true;
				deck[newPi].actor[cardf][imageindex].setVisible(true);
				deck[newPi].actor[cardf][imageindex].setX(foundationx[i]);
				deck[newPi].actor[cardf][imageindex].setY(foundationy );
				deck[newPi].actor[cardf][imageindex].setZIndex(10);
			}
			
		}
	}

	/*
	 * DrawTableau, This uses overlap/boverlap to spread cards based on screen size
	 */
	public void DrawTableau() {
		// showcolumn, newPi and newPj are field cursors here. Face-down cards step down by
		// boverlap and face-up cards by overlap added to the face-down depth. Example: two backs
		// and two face-up cards with boverlap 21 and overlap 63 sit at tableauy, -21, -42 and
		// -105.
		for (showcolumn = 0; showcolumn < 7; showcolumn++) {
			if (tableau[showcolumn][0] != 999) {
				tableauactor[showcolumn][imageindex].setVisible(false);
				
				int ssfaceup = 0;
				int ssbackup = 0;

				for (newPi = 0; newPi < 52; newPi++) { // This is to allow
															// overlap down
															// stairs
					newPj = tableau[showcolumn][newPi];
					if (newPj != 999) {
						if (deck[newPj].visible != true) {
							deck[newPj].actor[cardf][imageindex].setVisible(false);
							deck[newPj].bactor[cardb][imageindex].setVisible(true);
							deck[newPj].bactor[cardb][imageindex].setX(tableaux[showcolumn]);
							deck[newPj].bactor[cardb][imageindex].setY(tableauy - ssbackup);
							// z-index is slot + 1, so each card draws over the cards below it in
							// the column.
							deck[newPj].bactor[cardb][imageindex].setZIndex(newPi + 1);
							ssbackup += boverlap;
						} else {
							deck[newPj].bactor[cardb][imageindex].setVisible(false);
							deck[newPj].actor[cardf][imageindex].setVisible(true);
							deck[newPj].actor[cardf][imageindex].setX(tableaux[showcolumn]);
							deck[newPj].actor[cardf][imageindex].setY(tableauy - (ssfaceup + ssbackup));
							deck[newPj].actor[cardf][imageindex].setZIndex(newPi + 1);
							ssfaceup += overlap;
						}
					}
				}
			} else {
				// Placeholders are raised by fixshade, the extra height of a card face, so their
				// top edge meets where a card's top edge would be.
				tableauactor[showcolumn][imageindex].setVisible(true);
				tableauactor[showcolumn][imageindex].setX(tableaux[showcolumn]);
				tableauactor[showcolumn][imageindex].setY(tableauy + fixshade[imageindex]);
				tableauactor[showcolumn][imageindex].setZIndex(1);
			}
		}
	}

	/*
	 * Draws waste, flipped
	 */
	
	public void DrawWaste() {
	
				// The flipped slot placeholder is shown on every call at z-index 1, below any
				// flipped card drawn on it.
				flippedactor[imageindex].setVisible(true);
				flippedactor[imageindex].setX(flippedx);
				flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
				flippedactor[imageindex].setZIndex(1);

		if (waste[0] != 999) {
			wasteactor[imageindex].setVisible(false);
			
			// show top card in waste
			newPj = 51;
			// Scans down from slot 51 to the last filled waste slot; only that top card's back is
			// shown.
			while (waste[newPj] == 999 && newPj != 0) {
				newPj--;
			}
			deck[waste[newPj]].bactor[cardb][imageindex].setVisible(true);
			deck[waste[newPj]].bactor[cardb][imageindex].setX(wastex);
			deck[waste[newPj]].bactor[cardb][imageindex].setY(wastey);
			// z-index 51 normally, and 150 during a new deal so the waste top stays above tableau
			// cards sliding out of it, which use 52 and up.
			if(!dealnewgame)deck[waste[newPj]].bactor[cardb][imageindex].setZIndex(51);
			else deck[waste[newPj]].bactor[cardb][imageindex].setZIndex(150);
			
						
		} else {
			wasteactor[imageindex].setVisible(true);
			wasteactor[imageindex].setX(wastex);
			wasteactor[imageindex].setY(wastey + fixshade[imageindex]);
			wasteactor[imageindex].setZIndex(1);
		}
	}

	/*
	 * DrawFlipped cards in deal.
	 */
	public void DrawFlipped() {
		// Shows the flipped pile. When no card in it is face up, the last card is turned face up
		// and shown alone at the slot. Otherwise the cards from the first face-up one to the end
		// are fanned right a third of a card apart, and in one-card mode only the last card is
		// shown.
		flippedactor[imageindex].setVisible(false);

		// Backup any visible flipped cards, back down
		for (newPj = 0; flipped[newPj] != 999; newPj++)
			;

		if (newPj != 0) {
			newPj--;
			found = false;
			while (deck[flipped[newPj]].visible && !found) {
				if (newPj == 0)
					found = true;
				else
					newPj--;
			}
			if (newPj != 0)
				newPj++;
		}

		// Startup Condition of flipped, find top, then next empty, make player
		// find card to start
		found = false;
		// newPj ends at the first face-up card in flipped, or at the end marker when none is face
		// up.
		newPj = 0;
		if (flipped[newPj] != 999) {
			while (!found) { // Found a card not visible
				if (flipped[newPj] == 999) {
					break;
				}
				if (!deck[flipped[newPj]].visible) {
					newPj++;
					if (flipped[newPj] == 999) {
						found = true;
					}
				} else {
					found = true;
				}
			}
		}

		//
		// Turn over new cards
		//
		if (flipped[newPj] == 999) {
			// Empty Case
			if (newPj != 0) {
				// No face-up card: the last card of flipped is turned face up and shown at the
				// slot with z-index 5.
				newPj--;
				if (flipped[newPj] != 999) {
					if (!deck[flipped[newPj]].visible) {
						deck[flipped[newPj]].visible = true;
						deck[flipped[newPj]].actor[cardf][imageindex].setVisible(true);
						deck[flipped[newPj]].actor[cardf][imageindex].setX(flippedx);
						deck[flipped[newPj]].actor[cardf][imageindex].setY(flippedy);
						deck[flipped[newPj]].actor[cardf][imageindex].setZIndex(5);
					}
				}
			}
		} else { // Card exists case
			// One-card mode hides and marks face down everything from the first face-up card on,
			// then steps back to the last card so the loop below shows only it.
			if (perdeal == 1) {
				while (flipped[newPj] != 999) {
					deck[flipped[newPj]].actor[cardf][imageindex].setVisible(false);
					deck[flipped[newPj]].visible = false;
					newPj++;
				}
				if (newPj != 0)
					newPj--;
			}
			// Fans the cards from newPj to the end a third of a card apart. Example: three cards
			// with cards 150 wide land at flippedx, flippedx + 50 and flippedx + 100, with
			// z-indexes 2 to 4.
			for (newPi = 0; flipped[newPj] != 999; newPj++, newPi++) {
				deck[flipped[newPj]].actor[cardf][imageindex].setVisible(true);
				deck[flipped[newPj]].actor[cardf][imageindex].setX(flippedx + (cardX[imageindex] / 3) * newPi);
				deck[flipped[newPj]].actor[cardf][imageindex].setY(flippedy);
				deck[flipped[newPj]].actor[cardf][imageindex].setZIndex(newPi + 2);
			}
		}

	}

	/*
	 * CheckDeal, This is to move cards from the waste to the flipped pile when
	 * the waste is touched, and back from the flipped pile to the waste when the
	 * deal is reset.
	 */
	public void CheckDeal() {
		// i counts the face-up cards in flipped, and is at least 1 when flipped holds any card; it
		// becomes sindex in the undo entries below so DoUndo can show that many again.
		int i = 0;
		for (newPk = 0; flipped[newPk] != 999; newPk++) {
			if (deck[flipped[newPk]].visible == true)
				i++;
		}
		if (i == 0 && flipped[0] != 999)
			i++;
		
		// Reset and Undo: flipped cards go back to the waste

		if (wasteu && wasted) {
			// A tap on the empty waste records a D entry when there is anything to return, then
			// copies flipped back in reverse, so the last flipped card goes to waste slot 0 and
			// the first one ends on top, ready to be dealt first again.
			fix3to1 = 0;
			if (flipped[0] != 999) {
				UndoAndTime('D', i, 'D', 0,0,false);
			}
			wasteu = false;
			wasted = false;
			newPj = 0;
			for (newPi = 0; flipped[newPi] != 999; newPi++)
				;
			if (newPi != 0) {
				// The copy runs down to slot 0; setting newPi to 1000 after slot 0 ends the loop.
				for (newPi--; newPi != 1000; ) {
					waste[newPj++] = flipped[newPi];
					flipped[newPi] = 999;
					if (newPi == 0)
						newPi = 1000;
					else
						newPi--;
					
				}
			}
		}


		// find top card in waste
		newPj = 51;
		// newPj becomes the top waste slot; an empty waste stops it at 0, and the 999 test below
		// then skips dealing.
		while (waste[newPj] == 999 && newPj != 0)
			newPj--;

		newPi = waste[newPj];
		// A completed tap on the top waste card's back deals: every flipped card is hidden and
		// marked face down, then up to perdeal cards move from the waste top onto the end of
		// flipped, face up.
		if (waste[newPj] != 999 && deck[newPi].btouchu && deck[newPi].btouchd) {
			deck[newPi].btouchu = false;
			deck[newPi].btouchd = false;
			fix3to1 = 0;
			
			// Clear the Flipped cards because there is at least on card on waste to show
			for (newPk = 0; flipped[newPk] != 999; newPk++) {
				deck[flipped[newPk]].actor[cardf][imageindex].setVisible(false);
				deck[flipped[newPk]].visible = false;
			}
			// last card already in flipped, newPk stays on the first free slot
			int lastk = newPk;
			// While new cards slide, the old cards at lastk, lastk - 1 and so on are hidden, one
			// per dealt card and never slot 0.
			if(lastk !=0) lastk--;
			float soundfactor=0.0f;
			// soundfactor counts how many cards this deal takes, 1 to perdeal; it picks the sound
			// and sets the slide time to 0.1 s per card. Example: three-card mode with two waste
			// cards left gives 2 and a 0.2 s slide.
			for (newPi = 0; newPi < perdeal; newPi++) {
				if ((newPj > newPi || newPj == newPi) && waste[newPj - newPi] != 999) {
					soundfactor+=1f;}	
			}
			if(enablesound){
				if(soundfactor ==1.0f)deal1sound.play();
				else deal3sound.play();
			}
			
			// One W entry per deal records the top waste card; DoUndo pulls flipped cards back to
			// the waste until it reaches that card.
			if(waste[newPj] !=999)UndoAndTime('W',i,'L',0,waste[newPj],false);
			
			for (newPi = 0; newPi < perdeal; newPi++) {
				if (waste[newPj] != 999) {
					flipped[newPk] = waste[newPj];
					deck[flipped[newPk]].visible = true;
					// The newly dealt cards get z-index 4 upward, above the flipped placeholder.
					deck[flipped[newPk]].actor[cardf][imageindex].setZIndex(4+newPi);
					deck[flipped[newPk]].actor[cardf][imageindex].setVisible(true);
					deck[flipped[newPk]].bactor[cardb][imageindex].setVisible(false);
					waste[newPj] = 999;
					if(enablemovingdeal) {
						if(lastk - newPi > 0 && lastk !=0) {
							deck[flipped[lastk - newPi]].actor[cardf][imageindex].setVisible(false);
							deck[flipped[lastk - newPi]].bactor[cardb][imageindex].setVisible(false);
						}
						wearemoving = true;
						deck[flipped[newPk]].actor[cardf][imageindex].setX(flippedx);
						deck[flipped[newPk]].actor[cardf][imageindex].setY(flippedy);
						deck[flipped[newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(flippedx + (cardX[imageindex] / 3)*newPi,flippedy,0.1f*soundfactor));
						}
					newPk++;
					
					// When waste slot 0 has been dealt, newPi is set to perdeal so the loop ends,
					// as the waste is empty.
					if(newPj == 0) {
						newPi = perdeal;
						}
					else {
						newPj--;
					}
				}
			}
		}
	}
	
	// Tries to move the top touched waste card onto a foundation or tableau pile.
	public void CheckFlipped() {
	    // cards counts the face-up flipped cards and becomes sindex in each L undo entry. newPi
	    // ends at the top flipped card, which must be face up with a completed tap, or the method
	    // returns.
	    int cards = 0;
	    for (newPi = 0; flipped[newPi] != 999; newPi++) {
	      if (deck[flipped[newPi]].visible) {
	        cards++;
	      	}
	    	}
	    if (newPi != 0) {
	      newPi -= 1;
	      if ((deck[flipped[newPi]].touchu) && (deck[flipped[newPi]].touchd) && (deck[flipped[newPi]].visible)) {
	        deck[flipped[newPi]].touchu = false;
	        deck[flipped[newPi]].touchd = false;
	      } else {
	        return;
	      }
	    } else {
	      return;
	    }
	    found = false;
	    // Aces and twos try the foundations before the columns, so a two goes onto its ace rather
	    // than onto a column.
	    if ((deck[flipped[newPi]].val == 1) || (deck[flipped[newPi]].val == 2))
	    {
	      // Aces and twos try the foundations first; an ace only goes to the pile reserved for its suit.
	      if (!found) {
	        for (newPj = 0; newPj < 4; newPj++) {
	          // An ace only takes the empty pile whose aces entry matches its suit.
	          if ((!found) && (foundation[newPj][0] == 999) && (deck[flipped[newPi]].val == 1) && 
	            (deck[flipped[newPi]].suit == aces[newPj])) {
	            found = true;
	            foundation[newPj][0] = flipped[newPi];
	            flipped[newPi] = 999;
	            UndoAndTime('L', cards, 'F', newPj, foundation[newPj][0], false);
	            // The card beneath is turned face up and shown at the slot if it was face down, so
	            // the pile keeps a visible top; the moved card is raised to highz and slides to
	            // its target.
	            if (enablemoving) {
	              if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                (!deck[flipped[(newPi - 1)]].visible)) {
	                deck[flipped[(newPi - 1)]].visible = true;
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	              }
	              wearemoving = true;
	              deck[foundation[newPj][0]].actor[cardf][imageindex].setZIndex(highz);
	              deck[foundation[newPj][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
	            }
	          }
	          if (!found) {
	            // newPk becomes the pile's top slot; a card fits when it has that card's suit and
	            // a value one higher.
	            for (newPk = 0; foundation[newPj][newPk] != 999; newPk += 1) {}
	            if (newPk != 0) {
	              newPk -= 1;
	            }
	            if ((foundation[newPj][newPk] != 999) && (deck[foundation[newPj][newPk]].suit == deck[flipped[newPi]].suit) && (deck[foundation[newPj][newPk]].val == deck[flipped[newPi]].val - 1))
	            {
	              found = true;
	              foundation[newPj][(newPk + 1)] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'F', newPj, foundation[newPj][(newPk + 1)], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[foundation[newPj][(newPk + 1)]].actor[cardf][imageindex].setZIndex(highz);
	                deck[foundation[newPj][(newPk + 1)]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
	              }
	            }
	          }
	        }
	      }
	      if (!found) {
	        for (newPj = 0; newPj < 7; newPj++) {
	          if (!found)
	          {
	            // Column drops: a king takes an empty column, where newPk stays 0 and slot 0 is
	            // empty; any other card needs a face-up top card of the other colour with a value
	            // one higher.
	            for (newPk = 0; tableau[newPj][newPk] != 999; newPk += 1) {}
	            if (newPk != 0) {
	              newPk -= 1;
	            }
	            if ((newPk == 0) && (tableau[newPj][newPk] == 999) && (deck[flipped[newPi]].val == 13)) {
	              found = true;
	              tableau[newPj][newPk] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'T', newPj, tableau[newPj][newPk], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[tableau[newPj][newPk]].actor[cardf][imageindex].setZIndex(highz);
	                deck[tableau[newPj][newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPj], tableauy, cardtime));
	              }
	            }
	            if ((tableau[newPj][newPk] != 999) && (!found) && (deck[tableau[newPj][newPk]].visible) && (deck[flipped[newPi]].val == deck[tableau[newPj][newPk]].val - 1) && (deck[flipped[newPi]].isred != deck[tableau[newPj][newPk]].isred))
	            {
	              found = true;
	              tableau[newPj][(newPk + 1)] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'T', newPj, tableau[newPj][(newPk + 1)], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[tableau[newPj][(newPk + 1)]].actor[cardf][imageindex].setZIndex(highz);
	                // The card slides to one overlap below the screen y of the card it lands on.
	                deck[tableau[newPj][(newPk + 1)]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPj], 
	                  (int) deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY() - overlap, cardtime));
	              }
	            }
	          }
	        }
	      }
	    } else {
	      // Other cards try the tableau first, then the foundations.
	      if (!found) {
	        for (newPj = 0; newPj < 7; newPj++) {
	          if (!found)
	          {
	            for (newPk = 0; tableau[newPj][newPk] != 999; newPk += 1) {}
	            if (newPk != 0) {
	              newPk -= 1;
	            }
	            if ((newPk == 0) && (tableau[newPj][newPk] == 999) && (deck[flipped[newPi]].val == 13)) {
	              found = true;
	              tableau[newPj][newPk] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'T', newPj, tableau[newPj][newPk], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[tableau[newPj][newPk]].actor[cardf][imageindex].setZIndex(highz);
	                deck[tableau[newPj][newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPj], tableauy, cardtime));
	              }
	            }
	            if ((tableau[newPj][newPk] != 999) && (!found) && (deck[tableau[newPj][newPk]].visible) && (deck[flipped[newPi]].val == deck[tableau[newPj][newPk]].val - 1) && (deck[flipped[newPi]].isred != deck[tableau[newPj][newPk]].isred))
	            {
	              found = true;
	              tableau[newPj][(newPk + 1)] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'T', newPj, tableau[newPj][(newPk + 1)], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[tableau[newPj][(newPk + 1)]].actor[cardf][imageindex].setZIndex(highz);
	                deck[tableau[newPj][(newPk + 1)]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPj], 
	                  (int) deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY() - overlap, cardtime));
	              }
	            }
	          }
	        }
	      }
	      // Then the foundations: a card of the same suit and one higher than a pile's top goes
	      // onto it.
	      for (newPj = 0; newPj < 4; newPj++) {
	        if ((!found) && (foundation[newPj][0] == 999) && (deck[flipped[newPi]].val == 1)) {
	          found = true;
	          foundation[newPj][0] = flipped[newPi];
	          flipped[newPi] = 999;
	          UndoAndTime('L', cards, 'F', newPj, foundation[newPj][0], false);
	          if (enablemoving) {
	            if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	              (!deck[flipped[(newPi - 1)]].visible)) {
	              deck[flipped[(newPi - 1)]].visible = true;
	              deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	              deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	              deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	              deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	            }
	            wearemoving = true;
	            deck[foundation[newPj][0]].actor[cardf][imageindex].setZIndex(highz);
	            deck[foundation[newPj][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
	          }
	        }
	        if (!found) {
	          for (newPk = 0; foundation[newPj][newPk] != 999; newPk += 1) {}
	          if (newPk != 0) {
	            newPk -= 1;
	          }
	          if ((foundation[newPj][newPk] != 999) && (deck[foundation[newPj][newPk]].suit == deck[flipped[newPi]].suit) && (deck[foundation[newPj][newPk]].val == deck[flipped[newPi]].val - 1))
	          {
	            found = true;
	            foundation[newPj][(newPk + 1)] = flipped[newPi];
	            flipped[newPi] = 999;
	            UndoAndTime('L', cards, 'F', newPj, foundation[newPj][(newPk + 1)], false);
	            if (enablemoving) {
	              if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                (!deck[flipped[(newPi - 1)]].visible)) {
	                deck[flipped[(newPi - 1)]].visible = true;
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	              }
	              wearemoving = true;
	              deck[foundation[newPj][(newPk + 1)]].actor[cardf][imageindex].setZIndex(highz);
	              deck[foundation[newPj][(newPk + 1)]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
	            }
	          }
	        }
	      }
	    }
	  }
	
	/**
	 * Handles a tap on each column's top card. A tapped face-down top is turned face up and
	 * recorded as O. A tapped face-up top first tries the foundations, a same-suit card one higher
	 * or an ace on its own suit's empty pile, then the other columns, a king to an empty column or
	 * a card onto a face-up top of the other colour one higher.
	 */
	public void CheckTableauUp() {
		for (newPj=0;newPj<7;newPj++) {
			// Scans down from slot 51 to the top card; an empty column stops at slot 0 with 999
			// and is skipped.
			for (newPi=51;tableau[newPj][newPi]==999 && newPi != 0;newPi--);
			if(tableau[newPj][newPi]==999) continue;
	 		if (deck[tableau[newPj][newPi]].btouchu && deck[tableau[newPj][newPi]].btouchd && !deck[tableau[newPj][newPi]].visible) {
	 			deck[tableau[newPj][newPi]].btouchu= false;
	 			deck[tableau[newPj][newPi]].btouchd= false;
	 			deck[tableau[newPj][newPi]].visible= true;
	 			UndoAndTime('O',newPj,'O',0,tableau[newPj][newPi],false);
	 		}
		}
		for (newPj=0;newPj<7;newPj++) {
			for (newPi=51;tableau[newPj][newPi]==999 && newPi != 0;newPi--);
			if(tableau[newPj][newPi]==999) continue;
	 		if (deck[tableau[newPj][newPi]].touchu && deck[tableau[newPj][newPi]].touchd && deck[tableau[newPj][newPi]].visible) {
	 			deck[tableau[newPj][newPi]].touchu= false;
	 			deck[tableau[newPj][newPi]].touchd= false;				
	 			found = false;								
	 			for (newPk=0;newPk<4;newPk++) {
	 				if(found) continue;	 				
		 			//check if card fits into foundation
	 	 			for (newPm=0;foundation[newPk][newPm]!=999;newPm++);
	 	 			if (newPm != 0) {
	 	 				newPm--;
	 	 				if (foundation[newPk][newPm] != 999 && deck[tableau[newPj][newPi]].suit==deck[foundation[newPk][newPm]].suit && deck[tableau[newPj][newPi]].val == deck[foundation[newPk][newPm]].val + 1) {
	 	 					newPm++;
	 	 					foundation[newPk][newPm]=tableau[newPj][newPi];
	 	 					tableau[newPj][newPi]=999;
	 	 					found = true;
	 	 					UndoAndTime('T',newPj,'F',newPk,foundation[newPk][newPm],false);
	 	 					if (enablemoving) {
	 	 						// When the column's last card leaves, its empty placeholder is
	 	 						// shown at once.
	 	 						if (newPi == 0) {
	 	 							tableauactor[newPj][imageindex].setVisible(true);
	 	 							tableauactor[newPj][imageindex].setX(tableaux[newPj]);
	 	 							tableauactor[newPj][imageindex].setY(tableauy+ fixshade[imageindex]);
	 	 							tableauactor[newPj][imageindex].setZIndex(1);
	 	 						}
	 	 						wearemoving=true;
	 	 						deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 						
	 	 						deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPk], foundationy,cardtime));
	 	 					}
	 	 				}
	 	 			} else {
	 	 				if (foundation[newPk][newPm] == 999 && (deck[(tableau[newPj][newPi])].val == 1) && (deck[(tableau[newPj][newPi])].suit == aces[newPk])) {
			 				foundation[newPk][newPm]=tableau[newPj][newPi];
				 			tableau[newPj][newPi]=999;
				 			found=true;
	 	 					UndoAndTime('T',newPj,'F',newPk,foundation[newPk][newPm],false);	 					
		 					if (enablemoving) {
		 						if (newPi == 0) {
		 							tableauactor[newPj][imageindex].setVisible(true);
		 							tableauactor[newPj][imageindex].setX(tableaux[newPj]);
		 							tableauactor[newPj][imageindex].setY(tableauy+ fixshade[imageindex]);
		 							tableauactor[newPj][imageindex].setZIndex(1);
		 						}	 						
		 						wearemoving=true;
		 						deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 					
		 						deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPk], foundationy,cardtime));
			 				}
	 	 				}
	 	 			}
				}
	 			// found is reset here, but a card already sent to a foundation left 999 in its
	 			// slot, so the column tests below all fail for it.
	 			found = false;
	 			for (newPk=0; newPk < 7;newPk++) {
				 	if (newPk == newPj || found) continue;
					// newPm becomes the target column's top slot, or 0 with 999 when the column is
					// empty.
					for (newPm=51;tableau[newPk][newPm] == 999 && newPm != 0;newPm--);
			 		if (tableau[newPk][newPm] == 999 && (tableau[newPj][newPi] != 999) && !found) {	
			 			if (deck[(tableau[newPj][newPi])].val == 13) {
			 		  			tableau[newPk][newPm]=tableau[newPj][newPi];
			 		  			tableau[newPj][newPi]=999;
			 		  			found = true;
			 		  			UndoAndTime('T',newPj,'T',newPk,tableau[newPk][newPm],false);			 		  			
			 		  			if (enablemoving) {
			 		  				if (newPi == 0) {
			 		  					tableauactor[newPj][imageindex].setVisible(true);
			 		  					tableauactor[newPj][imageindex].setX(tableaux[newPj]);
			 		  					tableauactor[newPj][imageindex].setY(tableauy+ fixshade[imageindex]);
			 		  					tableauactor[newPj][imageindex].setZIndex(1);
			 		  				}	 
			 		  				wearemoving=true;
			 		  				deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 						
			 		  				deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy,cardtime));
			 		  			}
			 		  		}
						}
			 		if (tableau[newPk][newPm] != 999 && (tableau[newPj][newPi] != 999) && !found) {	
			 			if (deck[(tableau[newPk][newPm])].visible) {
			 				if ((deck[(tableau[newPj][newPi])].isred != deck[(tableau[newPk][newPm])].isred) && (deck[(tableau[newPj][newPi])].val == deck[(tableau[newPk][newPm])].val - 1 && deck[(tableau[newPj][newPi])].visible && deck[(tableau[newPk][newPm])].visible)) {
			 					newPm++;
		 						tableau[newPk][newPm]=tableau[newPj][newPi];
							  		tableau[newPj][newPi]=999;
							  		found = true;
							  		UndoAndTime('T',newPj,'T',newPk,tableau[newPk][newPm],false);			 	 				
							  		if (enablemoving) {
							  			if (newPi == 0) {
							  				tableauactor[newPj][imageindex].setVisible(true);
							  				tableauactor[newPj][imageindex].setX(tableaux[newPj]);
							  				tableauactor[newPj][imageindex].setY(tableauy+ fixshade[imageindex]);
							  				tableauactor[newPj][imageindex].setZIndex(1);
							  			}	 	 						
							  			wearemoving=true;
							  			float movex = tableaux[newPk];
							  			// movey is one overlap below the card the moved card now
							  			// covers, at slot newPm - 1.
							  			float movey = (int)deck[tableau[newPk][newPm-1]].actor[cardf][imageindex].getY() - overlap;
							  			deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 						
							  			deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(movex, movey,cardtime));
							  		}
					  			}
				  			}
			 		}
			 	}
	 		}
		}	
	}; //check on the board to see if any of the cards on the tableau move somewhere
	
	/**
	 * Handles a tap on a foundation's top card: a king goes to the first empty column, any other
	 * card onto the first face-up column top of the other colour and one higher; found stops after
	 * one move.
	 */
	public void CheckFoundation() {
		found = false;
		for (newPj=0;newPj<4;newPj++) {
			for (newPi=51;foundation[newPj][newPi]==999 && newPi != 0;newPi--);
			if(foundation[newPj][newPi]==999) continue;					
	 		if (deck[foundation[newPj][newPi]].touchu && deck[foundation[newPj][newPi]].touchd) {
	 			deck[foundation[newPj][newPi]].touchu= false;
	 			deck[foundation[newPj][newPi]].touchd= false;
	 			if (!found) {
	 				for (newPk=0;newPk<7;newPk++) {
	 					for (newPm=0;tableau[newPk][newPm]!=999;newPm++);
	 					if (newPm != 0) newPm--;
	 					//check if card fits onto a tableau
	 					if (foundation[newPj][newPi] != 999 && deck[foundation[newPj][newPi]].val == 13) {
	 						if (tableau[newPk][newPm] == 999 && !found) {
		 				  			tableau[newPk][newPm]=foundation[newPj][newPi];
		 				  			foundation[newPj][newPi]=999;
		 				  			found = true;
		 				  			UndoAndTime('F',newPj,'T',newPk,tableau[newPk][newPm],false);		 				  			
				  					if (enablemoving) {
					  					// A king on a foundation has the rest of its suit below
					  					// it, so slot newPi - 1 holds a card to show.
					  					deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setX(foundationx[newPj]);
					  					deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setY(foundationy);
					  					deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setZIndex(2);
					  					deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setVisible(true);						  					
					  					wearemoving=true;
		 						  		deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 						
		 						  		deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy,cardtime));
		 						  		
				  					}	 						  					
	 				 			}
				  			}
		 					if (foundation[newPj][newPi] != 999 && !found) {
					 			if (!found) {	
						 			if (tableau[newPk][newPm] != 999 && deck[(tableau[newPk][newPm])].visible) {
						 				if ((deck[(foundation[newPj][newPi])].isred != deck[(tableau[newPk][newPm])].isred) && (deck[(foundation[newPj][newPi])].val == deck[(tableau[newPk][newPm])].val - 1)) {
						 					newPm++;
							 				tableau[newPk][newPm]=foundation[newPj][newPi];
							 				foundation[newPj][newPi]=999;
									  		found = true;
	 				 	 					UndoAndTime('F',newPj,'T',newPk,tableau[newPk][newPm],false);
									  		if (enablemoving) {
									  			// When the moved card was the pile's only card, the
									  			// empty foundation image is shown instead.
									  			if (newPi != 0) {
									  				deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setX(foundationx[newPj]);
										  			deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setY(foundationy);
										  			deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setZIndex(2);
										  			deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setVisible(true);
									  			} else {
									  				foundationactor[newPj][imageindex].setX(foundationx[newPj]);
									  				foundationactor[newPj][imageindex].setY(foundationy+fixshade[imageindex]);
									  				foundationactor[newPj][imageindex].setVisible(true);
									  				foundationactor[newPj][imageindex].setZIndex(1);	
									  			}
									  			wearemoving=true;
									  			float movex = tableaux[newPk];
									  			float movey = (int)deck[tableau[newPk][newPm-1]].actor[cardf][imageindex].getY() - overlap;
									  			deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 						
									  			deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(movex, movey,cardtime));
									  		}
							  			}
						  			}
					 			}
				 			}
	 					}
					}
	 			}
	 		}
	}



		/**
		 * Moves a tapped face-up card with every card above it. In each column it finds the first
		 * face-up card and walks up; the first tapped face-up card that has another card above it
		 * is moved as a run. The run goes to the first other column that is empty, if it starts
		 * with a king, or whose top card is of the other colour and one higher; phase stops after
		 * one move.
		 */
		public void CheckMultiple() {
			int phase=0; //set to 1 once a stack has been moved
	    	for (newPj=0;newPj<7;newPj++) {
	    		if (phase==0) {
	    		//grab bottom card
	    		for (newPi=0,found=false;found==false;) {
	    			if (tableau[newPj][newPi]==999) {
	    				found=true;
	    			} else if (deck[tableau[newPj][newPi]].visible==true) found=true;
	    			if (found==false) newPi++;
	    		}
	    		if (tableau[newPj][newPi]!=999) {
	    			if (deck[tableau[newPj][newPi]].visible==true) {
	    				//iterate up deck and find most recent flipped
	    				for (found=false;found==false;) {
	    					if (tableau[newPj][newPi]==999) {
	    						found=true;
	    					} else {
	    						if (deck[tableau[newPj][newPi]].visible==true) {
	    							if (tableau[newPj][newPi+1]!=999&&deck[tableau[newPj][newPi]].touchu&&deck[tableau[newPj][newPi]].touchd) { //prevent moving unmovable stacks
	    			    				//mark all these cards untouched
	    								deck[tableau[newPj][newPi]].touchu=false;
	    								deck[tableau[newPj][newPi]].touchd=false;
	    			    				found=true;
	    			    				
	    			    				//check for empty tableau
	    			    				for (newPk=0;newPk<7;newPk++) {
	    			    					//newPk is destination
	    			    					if (phase==0&&newPk!=newPj) {
	    				    					//grab bottom card
	    				    					for (newPm=0;tableau[newPk][newPm]!=999;newPm++) {}
	    				    					if (newPm!=0) newPm--;
	    				    					//test for empty stack
	    				    					if (tableau[newPk][newPm]==999) { //empty tableau
	    				    						if (deck[tableau[newPj][newPi]].val==13) {
    					    							// One T undo entry covers the whole run, keyed by
    					    							// its bottom card; DoUndo moves that card and
    					    							// everything above it back.
    					    							UndoAndTime('T',newPj,'T',newPk,tableau[newPj][newPi],false);
	    				    							int startm=newPm;
	    				    							while (tableau[newPj][newPi]!=999) {	
	    				    							tableau[newPk][newPm]=tableau[newPj][newPi]; 
	    				    					       	tableau[newPj][newPi]=999;
	    				    					       	if (enablemoving==true) {
		    				    					       	if (newPi==0) {
		    				    					       		tableauactor[newPj][imageindex].setVisible(true);
		    				    					       		tableauactor[newPj][imageindex].setX(tableaux[newPj]);
		    				    					       		tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
		    				    					       		tableauactor[newPj][imageindex].setZIndex(1);
		    				    					       	}
		    				    					       	wearemoving=true;
		    	    				    					// Each carried card gets highz plus its slot,
		    	    				    					// keeping the run's stacking order, and slides one
		    	    				    					// overlap per position below the top of the empty
		    	    				    					// column.
		    	    				    					deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz+newPm);
		    	    				    					deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk],tableauy-((newPm-startm)*overlap),cardtime));
	    				    					       	}
	    				    					       	newPm++;
	    				    					       	newPi++;
	    				    							}		    				    					       	
	    				    							phase=1;
	    				    						}
	    				    					} else if ((tableau[newPk][newPm]!=999&&tableau[newPj][newPi]!=999)&&deck[tableau[newPk][newPm]].isred!=deck[tableau[newPj][newPi]].isred&&deck[tableau[newPk][newPm]].val==deck[tableau[newPj][newPi]].val+1) {
				    						UndoAndTime('T',newPj,'T',newPk,tableau[newPj][newPi],false);
				    						newPm++;
				    						// holdit is the first new slot; each carried card
				    						// slides to the y of the card at holdit - 1 less one
				    						// overlap per position. Example: with overlap 63 a run
				    						// of three lands 63, 126 and 189 below that card.
				    						int holdit=newPm;
					    					while (tableau[newPj][newPi]!=999) {
						    			       	tableau[newPk][newPm]=tableau[newPj][newPi];
						    			       	tableau[newPj][newPi]=999;		
						    			       	if (enablemoving==true) {
						    				    	if (newPi==0) {
						    				    		tableauactor[newPj][imageindex].setVisible(true);
						    				    		tableauactor[newPj][imageindex].setX(tableaux[newPj]);
						    				    		tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
						    				    		tableauactor[newPj][imageindex].setZIndex(1);
						    				    	}
		    				    			       	
		    				    			       	wearemoving=true;
		    				    			       	
		    				    			       	int tax=tableaux[newPk];
		    				    			       	int tay=(int)deck[tableau[newPk][holdit-1]].actor[cardf][imageindex].getY();
		    				    		    		 
	    				    	    					deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz + newPm);
	    				    	    					deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tax,tay - (((newPm - holdit+1)) * overlap),cardtime));
						    				    }
				    					       	newPm++;
				    					       	newPi++;
				    						}
				    						phase=1;
			    						}		    						
			    					}
	    			    				}    			    				
	    			    			}
	    						}
	    					}
	    					newPi++;

	    				}

	    			}
	    		}
	    		}
	    	}
	    }
		
		
	    /**
	     * Runs one pass of the game: lays out once a banner appears, handles undo, panels and
	     * menus, drags, deals and taps (or only face-down flips when tapping is off), redraws the
	     * piles, acts and draws the stage, checks for a solvable or solved table, runs
	     * auto-finish, recomputes the overlap and ticks the timer. Most handlers are skipped while
	     * wearemoving or wearedragged is set, so a move finishes before the next one is read.
	     */
	    public void DrawTable() { //main game loop
	    	// bheight records the banner height once; until lang.bannerheight is nonzero the
	    	// layout is left as it is.
	    	if (bheight==0) {
	    		if (lang.bannerheight!=0) {
					CalcTableLayout();
					bheight=convertBannerHeight();
				}
	    	}
		
			
			
			
			if (wearemoving==false&&wearedragged==false&&settingsup==false&&bsettingsup==false) CheckUndo();
			
			if (bsettingsup==true) {
				DrawBSettings();
			}
			
			if (settingsup==true&&wearemoving==false) DrawSettings();
			if (leaderup==true&&wearemoving==false) DrawLeader();
			
			
			
			// loadsavedgame false means the first-run panel is up; CheckIMenu sets it once that
			// panel closes.
			if (loadsavedgame==false) {
				DrawInitMenu();
			}
			if (wearemoving==false) DrawMenu();
			
			if (wearemoving==false&&wearedragged==false) CheckSettingsUp();
			if (wearemoving==false&&wearedragged==false) CheckBSettingsUp();
			
			if (loadsavedgame==false) CheckIMenu();
			if (wearemoving==false&&wearedragged==false) CheckLeader();
			
			
			if (wearemoving==false)	CheckDragged();
			
			if (wearemoving==false&&wearedragged==false) {
				CheckDeal();
			}
			if (touchcolor==true) DoCardColor();
			
			if (allowtap==true) { //normal play
				if (wearemoving==false&&wearedragged==false) CheckFlipped();
				if (wearemoving==false&&wearedragged==false) CheckTableauUp();			
				if (wearemoving==false&&wearedragged==false) CheckFoundation();
				if (wearemoving==false&&wearedragged==false) CheckMultiple();
			} else {
				// With tapping off, only a face-down column top can be turned by a tap; ClearTap
				// then drops every other finished tap.
				CheckFlipNoTap();
				ClearTap();				
			}
	
			
			
			
			// The orientation chosen by CalcTableLayout takes effect here, before the redraw
			// below.
			imageindex=newimageindex;
			// Every card and placeholder is hidden first; the Draw methods below show only what
			// belongs on the table.
			if (wearemoving==false&&wearedragged==false) SetAllInvisible();
			// newgame is set by CheckShuffle and acted on only after the return-to-waste animation
			// has finished.
			if (wearemoving==false&&newgame==true) { NewPile(); DealTable(); }
			
			

			DoBackground();
			ShowTimer();
			if (wearemoving==false&&wearedragged==false) {
				DrawTableau();
				DrawFlipped();
				DrawFoundation();
			}
			DrawWaste();
			if (wearedragged==false) CheckMoving();
			if (wearemoving==false&&wearedragged==false&&settingsup==false&&bsettingsup==false) CheckShuffle();
			if (wearemoving==false&&wearedragged==false&&settingsup==false&&bsettingsup==false) CheckMenu();
			if (wearemoving==false&&wearedragged==false) CheckAces();
				
			
			if (solved&&hidewinner==false) winner.showme(gameStage);					
			

	    	
	    	
			Gdx.gl.glClearColor(0,0,0,1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			gameStage.act(Gdx.graphics.getDeltaTime());
			gameStage.draw();

		
			// The batch is opened and closed with nothing drawn; the stage above does all drawing.
			batch.begin();
			batch.end();			

			
			if (solvable==false) CheckSolvable();
			
			
			
			if (solvable==true||testwin==true) CheckSolved(); //checks for winning game
			
			// Auto-finish taps the top of every column on each pass that nothing moves; the tap
			// handlers of the next pass then move the cards.
			if (solvable & solved==false&&autofinish==true&&wearemoving==false&&settingsup==false&&bsettingsup==false) { 
				AutoSolve();
			}
			
			if (wearemoving==false&&wearedragged==false) CalcOverlap();
			DoTimer();
			// Back that no open panel consumed exits the app; the panel checks clear
			// lang.backbutton when they close.
			if (lang.backbutton==true) { //quit app on back button 
				Gdx.app.exit();
			}
			
	    }		
		
	    
	    /**
	     * With tapping off, only a tapped face-down column top is turned face up, recorded as an O
	     * undo entry.
	     */
	    public void CheckFlipNoTap() {
	    	for (newPj=0;newPj<7;newPj++) {
	    		//grab bottom card
	    		newPi=51;
	    		for (;tableau[newPj][newPi]==999&&newPi!=0;newPi--) {}
	    		if (tableau[newPj][newPi]!=999) {
	    			//selected bottom card should be in tableau[newPj][newPi];
	    			if (deck[tableau[newPj][newPi]].btouchu&&deck[tableau[newPj][newPi]].btouchd&&deck[tableau[newPj][newPi]].visible==false) {
	    				
    					deck[tableau[newPj][newPi]].btouchu=false;
    					deck[tableau[newPj][newPi]].btouchd=false;
    					deck[tableau[newPj][newPi]].visible=true;
	    				UndoAndTime('O',newPj,'O',0,tableau[newPj][newPi],false);	    				
	    			}
	    		}	    		
	    	}
	    }
	    
	    /**
	     * Shows the live elapsed time while the timer setting is on, and the solve time once
	     * solved even with the timer off; the label sits a quarter button from the right edge and
	     * half a button above the bottom.
	     */
	    public void ShowTimer() {
	    	if (enabletimer==true||solved==true) {
				timerlabel.setX(GetGameWidth()-timerlabel.getWidth()-MyGui.upactor.getWidth()/4.0F);
				timerlabel.setY(MyGui.upactor.getWidth()/2.0F);
				if (solved==false) {
					timerlabel.setText(TimerToString(System.currentTimeMillis()-gametime));
					
				} else {
					timerlabel.setText(TimerToString(solvetime));
				}
				timerlabel.setVisible(true);
			}
			
			if (enabletimer==false&&solved==false) {
				timerlabel.setVisible(false);
			}
	    }

	    public String TimerToString(long millis) { //formats elapsed milliseconds as [h:]mm:ss
	    	long secs=millis/1000L;
	    	String hours="";
	    	// Example: 3725000 ms is 3725 s; hours = 1 gives "1:" with 125 s left, then minutes 2
	    	// with a leading 0 give "1:02:", and 5 s give "1:02:05".
	    	if (secs>3599L) {
	    		double h=secs/60L/60L;
	    		hours=(int)Math.floor(h)+":";
	    		secs-=(long)(Math.floor(h)*60.0*60.0);
	    	}
	    	String text;
	    	if (secs>59L) {
	    		String prefix=secs<600L ? hours+"0" : hours;
	    		double m=secs/60L;
	    		text=prefix+(int)Math.floor(m)+":";
	    		secs-=(long)(Math.floor(m)*60.0);
	    	} else {
	    		// Under a minute the minutes read 00, and zero seconds read 00.
	    		text=hours+"00:";
	    	}
	    	return secs>9L ? text+secs : secs>0L ? text+"0"+secs : text+"00";
	    }
	    	
	    /**
	     * Counts at most one second per call, by comparing wall time with mytimer, and wraps after
	     * 3600 to 1.
	     */
	    public void DoTimer() { //not accurate
	    	if ((System.currentTimeMillis()-mytimer)>1000) {
	    		seconds++;
	    		
	    		if (seconds>3600) seconds=1;
	    		mytimer=System.currentTimeMillis();
	    	}
	    }
	    
	    /**
	     * Moves an ace sitting on a foundation pile of another suit to the pile whose aces entry
	     * matches it; only slot 0 is checked, since only an ace can start a pile.
	     */
	    public void CheckAces() {
	    	for (int i=0;i<4;i++) {
	    		if (foundation[i][0]!=999&&deck[foundation[i][0]].suit!=aces[i]) { //found ace in wrong spot
	    			//find destination
	    			int j;
	    			for (j=0;deck[foundation[i][0]].suit!=aces[j];j++) {}
	    			foundation[j][0]=foundation[i][0];
	    			foundation[i][0]=999;
	    			if (enablemoving==true) {
	    				wearemoving=true;
	    				deck[foundation[j][0]].actor[cardf][imageindex].setZIndex(highz);
			    		deck[foundation[j][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[j],foundationy,0.35F));				    		
	    			}
	    		}
	    	}
	    }

	    /**
	     * Prints each column's top card z-index and name, for debugging.
	     */
	    public void debugtableau() {
	    	for (int i=0;i<7;i++) {
	    		int bottom=0;
	    		while (tableau[i][bottom]!=999) bottom++;
	    		if (bottom!=0) bottom--;
	    		if (tableau[i][bottom]==999) {
	    			
	    		} else {
	    			System.out.print(deck[tableau[i][bottom]].actor[cardf][imageindex].getZIndex()+" "+deck[tableau[i][bottom]].cardfilename);
	    		}
	    		System.out.print(" - ");
	    	}
	    	System.out.println("");
	    }
	    
			/**
			 * Closes the first-run panel on a touch outside it or on back: hides its rows, sets
			 * loadsavedgame so it stops being drawn, saves settings, and clears pending card and
			 * settings-button taps so the closing touch is not also taken as a move.
			 */
			public void CheckIMenu() {		
				W=(int)GetGameWidth();
				H=(int)GetGameHeight();
				showsettingsx=W/2-(int) myISettings[0].actor[0].getWidth()/2;
				showsettingsy=H/2-settingsih/2;
				if (Gdx.input.justTouched()||lang.backbutton==true) {
					// Touch positions arrive in screen pixels with y downward; the stage converts
					// them to table units.
					Vector2 vect = new Vector2(Gdx.input.getX(),Gdx.input.getY());
					vect=gameStage.screenToStageCoordinates(vect);
					int mousex=(int)vect.x;
					int mousey=(int)vect.y;
					if (mousex>=showsettingsx&&mousex<=showsettingsx+(int) myISettings[0].actor[0].getWidth()&&mousey>=showsettingsy&&mousey<=showsettingsy+settingsih&&lang.backbutton==false) {
						
					} else { //click outside settings
						lang.backbutton=false;
						//close settings
						for (int j=0;j<numisettings;j++) {
							if (myISettings[j].type=='C'||myISettings[j].type=='H'||myISettings[j].type=='P')
								myISettings[j].label.setVisible(false);
							myISettings[j].actor[0].setVisible(false);
							if (myISettings[j].type=='C')
								myISettings[j].actor[1].setVisible(false);	
						}
						
						loadsavedgame=true;
						FlushPreferences();
						
						
						
						//kill menu click
						for (int i=0;i<52;i++)  { deck[i].touchu=false; deck[i].touchd=false; deck[i].btouchu=false; deck[i].btouchd=false; }
						MyGui.setd=false;
						MyGui.setu=false;
					}
				}
			}

	/**
	 * Draws the first-run panel while loadsavedgame is false and applies its checkbox taps as
	 * DrawSettings does; a large cards change is also copied to the main and background panels.
	 */
	public void DrawInitMenu() {

		// check if we need to draw the menu
		int i,x,y;

		W = (int)GetGameWidth();
		H = (int)GetGameHeight();
		showsettingsx = W/2 - ((int)myISettings[0].actor[0].getWidth()/2);
		showsettingsy = (H/2) - ((settingsih)/2);

		for(i=0;i<numisettings;i++)
		{
			if ((myISettings[i].type == 'T' || myISettings[i].type == 'B') ) {
				myISettings[i].actor[0].setX(showsettingsx);
				myISettings[i].actor[0].setY(showsettingsy);
				myISettings[i].actor[0].setVisible(true);
				showsettingsy += (int)myISettings[i].actor[0].getHeight();
			}
			if (myISettings[i].type == 'H') {
				myISettings[i].actor[0].setX(showsettingsx);
				myISettings[i].actor[0].setY(showsettingsy);
				myISettings[i].actor[0].setVisible(true);
				myISettings[i].label.setX(showsettingsx+settingsx);
				myISettings[i].label.setY(showsettingsy+settingsy);
				myISettings[i].label.setVisible(true);
				showsettingsy += (int)myISettings[i].actor[0].getHeight();
			}
			if (myISettings[i].type == 'C') {
				if(myISettings[i].touchu && myISettings[i].touchd){
					myISettings[i].touchu = false;
					myISettings[i].touchd = false;
					if (!myISettings[i].value) myISettings[i].value = true;
					else
					{
						// deal1 and deal3 act as radio buttons, a second click doesn't clear them
						if (!myISettings[i].name.contains("deal"))
							myISettings[i].value = false;
					}

					if (myISettings[i].name.equals("deal1"))
					{
						deal3 = !myISettings[i].value;
						if (myISettings[i].value)
						{
							perdeal = 1;
							if (fix3to1==0)
							{
								for(x=0;flipped[x] != 999;x++)
								{
									if (deck[flipped[x]].visible) fix3to1++;
								}
							}
						}
						else
						{
							perdeal = 3;
							if (fix3to1 != 0){
								for(x=0;flipped[x] != 999;x++);
								if (x != 0) x--;
								if (flipped[x] != 999) for (y = 0; y < fix3to1; y++) deck[flipped[x - y]].visible = true;
								fix3to1 = 0;
							}
						}
						CalcTableLayout();
						for(x=0;x<numisettings;x++) if (myISettings[x].type == 'C' && myISettings[x].name.equals("deal3")) myISettings[x].value = !myISettings[i].value;
					}

					if (myISettings[i].name.equals("deal3"))
					{
						deal3 = myISettings[i].value;
						if (myISettings[i].value)
						{
							perdeal = 3;
							if (fix3to1 != 0){
								for(x=0;flipped[x] != 999;x++);
								if (x != 0) x--;
								if (flipped[x] != 999) for (y = 0; y < fix3to1; y++) deck[flipped[x - y]].visible = true;
								fix3to1 = 0;
							}
						}
						else
						{
							perdeal = 1;
							if (fix3to1==0)
							{
								for(x=0;flipped[x] != 999;x++)
								{
									if (deck[flipped[x]].visible) fix3to1++;
								}
							}
						}
						CalcTableLayout();
						for(x=0;x<numisettings;x++) if (myISettings[x].type == 'C' && myISettings[x].name.equals("deal1")) myISettings[x].value = !myISettings[i].value;
					}

					if (myISettings[i].name.equals("largecards"))
					{
						largecards = myISettings[i].value;
						mySettings[largesindex].value = largecards;	// save the update for writing out
						myBSettings[largebindex].value = largecards;	// save the update for writing out

						changeLargeCards();
						CalcTableLayout();
					}

					if (myISettings[i].name.equals("enablesound")) enablesound = myISettings[i].value;

				}
				myISettings[i].label.setX(showsettingsx+settingsx+settingsi);
				myISettings[i].label.setY(showsettingsy+settingsy);
				myISettings[i].label.setVisible(true);
				if (!myISettings[i].value)
				{
					myISettings[i].actor[1].setVisible(false);
					myISettings[i].actor[0].setX(showsettingsx);
					myISettings[i].actor[0].setY(showsettingsy);
					myISettings[i].actor[0].setVisible(true);
				}
				else
				{
					myISettings[i].actor[0].setVisible(false);
					myISettings[i].actor[1].setX(showsettingsx);
					myISettings[i].actor[1].setY(showsettingsy);
					myISettings[i].actor[1].setVisible(true);
				}
				showsettingsy += (int)myISettings[i].actor[0].getHeight();
			}
		}

	}

	/**
	 * Slides the four menu buttons left by guix when down is tapped while the menu is up, or back
	 * right when up is tapped while it is down, with the menu sound. wearemoving is set at once,
	 * and CheckMoving keeps it set while the settings button's slide runs.
	 */
	public void CheckMenu() {

		if(menuup)
		{
			if(MyGui.downd && MyGui.downu)
			{
				MyGui.downd = false;
				MyGui.downu = false;

				menuup = false;
				if(enablesound) menusound.play();
				wearemoving = true;
				MyGui.settingsactor.setVisible(true);
				MyGui.leaderactor.setVisible(true);
				MyGui.shuffleactor.setVisible(true);
				MyGui.undoactor.setVisible(true);
				MyGui.settingsactor.addAction(Actions.moveTo(MyGui.settingsactor.getX()-guix, MyGui.settingsactor.getY(), 0.2f));
				MyGui.leaderactor.addAction(Actions.moveTo(MyGui.leaderactor.getX()-guix, MyGui.leaderactor.getY(), 0.2f));
				MyGui.shuffleactor.addAction(Actions.moveTo(MyGui.shuffleactor.getX()-guix, MyGui.shuffleactor.getY(), 0.2f));
				MyGui.undoactor.addAction(Actions.moveTo(MyGui.undoactor.getX()-guix, MyGui.undoactor.getY(), 0.2f));
			}
		}
		else
		{
			if(MyGui.upd && MyGui.upu)
			{
				MyGui.upd = false; MyGui.upu = false;

				menuup = true;
				if(enablesound) menusound.play();
				MyGui.settingsactor.setVisible(true);
				MyGui.leaderactor.setVisible(true);
				MyGui.shuffleactor.setVisible(true);
				MyGui.undoactor.setVisible(true);

				wearemoving = true;
				MyGui.settingsactor.addAction(Actions.moveTo(MyGui.settingsactor.getX()+guix, MyGui.settingsactor.getY(), 0.2f));
				MyGui.leaderactor.addAction(Actions.moveTo(MyGui.leaderactor.getX()+guix, MyGui.leaderactor.getY(), 0.2f));
				MyGui.shuffleactor.addAction(Actions.moveTo(MyGui.shuffleactor.getX()+guix, MyGui.shuffleactor.getY(), 0.2f));
				MyGui.undoactor.addAction(Actions.moveTo(MyGui.undoactor.getX()+guix, MyGui.undoactor.getY(), 0.2f));
			}
		}

	}

	/**
	 * Shows the down arrow and the four buttons while the menu is up, and only the up arrow while
	 * it is down; the buttons then stay visible but off screen.
	 */
	public void DrawMenu()
	{
		// we just show or un show things
		if(menuup)
		{
			MyGui.downactor.setVisible(true);
			MyGui.upactor.setVisible(false);
			MyGui.settingsactor.setVisible(true);
			MyGui.leaderactor.setVisible(true);
			MyGui.shuffleactor.setVisible(true);
			MyGui.undoactor.setVisible(true);
		}
		else
		{
			MyGui.upactor.setVisible(true);
			MyGui.downactor.setVisible(false);
		}
	}

	/**
	 * Each background flag that is set shows its image for the current orientation at z-index 0
	 * and hides the others; DrawBSettings sets one flag and clears the rest when a background is
	 * chosen.
	 */
	public void DoBackground()
	{
		// show only the selected background for the current image index and hide the others

		if(backcolor1)
		{
			backgroundc1[imageindex].setZIndex(0);
			if(imageindex == 0)
			{
				 backgroundc1[0].setVisible(true); backgroundc1[1].setVisible(false);
			}
			else
			{
				backgroundc1[1].setVisible(true); backgroundc1[0].setVisible(false);
			}
			imagesa[0][0].setVisible(false); imagesa[1][0].setVisible(false); imagesa[2][0].setVisible(false);
			imagesa[0][1].setVisible(false); imagesa[1][1].setVisible(false); imagesa[2][1].setVisible(false);
			backgroundc2[0].setVisible(false); backgroundc2[1].setVisible(false);
		}
		if(backcolor2)
		{
			backgroundc2[imageindex].setVisible(true); backgroundc2[imageindex].setZIndex(0);
			if(imageindex == 0) backgroundc2[1].setVisible(false); else backgroundc2[0].setVisible(false);
			imagesa[0][0].setVisible(false); imagesa[1][0].setVisible(false); imagesa[2][0].setVisible(false);
			imagesa[0][1].setVisible(false); imagesa[1][1].setVisible(false); imagesa[2][1].setVisible(false);
			backgroundc1[0].setVisible(false); backgroundc1[1].setVisible(false);
		}
		if(backimage1)
		{
			imagesa[0][imageindex].setVisible(true); imagesa[0][imageindex].setZIndex(0);
			if (imageindex == 0) imagesa[0][1].setVisible(false); else imagesa[0][0].setVisible(false);
			imagesa[1][0].setVisible(false); imagesa[2][0].setVisible(false);
			imagesa[1][1].setVisible(false); imagesa[2][1].setVisible(false);
			backgroundc1[0].setVisible(false); backgroundc1[1].setVisible(false);
			backgroundc2[0].setVisible(false); backgroundc2[1].setVisible(false);
		}
		if(backimage2)
		{
			imagesa[1][imageindex].setVisible(true); imagesa[1][imageindex].setZIndex(0);
			if (imageindex == 0) imagesa[1][1].setVisible(false); else imagesa[1][0].setVisible(false);
			imagesa[0][0].setVisible(false); imagesa[2][0].setVisible(false);
			imagesa[0][1].setVisible(false); imagesa[2][1].setVisible(false);
			backgroundc1[0].setVisible(false); backgroundc1[1].setVisible(false);
			backgroundc2[0].setVisible(false); backgroundc2[1].setVisible(false);
		}
		if(backimage3)
		{
			imagesa[2][imageindex].setVisible(true); imagesa[2][imageindex].setZIndex(0);
			if (imageindex == 0) imagesa[2][1].setVisible(false); else imagesa[2][0].setVisible(false);
			imagesa[0][0].setVisible(false); imagesa[1][0].setVisible(false);
			imagesa[0][1].setVisible(false); imagesa[1][1].setVisible(false);
			backgroundc1[0].setVisible(false); backgroundc1[1].setVisible(false);
			backgroundc2[0].setVisible(false); backgroundc2[1].setVisible(false);
		}
	}

	/**
	 * Darkens a face to 85 percent while it is pressed and not yet released, and keeps it darkened
	 * during a drag while it is within 2 units of where the drag began; every other face is reset
	 * to full brightness.
	 */
	public void DoCardColor(){

		int j;

		for(j=0;j<52;j++)
		{
			if (deck[j].touchd && !deck[j].touchu && !wearedragged) deck[j].actor[cardf][imageindex].setColor(0.85f, 0.85f, 0.85f, 1f);
			else
			{
				// while dragging, a card that has barely moved keeps the pressed shade
				if (wearedragged && ((int)Math.abs(deck[j].actor[cardf][imageindex].getX() - deck[j].ox) < 2) && ((int)Math.abs(deck[j].actor[cardf][imageindex].getY() - deck[j].oy) <2) )
					deck[j].actor[cardf][imageindex].setColor(0.85f, 0.85f, 0.85f, 1f);
				else deck[j].actor[cardf][imageindex].setColor(1f, 1f, 1f, 1f);
			}
		}

	}

	// clear touchu and touchd immediately on a tap (when the card is not dragged)
	public void ClearTap()
	{
		int i;
		if(!wearedragged)
			for(i=0;i<52;i++)
			{
				// Drops a finished tap on any card that isn't being dragged, because in this mode
				// taps don't move cards.
				if(deck[i].touchd && deck[i].touchu && !deck[i].drag) deck[i].touchd = deck[i].touchu = false;
			}
	}

	public void UndoAndTime(char source, int sindex, char dest, int dindex, int cardid, boolean fast)
	{
		int i,x1,y1,x2,y2;
		boolean skip = false;
		int distance = 0;

			// handles the undo moves (source, source index, dest, dest index, card id)

		// first we need to know what the source, and source index is
		x1 = y1 = 0;
		if (source == 'W'){x1 = wastex; y1 = wastey; }
		if (source == 'L'){x1 = flippedx; y1 = flippedy; }
		if (source == 'F'){x1 = foundationx[sindex]; y1 = foundationy; }
		if (source == 'T'){
			x1 = tableaux[sindex]; y1 = tableauy;
			// y1 walks down the source column, boverlap per face-down and overlap per face-up
			// card, until it reaches cardid or the column's end.
			for(i=0;(tableau[sindex][i] != 999 && tableau[sindex][i] != cardid);i++)
			{
				if (!deck[tableau[sindex][i]].visible) y1 = y1 - boverlap;
				else y1 = y1 - overlap;
			}
		}

		// now we know where the source is (x,y) now where is the dest and dest index
		x2 = y2 = 0;
		if (dest == 'L'){x2 = flippedx; y2 = flippedy; }
		if (dest == 'F'){x2 = foundationx[dindex]; y2 = foundationy; }
		if (dest == 'T'){
			x2 = tableaux[dindex]; y2 = tableauy;
			for(i=0;(tableau[dindex][i] != 999 && tableau[dindex][i] != cardid);i++)
			{
				if (!deck[tableau[dindex][i]].visible) y2 = y2 - boverlap;
				else y2 = y2 - overlap;
			}
		}

		// used to know if we are dropping back on to ourselves
		if(source == 'I')
		{
			// the original x,y and the current x,y
			x1 = deck[cardid].ox; y1 = deck[cardid].oy;
			x2 = (int)deck[cardid].actor[cardf][imageindex].getX(); y2 = (int)deck[cardid].actor[cardf][imageindex].getY();
			// A drop back onto itself gets cardtime 0 and snaps back at once.
			if (Math.abs(x1-x2) < 2 && Math.abs(y1-y2) < 2) skip = true;
		}


		// Distance is sqrt(z^2+w^2), truncated to int
		distance = (int)Math.sqrt( Math.abs( (((x2-x1) *(x2-x1)) + ((y2-y1) * (y2-y1)) )) );

		// f is the distance in card widths. Example: 700 units with 220-wide cards gives f 3.18,
		// so cardtime is 0.25; under 2 widths it is 0.15, and from 4 up 0.35.
		float f = (float) distance / cardX[imageindex];

		cardtime = 0.35f;
		if (f < 4) cardtime = 0.25f;
		if (f < 2) cardtime = 0.15f;

		// moves with source 'I' aren't recorded for undo
		if (source != 'I') {
			// add this move to the undo list, dropping the oldest when full

			if (undoindex < maxundo) {
				myUndo[undoindex].source = source;
				myUndo[undoindex].sindex = sindex;
				myUndo[undoindex].dest = dest;
				myUndo[undoindex].dindex = dindex;
				myUndo[undoindex].cardid = cardid;
				myUndo[undoindex].time = cardtime;
				undoindex++;
			} else {
				// Full list: every entry shifts down one, dropping the oldest, and the new move
				// goes into the last slot, so undoindex stays at maxundo.
				for (i = 0; i < (maxundo - 1); i++) {
					myUndo[i].source = myUndo[i + 1].source;
					myUndo[i].sindex = myUndo[i + 1].sindex;
					myUndo[i].dest = myUndo[i + 1].dest;
					myUndo[i].dindex = myUndo[i + 1].dindex;
					myUndo[i].cardid = myUndo[i + 1].cardid;
					myUndo[i].time = myUndo[i + 1].time;
				}
				myUndo[maxundo - 1].source = source;
				myUndo[maxundo - 1].sindex = sindex;
				myUndo[maxundo - 1].dest = dest;
				myUndo[maxundo - 1].dindex = dindex;
				myUndo[maxundo - 1].cardid = cardid;
				myUndo[maxundo - 1].time = cardtime;
			}
		}

		// fast and skip change only this move's animation time, after the recorded time was
		// stored; skip is applied last, so a drop onto itself snaps back with 0.
		if (fast) cardtime = 0.15f;
		if(skip) cardtime = 0.0f;

	}

	/**
	 * Runs while auto-finish is on and the table is solvable: sets a 1 s card time, redraws the
	 * foundations, and fakes a completed tap, not a drag, on each column's top card for the tap
	 * handlers of the next pass.
	 */
	public void AutoSolve()
	{
		cardtime = 1.0f;
		solving = true;
		if(!wearemoving)
		{
			DrawFoundation();	// do a foundation move logically

			// simulate a tap on the last card of each tableau stack
			for(newPj=0;newPj<7;newPj++)
			{
				for(newPi=0; tableau[newPj][newPi] != 999;newPi++ );
				if (newPi != 0) newPi--;		// the last card
				if (tableau[newPj][newPi] != 999)
				{
					deck[tableau[newPj][newPi]].drag = false;	// showing clearly this is only touched and not a drag
					deck[tableau[newPj][newPi]].touchu = true;
					deck[tableau[newPj][newPi]].touchd = true;
				}
			}
		}
	}
    /**
     * Drives dragging for one pass. While a card is held only it is processed; every other card
     * has its touch and drag state wiped. The held card, with any cards stacked on it in a column,
     * follows the drag positions, the glow is updated and what lies beneath is revealed. On
     * release it sets srect and runs the drop check for the card's pile; with no match the card
     * and its run slide back, and a drag under 4 units counts as a tap.
     */
    public void CheckDragged() {

        long ctime;
        int done;
        int dn = 0;

        done = 0;
        ctime = System.currentTimeMillis();

        for (int i = 0; i < 52; i++) {
            // 99 means no card is held yet, so every card is examined; once a drag starts only
            // dragcard is.
            if (dragcard == i || dragcard == 99) {
                // 999 marks the end of a pile
                newPi = 0;
                done = 0;
                while (flipped[newPi] != 999 && done == 0) {
                    if (flipped[newPi] == i) {
                        done = 1;
                    }
                    if (done == 0) {
                    newPi++; }
                }

                // A drag on a flipped card that isn't the top one is cancelled at once.
                if (done == 1 && deck[i].drag == true && flipped[newPi+1] != 999) {
                    deck[i].drag = false;
                    deck[i].touchd = false;
                    deck[i].touchu = false;
                    deck[i].ox = 0;
                    deck[i].oy = 0;
                    deck[i].dtime = 0;
                }

                newPi = 0;


                // timediff is the time since the card's dtime; drag handling waits until more than
                // 10 ms have passed.
                long timediff = ctime - deck[i].dtime;
                if (wearedragged == false) {
                    if (deck[i].drag == true) {
                        if (deck[i].touchd && deck[i].touchu)
                        {
                            deck[i].drag = false;
                            deck[i].ox = 0;
                            deck[i].oy = 0;
                            deck[i].dtime = 0;
                        }

                    }
                }

                if (timediff > 10)
                {
                    if (deck[i].drag == true && deck[i].touchd == true &&
                            deck[i].touchu == false)
                    {
                        dragcard = i;
                        wearedragged = true;

                        newPi = 0;
                        done = 0;
                        while (flipped[newPi] != 999 && done == 0) {

                            if (flipped[newPi] == i) { done = 1; }
                            if (done == 0) {
                            newPi++; }
                        }

                        // Lifting the top flipped card shows the card under it at the slot if its
                        // face is not showing.
                        if (done == 1 && newPi != 0 &&
                                deck[flipped[newPi-1]].actor[cardf][imageindex].isVisible() == false) {
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setX(flippedx);
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setY(flippedy);
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setZIndex(1);
                        }
                        
                        
                        if (done == 0) {
                            newPi = 0;
                            while (done == 0 && newPi < 4) {
                                newPj = 0;
                                while (foundation[newPi][newPj] != 999 && done == 0) {

                                    if (foundation[newPi][newPj] == i) {
                                        done = 1;
                                    } else {
                                        newPj++;
                                    }
                                }
                                if (done == 0) { newPi++; }
                            }

                            // Lifting a foundation card shows the empty placeholder when it was
                            // the pile's only card, else the card below it.
                            if (done == 1 && newPj == 0) {
                                foundationactor[newPi][imageindex].setVisible(true);
                            
                                foundationactor[newPi][imageindex].setX(foundationx[newPi]);
                                foundationactor[newPi][imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[newPi][imageindex].setZIndex(1);
                            }
                            else
                            {
                                if (done == 1) {
                                    deck[foundation[newPi][newPj-1]].actor[cardf][imageindex].setVisible(true);

                    deck[foundation[newPi][newPj -1]].actor[cardf][imageindex].setX(foundationx[newPi]);
                                    deck[foundation[newPi][newPj-1]].actor[cardf][imageindex].setY(foundationy);
                                    deck[foundation[newPi][newPj-1]].actor[cardf][imageindex].setZIndex(1);
                                }
                            }
                        }

                        if (done == 0) {
                            newPi = 0;
                            while (done == 0 && newPi < 7) {
                                newPj = 0;
                                while (tableau[newPi][newPj] != 999 && done == 0) {
                                    if (tableau[newPi][newPj] == i) {
                                        done = 1;
                                    } else {
                                        newPj++;
                                    }
                                }
                                if (done == 0) {
                                newPi++; }
                            }
                            if (done == 1 && newPj == 0) {
                                tableauactor[newPi][imageindex].setVisible(true);
                                tableauactor[newPi][imageindex].setX(tableaux[newPi]);
                                tableauactor[newPi][imageindex].setY(tableauy + fixshade[imageindex]);
                                tableauactor[newPi][imageindex].setZIndex(1);
                            }
                        }

                            // Finds the held card's column; if other cards lie above it, dn is the
                            // first of them and they follow the drag.
                            domultiple = false;
                        if (domultiple == false) {
                            newPi = 0;
                            while (domultiple == false && newPi < 7) {

                                newPj = 0;
                                while (tableau[newPi][newPj] != 999 && domultiple == false) {
                                    if (tableau[newPi][newPj] == i) {
                                        domultiple = true;
                                    } else {
                                        newPj++;
                                    }
                                }

                                if (domultiple == false) {
                                    newPi++;
                                }
                            }
                        }

                        if (domultiple == true) {
                            newPj++;
                            dn = newPj;
                            if (tableau[newPi][dn] == 999) {
                                domultiple = false;
                            }
                        }

                        deck[i].actor[cardf][imageindex].setZIndex(highz);

                        if (enableglow == true) {
                            CheckGlow(i);
                        }

                        // A nonzero dragx means a new horizontal position arrived since the last
                        // pass; it is cleared at the end of this block.
                        if (deck[i].dragx != 0) {
                            int offset;

                            if (fingercenter == true) {
                                offset = (int) deck[i].actor[cardf][imageindex].getX()-cardX[imageindex]/2;
                                deck[i].actor[cardf][imageindex].setX(deck[i].dragx + offset);
                                deck[i].actor[cardf][imageindex].setZIndex(highz);
                                done = 0;
                            } else {

                                // Without fingercenter the first position of a drag is stored in
                                // dx and nothing moves; later positions set x to dragx + (x - dx),
                                // a shift of dragx - dx.
                                if (dx == 0) {
                                    done = 1;
                                    offset = 0;
                                    dx = deck[i].dragx;
                                } else {
                                    done = 0;
                                    offset = (int) deck[i].actor[cardf][imageindex].getX() - dx;
                                    deck[i].actor[cardf][imageindex].setX(deck[i].dragx + offset);
                                    deck[i].actor[cardf][imageindex].setZIndex(highz);
                                }
                            } // Fingercenter else

                            // Cards above follow the held card; on the first position, where done
                            // is 1, only their z-index is raised.
                            if (domultiple == true) {
                                newPj = dn;
                                newPm = 1;
                                while (tableau[newPi][newPj] != 999) {
                                    if (done == 0) {
                                        deck[tableau[newPi][newPj]].actor[cardf][imageindex].setX(deck[i].dragx + offset);
                                    }
                                    deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz + newPm);
                                    newPj++;
                                    newPm++;
                                }
                            }
                        }

                        if (deck[i].dragy != 0) {
                            int offset;

                            if (fingercenter == true) {
                                offset = (int) deck[i].actor[cardf][imageindex].getY()-cardY[imageindex]/2;
                                deck[i].actor[cardf][imageindex].setY(deck[i].dragy + offset);
                                deck[i].actor[cardf][imageindex].setZIndex(highz);
                                done = 0;
                            } else {

                                if (dy == 0) {
                                    done = 1;
                                    offset = 0;
                                    dy = deck[i].dragy;
                                } else {
                                    done = 0;
                                    offset = (int) deck[i].actor[cardf][imageindex].getY() - dy;
                                    deck[i].actor[cardf][imageindex].setY(deck[i].dragy + offset);
                                    deck[i].actor[cardf][imageindex].setZIndex(highz);
                                }
                            } // FingerCenter else

                            if (domultiple == true) {
                                newPj = dn;
                                newPm = 1;
                                while (tableau[newPi][newPj] != 999) {
                                    if (done == 0) {
                                        // Each follower sits one more overlap below the held card.
                                        deck[tableau[newPi][newPj]].actor[cardf][imageindex].
                                            setY(deck[i].dragy + offset - (newPm * overlap));
                                    }
                                    deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz + newPm);
                                    newPm++;
                                    newPj++;
                                }
                            }
                        }

                        deck[i].dragx = 0;
                        deck[i].dragy = 0;
                    } // Drag & Touchd & !Touchu




                    // Release: the drag and touch flags are cleared first, then srect is set at
                    // the card's current position with one card's size.
                    if (deck[i].drag == true &&
                            (deck[i].touchu == true || deck[i].touchd == false))
                    {
                        dragcard = 99;
                        wearedragged = false;
                        deck[i].drag = false;
                        deck[i].dragx = 0;
                        deck[i].dragy = 0;
                        deck[i].dtime = 0;
                        deck[i].touchd = false;
                        deck[i].touchu = false;
                        matchfound = false;


                        srect.setX(deck[i].actor[cardf][imageindex].getX());
                        srect.setY(deck[i].actor[cardf][imageindex].getY());
                        srect.setWidth(cardX[imageindex]);
                        srect.setHeight(cardY[imageindex]);

                        drect.setWidth(cardX[imageindex]);
                        drect.setHeight(cardY[imageindex]);

                        newPi = 0;
                        done = 0;
                        while (flipped[newPi] != 999 && done == 0) {

                            if (flipped[newPi] == i) {
                                done = 1;
                            }
                            newPi++;
                        }
                        // A card from flipped goes to CheckDragFlipped; otherwise the flipped pile
                        // is redrawn. The other piles follow the same pattern below.
                        if (done != 1) {

                            DrawFlipped();
                        } else {
                            CheckDragFlipped();
                        }

                        if (done == 0) {
                            newPi = 0;
                            while (done == 0 && newPi < 4) {
                                newPj = 0;

                                while (foundation[newPi][newPj] != 999 && done == 0) {

                                    if (foundation[newPi][newPj] == i) {
                                        done = 1;
                                        continue;
                                    }

                                    newPj++;
                                }

                                if (done == 0) {
                                    newPi++;
                                }
                            } // i = card index, newPi = pile, newPj = card in pile
                            if (done == 1) {
                                // CheckDragFoundation gets the pile, the slot and the card index.
                                CheckDragFoundation(newPi, newPj, i);
                            } else {
                                DrawFoundation();
                            }
                        }

                        if (done == 0) {
                            newPi = 0;
                            while (done == 0 && newPi < 7) {
                                newPj = 0;
                                while (tableau[newPi][newPj] != 999 && done == 0) {
                                    if (tableau[newPi][newPj] == i) {
                                        done = 1;
                                    } else {
                                        newPj++;
                                    }
                                }

                                if (done == 0) {
                                    newPi++;
                                }
                            }
                            if (done == 1) {
                                CheckDragTableau(newPi, newPj);
                            } else {
                                DrawTableau();
                            }
                        }


                        int distx;
                        int disty;
                        if (matchfound == false)
                        {
                            distx = (int) Math.abs(deck[i].actor[cardf][imageindex].getX() - deck[i].ox);
                            disty = (int) Math.abs(deck[i].actor[cardf][imageindex].getY() - deck[i].oy);
                            UndoAndTime('I', 0, 'I', 0, i, false);

                            deck[i].actor[cardf][imageindex].setZIndex(highz);
                            deck[i].actor[cardf][imageindex].addAction(Actions.moveTo(deck[i].ox, deck[i].oy, cardtime));

                            domultiple = false;
                            newPi = 0;

                            while (domultiple == false && newPi < 7) {

                                newPj = 0;
                                while (tableau[newPi][newPj] != 999 && domultiple == false) {
                                    if (tableau[newPi][newPj] == i) {
                                        domultiple = true;
                                    } else {
                                        newPj++;
                                    }
                                }


                                if (domultiple == false) {
                                    newPi++;
                                }
                            } // newPi is tableau pile , newPj is card #

                            if (domultiple == true) {
                                newPj++;
                                if (tableau[newPi][newPj] == 999) {
                                    domultiple = false;
                                }
                            }

                            if (domultiple == true) {
                                newPm = 1;
                                while (tableau[newPi][newPj] != 999) {


                                    deck[tableau[newPi][newPj]].actor[cardf][imageindex].addAction(Actions.moveTo(deck[i].ox, deck[i].oy - (newPm * overlap), cardtime));
                                    deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz + newPm);
                                    newPm++;
                                    newPj++;
                                }
                            }


                            wearemoving = true;
                        }
                        else
                        {
                            // 99 keeps an accepted drop from also being counted as a tap below.
                            distx = 99;
                            disty = 99;

                        }

                        deck[i].ox = 0;
                        deck[i].oy = 0;

                        deck[i].dragx = 0;
                        deck[i].dragy = 0;
                        deck[i].drag = false;

                        deck[i].touchd = false;
                        deck[i].touchu = false;
                        dx = 0;
                        dy = 0;
                        // barely moved: treat the drag as a tap
                        if (distx < 4 && disty < 4) {
                            deck[i].touchd = true;
                            deck[i].touchu = true;
                        }

                    }
                } // timediff > 10
            } // dragcard == i or no card dragged
            else
            {
                deck[i].ox = 0;
                deck[i].oy = 0;

                deck[i].dragx = 0;
                deck[i].dragy = 0;
                deck[i].drag = false;

                deck[i].touchd = false;
                deck[i].touchu = false;
                deck[i].dtime = 0;
            }

        } // for i (0,52)

    }

    /**
     * Ends any drag and clears every card's touch and drag state; the drop checks call it right
     * after accepting a drop.
     */
    public void stopdrag()
    {
        dragcard = 99;
        dx = 0;
        dy = 0;
        wearedragged = false;
        for (int i = 0; i < 52; i++)
        {
            deck[i].ox = 0;
            deck[i].oy = 0;

            deck[i].dragx = 0;
            deck[i].dragy = 0;
            deck[i].drag = false;

            deck[i].touchd = false;
            deck[i].touchu = false;
            deck[i].dtime = 0;
        }

    }

//=========================================================================



    public void CheckDragTableau(int j,int i) {
        // Drop check for the card dragged from column j, slot i. Only a card with nothing on it
        // may go to a foundation: an ace onto whichever empty pile it overlaps, which CheckAces
        // later moves to its suit's pile, or a same-suit card one higher. Then each other column:
        // a king with its run onto an empty column, or a card onto a face-up top of the other
        // colour one higher. A target counts only when srect overlaps drect, and matchfound allows
        // one drop.
        newPj=j;
        newPi=i;
        found=false;// check for match
        for(newPk=0;newPk<4;newPk++) {
            // Only a card with nothing lying on it may go to a foundation.
            if(!found && tableau[j][i+1] == 999) {
                newPm = 0;
                while (foundation[newPk][newPm] != 999) { // find first free slot
                    newPm++;
                }
                if (newPm == 0) {
                    newPj=j;
                    newPi=i;
                    if ((foundation[newPk][newPm] == 999) && (deck[tableau[newPj][newPi]].val == 1)) {
                        drect.setX(foundationactor[newPk][imageindex].getX());
                        drect.setY(foundationactor[newPk][imageindex].getY());
                        if ((srect.overlaps(drect)) && (!matchfound)) {
                            matchfound = true;
                            foundation[newPk][newPm] = tableau[newPj][newPi];
                            tableau[newPj][newPi] = 999; // mark slot empty
                            found = true;
                            UndoAndTime('T', newPj, 'F', newPk, foundation[newPk][newPm], true);
                            stopdrag();
                            if (enablemoving) {
                                if (newPi == 0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }

                                wearemoving = true;
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPk], foundationy, cardtime/2));
                            }
                        }
                    }
                } else {
                    newPm--;
                    if ((foundation[newPk][newPm] != 999) && (deck[tableau[newPj][newPi]].suit == deck[foundation[newPk][newPm]].suit) && (deck[tableau[newPj][newPi]].val == deck[foundation[newPk][newPm]].val + 1)) {
                        drect.setX(deck[foundation[newPk][newPm]].actor[cardf][imageindex].getX());
                        drect.setY(deck[foundation[newPk][newPm]].actor[cardf][imageindex].getY());
                        if ((srect.overlaps(drect)) && (!matchfound)) {
                            matchfound = true;
                            newPm++;
                            foundation[newPk][newPm] = tableau[newPj][newPi];
                            tableau[newPj][newPi] = 999; // mark slot empty
                            found = true;
                            UndoAndTime('T', newPj, 'F', newPk, foundation[newPk][newPm], true);
                            stopdrag();
                            if (enablemoving) {
                                if (newPi == 0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }

                                wearemoving = true;
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPk], foundationy, cardtime/2));
                            }
                        }
                    }
                }
            }
        }
        newPj=j;
        newPi=i;
        found=false;
        for(newPk=0;newPk<7;newPk++) {
            if (newPk != newPj && !found) {
                newPm = 51;
                while ((tableau[newPk][newPm] == 999) && (newPm != 0)) { // loop until top or empty stack
                    newPm--;
                }
                if ((tableau[newPk][newPm] == 999) && (tableau[newPj][newPi] != 999) && !found) {
                    if (deck[tableau[newPj][newPi]].val == 13) { // check for king
                        drect.setX(tableauactor[newPk][imageindex].getX());
                        drect.setY(tableauactor[newPk][imageindex].getY());
                        if ((srect.overlaps(drect)) && (!matchfound)) {
                            matchfound = true;
                            tableau[newPk][newPm] = tableau[newPj][newPi]; // copy (with contents)
                            deck[tableau[newPk][newPm]].visible = true;
                            tableau[newPj][newPi] = 999; // mark slot empty
                            found = true;
                            UndoAndTime('T', newPj, 'T', newPk, tableau[newPk][newPm], true);
                            if (tableau[newPj][newPi + 1] != 999) {
                                // move the cards lying on the dragged one as well
                                int savedK = newPk;
                                // savedM is the dropped card's new slot; newPm then counts up past
                                // it while the rest of the run is copied over.
                                int savedM = newPm++;
                                newPj = j;
                                newPi = i;
                                newPi++;
                                while (tableau[newPj][newPi] != 999) {
                                    tableau[newPk][newPm] = tableau[newPj][newPi];
                                    tableau[newPj][newPi] = 999;
                                    newPm++;
                                    newPi++;
                                }
                                // Point the cursor back at the dropped card so the animation below
                                // starts from it and then walks up through the carried run, and
                                // newPi back at the source slot for the empty-stack check.
                                newPk = savedK;
                                newPm = savedM;
                                newPi = i;
                            }
                            stopdrag();
                            if (enablemoving) {
                                if (newPi == 0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }

                                wearemoving = true;
                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy, cardtime/2));
                                if (tableau[newPk][newPm+1] != 999) {
                                    newPm++;
                                    // newPi is reused as a position count for the carried cards,
                                    // each one more overlap lower than the last.
                                    newPi = 1;
                                    while (tableau[newPk][newPm] != 999) {
                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz + newPi);
                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy - newPi * overlap, cardtime/2));
                                        newPm++;
                                        newPi++;
                                    }
                                }

                            }
                        }
                    }
                }
                // newPj and newPi are reset because the king branch may have moved them.
                newPj = j;
                newPi = i;
                if ((tableau[newPk][newPm] != 999) && (tableau[newPj][newPi] != 999) && !found) { // check for normal drop
                    if ((deck[tableau[newPk][newPm]].visible) && (deck[tableau[newPj][newPi]].isred != deck[tableau[newPk][newPm]].isred) && (deck[tableau[newPj][newPi]].val == deck[tableau[newPk][newPm]].val - 1)) {
                        if ((deck[tableau[newPj][newPi]].visible) && (deck[tableau[newPk][newPm]].visible)) {
                            drect.setX(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getX());
                            drect.setY(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getY());
                            if ((srect.overlaps(drect)) && (!matchfound)) {
                                matchfound = true;
                                newPm++;
                                tableau[newPk][newPm] = tableau[newPj][newPi]; // copy (with contents)
                                tableau[newPj][newPi] = 999; // mark slot empty
                                found = true;
                                UndoAndTime('T', newPj, 'T', newPk, tableau[newPk][newPm], true);
                                if (tableau[newPj][newPi + 1] != 999) {
                                    // move the cards lying on the dragged one as well
                                    int savedK = newPk;
                                    int savedM = newPm++;
                                    newPj = j;
                                    newPi = i;
                                    newPi++;
                                    while (tableau[newPj][newPi] != 999) {
                                        tableau[newPk][newPm] = tableau[newPj][newPi];
                                        tableau[newPj][newPi] = 999;
                                        newPm++;
                                        newPi++;
                                    }
                                    newPk = savedK;
                                    newPm = savedM;
                                    newPi = i;
                                }
                                stopdrag();
                                if (enablemoving) {
                                    if (newPi == 0) {
                                        tableauactor[newPj][imageindex].setVisible(true);
                                        tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                        tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                        tableauactor[newPj][imageindex].setZIndex(1);
                                    }
                                    wearemoving = true;
                                    int x = tableaux[newPk];
                                    // y is one overlap below the card now under the dropped one.
                                    int y = (int) deck[tableau[newPk][newPm - 1]].actor[cardf][imageindex].getY() - overlap;
                                    deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                    deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(x, y, cardtime/2));
                                    if (tableau[newPk][newPm+1] != 999) {
                                        newPm++;
                                        newPi = 1;
                                        while (tableau[newPk][newPm] != 999) {
                                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz + newPi);
                                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(x, y - newPi * overlap, cardtime/2));
                                            newPm++;
                                            newPi++;
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drop check for the top card dragged off foundation pile j (slot i, card k): a king to an
     * empty column, else onto a face-up column top of the other colour one higher, when srect
     * overlaps the target. The card left on the pile is shown again, or the empty image when none
     * remains.
     */
    public void CheckDragFoundation(int j,int i,int k) {
        found=false;
        newPj=j; // stack chosen
        newPi=i; // card chosen
        for(newPk=0;newPk<7;newPk++) {
            newPm = 0;
            while (tableau[newPk][newPm] != 999) {
                newPm++;
            }
            if (newPm != 0) { // step back to the top card
                newPm--;
            }
            if ( (foundation[newPj][newPi] != 999) && deck[foundation[newPj][newPi]].val == 13) { // check for king
                if ((tableau[newPk][newPm] == 999) && (!found)) {
                    drect.setX(tableauactor[newPk][imageindex].getX());
                    drect.setY(tableauactor[newPk][imageindex].getY());
                    if ((srect.overlaps(drect)) && (!matchfound)) {
                        matchfound = true; // one drop
                        tableau[newPk][newPm] = foundation[newPj][newPi]; // copy (with contents)
                        deck[tableau[newPk][newPm]].visible = true;
                        foundation[newPj][newPi] = 999; // mark slot empty
                        found = true;
                        UndoAndTime('F', newPj, 'T', newPk, tableau[newPk][newPm], true);
                        stopdrag();
                        if (enablemoving) {
                            deck[foundation[newPj][newPi - 1]].actor[cardf][imageindex].setVisible(true);
                            wearemoving = true;
                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy, cardtime/2));
                        }
                    }
                }
            }
            if ((foundation[newPj][newPi] != 999 ) && (!found)) {
                if ((tableau[newPk][newPm] != 999) && (deck[tableau[newPk][newPm]].visible) && (deck[foundation[newPj][newPi]].isred != deck[tableau[newPk][newPm]].isred) && (deck[foundation[newPj][newPi]].val == deck[tableau[newPk][newPm]].val - 1)) {
                    drect.setX(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getX());
                    drect.setY(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getY());
                    if ((srect.overlaps(drect)) && (!matchfound)) {
                        matchfound = true;
                        newPm++;
                        tableau[newPk][newPm] = foundation[newPj][newPi];
                        foundation[newPj][newPi] = 999;
                        found = true;
                        UndoAndTime('F', newPj, 'T', newPk, tableau[newPk][newPm], true);
                        stopdrag();
                        if (enablemoving) {
                            if (newPi != 0)
                                deck[foundation[newPj][newPi - 1]].actor[cardf][imageindex].setVisible(true);
                            else
                                foundationactor[newPj][imageindex].setVisible(true);
                            wearemoving = true;
                            int x = tableaux[newPk];
                            int y = (int) deck[tableau[newPk][newPm-1]].actor[cardf][imageindex].getY()-overlap;
                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(x, y, cardtime/2));
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * Places the single glow image behind a pile the dragged card overlaps when that pile would
	 * accept it or is the card's own pile, testing flipped, then columns, then foundations; a
	 * later match moves the glow from an earlier one. When nothing matches the glow is hidden.
	 */
	public void CheckGlow(int cardid){

			// Check if top Flipped is glowing
			int i=0;
			boolean glowthis=false;
			while (flipped[i]!=999 && flipped[i]!=cardid){
				i++;
			}
			if (flipped[i]==cardid){
				gsrect.setX(deck[cardid].actor[cardf][imageindex].getX());
				gsrect.setY(deck[cardid].actor[cardf][imageindex].getY());
				gsrect.setWidth(deck[cardid].actor[cardf][imageindex].getWidth());
				gsrect.setHeight(deck[cardid].actor[cardf][imageindex].getHeight());
				gdrect.setX(flippedx);
				gdrect.setY(flippedy+fixshade[imageindex]);
				gdrect.setWidth(flippedactor[imageindex].getWidth());
				gdrect.setHeight(flippedactor[imageindex].getHeight());
				if (gsrect.overlaps(gdrect)){
					glowthis=true;
					glowactor[imageindex].setZIndex(1);
					glowactor[imageindex].setVisible(true);
					glowactor[imageindex].setX(flippedx-glowx[imageindex]);
					glowactor[imageindex].setY(flippedy-glowy[imageindex]+fixshade[imageindex]);
				}
			}
			// True while no pile is glowing
			boolean noglow=!glowthis;
			// Check if any Tableaus are glowing
			glowthis=false;
			gsrect.setX(deck[cardid].actor[cardf][imageindex].getX());
			gsrect.setY(deck[cardid].actor[cardf][imageindex].getY());
			gsrect.setWidth(deck[cardid].actor[cardf][imageindex].getWidth());
			gsrect.setHeight(deck[cardid].actor[cardf][imageindex].getHeight());
			for (i=0; i<7; i++){
				if (!glowthis){
					// Find last card in this Tableau
					int j=0;
					// j stops at the dragged card or at the end, then steps back one, so it is the
					// card under the dragged one in its own column, or the top card of any other
					// column.
					while (tableau[i][j]!=999 && tableau[i][j]!=cardid){
						j=j+1;
					}
					if (j!=0){
						j=j-1;
					}
					if (tableau[i][0]!=999 && tableau[i][0]!=cardid){
						if (deck[tableau[i][j]].visible){
							gdrect.setX(deck[tableau[i][j]].actor[cardf][imageindex].getX());
							gdrect.setY(deck[tableau[i][j]].actor[cardf][imageindex].getY());
							gdrect.setWidth(deck[tableau[i][j]].actor[cardf][imageindex].getWidth());
							gdrect.setHeight(deck[tableau[i][j]].actor[cardf][imageindex].getHeight());
						}else{
							gdrect.setX(deck[tableau[i][j]].bactor[cardb][imageindex].getX());
							gdrect.setY(deck[tableau[i][j]].bactor[cardb][imageindex].getY());
							gdrect.setWidth(deck[tableau[i][j]].bactor[cardb][imageindex].getWidth());
							gdrect.setHeight(deck[tableau[i][j]].bactor[cardb][imageindex].getHeight());
						}
					}else{
						gdrect.setX(tableaux[i]);
						gdrect.setY(tableauy+fixshade[imageindex]);
						gdrect.setWidth(tableauactor[i][imageindex].getWidth());
						gdrect.setHeight(tableauactor[i][imageindex].getHeight());
					}
					if (gsrect.overlaps(gdrect)){
						// The glow shows for an empty column with a king, the card's own column,
						// or a face-up top of the other colour one higher; a card lying on a
						// face-down card also lights its own column.
						if (tableau[i][0]==999 && deck[cardid].val==13){glowthis=true;}
						if (tableau[i][0]==cardid){glowthis=true;}
						if (tableau[i][0]!=999 && deck[cardid].val!=13 && deck[tableau[i][j]].visible && deck[tableau[i][j]].isred!=deck[cardid].isred && deck[tableau[i][j]].val==deck[cardid].val+1){glowthis=true;}
						if (tableau[i][j]!=999 && deck[tableau[i][j]].visible==false){
							if (tableau[i][j+1]==cardid){glowthis=true;}
						}
						if (glowthis){
							glowactor[imageindex].setZIndex(1);
							glowactor[imageindex].setVisible(true);
							glowactor[imageindex].setX(tableaux[i]-glowx[imageindex]);
							glowactor[imageindex].setY(tableauy-glowy[imageindex]+fixshade[imageindex]);
						}
					}
				}
			}
			if (glowthis){
				noglow=false;
			}
			// Check if any Foundations are glowing
			glowthis=false;
			gsrect.setX(deck[cardid].actor[cardf][imageindex].getX());
			gsrect.setY(deck[cardid].actor[cardf][imageindex].getY());
			gsrect.setWidth(deck[cardid].actor[cardf][imageindex].getWidth());
			gsrect.setHeight(deck[cardid].actor[cardf][imageindex].getHeight());
			for (i=0; i<4; i++){
				if (!glowthis){
					gdrect.setX(foundationx[i]);
					gdrect.setY(foundationy+fixshade[imageindex]);
					gdrect.setWidth(foundationactor[i][imageindex].getWidth());
					gdrect.setHeight(foundationactor[i][imageindex].getHeight());
					if (gsrect.overlaps(gdrect)){
						if (foundation[i][0]==999 && deck[cardid].val==1 && deck[cardid].suit==aces[i]){glowthis=true;}
						if (foundation[i][0]==cardid){glowthis=true;}
						// A non-ace lights a pile whose top is the same suit and one lower, or the
						// pile the card came from.
						if (foundation[i][0]!=999 && deck[cardid].val!=1){
							// Find last card in this Foundation
							int j=0;
							while (foundation[i][j]!=999){
								j=j+1;
							}
							if (j!=0){
								j=j-1;
							}
							if (deck[foundation[i][j]].suit==deck[cardid].suit && deck[foundation[i][j]].val==deck[cardid].val-1){glowthis=true;}
							if (foundation[i][j]==cardid){glowthis=true;}
						}
						if (glowthis){
							glowactor[imageindex].setZIndex(1);
							glowactor[imageindex].setVisible(true);
							glowactor[imageindex].setX(foundationx[i]-glowx[imageindex]);
							glowactor[imageindex].setY(foundationy-glowy[imageindex]+fixshade[imageindex]);
						}
					}
				}
			}
			if (glowthis){
				noglow=false;
			}
			if (noglow){
				glowactor[imageindex].setVisible(false);
			}
		
		
	}
	/**
	 * Drop check for the top flipped card: foundations first, an ace on whichever empty pile it
	 * overlaps or a same-suit card one higher, then columns, a king to an empty one or a card onto
	 * a face-up top of the other colour one higher, each only when srect overlaps the target. A
	 * face-down card beneath has its back placed at the slot.
	 */
	public void CheckDragFlipped(){

			// How many cards are on Flipped
			int numberflipped=0;
			newPi=0;
			// numberflipped counts face-up flipped cards and becomes sindex, so DoUndo can show
			// that many again.
			while (flipped[newPi]!=999 && newPi<52){
				if (deck[flipped[newPi]].visible){
					numberflipped=numberflipped+1;
				}
				newPi=newPi+1;
			}
			if (newPi!=0){
				// Point at the top card of Flipped
				newPi=newPi-1;
				// Find out if the top card of Flipped rests on a Foundation
				found=false;
				newPj=0;
				while (newPj<4){
					if (!found  && foundation[newPj][0]==999 && deck[flipped[newPi]].val==1){
						if (!found){
							drect.setX(foundationactor[newPj][imageindex].getX());
							drect.setY(foundationactor[newPj][imageindex].getY());
							if (srect.overlaps(drect)){
								if (!matchfound){
									matchfound=true;
									found=true;
									foundation[newPj][0]=flipped[newPi];
									flipped[newPi]=999;
									UndoAndTime('L',numberflipped,'F',newPj,foundation[newPj][0],true);
									stopdrag();
									// Move Flipped card for next in line if necessary
									if (enablemoving){
										if (newPi!=0 && flipped[newPi-1]!=999){
											if (deck[flipped[newPi-1]].visible==false){
												deck[flipped[newPi-1]].bactor[cardb][imageindex].setX(flippedx);
												deck[flipped[newPi-1]].bactor[cardb][imageindex].setY(flippedy);
												deck[flipped[newPi-1]].bactor[cardb][imageindex].setZIndex(1);
												deck[flipped[newPi-1]].bactor[cardb][imageindex].setVisible(true);
											}
											wearemoving=true;
										}
										deck[foundation[newPj][0]].actor[cardf][imageindex].setZIndex(highz);
										deck[foundation[newPj][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime/2));
									}
								}
							}
						}
					}
					if (!found){
						// Find last card in this Foundation
						newPk=0;
						while (foundation[newPj][newPk]!=999){
							newPk=newPk+1;
						}
						if (newPk!=0){
							newPk=newPk-1;
						}

						// Check the top card of this Foundation
						if (foundation[newPj][newPk]!=999 && deck[foundation[newPj][newPk]].suit==deck[flipped[newPi]].suit && deck[foundation[newPj][newPk]].val==deck[flipped[newPi]].val-1){
							// We have a card to compare
							drect.setX(deck[foundation[newPj][newPk]].actor[cardf][imageindex].getX());
							drect.setY(deck[foundation[newPj][newPk]].actor[cardf][imageindex].getY());
							if (srect.overlaps(drect)){
								if (!matchfound){
									matchfound=true;
									found=true;
									foundation[newPj][newPk+1]=flipped[newPi];
									flipped[newPi]=999;
									stopdrag();
									UndoAndTime('L',numberflipped,'F',newPj,foundation[newPj][newPk+1],true);
									// Move Flipped card for next in line if necessary
									if (enablemoving){
										if (newPi!=0 && flipped[newPi-1]!=999 && deck[flipped[newPi-1]].visible==false){
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setX(flippedx);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setY(flippedy);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setZIndex(1);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setVisible(true);
										}
										wearemoving=true;
										deck[foundation[newPj][newPk+1]].actor[cardf][imageindex].setZIndex(highz);
										deck[foundation[newPj][newPk+1]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj],foundationy, cardtime/2));
									}
								}
							}
						}
					}
					newPj=newPj+1;
				}
			}

			if (found==false){
				// If found false check each Tableau
				newPj=0;
				while (newPj<7){
					if (found==false){
						// Get last card in this Tableau
						newPk=0;
						while (tableau[newPj][newPk]!=999){
							newPk=newPk+1;
						}
						if (newPk!=0){
							newPk=newPk-1;
						}
						if (newPk==0 && tableau[newPj][newPk]==999 && deck[flipped[newPi]].val==13){
							drect.setX(tableauactor[newPj][imageindex].getX());
							drect.setY(tableauactor[newPj][imageindex].getY());
							// If match with an empty tableau
							if (srect.overlaps(drect)){
								if (!matchfound){
									matchfound=true;
									stopdrag();
									found=true;
									tableau[newPj][newPk]=flipped[newPi];
									deck[tableau[newPj][newPk]].visible=true;
									flipped[newPi]=999;
									UndoAndTime('L',numberflipped,'T',newPj,tableau[newPj][newPk],true);

									// Move Flipped card for next in line if necessary
									if (enablemoving){
										if (newPi!=0 && flipped[newPi-1]!=999 && deck[flipped[newPi-1]].visible==false){
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setX(flippedx);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setY(flippedy);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setZIndex(1);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setVisible(true);
										}
										wearemoving=true;
										deck[tableau[newPj][newPk]].actor[cardf][imageindex].setZIndex(highz);
										deck[tableau[newPj][newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPj],tableauy, cardtime/2));
									}
								}
							}
						}
						// when empty tableau does not apply
						// Check the top card of this Tableau
						if (tableau[newPj][newPk]!=999 && found==false && deck[tableau[newPj][newPk]].visible && deck[flipped[newPi]].val==deck[tableau[newPj][newPk]].val-1 && deck[flipped[newPi]].isred!=deck[tableau[newPj][newPk]].isred){
							drect.setX(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getX());
							drect.setY(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY());
							if (srect.overlaps(drect)){
								if (!matchfound){
									matchfound=true;
									found=true;
									tableau[newPj][newPk+1]=flipped[newPi];
									deck[tableau[newPj][newPk+1]].visible=true;
									flipped[newPi]=999;
									stopdrag();
									UndoAndTime('L',numberflipped,'T',newPj,tableau[newPj][newPk+1],true);

									// Move Flipped card for next in line if necessary
									if (enablemoving){
										if (newPi!=0 && flipped[newPi-1]!=999 && deck[flipped[newPi-1]].visible==false){
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setX(flippedx);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setY(flippedy);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setZIndex(1);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setVisible(true);
										}
										wearemoving=true;
										float actx=tableaux[newPj];
										float acty=(int)deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY()-overlap;
										deck[tableau[newPj][newPk+1]].actor[cardf][imageindex].setZIndex(highz);
										deck[tableau[newPj][newPk+1]].actor[cardf][imageindex].addAction(Actions.moveTo(actx,acty, cardtime/2));
									}
								}
							}
						}
					}
					newPj=newPj+1;
				}
			}
		
	}
	/**
	 * Sets wearemoving while any face actor of the current style and orientation, or the settings
	 * button, still has actions, so other handlers wait. When motion stops it ends the deal state,
	 * stops the shuffle sound unless auto-finishing, and hides the glow. A pending ad request
	 * turns into an interstitial once motion stops and seconds exceeds lang.interstitialdelay.
	 */
	public void CheckMoving(){
		// This is used to determine if we are still moving a card
		// and if not then allow dragging of new cards

			// Are there any actions still in progress
			wearemoving=false;
			newPi=0;
			while (newPi<52){
				if (deck[newPi].actor[cardf][imageindex].getActions().size!=0){
					// There are still actions in progress
					wearemoving=true;
				}
				newPi=newPi+1;
			}
			if (MyGui.settingsactor.getActions().size!=0){wearemoving=true;}
			// Check for full page Advertisement
			boolean olddealad=dealad;
			if (dealad && !wearemoving && seconds>lang.interstitialdelay){
				seconds=0;
				showmyad=true;
				androidservices.setScreenName("InterStitial");
				dealad=false;
			}
			// A request not shown above is dropped when fewer than 120 seconds have passed;
			// between 120 seconds and the delay it stays pending until a later pass.
			if (dealad && !wearemoving && seconds<120){dealad=false;}
			// Back to the play screen once the pending ad request is dropped
			if (olddealad && !dealad){
				androidservices.setScreenName("Play");
			}
			
			if (!wearemoving){
				dealnewgame=false;
			}
			if (!wearemoving && enablesound && !solving){
				multisound.stop();
			}

			// Block menu scrolling while cards are moving
			if (wearemoving){
				MyGui.upd=false;
				MyGui.upu=false;
				MyGui.downd=false;
				MyGui.downu=false;
			}
			// Hide the glow once nothing is moving
			if (!wearemoving){glowactor[imageindex].setVisible(false);}
	}

	/**
	 * Called once the table is solvable or testwin is set; solved when every column is empty. On
	 * the first solve it records solvetime and inserts it into the leaderboard when it beats the
	 * tenth entry or that slot is empty, then starts the cheers loop once.
	 */
	public void CheckSolved(){
			// Init
			solved=true;
			newPi=0;
			while (newPi<7){
				if (tableau[newPi][0]!=999){
					solved=false;
				}
				newPi=newPi+1;
			}
			// Force a win when testwin is set
			if (testwin){
				testwin=false;
				solved=true;
			}
			if (solved){
				solving=false;
				if (solvetime==0){
					androidservices.setScreenName("Game Won");
					solvetime = (System.currentTimeMillis()-gametime);
					// Check if this is a record for the leaderboard
					if (solvetime<leaderboard[9] || leaderboard[9]==0){
						// Add time to leaderboard
						InsertLeader();
					}
				}
			}
			if (solved && enablesound && !startcheers){
				multisound.stop();
				startcheers=true;
				cheerssound.loop();
			}

	}

	/**
	 * Inserts solvetime at the first slot it beats, shifting the rest down and dropping the tenth.
	 * Example: 60000, 90000 and empty slots with a new time of 75000 become 60000, 75000, 90000.
	 * The board is written only while savedleader is false, which DealTable resets.
	 */
	public void InsertLeader() {
		boolean inserted = false;
		for (int i = 0; i < top10; i++) {
			// inserted makes sure solvetime is inserted once. Without it every later slot it also
			// beats would get another copy.
			if (solvetime < leaderboard[i] || leaderboard[i] == 0) {
				if (inserted) {
					continue;
				}
				for (int i2 = top10 - 1; i2 > i; i2--) {
					leaderboard[i2] = leaderboard[i2 - 1];
				}
				leaderboard[i] = solvetime;
				inserted = true;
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

	/**
	 * On a tapped shuffle button, marks an ad request, sets newgame so DrawTable deals once motion
	 * stops, and hides the win animation. With moving on, every flipped card, foundation top and
	 * column card slides to the waste position first.
	 */
	public void CheckShuffle() {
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

			// After a win with a loaded native ad of nonzero width that is to be shown, seconds
			// restarts from 0.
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
					// Only the top flipped card stays visible while the flipped cards slide back.
					if (flipped[i + 1] != 999)
						deck[flipped[i]].actor[cardf][imageindex]
								.setVisible(false);
					deck[flipped[i]].actor[cardf][imageindex].addAction(Actions
							.moveTo(wastex, wastey, .225f));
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
	 * Replaces both face styles' actors in both orientations with images from the normal or large
	 * atlas: old actors lose their listeners and leave the stage, new ones are sized, added and
	 * shown, touch and drag state is reset and touch is set up again. Callers run CalcTableLayout
	 * afterwards.
	 */
	private void changeLargeCards() {

		for (int i2 = 0; i2 < 2; i2++) {
			if (largecards == false)
				atlas[i2] = realatlas[0];
			else
				atlas[i2] = realatlas[1];
			for (int i = 0; i < 52; i++) {
				if (deck[i].actor[0][i2] != null) {
					deck[i].actor[0][i2].clearListeners();
					deck[i].actor[0][i2].remove();
				}
				deck[i].actor[0][i2] = new Image(
						atlas[i2].findRegion(deck[i].cardfilename));
				String b;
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
				deck[i].touchu = false;
				deck[i].touchd = false;
				deck[i].drag = false;
				deck[i].dragx = deck[i].dragy = deck[i].ox = deck[i].oy = 0;
				deck[i].dtime = 0L;
				deck[i].SetupTouch(i2);
			}
		}
	}

	/**
	 * Takes a tapped undo button and runs DoUndo unless the list is empty or the game is won.
	 */
	public void CheckUndo() {
		if (MyGui.undod && MyGui.undou) {
			MyGui.undod = MyGui.undou = false;
			// nothing to undo when the undo stack is empty or the game is solved
			if (!((undoindex == 0 && myUndo[0].source == 'X') || solved)) {
				DoUndo();
			}
		}
	}

	/**
	 * While the background panel is up, a touch outside it or back closes it: hides its rows,
	 * saves settings and clears pending card and settings-button taps. A tapped settings button
	 * opens the main settings panel.
	 */
	public void CheckBSettingsUp() {
		// settings show check
		W = (int) GetGameWidth();
		H = (int) GetGameHeight();

		showsettingsx = W / 2 - (int) myBSettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - (settingsbh) / 2;

		if ((bsettingsup) && (Gdx.input.justTouched() || lang.backbutton)) {
			Vector2 vector = gameStage
					.screenToStageCoordinates(new Vector2(Gdx.input.getX(),
							Gdx.input.getY()));
			int x = (int) vector.x;
			int y = (int) vector.y;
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

	/**
	 * Opens the settings panel on a tapped settings button, remembering perdeal and hiding the win
	 * animation. While it is up, a touch outside it, back, or the background panel opening closes
	 * it, saves settings and clears the undo list when the cards per deal changed.
	 */
	public void CheckSettingsUp() {
		// settings show check
		W = (int) GetGameWidth();
		H = (int) GetGameHeight();

		showsettingsx = W / 2 - (int) mySettings[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - (settingsh) / 2;

		if ((settingsup)
				&& (Gdx.input.justTouched() || bsettingsup || lang.backbutton)) {
			Vector2 vector = gameStage
					.screenToStageCoordinates(new Vector2(Gdx.input.getX(),
							Gdx.input.getY()));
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

	/**
	 * Opens the leaderboard on a tapped leader button, hiding the win animation; a touch outside
	 * it or back closes it and clears pending card taps.
	 */
	public void CheckLeader() {
		// leader board show check
		W = (int) GetGameWidth();
		H = (int) GetGameHeight();

		showsettingsx = W / 2 - (int) myLeader[0].actor[0].getWidth() / 2;
		showsettingsy = H / 2 - (leaderh) / 2;

		if ((leaderup) && (Gdx.input.justTouched() || lang.backbutton)) {
			Vector2 vector = gameStage
					.screenToStageCoordinates(new Vector2(Gdx.input.getX(),
							Gdx.input.getY()));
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
	 * Solvable means the waste and flipped are empty and every column's bottom card is face up;
	 * face-down cards only lie under face-up ones, so then every card is face up. With
	 * auto-finish, moving and sound on, it sets solving and plays the shuffle sound.
	 */
	public void CheckSolvable() {
		solvable = true;
		if (flipped[0] != 999)
			solvable = false;
		if (waste[0] != 999)
			solvable = false;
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

    /**
     * Reverses the newest entry, at undoindex - 1, by its source code. O turns the card face down
     * again; T moves the card, with anything above it, back to column sindex; F moves a card back
     * to foundation sindex; L returns a card to the end of flipped and shows sindex cards again; D
     * takes the waste back into flipped; W returns one deal from flipped to the waste. Each branch
     * marks the entry X and lowers undoindex, so the later branches skip it.
     */
    public void DoUndo() {
        if (undoindex != 0) {
            // the entry being undone stays fixed even when undoindex is lowered below
            int last = undoindex - 1;
            int i;
            int k;
            int n;
            int p;
            if (myUndo[last].source == 'O') {
                for (i = 0; tableau[myUndo[last].sindex][i] != myUndo[last].cardid && i < 52; i++) {
                }
                if (tableau[myUndo[last].sindex][i] == myUndo[last].cardid) {
                    deck[tableau[myUndo[last].sindex][i]].visible = false;
                    myUndo[last].source = 'X';
                }
                if (undoindex != 0) {
                    undoindex--;
                }
            }
            if (myUndo[last].source == 'T') {
                if (myUndo[last].dest == 'F') {
                    k = myUndo[last].sindex;
                    // The foundation holding the card is found by searching rather than read from
                    // dindex, and dindex is updated to it.
                    int found = 0;
                    i = 0;
                    while (found == 0 && i < 4) {
                        for (int j = 0; j < 52 && j > -1 && found == 0; j++) {
                            if (foundation[i][j] != 999 && foundation[i][j] == myUndo[last].cardid) found = 1;
                        }
                        if (found == 0)
                            i++;
                    }
                    if (i < 4) {
                        myUndo[last].dindex = i;
                        for (i = 0; foundation[myUndo[last].dindex][i] != 999 && i < 52; i++) {
                        }
                        if (i != 0) i--;
                        int yy = 0;
                        // yy is the column's depth below tableauy, overlap per face-up and
                        // boverlap per face-down card, so the returned card lands just below them.
                        for (n = 0; tableau[k][n] != 999 && n < 52; n++) {
                            if (deck[tableau[k][n]].visible)
                                yy = yy - overlap;
                            else
                                yy = yy - boverlap;
                        }
                        tableau[k][n] = foundation[myUndo[last].dindex][i];
                        deck[tableau[k][n]].visible = true;
                        foundation[myUndo[last].dindex][i] = 999;
                        if (enablemoving) {
                            wearemoving = true;
                            if (foundation[myUndo[last].dindex][0] == 999) {
                                // restore the foundation pre-empty actor
                                foundationactor[myUndo[last].dindex][imageindex].setVisible(true);
                                foundationactor[myUndo[last].dindex][imageindex].setX(foundationx[myUndo[last].dindex]);
                                foundationactor[myUndo[last].dindex][imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[myUndo[last].dindex][imageindex].setZIndex(1);
                            } else {
                                // turn on the next card down
                                deck[foundation[myUndo[last].dindex][i - 1]].visible = true;
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setVisible(true);
                                if (n + 1 > 0)
                                    deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setZIndex(n + 1);
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setY(foundationy);
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setX(foundationx[myUndo[last].dindex]);
                            }
                            deck[tableau[k][n]].actor[cardf][imageindex].setZIndex(highz);
                            deck[tableau[k][n]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[k], tableauy + yy, myUndo[last].time));
                        }
                    }
                }
                if (myUndo[last].dest == 'T') {
                    k = myUndo[last].sindex;
                    for (i = 0; tableau[myUndo[last].dindex][i] != myUndo[last].cardid && i < 52; i++) {
                    }
                    if (i < 52) {
                        int yy = 0;
                        for (n = 0; tableau[k][n] != 999 && n < 52; n++) {
                            if (deck[tableau[k][n]].visible)
                                yy = yy - overlap;
                            else
                                yy = yy - boverlap;
                        }
                        if (n < 52) {
                            // Moves the card and every card above it back, each one overlap below
                            // the last.
                            while (tableau[myUndo[last].dindex][i] != 999 && n < 52) {
                                tableau[k][n] = tableau[myUndo[last].dindex][i];
                                deck[tableau[k][n]].visible = true;
                                tableau[myUndo[last].dindex][i] = 999;
                                if (enablemoving) {
                                    wearemoving = true;
                                    deck[tableau[k][n]].actor[cardf][imageindex].setZIndex(highz);
                                    deck[tableau[k][n]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[k], tableauy + yy, myUndo[last].time));
                                    yy = yy - overlap;
                                }
                                i++;
                                n++;
                            }
                            if (enablemoving) {
                                wearemoving = true;
                                if (tableau[myUndo[last].dindex][0] == 999) {
                                    // redraw tableau pre-empty actor
                                    tableauactor[myUndo[last].dindex][imageindex].setVisible(true);
                                    tableauactor[myUndo[last].dindex][imageindex].setX(tableaux[myUndo[last].dindex]);
                                    tableauactor[myUndo[last].dindex][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[myUndo[last].dindex][imageindex].setZIndex(1);
                                }
                            }
                        }
                    }
                }
                myUndo[last].source = 'X';
                if (undoindex != 0) {
                    undoindex--;
                }
            }
            if (myUndo[last].source == 'F') {
                if (myUndo[last].dest == 'F') {
                    k = myUndo[last].sindex;
                    foundation[k][0] = foundation[myUndo[last].dindex][0];
                    deck[foundation[k][0]].visible = true;
                    foundation[myUndo[last].dindex][0] = 999;
                    if (enablemoving) {
                        wearemoving = true;
                        if (foundation[myUndo[last].dindex][0] == 999) {
                            // restore the foundation pre-empty actor
                            foundationactor[myUndo[last].dindex][imageindex].setVisible(true);
                            foundationactor[myUndo[last].dindex][imageindex].setX(foundationx[myUndo[last].dindex]);
                            foundationactor[myUndo[last].dindex][imageindex].setY(foundationy + fixshade[imageindex]);
                            foundationactor[myUndo[last].dindex][imageindex].setZIndex(1);
                        }
                        deck[foundation[k][0]].actor[cardf][imageindex].setZIndex(highz);
                        deck[foundation[k][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[k], foundationy, myUndo[last].time));
                    }
                }
                if (myUndo[last].dest == 'T') {
                    k = myUndo[last].sindex;
                    for (i = 0; tableau[myUndo[last].dindex][i] != 999 && i < 52; i++) {
                    }
                    if (i != 0) i--;
                    for (n = 0; foundation[k][n] != 999 && n < 52; n++) {
                    }
                    foundation[k][n] = tableau[myUndo[last].dindex][i];
                    deck[foundation[k][n]].visible = true;
                    tableau[myUndo[last].dindex][i] = 999;
                    if (enablemoving) {
                        wearemoving = true;
                        if (tableau[myUndo[last].dindex][0] == 999) {
                            // redraw tableau pre-empty actor
                            tableauactor[myUndo[last].dindex][imageindex].setVisible(true);
                            tableauactor[myUndo[last].dindex][imageindex].setX(tableaux[myUndo[last].dindex]);
                            tableauactor[myUndo[last].dindex][imageindex].setY(tableauy + fixshade[imageindex]);
                            tableauactor[myUndo[last].dindex][imageindex].setZIndex(1);
                        }
                        deck[foundation[k][n]].actor[cardf][imageindex].setZIndex(highz);
                        deck[foundation[k][n]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[k], foundationy, myUndo[last].time));
                    }
                }
                myUndo[last].source = 'X';
                if (undoindex != 0) {
                    undoindex--;
                }
            }
            if (myUndo[last].source == 'L') {
                if (myUndo[last].dest == 'F') {
                    int found = 0;
                    i = 0;
                    while (found == 0 && i < 4) {
                        for (int j = 0; foundation[i][j] != 999 && j < 52; j++) {
                            if (foundation[i][j] == myUndo[last].cardid)
                                found = 1;
                        }
                        if (found == 0)
                            i++;
                    }
                    if (i < 4) {
                        myUndo[last].dindex = i;
                        for (i = 0; foundation[myUndo[last].dindex][i] != 999 && i < 52; i++) {
                        }
                        if (i != 0) i--;
                        // All flipped cards are marked face down, the card is appended and face
                        // up, then the last sindex cards are turned face up again.
                        n = 0;
                        while (flipped[n] != 999 && n < 52) {
                            deck[flipped[n]].visible = false;
                            n++;
                        }
                        flipped[n] = foundation[myUndo[last].dindex][i];
                        deck[flipped[n]].visible = true;

                        foundation[myUndo[last].dindex][i] = 999;
                        // redraw the flipped cards
                        for (int j = 0; j < myUndo[last].sindex; j++) {
                            deck[flipped[n - j]].visible = true;
                        }
                        if (enablemoving) {
                            wearemoving = true;
                            if (foundation[myUndo[last].dindex][0] == 999) {
                                // restore the foundation pre-empty actor
                                foundationactor[myUndo[last].dindex][imageindex].setVisible(true);
                                foundationactor[myUndo[last].dindex][imageindex].setX(foundationx[myUndo[last].dindex]);
                                foundationactor[myUndo[last].dindex][imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[myUndo[last].dindex][imageindex].setZIndex(1);
                            } else {
                                // turn on the next card down
                                deck[foundation[myUndo[last].dindex][i - 1]].visible = true;
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setVisible(true);
                                if (n + 1 > 0)
                                    deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setZIndex(n + 1);
                                else
                                    deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setZIndex(0);
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setY(foundationy);
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setX(foundationx[myUndo[last].dindex]);
                            }
                            deck[flipped[n]].actor[cardf][imageindex].setZIndex(51);
                            // The returned card slides to the last fan position, sindex - 1 thirds
                            // of a card right of the slot.
                            deck[flipped[n]].actor[cardf][imageindex].addAction(Actions.moveTo(flippedx + cardX[imageindex] / 3 * (myUndo[last].sindex - 1), flippedy, myUndo[last].time));
                        }
                    }
                }
                if (myUndo[last].dest == 'T') {
                    for (i = 0; tableau[myUndo[last].dindex][i] != 999; i++) {
                    }
                    if (i != 0) i--;
                    n = 0;
                    while (flipped[n] != 999) {
                        deck[flipped[n]].visible = false;
                        n++;
                    }
                    flipped[n] = tableau[myUndo[last].dindex][i];
                    deck[flipped[n]].visible = true;
                    tableau[myUndo[last].dindex][i] = 999;
                    // redraw the flipped cards
                    for (i = 0; i < myUndo[last].sindex; i++) {
                        deck[flipped[n - i]].visible = true;
                    }
                    if (enablemoving) {
                        wearemoving = true;
                        if (tableau[myUndo[last].dindex][0] == 999) {
                            // restore the tableau pre-empty actor
                            tableauactor[myUndo[last].dindex][imageindex].setVisible(true);
                            tableauactor[myUndo[last].dindex][imageindex].setX(tableaux[myUndo[last].dindex]);
                            tableauactor[myUndo[last].dindex][imageindex].setY(tableauy + fixshade[imageindex]);
                            tableauactor[myUndo[last].dindex][imageindex].setZIndex(1);
                        }
                        deck[flipped[n]].actor[cardf][imageindex].setZIndex(51);
                        deck[flipped[n]].actor[cardf][imageindex].addAction(Actions.moveTo(flippedx + cardX[imageindex] / 3 * (myUndo[last].sindex - 1), flippedy, myUndo[last].time));
                    }
                }
                myUndo[last].source = 'X';
                if (undoindex != 0) {
                    undoindex--;
                }
            }
            if (myUndo[last].source == 'D') {
                // The waste is read from its top down into flipped from slot 0, so the waste's top
                // card becomes flipped[0] again, reversing CheckDeal's reverse copy.
                for (i = 0; waste[i] != 999; i++) {
                }
                if (i != 0) {
                    i--;
                }
                n = 0;
                while (i != 0) {
                    flipped[n] = waste[i];
                    deck[flipped[n]].visible = false;
                    waste[i] = 999;
                    i--;
                    n++;
                }
                flipped[n] = waste[i];
                waste[i] = 999;
                // if undoing a multiple deal then show the last dealt cards again
                if (myUndo[last].sindex != 0) {
                    // Example: sindex 3 with 10 cards in flipped turns slots 7 to 9 face up again.
                    for (p = 0; flipped[p] != 999; p++) {
                    }
                    n = p - 1;
                    for (i = 0; i < myUndo[last].sindex; i++) {
                        n--;
                    }
                    n++;
                    for (i = 0; i < myUndo[last].sindex; i++) {
                        deck[flipped[n]].visible = true;
                        n++;
                    }
                }
                myUndo[last].source = 'X';
                if (undoindex != 0) {
                    undoindex--;
                }
            }
            if (myUndo[last].source == 'W') {
                // Cards are taken from the end of flipped onto the waste top until the card
                // recorded for this deal, which is moved too; each slides to the waste with
                // z-index counting down from 5.
                for (p = 0; flipped[p] != 999; p++) {
                }
                if (p != 0) p--;
                for (i = 0; waste[i] != 999; i++) {
                }
                int nn = 0;
                while (p < 52 && last < 64) {
                    if (flipped[p] != myUndo[last].cardid) {
                        waste[i] = flipped[p];
                        flipped[p] = 999;
                        if (enablemoving) {
                            wearemoving = true;
                            deck[waste[i]].actor[cardf][imageindex].setZIndex(5 - nn);
                            deck[waste[i]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, 0.25f));
                            nn++;
                        }
                        p--;
                        i++;
                    } else {
                        break;
                    }
                }
                if (p < 52 && i < 52 && last < 64) {
                    waste[i] = flipped[p];
                    flipped[p] = 999;
                    if (enablemoving) {
                        wearemoving = true;
                        deck[waste[i]].actor[cardf][imageindex].setZIndex(5 - nn);
                        deck[waste[i]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, 0.25f));
                    }
                    // redraw the cards for multiple drop
                    if (myUndo[last].sindex != 0) {
                        // Then the sindex cards that were face up before the deal are shown again,
                        // fanned a third of a card apart.
                        for (p = 0; flipped[p] != 999; p++) {
                        }
                        n = p - 1;
                        for (i = 0; i < myUndo[last].sindex; i++) {
                            n--;
                        }
                        n++;
                        for (i = 0; i < myUndo[last].sindex; i++) {
                            deck[flipped[n]].visible = true;
                            deck[flipped[n]].actor[cardf][imageindex].setVisible(true);
                            deck[flipped[n]].actor[cardf][imageindex].setZIndex(i + 1);
                            deck[flipped[n]].actor[cardf][imageindex].setY(flippedy);
                            deck[flipped[n]].actor[cardf][imageindex].setX(flippedx + cardX[imageindex] / 3 * i);
                            n++;
                        }
                    }
                    myUndo[last].source = 'X';
                    if (undoindex != 0) {
                        undoindex--;
                    }
                }
            }
        }
    }

    /**
     * Hides every face and back in both styles and orientations, plus every placeholder, the glow
     * and the flipped and waste images, so the Draw methods start from a blank table.
     */
    public void SetAllInvisible() {
        for (int orientation = 0; orientation < 2; orientation++) {
            newPi = 0;
            while (newPi < 52) {
                for (int style = 0; style < 2; style++) {
                    deck[newPi].actor[style][orientation].setVisible(false);
                    deck[newPi].bactor[style][orientation].setVisible(false);
                }
                newPi++;
            }
            newPi = 0;
            while (newPi < 4) {
                foundationactor[newPi][orientation].setVisible(false);
                newPi++;
            }
            newPi = 0;
            while (newPi < 7) {
                tableauactor[newPi][orientation].setVisible(false);
                newPi++;
            }
            glowactor[orientation].setVisible(false);
            flippedactor[orientation].setVisible(false);
            wasteactor[orientation].setVisible(false);
        }
    }

    /**
     * Highest z-index among the face actors of the current style and orientation.
     */
    public int HighestZ() {
        int hi = 0;
        for (int n = 0; n < 52; n++) {
            if (deck[n].actor[cardf][imageindex].getZIndex() > hi)
                hi = deck[n].actor[cardf][imageindex].getZIndex();
        }
        return hi;
    }

    /**
     * Virtual table width set by setScreenSize.
     */
    private float GetGameWidth() {
        return width;
    }

    private float GetGameHeight() {
        return height;
    }

    /**
     * Lays out again after a resize and reports the rotation; androidservices must be set.
     */
    public void Resizer() {
        CalcTableLayout();
        androidservices.setScreenName("Rotate Screen");
        androidservices.setScreenName("Play");
    }

    /**
     * With saving on, stores undo and the table first, then stores whether the game was solved as
     * savedleader and the menu state, and disposes the batch, skin, textures, sounds, stage, panel
     * atlas, card atlases and the win animation.
     */
    public void Cleanup() {
        if (prefs != null) {
            if (savegames) {
                SaveUndo();
                SaveTable();
            }
            prefs.putBoolean("savedleader", solved);
            prefs.putBoolean("menuup", menuup);
            prefs.flush();
        }
        batch.dispose();
        uiskin.dispose();
        background[0][0].dispose();
        background[0][1].dispose();
        background[1][0].dispose();
        background[1][1].dispose();
        images[0].dispose();
        images[1].dispose();
        images[2].dispose();
        deal1sound.dispose();
        deal3sound.dispose();
        multisound.dispose();
        menusound.dispose();
        cheerssound.dispose();
        gameStage.dispose();
        settingsatlas.dispose();
        atlas[0].dispose();
        atlas[1].dispose();
        winner.cleanup();
    }

}
