package com.nornetra.solitairelte;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

// Where we draw the table and cards etc.
public class CardTable {

	// some local variables
	private float guix;
	private int imageindex;
	private int W,H;
	private int overlap;
	private int boverlap;
	private float cardtime;
	private int undoindex;
	private int maxundo;

	public Sound menusound;		// the sound for moving the settings menu
	public boolean enablesound;	// if sound is enabled

	public boolean menuup;		// if the menu is shown
	private boolean backcolor1;		// flag for back ground seen (color 1 blue for example)
	private boolean backcolor2;		// flag for back ground seen (color 2 blue for example)
	private boolean backimage1;		// flag for background image 1 shown
	private boolean backimage2;		// flag for background image 2 shown
	private boolean backimage3;		// flag for background image 3 shown
	private Card[] deck = new Card[52];	// deck array of Card objects
	private int[][] tableau;	// the tableau (7 stacks representated by a 2 dimensional array) value is cardid (0..51). 999 is end of stack
	private int[] tableaux;		// x offset of the tableau
	private int tableauy;		// y start of offset
	private int[] foundationx;	// x offset of the foundations
	private int foundationy;	// y start of offset (offset is same)
	private int[] flipped;		// flipped face up from deck, 999 is end of list
	private int flippedx,flippedy;	// the x,y offset of the remaining shuffled cards
	private Image[] backgroundc1;	// the background image vector for the background colour
	private Image[] backgroundc2;	// the background image vector for the background colour
	private int[] cardX;		// the card width for each image index
	private int cardf;			// index of the card face actor set
	private Image[][] imagesa;	// the background image actors
	private Settings[] mySettings;	// for saving/loading
	private Settings[] myBSettings;	// booleans for saving/loading
	private Settings[] myISettings;	// for showing in menu
	private int newPi,newPj;
	private int wastex,wastey;
	private int largesindex;
	private int largebindex;
	private SolGui MyGui;

	private boolean deal3;
	private int perdeal;
	private int fix3to1;		// 3 draw to 1 remember previously flipped cards

	private int settingsx, settingsy, settingsi, settingsih;
	private int numisettings;
	private int showsettingsx, showsettingsy;

	private Undo[] myUndo = new Undo[64];

	private boolean wearedragged;
	private boolean wearemoving;
	private boolean solving;
	private boolean largecards;	// use large cards according to screen certain threshold

