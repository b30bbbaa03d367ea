package com.nornetra.solitairelte;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Holds 7 tableau columns and 4 foundation piles. Each slot holds a deck index from 0 to 51, and
 * 999 marks an empty slot. Cards fill a pile from slot 0 with no gaps, which every scan below
 * relies on.
 */
public class CardTable {
	private int foundationy;
	private int foundationx[];
	private int tableauy;
	private int tableaux[];
	
	private Texture images[];
	private Image tableauactor[][];
	private Image foundationactor[][];
	
	private int fixshade[];
	
	private int tableau[][];	
	private int foundation[][];
	
	private Card[] deck = new Card[52];
	
	private char aces[];

	private int newPi;
	private int newPj;			
	private int newPk;
	private int newPm;
	private int cardf;
	private int highz;
	
	private int overlap;
	private int imageindex;
	private boolean found;
	
	private boolean enablemoving;
	private boolean wearemoving;
	private float cardtime;
	
	/**
	 * Handles the top card of each tableau column. A touched face-down card is turned up; a
	 * touched face-up card moves to the first foundation it fits, otherwise to the first tableau
	 * column it fits. Only the single top card ever moves.
	 */
	public void CheckTableauUp() {
		for (newPj=0;newPj<7;newPj++) {
			// The downward scan stops at slot 0, so an empty column ends with newPi 0 still
			// holding 999, which the next line skips.
			for (newPi=51;tableau[newPj][newPi]==999 && newPi != 0;newPi--);
			if(tableau[newPj][newPi]==999) continue;
	 		// Both touch flags are cleared once acted on, so the same touch is not handled again
	 		// on the next call.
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
	 				// Once the card has been placed, the remaining piles are skipped, so the first
	 				// fitting pile wins.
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
	 	 						// A card moved from slot 0 leaves the column empty, so the
	 	 						// column's placeholder image is shown at its base, offset by
	 	 						// fixshade.
	 	 						if (newPi == 0) {
	 	 							tableauactor[newPj][imageindex].setVisible(true);
	 	 							tableauactor[newPj][imageindex].setX(tableaux[newPj]);
	 	 							tableauactor[newPj][imageindex].setY(tableauy+ fixshade[imageindex]);
	 	 							tableauactor[newPj][imageindex].setZIndex(1);
	 	 						}
	 	 						wearemoving=true;
	 	 						float movex = foundationx[newPk];
	 	 						float movey = foundationy;
	 	 						// Raised to highz so the card draws above the others while it
	 	 						// slides.
	 	 						deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 						
	 	 						deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(movex, movey,cardtime));
	 	 					}
	 	 				}
	 	 			} else {
	 	 				// An empty pile takes only an ace whose suit matches this pile's entry in
	 	 				// aces.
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
		 						float movex = foundationx[newPk];
		 						float movey = foundationy;
		 						deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 					
		 						deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(movex, movey,cardtime));
			 				}
	 	 				}
	 	 			}
				}
	 			// A card already sent to a foundation has left 999 in its slot, and the 999 checks
	 			// below keep it from also moving to a tableau.
	 			found = false;
	 			for (newPk=0; newPk < 7;newPk++) {
				 	if (newPk == newPj || found) continue;
					for (newPm=51;tableau[newPk][newPm] == 999 && newPm != 0;newPm--);
			 		if (tableau[newPk][newPm] == 999 && (tableau[newPj][newPi] != 999) && !found) {	
			 			// Only a king may start an empty column, and it goes into slot 0.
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
			 		  				float movex = tableaux[newPk];
			 		  				float movey = tableauy;
			 		  				deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 						
			 		  				deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(movex, movey,cardtime));
			 		  			}
			 		  		}
						}
			 		if (tableau[newPk][newPm] != 999 && (tableau[newPj][newPi] != 999) && !found) {	
			 			if (deck[(tableau[newPk][newPm])].visible) {
			 				// The card must be face up, of the other colour and one lower than the
			 				// target, for example a red 6 onto a black 7.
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
							  			// Lands one overlap below the current top card, for
							  			// example a top card at y 400 with overlap 30 gives 370.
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
	 * Moves a touched foundation top card back onto a tableau. found is reset only once before the
	 * loop, so at most one card moves per call.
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
	 					// Scans up to the first 999 and steps back to the top card. An empty
	 					// column leaves newPm at 0 with slot 0 still 999.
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
					  					// A king on a foundation sits above ace to queen, so newPi
					  					// is at least 12 and the card below exists. That card is
					  					// shown again at the pile position.
					  					deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setX(foundationx[newPj]);
					  					deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setY(foundationy);
					  					deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setZIndex(2);
					  					deck[foundation[newPj][newPi-1]].actor[cardf][imageindex].setVisible(true);						  					
					  					wearemoving=true;
					  					float movex = tableaux[newPk];
		 						  		float movey = tableauy;
		 						  		deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);	 	 						
		 						  		deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(movex, movey,cardtime));
		 						  		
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
									  			// newPi 0 means the pile is now empty, so the
									  			// foundation placeholder is shown instead of a card.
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
	} ;
	
}
