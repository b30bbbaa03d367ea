package com.nornetra.solitairelte;

import com.badlogic.gdx.Gdx;

public class CardTable {

	private int W;
	private int H;

	public GameLang lang;

	private int settingsx;
	private int settingsy;
	private int settingsh;
	private int settingsbx;
	private int settingsby;
	private int settingsi;
	private int settingshy;

	private int fix3to1;
	private int perdeal;
	private int[] flipped;

	// Settings
	private int numsettings;
	private Settings[] mySettings;
	private Settings[] myBSettings;

	private boolean allowtap;
	private boolean enabletimer;                 // enb/disable game timer
	private boolean dealleft;                    // deal to left/right
	private boolean enableglow;                  // glow on/off
	private boolean deal3;                       // 1 or 3 cards per flip
	private boolean fingercenter;                // center cards under finger
	private boolean largecards;                  // large or small cards
	private int largebindex=0;                   // index of Larger Cards
	public boolean enablesound;                  // sound on/off
	public boolean autofinish;                   // autofinish or not
	public boolean savegames;

	private int showsettingsx=0,showsettingsy=0; // where to draw
	private boolean bsettingsup=false;

	// Main deck of 52 cards
	private Card[] deck = new Card[52];

	// Lays out the settings panel and applies changes the player makes to each setting
	public void DrawSettings() {

		W = (int)GetGameWidth();
		H = (int)GetGameHeight();

		int i;

		// The panel is centred on the first row's width. For example, W=800 and a width of 400
		// give x=200.
		showsettingsx=W/2-(int)mySettings[0].actor[0].getWidth()/2;
		// Rows stack upward from here, and each row moves the next one by its own height.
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
				// A tap acts only when both touch-down and touch-up are set. Both flags are
				// cleared first, so one tap acts only once.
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

					// A tap turns a setting on, but a setting whose name contains "back" is never
					// turned off here, so tapping one that is already on leaves it on.
					if(mySettings[i].value==false) mySettings[i].value=true;
					else
					if(!mySettings[i].name.contains("back")) mySettings[i].value=false;

					if(mySettings[i].name.equals("deal1"))
					{
						deal3 = !mySettings[i].value;
						if(mySettings[i].value)
						{
							perdeal=1;
							// The visible cards in the flipped list are counted only when fix3to1
							// is 0, so switching to one card more than once never counts them
							// twice. The list ends at the 999 marker.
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
								// The loop has an empty body. It stops with j on the 999 marker,
								// and j-- then moves it to the last flipped card.
								for(j=0;flipped[j]!=999;j++);
								if(j!=0) j--;
								// An empty flipped list leaves j at 0 on the marker, so no card is
								// shown again, but fix3to1 is still cleared.
								if(flipped[j]!=999)
								{
									// The last fix3to1 flipped cards, counting back from the
									// newest, are made visible again for three-card dealing.
									for(int k=0;k<fix3to1;k++)
									{
										deck[flipped[j-k]].visible = true;
									}
								}
								fix3to1=0;
							}
						}

						CalcTableLayout();
						// deal1 and deal3 are kept opposite, so exactly one of them shows as on.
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

					if(mySettings[i].name.equals("largecards"))
					{
						largecards = mySettings[i].value;
						// The large-cards value is copied into myBSettings at largebindex so both
						// panels agree.
						myBSettings[largebindex].value = largecards;
						changeLargeCards();
						CalcTableLayout();
					}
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

				// The row height always comes from actor[0], even when actor[1] is the one shown.
				showsettingsy+=(int)mySettings[i].actor[0].getHeight();
			}
		}
	}
}
