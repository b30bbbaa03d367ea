package com.nornetra.solitairelte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * THIS CLASS WILL CONTAIN ALL OF THE ROUTINES TO SET UP AND OPERATE
 * THE CARD TABLES FOR A GAME OF KLONDIKE SOLITAIRE
 *
 */
public class CardTable {

	//General variables - these are used in multiple routines
	public OrthographicCamera camera;
	private SolGui MyGui;
	public Preferences prefs;
	private int W, H; //Game width and height as ints
	private float w, h; //Card Table width and height
	private Stage gameStage;

	// Theme config objects.
	public GameLang lang;            // Game language theme object

	// Card Variables
	private Card[] deck = new Card[52];      // Card deck - 52 cards total

	// Card Table Variables

	//Positional Variables
	private int blankX, blankY, wastex, wastey, flippedx, flippedy, foundationy, tableauy;
	private int overlap, boverlap; //Overlap amounts for face up and face down tableau cards

	private float guix;
	private int undoindex;
	/**
	 * SaveUndo and LoadUndo index this up to maxundo, so maxundo must not exceed 64 and every slot
	 * must hold an Undo object.
	 */
	private Undo[] myUndo = new Undo[64];

	//Game Option Variables
	private int perdeal; //number of cards to be dealt per deal (3 or 1)
	private int maxundo; //maximum number of moves that can be undone
	private boolean dealleft; //true - waste and flipped piles are placed on the left

	//Table Layout Variables
	public boolean menuup;
	private int newimageindex; //0 - Landscape layout, 1 - Portrait layout
	private int imageindex;
	private int[] cardX; // Current card X size landscape, portrait
	private int[] cardY; // Current card Y size landscape, portrait
	private int[] ocardX; // Current overlap card X landscape, portrait

	private Image[][] imagesa;		// Current images stored here
	private Image[] backgroundc1;
	private Image[] backgroundc2;

	//Holds the card indexes of each pile, 999 marks an empty slot
	private int[][] foundation;
	private int[][] tableau;
	private int[] waste;
	private int[] flipped;

	private int[] tableaux; //holds starting x location of tableaus
	private int[] foundationx; //holds starting x location of foundations
	private int newPi, newPj; //loop indexes
	public long gametime; //holds old game time


	/* CalcTableLayout
	 * This function will calculate all of the card table positions and card size,
	 * and screen orientation based on the currently set device / desktop screen
	 * size and orientations.
	 */
	public void CalcTableLayout()
	{

		setScreenSize();

		//Card Table width and height
		w = GetGameWidth();
		h = GetGameHeight();

		W = (int)(w);
		H = (int)(h);

		// The viewport takes real pixels, while the camera below works in game units.
		gameStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false); //sets stage "camera" size
		camera.setToOrtho(false, w,h); // sets the camera view point
		//Position the center of the camera (important!)
		camera.position.set(w / 2, h / 2, 0);
		camera.update(); //updates the camera

		//Position the bottom buttons
		float xyv = (int) (MyGui.settingsactor.getWidth());
		MyGui.upactor.setX(0);
		MyGui.upactor.setY(xyv/2);

		MyGui.downactor.setX(0);
		MyGui.downactor.setY(xyv/2);

		MyGui.settingsactor.setX(1.25f*xyv);
		MyGui.settingsactor.setY(xyv/2);
		MyGui.shuffleactor.setX(2.5f*xyv);
		MyGui.shuffleactor.setY(xyv/2);
		MyGui.leaderactor.setX(3.75f*xyv);
		MyGui.leaderactor.setY(xyv/2);
		MyGui.undoactor.setX(5f*xyv);
		MyGui.undoactor.setY(xyv/2);

		guix = MyGui.undoactor.getX() + MyGui.undoactor.getWidth();

