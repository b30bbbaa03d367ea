package com.nornetra.solitairelte;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import java.util.Random;

public class CardTable {
	private Card[] 			deck 			= new Card[52];
	private int[]			pile 			= new int[52];
	private int[][] 		foundation;
	private int[][]			tableau;
	private int[]			waste;
	private int[]			flipped;
	private boolean backcolor1,	backcolor2;
	private boolean backimage1,	backimage2,	backimage3;
	private boolean largecards;
	private int cardf;
	private int cardb;
	public  long gametime;
	private Stage gameStage;
	private Skin uiskin;
	public  Preferences	prefs;
	private TextureAtlas settingsatlas;
	private String settingsfilename;
	private String fontstring;

	public  GameLang lang;
	private int largebindex;
	private Settings[] myBSettings;
	private int newPi;
	private int newPj;
	private int settingsx, settingsy, settingsbx, settingsby, settingshy,
				settingsi;
	private int settingsbh;
	private int numbsettings;

	public void SaveTable() {
		String S;
		S = "";
		// One 'V' or 'I' per card, 52 characters, then '|'.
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
		// Cards 0-25 map to 'a'-'z' and 26-51 to 'A'-'Z', e.g. card 3 becomes 'd' and card 30
		// becomes 30-26+65, 'E'. Each list is read up to its first 999, so every array must
		// contain a 999 after its last card.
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
		// Stores elapsed time, not the start time: gametime holds the start timestamp in
		// milliseconds.
		prefs.putLong("gametime", (System.currentTimeMillis())-gametime);
		prefs.putBoolean("loadsavedgame",true);
		
	}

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
			// Draws until the value occurs nowhere in the pile. A rejected value is still written
			// to this slot, but it already appears elsewhere, so the next check is unaffected.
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

