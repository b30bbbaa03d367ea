package com.nornetra.solitairelte;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * This is the core of the game. The cards are simple image actors
 * 
 */
public class CardTable {

	private Texture[] images;
	private Card deck[] = new Card[52];
	private Undo[] myUndo = new Undo[64];
	
	/**
	 * Images for Foundations, shown when a foundation is empty
	 */
	private Image[][] foundationactor;
	/**
	 * Images for the tableau, shown when a tableau column is empty
	 */
	private Image[][] tableauactor;
	/**
	 * Images for the waste, shown when the waste is empty
	 */
	private Image[] wasteactor;
	/**
	 * Images for the flipped slot
	 */
	private Image[] flippedactor;

	/**
	 * 999 marks an empty slot in pile, foundation, tableau, waste and flipped.
	 */
	private int[] pile = new int[52], foundationx, tableaux;
	private int foundation[][], tableau[][], waste[], flipped[];

	private int foundationy, tableauy;
	
	private int newPi, newPj, newPk, showX, fix3to1, overlap, boverlap;
	private int wastex,wastey,flippedx,flippedy,maxundo, imageindex, undoindex;

	private int cardf,cardb;
	private boolean enablemoving,enablemovingdeal,wearemoving;
	
	public boolean savedleader;
	private boolean bsettingsup,hidewinner,newgame;

	private int perdeal;
	private float cardtime;
	private int[] cardX,fixshade;
	private boolean wasteu,wasted,found;
	public boolean loadsavedgame,solved;

	public Sound deal1sound;
	public Sound deal3sound;
	public Sound cheerssound,multisound;
	public boolean enablesound;
	public long solvetime,gametime;
	private boolean solving,solvable, dealnewgame, startcheers, settingsup;

	public DoAnim winner;

	private Stage gameStage;

