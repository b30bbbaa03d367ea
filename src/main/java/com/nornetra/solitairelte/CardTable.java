package com.nornetra.solitairelte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Holds the table state, queues the game assets for loading and reads and writes the player's
 * settings through libGDX Preferences.
 */
public class CardTable {

	private TextureAtlas[] atlas = new TextureAtlas[2];
	private TextureAtlas[] realatlas = new TextureAtlas[2];
	private Card[] deck = new Card[52];
	private Undo[] myUndo = new Undo[64];
	private int[] pile = new int[52];
	public OrthographicCamera camera;

	private SpriteBatch batch;
	private int W, H;
	private float w, h;
	public int height, width, bheight;
	private int blankX, blankY, boverlap, overlap, imageindex, largesindex, largebindex;
	private int cardb, cardf; // card setup
	private Rectangle srect, drect;
	private Rectangle gsrect, gdrect;
	private int dx, dy;
	private boolean largecards, enablemoving, dealleft, fingercenter, enableglow, allowtap, touchcolor;
	public boolean menuup, savegames, loadsavedgame, autofinish;
	private boolean backimage1, backimage2, backimage3, backcolor1, backcolor2;
	private int perdeal, oldperdeal, foundationy, tableauy, top10, undoindex, maxundo, newimageindex, wastex, wastey;
	private int[][] foundation = new int [4][52];
	private int[] foundationx = new int[4];
	private int[][] tableau = new int[7][52];
	private int[] tableaux = new int[7];
	private int[] waste = new int[52];
	private int[] flipped = new int[52];
	private int[] cardX = new int[2];
	private int[] cardY = new int[2];
	private int[] ocardX = new int[2];
	private int[] fixshade = new int[2];
	private int[] glowx = new int[2];
	private int[] glowy = new int[2];
	private int dragcard, fix3to1;
	private int flippedx, flippedy, highz;
	private Texture[][] background = new Texture[5][2];
	private Image[] backgroundc1 = new Image[2];
	private Image[] backgroundc2 = new Image[2];
	private Texture[] images = new Texture[3];
	private Image[][] imagesa = new Image[3][2];
	private TextureRegion[][] foundationregion = new TextureRegion[4][2];
	private Image[][] foundationactor = new Image[4][2];
	private TextureRegion[][] tableauregion = new TextureRegion[7][2];
	private Image[][] tableauactor = new Image[7][2];
	private TextureRegion[] wasteregion = new TextureRegion[2];
	private Image[] wasteactor = new Image[2];
	private TextureRegion[] glowregion = new TextureRegion[2];
	private Image[] glowactor = new Image[2];
	private TextureRegion[] flippedregion = new TextureRegion[2];
	private Image[] flippedactor = new Image[2];
	private boolean deal3, wasteu, wasted, dealnewgame, newgame, found, dealad, hidewinner;
	private int newPi, newPj, newPk, newPm, showX, leaderh;
	private boolean startcheers, matchfound;
	private String fontstring, usfontstring;
	private Skin uiskin;
	private String[] imagefilename = new String[2];
	private String[] largeimagefilename = new String[2];
	private float cardtime;
	private boolean wearemoving;
	public boolean savedleader;
	private boolean settingsup;
	private boolean bsettingsup;
	private boolean leaderup;
	private Settings[] mySettings = new Settings[24];
	private Settings[] myBSettings = new Settings[14];
	private Settings[] myISettings = new Settings[10];
    private Settings[] myLeader = new Settings[14];
	private int numsettings;
	private int numbsettings;
	private int numisettings;
	private int numleader;
	private long[] leaderboard = new long[10];
    public long gametime;
	private boolean wearedragged, domultiple;
	private float guix;
	private char[] aces = new char[4];
	private Stage gameStage;
	private int settingsbh, settingsbx, settingsby, settingsih, settingsx, settingshy, settingsy;
	private int settingsi, settingsh;
	private String settingsfilename, timerfilename;
	private TextureAtlas settingsatlas;
	private int showsettingsx, showsettingsy;
	public GameLang lang;
	public ActionResolver androidservices;
	public long solvetime;
	public boolean solved;
	public DoAnim winner;
	private boolean enablemovingdeal;
	public AssetManager assets;
	public Sound multisound, menusound;
	public Sound deal1sound, deal3sound;
	public Sound cheerssound;
	public boolean enablesound, showmyad;
	private float screendens;
	private boolean solving, solvable;

	public Label timerlabel;
	private boolean enabletimer;
	private String timerstring;
	private int seconds;
	private long mytimer;
	public Preferences prefs;

    private SolGui MyGui = new SolGui();

	private boolean testwin;

	/**
	 * Only queues the assets; none can be fetched until checkProgress reports completion. setFiles
	 * must run before the card atlases are queued, because it picks their file names from the
	 * screen size.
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

		assets.load("data/background1l.jpg", Texture.class);
		assets.load("data/background1p.jpg", Texture.class);
		assets.load("data/background2l.jpg", Texture.class);
		assets.load("data/background2p.jpg", Texture.class);

		for(int i = 1; i < 4; i++) {
			assets.load("data/image" + i + "s.jpg", Texture.class);
		}
		assets.load("data/settings/pack", TextureAtlas.class);
		setFiles();
		assets.load(imagefilename[0], TextureAtlas.class);
		assets.load("data/settings/uiskin.json", Skin.class);
		assets.load(largeimagefilename[0], TextureAtlas.class);
		winner = new DoAnim(this);
	}

	/**
	 * Returns 1.1 once every queued asset is loaded, so callers can tell "done" apart from a
	 * progress value that has merely reached 1.0.
	 */
	public float checkProgress() {
		if (assets.update()) return 1.1f;
		else return assets.getProgress();
	}

