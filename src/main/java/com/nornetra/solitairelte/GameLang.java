/*
 * Holds the localized text labels and the display settings that other parts of the game read. The
 * native ad fields decide in DoAnim whether the ad layout is used and where the ad sits.
 */
package com.nornetra.solitairelte;

public class GameLang {
	
	
	public String table;
	public String left;
	public String top;
	public String initial;
	public String complete; 
	public String tap;
	public String timer;
	public String deal1;
	public String deal3;
	public String save;
	public String ornate;
	public String lilly;
	public String zen;
	public String jelly;
	public String royal;
	public String settings;
	public String sound;	
	public String card;
	public String background;	
	public String green;
	public String blue;
	public String glow;
	public String galactic;
	public String largecards;
	public boolean backbutton=false;
	public boolean setlarge;
	public int bannerheight=0;
	public int standard;	
	public int interstitialdelay=60;
	
	/**
	 * The ad rectangle is in device pixels; a width of 0 makes DoAnim use the centered cup layout.
	 */
	public int nativesizex=0;
	public int nativesizey=0;
	public int nativex;
	public int nativey;
	
	public String url="https://www.cardapp.example";
	public String privurl="https://www.cardapp.example/privacy/";
	/**
	 * DoAnim uses the ad layout only when nativeloaded and shownative are both true and
	 * nativesizex is nonzero.
	 */
	public boolean nativeloaded=false;
	/**
	 * When true, addactor loads the smaller ad image instead of the larger one.
	 */
	public boolean smallnative=false;
	public boolean enablesmallnative=false;
	public boolean enablelargenative=false;
	public boolean shownative=false;
		
}