		// If the menu is not up, reposition the gui layout buttons off to the side for now.
		if (!menuup) {
			// guix is the right edge of the undo button, so this moves all four buttons fully past
			// the left edge. The up and down buttons stay put.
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

		float l,s;

		// l is the long side and s is the short side, whatever the orientation.
		if (w > h) //Landscape orientation screen
		{
			l = (int)w + 0;
			s = (int)h + 0;
		}
		else //Portrait orientation screen
		{
			l = (int)h + 0;
			s = (int)w + 0;
		}

		if (newimageindex == 0) { //Landscape image setup

			imagesa[0][0].setWidth(w);
			// Images are 4/3 of the table height, so they extend past the top edge.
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

			// In portrait the width is scaled by h/w, and the image is centred so the overflow
			// splits evenly on both sides.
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
			// Clamp the gap between 3% and 15% of card width. With W 1000 and cardX 100,
			// (1000-800)/9 gives 22, which is clamped to 15.
			if (blankX > cardX[newimageindex] * 15 / 100) //no blankspace more than 15% card width
			{
				blankX = cardX[newimageindex] * 15 / 100;
			}
			if (blankX < cardX[newimageindex] * 3 / 100) // no blankspace less than 3% of the card size
			{
				blankX = cardX[newimageindex] * 3 / 100;
			}
			overlap = cardY[newimageindex] / 5; //set overlap amounts
			boverlap = overlap / 3;
			blankY = blankX; //set the vertical blank spacing to match horizontal blank spacing
			foundationy = (int) (H - blankY - cardY[newimageindex]); //sets foundation y position
			//Sets the tableau y position two card heights and two blank spaces below the top
			tableauy = (int) (H - (cardY[newimageindex] * 2) - (blankY * 2)); //sets tableau y position

			// When the gap is under 4% of card height, the top margin becomes a fixed 4% of card
			// height instead.
			if (blankY < (int) (cardY[newimageindex] * 0.04f)) { //tighter vertical layout when the blank space is small

				foundationy = (int) (H - cardY[newimageindex] * 1.04f);
				tableauy = (int) (H - (cardY[newimageindex] * 2) - (blankY * 2) - cardY[newimageindex] * 0.04f);
			}

			for (newPi = 0; newPi < 7; newPi++) { //set the 7 tableau x values initial
				// These are provisional positions. The shift below by dx + ocardX centres them.
				tableaux[newPi] = (cardX[newimageindex] + blankX) * newPi + ((cardX[newimageindex] + blankX) - ((cardX[newimageindex] - blankX) / 2));
			}

			// Half the free width remaining after the span from the first column to the last card
			// plus its offset.
			int cx = (W - (tableaux[6] + cardX[newimageindex] + ocardX[newimageindex] - tableaux[0]))/2; //center the game on the screen (using offset)
			int dx = cx - ((cardX[newimageindex]+blankX)-((cardX[newimageindex]-blankX)/2)) + ocardX[newimageindex];

			for (newPi = 0; newPi < 7; newPi++) { //set the 7 tableau x values final
				tableaux[newPi] += (dx + ocardX[newimageindex]);
			}
			for (newPi = 0; newPi < 4; newPi++) { //set the 4 foundation x values
				foundationx[newPi] = (cardX[newimageindex] + blankX) * newPi + blankX;
				// A negative dx means the columns do not fit with centring, so the foundations
				// line up over the first four tableau columns.
				if (dx > -1)
					foundationx[newPi] += (dx + ocardX[newimageindex]);
				else
					foundationx[newPi] = tableaux[newPi];
			}
			wastey = foundationy;
			wastex = tableaux[6];
			if (dx > -1)
				wastex = wastex + ((cardX[newimageindex] + blankX) / 2) + (ocardX[newimageindex] / 2);
			flippedy = foundationy;

			// The 3-card fan needs about two slots to the left of the waste, and a narrower 1.8
			// slots when space is short.
			if (perdeal == 3)
			{
				if (dx > -1 )
					flippedx = wastex - ((cardX[newimageindex] + blankX) * 2);
				else
					flippedx = (int) (wastex - ((cardX[newimageindex] + blankX) * 1.8f));
			}
			else
				flippedx = wastex - (cardX[newimageindex] + blankX);

			// The waste and flipped piles take the two leftmost foundation slots, and the
			// foundations move to the right.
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

			// The gap is 1/15 of card width, and leftoffset centres seven cards and six gaps. With
			// cardX 90 and W 720, the gap is 6 and the offset is (720-630-36)/2 = 27.
			blankX = (cardX[newimageindex] / 15); //calculate blankspace
			int leftoffset = (W - (7 * cardX[newimageindex]) - (6 * blankX)) / 2;

			overlap = (int) (cardY[newimageindex]/3);
			boverlap = (int) ((cardY[newimageindex]/3) / 3);
			blankY = cardY[newimageindex]*3/4; //set the vertical blank spacing

			if(lang.bannerheight==0)
			{
				//No banner shown
				foundationy = (int)(H - blankY - cardY [newimageindex]); //sets foundation y position
				tableauy = (int)(H - (cardY[newimageindex] * 2) - ((blankY * 12) / 8)); //sets tableau y position
			}
			else
			{
				//Banner shown
				foundationy = (int)(H - blankY - cardY [newimageindex] - convertBannerHeight() - (convertBannerHeight()/2)); //sets foundation y position
				foundationy = (int) (foundationy + (cardY[newimageindex]/3));
				//Tighter setup for banner sizes to fit on top of the banner
				tableauy = (int) (H - (cardY[newimageindex] * 2) - ((blankY * 12) / 8) - convertBannerHeight()); //sets tableau y position
				tableauy = (int) (tableauy + (cardY[newimageindex]/3));
			}

			for (newPi = 0; newPi < 7; newPi++) //set the 7 tableau x values
			{
				tableaux[newPi] = (blankX * newPi) + leftoffset + (cardX[newimageindex] * newPi); 
			}
			for (newPi = 0; newPi < 4; newPi++) 
			{
				foundationx[newPi] = tableaux[newPi]; //set the 4 foundation x values

			}
			wastey = foundationy;
			wastex = tableaux[6];
			flippedy = foundationy;
			if (perdeal == 3)
			{
				// The 3-card fan starts one third of a card plus a gap to the right of column 4.
				flippedx = (int) (tableaux[4] + (cardX[newimageindex]/3) + blankX);
			}
			else
				flippedx = tableaux[5];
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


		// Tableau cards are assumed to start a little more than one card height above tableauy.
		// Each pile's drop is measured down from there.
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

				// bestquant is the longest face-up run over all piles, not just the lowest pile.
				if (faceupcount > bestquant)
					bestquant = faceupcount;
				n++;
			}
			// This is the bottom of this pile's last card, less a quarter-card margin. y2 keeps
			// the lowest pile, and y3 keeps where that pile's face-up cards start.
			newy = (int) (y - (facedowncount * boverlap)  - (faceupcount * ov) - (cardY[imageindex]/4));
			if (newy < y2)
			{
				y2 = newy;
				y3 = y - (facedowncount * boverlap) ;
			}
		}
		// This divides integers. With y3 300, cardY 120 and bestquant 8, (300-39)/8 gives 32, and
		// the landscape cap then lowers it to 30.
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