	/**
	 * Fixes the shorter screen side to 720 (small screens) or 1200 virtual units and scales the
	 * longer side to keep the aspect ratio. For example, 1920x1080 landscape gives height 1200 and
	 * width 1920 * 1200 / 1080 = 2133.
	 */
	private void setScreenSize() {
		int screenwidth = Gdx.graphics.getWidth();
		int screenheight = Gdx.graphics.getHeight();

		boolean isSmall = doSmall();
		if (screenwidth > screenheight) {
			if (isSmall) height = 720;
			else height = 1200;
			width = (int) ((float) screenwidth * ((float) height / (float) screenheight));
		} else {
			if (isSmall) width = 720;
			else width = 1200;
			height = (int) ((float) screenheight * ((float) width / screenwidth));
		}
	}

	/**
	 * A screen counts as small when its shorter side is 620 pixels or less. A square screen is
	 * handled as portrait.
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
	 * Index 0 holds the bigger card size and index 1 the smaller one. Both indexes share the same
	 * atlas files.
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
            settingsfilename = "800";
            timerfilename = "1200";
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
		setScreenSize();
		float test;
		if (width < height) test = height;
		else test = width;

		// scale the cards down when a row of them would not fit
		if ((int) ((float) cardX[0] * 7.250f) > test) {
			float ts = (float) test / 8.000f / (float) cardX[0];
			float tx, ty;
			tx = (float) cardX[0] * ts;
			ty = (float) cardY[0] * ts;
			cardX[0] = Math.round(tx);
			cardY[0] = Math.round(ty);
		}
	}

	/**
	 * Must be called only after loading has finished, since AssetManager.get throws for an asset
	 * that is not yet loaded.
	 */
	public void InitTable() {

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
		// libGDX density is a scale factor relative to 160 dpi, so this yields dots per inch.
		screendens = Gdx.graphics.getDensity() * 160f;
		mytimer = System.currentTimeMillis();
		seconds = 0;

		dealad = false;
		showmyad = false;
		hidewinner = false;
		aces[0] = 'H';
		aces[1] = 'C';
		aces[2] = 'D';
		aces[3] = 'S';
		highz = 420;
		dealnewgame = false;
		startcheers = false;
		hidewinner = false;
		solvable = false;
		solved = false;
		solving = false;
		fix3to1 = 0;

		undoindex = 0;
		// Must not exceed the 64 slots allocated in myUndo.
		maxundo = 64;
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
		w = (float) GetGameWidth();
		h = (float) GetGameHeight();
		W = (int) w;
		H = (int) h;

		gameStage = new Stage() {
			@Override
			public boolean keyDown(int keycode) {
				// back or escape key
				if (keycode == 4 || keycode == 111) lang.backbutton = true;
				return super.keyDown(keycode);
			}

			// Key releases are never passed on to the stage's actors.
			@Override
			public boolean keyUp(int keycode) {
				return false;
			}
		};

		Gdx.input.setInputProcessor(gameStage);
		// Keeps the Android back key from closing the app, so keyDown above receives it.
		Gdx.input.setCatchBackKey(true);

		camera = new OrthographicCamera(w, h);
		camera.position.set(w/2f,w/2f,0);
		gameStage.getViewport().setCamera(camera);
		batch = new SpriteBatch();

		srect = new Rectangle();
		drect = new Rectangle();
		gsrect = new Rectangle();
		gdrect = new Rectangle();

		prefs = Gdx.app.getPreferences("solitairelte");
        perdeal = prefs.getInteger("perdeal", 1);
        // Any stored value other than 1 selects three-card dealing.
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
		// FlushPreferences always writes "savegames", so its absence means settings were never
		// saved. In that case the large-card choice comes from lang.setlarge and cardf is reset to
		// 0.
		if (prefs.contains("savegames")) largecards = prefs.getBoolean("largecards", false);
		else {
			largecards = lang.setlarge;
			cardf = 0;
		}

		wearemoving = false;
		cardtime = 0.500f;
		wearedragged = false;
		domultiple = false;
		dragcard = 99;
		dx = 0;
		dy = 0;

		settingsup = false;
		bsettingsup = false;
		leaderup = false;

	}

    /**
     * Converts the banner's height from screen pixels to virtual units. For example, a 100 px
     * banner on a 1080 px tall screen with height 1200 becomes 111.
     */
    public int convertBannerHeight() {
        int newheight = (int) ((float)lang.bannerheight / (float)Gdx.graphics.getHeight() * (float)height);
        return newheight;
    }

	/**
	 * Keys must match the names read in InitTable, or the values are not picked up on the next
	 * start. Nothing is persisted until flush is called.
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

}
