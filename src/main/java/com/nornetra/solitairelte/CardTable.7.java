package com.nornetra.solitairelte;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CardTable 
{
	//screen height and width as whole pixels
	private int H ;
	private int W ;
	//card face index used for the shade fix
	private int cardf;
	private String fontstring;
	//scene2D Stage for table
	private Stage gameStage;
	//screen height and width
	private float h ;
	//orientation index, [0] landscape and [1] portrait
	private int imageindex;
	private boolean largecards;
	private int newimageindex;
	//Settings TextureAtlas for the gui buttons
	private TextureAtlas settingsatlas;
	private String settingsfilename;
	private String timerfilename;
	public Label timerlabel;
	private String timerstring;
	private Skin uiskin;
	private String usfontstring;
	private float w ;
	//wasted and wasteu tell if the waste has been touched down or up
	private boolean wasted;
	private boolean wasteu;
	//active atlas per orientation
	private TextureAtlas[] atlas = new TextureAtlas[2];
	//[0] normal cards, [1] large cards
	private TextureAtlas[] realatlas = new TextureAtlas[2];
	// The deck of 52 Cards
	private Card[] deck = new Card[52];
	private int[] cardX;
	private int[] cardY;
	private int[] ocardX;
	private int[] fixshade;
	private int[] glowx;
	private int[] glowy;
	private Texture[][] background;
	private Image[] backgroundc1;
	private Image[] backgroundc2;
	private Texture[] images;
	private Image[][] imagesa;
	private TextureRegion[][] foundationregion;
	private Image[][] foundationactor;
	private TextureRegion[][] tableauregion;
	private Image[][] tableauactor;
	private TextureRegion[] wasteregion;
	private Image[] wasteactor;
	private TextureRegion[] glowregion;
	private Image[] glowactor;
	private TextureRegion[] flippedregion;
	private Image[] flippedactor;
	private String[] imagefilename;
	private String[] largeimagefilename;
	//actors for Gui
	private SolGui MyGui;
	public GameLang lang;
	public AssetManager assets;
	public DoAnim winner;

	/**
	 * Builds the 52 cards, pile markers, backgrounds, gui buttons and timer label for both
	 * orientations. Every actor is added to gameStage hidden unless noted. The region arrays and
	 * size arrays must already be allocated, and lang, assets, uiskin and winner must be set.
	 */
	public void InitDeck()
	{
		for (int card = 0; card < 52; card++)
		{
			deck[card] = new Card();
			// The first index is face or back style, the second is orientation.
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
		fontstring = "font" + settingsfilename;
		usfontstring = "font" + settingsfilename;
		// The checked values do not overlap, so at most one override applies. usfontstring always
		// keeps the plain font name whatever the language.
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
		// Both atlases must already be loaded into assets. AssetManager.get throws for an asset
		// that is not loaded.
		realatlas[0] = assets.get(imagefilename[0], TextureAtlas.class);
		realatlas[1] = assets.get(largeimagefilename[0], TextureAtlas.class);
		//build the actors for both orientations
		for (imageindex = 0; imageindex < 2; imageindex++)
		{
			// Both orientations take the same atlas, chosen only by largecards.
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
				// Faces and backs are ocardX larger than the cardX by cardY pile markers in both
				// directions. Example: 100 by 140 with ocardX 6 gives 106 by 146.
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
				deck[card].SetupTouch(imageindex);
				glowregion[imageindex] = atlas[imageindex].findRegion("glow");
				glowactor[imageindex] = new Image(glowregion[imageindex]);
				gameStage.addActor(glowactor[imageindex]);
				glowactor[imageindex].setVisible(false);
				glowactor[imageindex].setSize((cardX[imageindex] + ocardX[newimageindex]) * 1.1F,
						(cardY[imageindex] + ocardX[newimageindex]) * 1.06F);
				glowactor[imageindex].setOrigin(0.0F, 0.0F);
			}
			// Each foundation has its own region, "foundation0" to "foundation3". All seven
			// tableau piles share the one "tableau" region.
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
			// The glow is measured from the last glow actor made in the card loop. Example: cardX
			// 100 and ocardX 6 give (106 * 1.1 - 100) / 2 = 8.3, so glowx is 8.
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
			// Both orientations' waste actors write these same two flags, so a touch on either one
			// counts as a waste touch.
			wasteu = false;
			wasted = false;
			wasteactor[imageindex].addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					wasted = true;
					// Returning true is what makes scene2d send the matching touchUp to this
					// listener. Without it wasteu would never be set.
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
		// image1s to image3s fill slots 0 to 2. One Texture is shared by the two orientation
		// actors.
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
		InitSettings();
		InitBSettings();
		InitISettings();
		InitLeader();
		// This is overwritten at the end once the screen is measured. CalcTableLayout runs while
		// this is still 1 and newimageindex holds the measured orientation.
		imageindex = 1;
		//gui buttons
		MyGui = new SolGui();
		// Gui region names are settingsfilename followed by the button name, for example
		// settingsfilename + "undo".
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
		// Up starts visible and down starts hidden.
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
		// A square screen (W == H) counts as portrait, index 1. W and H are truncated from w and h
		// before the comparison.
		if (W > H)
		{
			newimageindex = 0;
		}
		else
		{
			newimageindex = 1;
		}
		CalcTableLayout();
		imageindex = newimageindex;
		// The skin must hold a font named by timerstring and a color named "white". The label
		// stays hidden until something else shows it.
		timerlabel = new Label("0:00:00", uiskin, timerstring, "white");
		timerlabel.setVisible(false);
		timerlabel.setOrigin(0.0F, 0.0F);
		timerlabel.setZIndex(400);
		gameStage.addActor(timerlabel);
	}
}