	public void DrawInitMenu() {

		// check if we need to draw the menu
		int i,x,y;

		W = (int)GetGameWidth();
		H = (int)GetGameHeight();
		// Centring uses the width of the first setting, so all settings are expected to share that
		// width.
		showsettingsx = W/2 - ((int)myISettings[0].actor[0].getWidth()/2);
		// Centre the settings block of height settingsih vertically.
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
				// A checkbox click counts only once both down and up are seen. Clearing them makes
				// one tap toggle once.
				if(myISettings[i].touchu && myISettings[i].touchd){
					myISettings[i].touchu = false;
					myISettings[i].touchd = false;
					myISettings[i].touchu = false;
					myISettings[i].touchd = false;
					// A second click clears the box, except for the deal radio pair.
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
							// Count the visible flipped cards only while fix3to1 is 0, so toggling
							// more than once doesn't add to the count twice.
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
								// Find the last flipped card. With an empty list x stays 0, and
								// flipped[0] is 999, so nothing is revealed.
								for(x=0;flipped[x] != 999;x++);
								if (x != 0) x--;
								// Going back to 3 per deal, make the top fix3to1 flipped cards
								// face up again, counting down from the last. This needs fix3to1
								// to be no more than x+1.
								if (flipped[x] != 999) for (y = 0; y < fix3to1; y++) deck[flipped[x - y]].visible = true;
								fix3to1 = 0;
							}
						}
						CalcTableLayout();
						// Keep deal3 the opposite of deal1 so exactly one of the pair shows as
						// checked.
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
						// Keep deal1 the opposite of deal3, the same as in the deal1 branch.
						for(x=0;x<numisettings;x++) if (myISettings[x].type == 'C' && myISettings[x].name.equals("deal1")) myISettings[x].value = !myISettings[i].value;
					}

					if (myISettings[i].name.equals("largecards"))
					{
						largecards = myISettings[i].value;
						// Both save lists get the new value so either one written out stays in
						// step.
						mySettings[largesindex].value = largecards;	// save the update for writing out
						myBSettings[largebindex].value = largecards;	// save the update for writing out

						changeLargeCards();
						CalcTableLayout();
					}

					if (myISettings[i].name.equals("enablesound")) enablesound = myISettings[i].value;

					if (myISettings[i].name.equals("enablesound")) enablesound = myISettings[i].value;

				}
				// Checkbox labels sit a further settingsi to the right to clear the box.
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
				// The row always advances by actor[0]'s height, even when actor[1] is shown, so
				// both states should be the same height.
				showsettingsy += (int)myISettings[i].actor[0].getHeight();
			}
		}

	}

	public void CheckMenu() {

		if(menuup)
		{
			if(MyGui.downd && MyGui.downu)
			{
				MyGui.downd = false;
				MyGui.downu = false;

				menuup = false;
				if(enablesound) menusound.play();
				// Marks an animation in progress, so AutoSolve waits for it.
				wearemoving = true;
				MyGui.settingsactor.setVisible(true);
				MyGui.leaderactor.setVisible(true);
				MyGui.shuffleactor.setVisible(true);
				MyGui.undoactor.setVisible(true);
				// Closing slides the four buttons left by guix over 0.2s. Opening slides them
				// right by the same amount, so they end where they started.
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

	public void DoBackground()
	{
		// show only the selected background for the current image index and hide the others

		if(backcolor1)
		{
			// Z index 0 puts the background behind the cards. The arrays hold one image per image
			// index, 0 or 1.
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

	public void DoCardColor(){

		int j;

		for(j=0;j<52;j++)
		{
			// Pressed and not yet released, with no drag going on, shows the darker 0.85 shade.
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
				// Only plain taps are cleared. Drags keep their touch flags for the drop handling.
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
			// Walk down the stack until cardid or the 999 end. Face-down cards step by boverlap
			// and face-up cards by overlap, and y goes down the screen as it shrinks. If cardid
			// isn't in the stack, this gives the next free slot.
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
			// The moved card may not be in the dest stack yet, so this ends at the slot where it
			// will land.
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
			x1 = (int)deck[cardid].ox; y1 = (int)deck[cardid].oy;
			x2 = (int)deck[cardid].actor[cardf][imageindex].getX(); y2 = (int)deck[cardid].actor[cardf][imageindex].getY();
			// Only the x offset decides the skip. A drop back onto itself then gets cardtime 0 and
			// snaps back at once.
			if (Math.abs(x1-x2) < 2) skip = true;
		}


		// Distance is sqrt(z^2+w^2), truncated to int
		distance = (int)Math.sqrt( Math.abs( (((x2-x1) *(x2-x1)) + ((y2-y1) * (y2-y1)) )) );

		int p = (int)distance; float q = (float)p;
		// Distance in card widths. With cardX 100, 500 gives f 5 and 0.35s, 350 gives 3.5 and
		// 0.25s, and 150 gives 1.5 and 0.15s.
		float f = (float) (q / cardX[imageindex]);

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
				// The stored time is the distance-based one, taken before the fast and skip
				// overrides below.
				myUndo[undoindex].time = cardtime;
				undoindex++;
			} else {
				// When the list is full, shift every entry down one, dropping the oldest, so the
				// newest is always at maxundo-1.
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

		// These overrides only set the current animation time. They come after recording, so undo
		// replays at the distance-based speed.
		if (fast) cardtime = 0.15f;
		if(skip) cardtime = 0.0f;

	}

	public void AutoSolve()
	{
		cardtime = 1.0f;
		solving = true;
		// Only act once the previous animation has finished, so each frame does at most one round
		// of moves.
		if(!wearemoving)
		{
			DrawFoundation();	// do a foundation move logically

			// simulate a tap on the last card of each tableau stack
			for(newPj=0;newPj<7;newPj++)
			{
				// newPi and newPj are fields, so this scan leaves them pointing at the last tapped
				// stack.
				for(newPi=0; tableau[newPj][newPi] != 999;newPi++ );
				if (newPi != 0) newPi--;		// the last card
				// An empty stack leaves newPi at 0, where tableau holds 999, so it is skipped.
				if (tableau[newPj][newPi] != 999)
				{
					deck[tableau[newPj][newPi]].drag = false;	// showing clearly this is only touched and not a drag
					deck[tableau[newPj][newPi]].touchu = true;
					deck[tableau[newPj][newPi]].touchd = true;
				}
			}
		}
	}

}