		overlap = (int) ovp;
	}	


	
	public void LoadTable() {
		//Load card visibility data
		String facedown = prefs.getString("visible", "|");
		for (newPi = 0; newPi < 52; newPi++){
			// 'V' marks a face-up card and any other character a face-down one. The string must be
			// at least 52 characters long.
			if (facedown.charAt(newPi) == 'V')
				deck[newPi].visible = true;
			else
				deck[newPi].visible = false;
		}
		
		//Load waste card data / position
		for (newPi = 0; newPi < 52; newPi++)
		{
			// Clear every slot to 999 before loading, so the first 999 marks the end of a shorter
			// pile. CalcOverlap relies on that 999 to stop its scan.
			waste[newPi] = 999;
		}
		String wastecards = prefs.getString("waste", "|");
		newPi = 0;
		char c;
		int d;
		// Each character is one card index: 'a'-'z' give 0-25 and 'A'-'Z' give 26-51, so 'c' is 2
		// and 'C' is 28. Reading stops at the first '|', so the stored string must end with '|'.
		// The default "|" gives an empty pile.
		while (wastecards.charAt(newPi) != '|') {
			d = (int)wastecards.charAt(newPi);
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
			d = (int)flipcards.charAt(newPi);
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
				d = (int)foundationcards.charAt(newPi);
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
				d = (int)tableaucards.charAt(newPi);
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
		// Turn the stored elapsed time into a start reference. With 60000 stored, gametime becomes
		// now - 60000, so now - gametime later includes the earlier session.
		gametime = System.currentTimeMillis() - gametime;


		
	}


	//Function to save the undo table.  A separate string is made for each
	//undo, with its fields separated by '|'.
	
	public void SaveUndo() {

		
		for (int n = 0; n < maxundo; n++) {
			String undostring = "undo" + n;
			String castring;
			
			// This must match LoadUndo's parser: source and dest are one character each, and every
			// field, including time, is followed by '|'.
			castring = myUndo[n].source + "|" + myUndo[n].sindex + "|" + 
					myUndo[n].dest + "|" + myUndo[n].dindex + "|" + 
					myUndo[n].cardid + "|" + myUndo[n].time + "|";
			prefs.putString(undostring, castring);
		}
	}




	//Function to load the undo table.  A separate string is stored for each
	//undo, with its fields separated by '|'.
	
	public void LoadUndo() {
		boolean undoerror = false;
		
		for (int n = 0; n < maxundo; n++) {
			String undostring = "undo" + n;
			String undocards = prefs.getString(undostring, "Z");
			
			
			
			// A missing key reads as "Z", and the slot is marked 'X' as unused.
			if (undocards.charAt(0) == 'Z') {
				myUndo[n].source = 'X';
			} else {
				myUndo[n].source = undocards.charAt(0);
				// Entry layout is source char, '|', sindex, '|', dest char, '|', dindex, '|',
				// cardid, '|', time, '|'. For example "t|3|f|0|12|4.5|" has its sindex starting at
				// offset 2.
				int offset = 2;  
				String textscore = "";
				while (undocards.charAt(offset) != '|'){
					textscore = textscore + undocards.charAt(offset);
					offset++;
				}
				myUndo[n].sindex = Integer.parseInt(textscore);
				offset++; 
				myUndo[n].dest = undocards.charAt(offset);
				// Two steps move past the dest character and its following '|'.
				offset++;
				offset++;
				textscore = "";
				while (undocards.charAt(offset) != '|'){
					textscore = textscore + undocards.charAt(offset);
					offset++;
				}
				myUndo[n].dindex = Integer.parseInt(textscore);
				offset++;
				textscore = "";
				while (undocards.charAt(offset) != '|'){
					textscore = textscore + undocards.charAt(offset);
					offset++;
				}
				myUndo[n].cardid = Integer.parseInt(textscore);
				offset++;
				textscore = "";
				while (undocards.charAt(offset) != '|'){
					textscore = textscore + undocards.charAt(offset);
					offset++;
				}
				myUndo[n].time = Float.parseFloat(textscore);
			}
		}
		
		
		//Sets current undo index
		int n = 0;
		undoindex = 0;
		
		// undoindex becomes the count of used slots before the first 'X', and at most maxundo.
		while (undoerror == false)
		{
			if (n==maxundo)
				undoerror = true;
			else if (myUndo[n].source == 'X')
				undoerror = true;
			else
				undoindex++;
			n++;
		}

	}	


}