	/*
	 * Debug tool to see if touch is working on all cards in deck. print on
	 * console any card touched
	 */
	public void debugtouch() {

		for (newPi = 0; newPi < 52; newPi++) {
			// Both touch flags must be set, and are cleared, so each tap prints once.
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
		savedleader = false;
		solvetime = 0;
		gametime = System.currentTimeMillis();
		// Stops cheers left over from a won game.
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
		// maxundo must not exceed 64, the length of myUndo.
		for (int i = 0; i < maxundo; i++) {
			myUndo[i].source='X';
		}
		solved = false;
		solvable = false;
		solving = false;
		
		NewPile();
		newPk = 51;
		
		for (newPi = 0; newPi < 7; newPi++) {
			for (newPj = 0; newPj < newPi; newPj++) {
				// Column i gets i face-down cards then one face-up, taken from the end of pile;
				// the seven columns use 28 cards, leaving pile[0..23] for the waste.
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

		newPi = 0;
		// The waste takes pile[23] down to pile[0], so waste[23] is its top; index 0 is copied
		// after the loop because the loop stops on it.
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
			if(enablesound && loadsavedgame) {multisound.play();}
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
				int heightb = 0;
				for (int j = 0; tableau[i][j] != 999; j++) {
					if (deck[tableau[i][j]].visible != true) {
						
						deck[tableau[i][j]].bactor[cardb][imageindex].setVisible(true);
						deck[tableau[i][j]].bactor[cardb][imageindex].setX(wastex);
						deck[tableau[i][j]].bactor[cardb][imageindex].setY(wastey);
						// Z-index 52 + j keeps the animated cards above the rest of the table,
						// deeper cards on top.
						deck[tableau[i][j]].bactor[cardb][imageindex].setZIndex(52 + j);
						
						deck[tableau[i][j]].bactor[cardb][imageindex].addAction(Actions.moveTo(
								tableaux[i], tableauy - heightb, 0.45f));
						// Only backs advance heightb, so the face-up card lands just below the
						// last back.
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
			// Hides every card of a foundation except the top one.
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
				// j stops on the first empty slot; one step back is the top card, the only one
				// left visible.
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
		for (showX = 0; showX < 7; showX++) {
			if (tableau[showX][0] != 999) {
				tableauactor[showX][imageindex].setVisible(false);
				
				int ssfaceup = 0;
				int ssbackup = 0;

				// Scans all 52 slots and skips 999 instead of stopping at the first one.
				for (newPi = 0; newPi < 52; newPi++) { // This is to allow
															// overlap down
															// stairs
					newPj = tableau[showX][newPi];
					if (newPj != 999) {
						if (deck[newPj].visible != true) {
							deck[newPj].actor[cardf][imageindex].setVisible(false);
							deck[newPj].bactor[cardb][imageindex].setVisible(true);
							deck[newPj].bactor[cardb][imageindex].setX(tableaux[showX]);
							deck[newPj].bactor[cardb][imageindex].setY(tableauy - ssbackup);
							deck[newPj].bactor[cardb][imageindex].setZIndex(newPi + 1);
							ssbackup += boverlap;
						} else {
							deck[newPj].bactor[cardb][imageindex].setVisible(false);
							deck[newPj].actor[cardf][imageindex].setVisible(true);
							deck[newPj].actor[cardf][imageindex].setX(tableaux[showX]);
							// Backs step down by boverlap, face-up cards by overlap after all of
							// them, so face-up cards always sit below the backs.
							deck[newPj].actor[cardf][imageindex].setY(tableauy - (ssfaceup + ssbackup));
							deck[newPj].actor[cardf][imageindex].setZIndex(newPi + 1);
							ssfaceup += overlap;
						}
					}
				}
			} else {
				tableauactor[showX][imageindex].setVisible(true);
				tableauactor[showX][imageindex].setX(tableaux[showX]);
				tableauactor[showX][imageindex].setY(tableauy + fixshade[imageindex]);
				tableauactor[showX][imageindex].setZIndex(1);
			}
		}
	}

	/*
	 * Draws waste, flipped
	 */
	
	public void DrawWaste() {
	
				flippedactor[imageindex].setVisible(true);
				flippedactor[imageindex].setX(flippedx);
				flippedactor[imageindex].setY(flippedy + fixshade[imageindex]);
				flippedactor[imageindex].setZIndex(1);

		if (waste[0] != 999) {
			wasteactor[imageindex].setVisible(false);
			
			// show top card in waste
			newPj = 51;
			// Stops at index 0 at the latest; waste[0] was checked above, so the card found is
			// real.
			while (waste[newPj] == 999 && newPj != 0) {
				newPj--;
			}
			deck[waste[newPj]].bactor[cardb][imageindex].setVisible(true);
			deck[waste[newPj]].bactor[cardb][imageindex].setX(wastex);
			deck[waste[newPj]].bactor[cardb][imageindex].setY(wastey);
			// During the opening deal the waste back gets z-index 150, above the 52 + j used by
			// the cards flying out of it.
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
		// Finds the first face-up card in flipped, or the end of the list when none is face up.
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
				// No card is face up, so the last card in flipped is turned face up.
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
			if (perdeal == 1) {
				// With one card per deal, everything from the first face-up card on is hidden,
				// then only the last one is shown again.
				while (flipped[newPj] != 999) {
					deck[flipped[newPj]].actor[cardf][imageindex].setVisible(false);
					deck[flipped[newPj]].visible = false;
					newPj++;
				}
				if (newPj != 0)
					newPj--;
			}
			for (newPi = 0; flipped[newPj] != 999; newPj++, newPi++) {
				deck[flipped[newPj]].actor[cardf][imageindex].setVisible(true);
				// Cards fan out by a third of the card width: with cardX 90 the offsets are 0, 30
				// and 60.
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
		// i counts face-up flipped cards and is at least 1 whenever flipped holds a card; it is
		// passed to UndoAndTime.
		int i = 0;
		for (newPk = 0; flipped[newPk] != 999; newPk++) {
			if (deck[flipped[newPk]].visible == true)
				i++;
		}
		if (i == 0 && flipped[0] != 999)
			i++;
		
		// Reset and Undo: flipped cards go back to the waste

		if (wasteu && wasted) {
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
				// Walks flipped from its last card down to index 0; 1000 is only a stop value set
				// once index 0 is copied, so the index never goes negative. Copying in reverse
				// puts the first flipped card back on top, e.g. flipped A,B,C becomes waste[0..2]
				// = C,B,A with A at the top.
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
		while (waste[newPj] == 999 && newPj != 0)
			newPj--;

		newPi = waste[newPj];
		// Only a completed touch, both down and up flags, on the top waste card deals; clearing
		// the flags makes one tap deal once.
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
			if(lastk !=0) lastk--;
			float soundfactor=0.0f;
			for (newPi = 0; newPi < perdeal; newPi++) {
				// Counts the cards this deal will really move, at most perdeal; newPj >= newPi
				// keeps newPj - newPi from going negative. With perdeal 3 and two cards left in
				// waste the count is 2.
				if ((newPj > newPi || newPj == newPi) && waste[newPj - newPi] != 999) {
					soundfactor+=1f;}	
			}
			if(enablesound){
				if(soundfactor ==1.0f)deal1sound.play();
				else deal3sound.play();
			}
			
			// Undo is recorded before any card moves, with the current top waste card.
			if(waste[newPj] !=999)UndoAndTime('W',i,'L',0,waste[newPj],false);
			
			for (newPi = 0; newPi < perdeal; newPi++) {
				if (waste[newPj] != 999) {
					flipped[newPk] = waste[newPj];
					deck[flipped[newPk]].visible = true;
					deck[flipped[newPk]].actor[cardf][imageindex].setZIndex(4+newPi);
					deck[flipped[newPk]].actor[cardf][imageindex].setVisible(true);
					deck[flipped[newPk]].bactor[cardb][imageindex].setVisible(false);
					waste[newPj] = 999;
					if(enablemovingdeal) {
						// While animating, one earlier flipped card per new card is hidden,
						// counting back from the last; index 0 is never hidden.
						if(lastk - newPi > 0 && lastk !=0) {
							deck[flipped[lastk - newPi]].actor[cardf][imageindex].setVisible(false);
							deck[flipped[lastk - newPi]].bactor[cardb][imageindex].setVisible(false);
						}
						wearemoving = true;
						deck[flipped[newPk]].actor[cardf][imageindex].setX(flippedx);
						deck[flipped[newPk]].actor[cardf][imageindex].setY(flippedy);
						// Each new card slides from the flipped slot to its fanned place over 0.1
						// s per card dealt, so a three-card deal takes 0.3 s.
						deck[flipped[newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(flippedx + (cardX[imageindex] / 3)*newPi,flippedy,0.1f*soundfactor));
						}
					newPk++;
					
					// Reaching the bottom of the waste ends the deal early by pushing newPi to
					// perdeal.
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



}