	public void SettingsInfo(int x, int hy, int i, int y, int bx, int by) {
		settingsx	= x;
		// For these values the x offset becomes a fifth of x, e.g. x=500 gives 100.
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
		// x=500 gives 500-125=375, with integer division on x/4. Value 34 is not in the list
		// above, so only this branch changes x for it.
		if (lang.standard==8	||
			lang.standard==9	||
			lang.standard==14	||
			lang.standard==34)
			settingsx	= x-(x/4);
		settingsy	= y;
		// Values 16 and 34 halve y and by and quarter hy.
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

	public void InitBSettings() {
		// myBSettings must already hold at least 13 slots; the entries are created here.
		Settings[] S = myBSettings;
		S[0]		= new Settings();
		S[0].type	= 'B';
		S[1]		= new Settings();
		S[1].type	= 'C';
		S[1].text	= lang.lilly;
		S[1].value= backimage3;
		S[1].name	= "backimage3";
		S[2]		= new Settings();
		S[2].type	= 'C';
		S[2].text	= lang.jelly;
		S[2].value= backimage2;
		S[2].name	= "backimage2";
		S[3]		= new Settings();
		S[3].type	= 'C';
		S[3].text	= lang.zen;
		S[3].value= backimage1;
		S[3].name	= "backimage1";
		S[4]		= new Settings();
		S[4].type	= 'C';
		S[4].text	= lang.blue;
		S[4].value= backcolor2;
		S[4].name	= "backcolor2";
		S[5]		= new Settings();
		S[5].type	= 'C';
		S[5].text	= lang.green;
		S[5].value= backcolor1;
		S[5].name	= "backcolor1";
		S[6]		= new Settings();
		S[6].type	= 'H';
		S[6].text	= lang.table;
		S[7]		= new Settings();
		S[7].type	= 'C';
		S[7].text	= lang.ornate;
		// Checkbox values are copied at build time, so later changes to cardf, cardb or the back
		// fields are not reflected.
		if (cardf==1) S[7].value = true; else S[7].value=false;
		S[7].name	= "cardf";
		S[8]		= new Settings();
		S[8].type	= 'C';
		S[8].text	= lang.galactic;
		// Both card-back entries read the same cardb field, so at most one of them starts checked.
		if (cardb==1) S[8].value = true; else S[8].value=false;
		S[8].name	= "cardb1";
		S[9]		= new Settings();
		S[9].type	= 'C';
		S[9].text	= lang.royal;
		if (cardb==0) S[9].value = true; else S[9].value=false;
		S[9].name	= "cardb0";
		S[10]		= new Settings();
		S[10].type	= 'C';
		S[10].text	= lang.largecards;
		S[10].value= largecards;
		S[10].name	= "largecards";
		// Must equal the index of the largecards entry if entries are reordered.
		largebindex	= 10;
		S[11]		= new Settings();
		S[11].type	= 'H';
		S[11].text	= lang.card;
		S[12]		= new Settings();
		S[12].type	= 'T';
		settingsbh	= 0;
		// Index 0 is the 'B' bottom piece and index 12 the 'T' top piece; headers follow the
		// checkboxes of their group.
		numbsettings=13;
		for (int i=0;i<numbsettings;i++) {
			if(myBSettings[i].type=='B') {
				S[i].region=new TextureRegion[1];
				S[i].actor=new Image[1];
				S[i].region[0] = settingsatlas.findRegion(settingsfilename+"bottom");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				myBSettings[i].actor[0].setZIndex(99);
				S[i].touchu=false;
				S[i].touchd=false;
				gameStage.addActor(S[i].actor[0]);
			}
			if(myBSettings[i].type=='H') {
				S[i].region=new TextureRegion[1];
				S[i].actor=new Image[1];
				S[i].region[0] = settingsatlas.findRegion(settingsfilename+"header");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				myBSettings[i].actor[0].setZIndex(99);
				S[i].touchu=false;
				S[i].touchd=false;
				gameStage.addActor(S[i].actor[0]);
				S[i].label = new Label(S[i].text,uiskin,fontstring,"header");
				myBSettings[i].label.setVisible(false);
				myBSettings[i].label.setOrigin(0, 0);
				myBSettings[i].label.setZIndex(100);
				gameStage.addActor(myBSettings[i].label);
			}
			if(myBSettings[i].type=='P') {
				S[i].region=new TextureRegion[1];
				S[i].actor=new Image[1];
				S[i].region[0] = settingsatlas.findRegion(settingsfilename+"button");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				myBSettings[i].actor[0].setZIndex(99);
				S[i].touchu=false;
				S[i].touchd=false;
				gameStage.addActor(S[i].actor[0]);
				S[i].label = new Label(S[i].text,uiskin,fontstring,"checkbox");
				myBSettings[i].label.setVisible(false);
				myBSettings[i].label.setOrigin(0, 0);
				myBSettings[i].label.setZIndex(100);
				myBSettings[i].SetupLabelTouch();
				gameStage.addActor(myBSettings[i].label);
			}
			if(myBSettings[i].type=='C') {
				// Checkboxes carry two images, index 0 for false and 1 for true, each with its own
				// touch setup.
				S[i].region=new TextureRegion[2];
				S[i].actor=new Image[2];
				S[i].region[0] = settingsatlas.findRegion(settingsfilename+"false");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				myBSettings[i].actor[0].setZIndex(99);
				S[i].touchu=false;
				S[i].touchd=false;
				gameStage.addActor(S[i].actor[0]);
				myBSettings[i].SetupTouch(0);
				myBSettings[i].region[1] = settingsatlas.findRegion(settingsfilename+"true");
				myBSettings[i].actor[1] = new Image(myBSettings[i].region[1]);
				myBSettings[i].actor[1].setVisible(false);
				myBSettings[i].actor[1].setOrigin(0, 0);
				myBSettings[i].actor[1].setZIndex(99);
				S[i].touchu=false;
				S[i].touchd=false;
				gameStage.addActor(S[i].actor[1]);
				myBSettings[i].SetupTouch(1);
				// Labels use z-index 100 so they sit above the images at 99.
				S[i].label = new Label(S[i].text,uiskin,fontstring,"checkbox");
				myBSettings[i].label.setVisible(false);
				myBSettings[i].label.setOrigin(0, 0);
				myBSettings[i].label.setZIndex(100);
				gameStage.addActor(myBSettings[i].label);
			}
			if(myBSettings[i].type=='T') {
				S[i].region=new TextureRegion[1];
				S[i].actor=new Image[1];
				S[i].region[0] = settingsatlas.findRegion(settingsfilename+"top");
				myBSettings[i].actor[0] = new Image(myBSettings[i].region[0]);
				myBSettings[i].actor[0].setVisible(false);
				myBSettings[i].actor[0].setOrigin(0, 0);
				S[i].touchu=false;
				S[i].touchd=false;
				gameStage.addActor(S[i].actor[0]);
			}
			// Sums the height of each entry's first image, so every entry type must create
			// actor[0].
			settingsbh	+= (int)myBSettings[i].actor[0].getHeight();
		}
	}
}
