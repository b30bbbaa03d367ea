package com.nornetra.solitairelte;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Builds and draws the settings, card back and leaderboard panels as vertical stacks of rows on
 * gameStage.
 */
public class CardTable {

	private TextureAtlas settingsatlas;
	
	private long[] leaderboard = new long[10];
	private int top10;
	public boolean savegames;
	public boolean autofinish;
	public boolean enablesound;
	private boolean enableglow;
	private boolean dealleft;
	private boolean deal3;
	private boolean allowtap;
	private boolean enabletimer;
	private boolean largecards;
	private boolean backcolor1;
	private boolean backcolor2;
	private boolean backimage1;
	private boolean backimage2;
	private boolean backimage3;
	private String timerstring;
	private String fontstring;
	private String usfontstring;
	private int numsettings;
	private int settingsbx;
	private int settingsby;
	private int settingsx;
	private int settingsy;
	private int settingshy;
	private int settingsi;
	private int settingsbh;
	private int settingsh;
	private int W,H;

	private int showsettingsx;
	private int showsettingsy;
	private int cardb;
	private int cardf;
	private int largesindex;
	public Sound cheerssound;
	private int numbsettings;
	private int numleader;
	private int leaderh;	
	
	private String settingsfilename;
	private Stage gameStage;
	private Skin uiskin;

	private Settings[] mySettings;
	private Settings[] myBSettings;
	private Settings[] myLeader;
	
	public GameLang lang;
	public AssetManager assets;
	
/**
 * Requires assets to be loaded and lang, gameStage, the font strings, settingsfilename and a
 * mySettings array of at least 15 to be set. Each call creates new actors and adds them to the
 * stage.
 */
public void InitSettings() 
	{
	//Get skin files
	uiskin = assets.get("data/settings/uiskin.json", Skin.class);
	uiskin.getFont(fontstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	// The timer font's texture is filtered separately only when it is a different font.
	if (!fontstring.equals(timerstring)) 
		{
		uiskin.getFont(timerstring).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	
	//Get sound files	
	cheerssound = assets.get("data/sounds/cheerloop.mp3", Sound.class);
		
	// Setup the Settings Stage

	// Bottom of Table
	mySettings[0] = new Settings();
	// Row types: 'B' bottom, 'T' top, 'H' header with label, 'P' and 'U' button with label, 'C'
	// checkbox with a false and a true image.
	mySettings[0].type = 'B';

	// Privacy Policy
	mySettings[1] = new Settings();
	mySettings[1].type = 'U';
	mySettings[1].text = "Privacy Policy";
	mySettings[1].name = "backimage"; 

	// Change Background
	mySettings[2] = new Settings();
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
	// Deal 1 and Deal 3 show a single flag as two checkboxes, so this row always starts as the
	// inverse of deal3.
	mySettings[11].value = !deal3;
	mySettings[11].name = "deal1"; 
	
	// Large Cards
	mySettings[12] = new Settings();
	mySettings[12].type = 'C';  
	mySettings[12].text = lang.largecards;
	mySettings[12].value = largecards;
	mySettings[12].name = "largecards"; 
	// This index is used in DrawBSettings to sync the large cards row. It must change if rows are
	// reordered.
	largesindex = 12;
	
	// Header
	mySettings[13] = new Settings();
	mySettings[13].type = 'H';  
	mySettings[13].text = lang.settings;
		
	// Top of Table
	mySettings[14] = new Settings();
	mySettings[14].type = 'T';  
	
	// Must equal the number of rows filled above, since the loop below reads actor[0] from each of
	// them.
	numsettings = 15;
		
	// Calculate height of all Table Settings elements (does not include centering offset)
	settingsatlas = assets.get("data/settings/pack", TextureAtlas.class);
	settingsh = 0;
	// Rows are stored bottom to top: index 0 is the 'B' bottom row and the last index is the 'T'
	// top row. The draw loops add each height to y, so this order is the order on screen.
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
			// Images sit at z-index 99 and labels at 100, so the text draws over its row image.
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
			// The font is chosen by matching the displayed text, so this applies only to a row
			// whose text is exactly this string.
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
			// Text comes from lang, so the US font is used only when that string is exactly
			// "Larger Cards". The null check keeps a missing string from throwing here.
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
		// Every row type must create actor[0], or this line fails. Checkbox rows count only the
		// height of the "false" image, so both images are expected to be the same height.
		settingsh += (int) mySettings[i].actor[0].getHeight(); 
		}
	}

/**
 * Lays out the rows and also applies any completed touch, so a selection takes effect only when
 * this runs.
 */
public void DrawBSettings() 
	{
	W = (int) GetGameWidth();
	H = (int) GetGameHeight();
	// Centring uses the width of row 0, so all rows are assumed to be that width.
	showsettingsx = W/2 - (int) myBSettings[0].actor[0].getWidth()/2;
	// settingsbh is the full height of the stack. For example, H of 800 and settingsbh of 600
	// start the bottom row at y 100.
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
						// Card back rows are exclusive by name. Every 'C' row whose name contains
						// "cardb" but not "0" is cleared, so only rows named with that digit stay
						// set.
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
						// A background colour choice clears the other colour and every row
						// containing "backimage". The boolean fields above are set to match the
						// rows.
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
						// An image choice clears both colour rows and the other two image rows, by
						// exact name.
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
				// This row was just set to true, but here it flips relative to the current field,
				// so a second tap turns it off. The field is updated before changeLargeCards and
				// CalcTableLayout run.
				if (myBSettings[i].name.equals("largecards")) 
					{
					//If Large Cards is enabled/disabled
					if (largecards) 	//If already "true", then false.
						myBSettings[i].value = false;
					else
						myBSettings[i].value = true;
					largecards = myBSettings[i].value;
					// The main settings screen keeps its own copy of this row, found through
					// largesindex, so it has to be updated here as well.
					mySettings[largesindex].value = largecards; //Sync change to main settings screen
					changeLargeCards();
					CalcTableLayout();
					}
				// If it is the Front Card Setting, toggle it
				if (myBSettings[i].name.equals("cardf")) 
					{
					// The front card setting toggles between 0 and 1 regardless of the value set
					// above. The row value follows cardf.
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
			// The row advances by the "false" image height even when the "true" image is the one
			// shown.
			showsettingsy = showsettingsy + (int) myBSettings[i].actor[0].getHeight();
			} 
		}
	}

public void DrawLeader()
	{
	W = (int) GetGameWidth();
	H = (int) GetGameHeight();
	showsettingsx = W/2 - (int) myLeader[0].actor[0].getWidth()/2;
	// Same centring as the settings stack, using leaderh as the total height.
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
			// The seventh character of the row name must be a single digit; subtracting 48 (the
			// code of '0') turns it into an index, so '3' (51) gives 3. Only one digit is read, so
			// valid indexes are 0 to 9, matching the 10 entries of leaderboard.
			int ptr = (int) myLeader[i].name.charAt(6)-48;
			// Entries of zero or less leave the label with whatever text it already holds.
			if (leaderboard[ptr] > 0) 
				{
				// Only the last rank skips the leading space. With top10 at 10, index 9 prints
				// "10.", which is two characters wide.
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

}
