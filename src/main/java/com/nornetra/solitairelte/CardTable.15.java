package com.nornetra.solitairelte;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The card table: glow highlighting of legal drop targets and the drag-and-drop
 * checks that move flipped cards onto the foundations and tableau.
 */
public class CardTable {
	private SolGui MyGui;
	public GameLang lang;
	private Card[] deck = new Card[52];
	private int[][] foundation;
	private int[] foundationx;
	private int[][] tableau;
	private int[] tableaux;
	private int[] flipped;
	private int[] fixshade;
	private int[] glowx;
	private int[] glowy;
	private Image[][] foundationactor;
	private Image[][] tableauactor;
	private Image[] glowactor;
	private Image[] flippedactor;
	public long solvetime;
	private long[] leaderboard = new long[10];
	public ActionResolver androidservices;
	private int foundationy;
	private int tableauy;
	private int flippedx;
	private int flippedy;
	public long gametime;
	private int seconds;
	private int overlap;
	private int highz;
	public Sound multisound;
	public Sound cheerssound;
	private char[] aces;
	private float cardtime;
	private boolean dealnewgame;
	private boolean found;
	private Rectangle gsrect;
	private Rectangle gdrect;
	private Rectangle srect;
	private Rectangle drect;
	private int imageindex;
	private int cardb;
	private int cardf;
	private int newPi;
	private int newPj;
	private int newPk;
	public boolean solved;
	private boolean wearemoving;
	private boolean enablemoving;
	private boolean matchfound;
	public boolean enablesound;
	private boolean testwin;
	private boolean startcheers;
	private boolean solving;
	public boolean showmyad;
	private boolean dealad;
	
	/**
	 * Highlights the pile that the dragged card overlaps, if the drop would be legal or is the
	 * card's own origin. Every pile array ends at a 999 entry, and each scan relies on that marker
	 * being present.
	 */
	public void CheckGlow(int cardid){

			// Check if top Flipped is glowing
			int i=0;
			boolean glowthis=false;
			while (flipped[i]!=999 && flipped[i]!=cardid){
				i++;
			}
			if (flipped[i]==cardid){
				gsrect.setX(deck[cardid].actor[cardf][imageindex].getX());
				gsrect.setY(deck[cardid].actor[cardf][imageindex].getY());
				gsrect.setWidth(deck[cardid].actor[cardf][imageindex].getWidth());
				gsrect.setHeight(deck[cardid].actor[cardf][imageindex].getHeight());
				gdrect.setX(flippedx);
				gdrect.setY(flippedy+fixshade[imageindex]);
				gdrect.setWidth(flippedactor[imageindex].getWidth());
				gdrect.setHeight(flippedactor[imageindex].getHeight());
				if (gsrect.overlaps(gdrect)){
					glowthis=true;
					glowactor[imageindex].setZIndex(1);
					glowactor[imageindex].setVisible(true);
					glowactor[imageindex].setX(flippedx-glowx[imageindex]);
					glowactor[imageindex].setY(flippedy-glowy[imageindex]+fixshade[imageindex]);
				}
			}
			// True while no pile is glowing
			boolean testCombined=!glowthis;
			// Check if any Tableaus are glowing
			glowthis=false;
			gsrect.setX(deck[cardid].actor[cardf][imageindex].getX());
			gsrect.setY(deck[cardid].actor[cardf][imageindex].getY());
			gsrect.setWidth(deck[cardid].actor[cardf][imageindex].getWidth());
			gsrect.setHeight(deck[cardid].actor[cardf][imageindex].getHeight());
			for (i=0; i<7; i++){
				if (!glowthis){
					// Find last card in this Tableau
					int j=0;
					while (tableau[i][j]!=999 && tableau[i][j]!=cardid){
						j=j+1;
					}
					// The walk stops at the dragged card or at the 999 end marker, so stepping
					// back one gives the card beneath it, or the last card. Index 0 stays 0, and
					// that case is handled by the pile base check below.
					if (j!=0){
						j=j-1;
					}
					if (tableau[i][0]!=999 && tableau[i][0]!=cardid){
						if (deck[tableau[i][j]].visible){
							gdrect.setX(deck[tableau[i][j]].actor[cardf][imageindex].getX());
							gdrect.setY(deck[tableau[i][j]].actor[cardf][imageindex].getY());
							gdrect.setWidth(deck[tableau[i][j]].actor[cardf][imageindex].getWidth());
							gdrect.setHeight(deck[tableau[i][j]].actor[cardf][imageindex].getHeight());
						}else{
							gdrect.setX(deck[tableau[i][j]].bactor[cardb][imageindex].getX());
							gdrect.setY(deck[tableau[i][j]].bactor[cardb][imageindex].getY());
							gdrect.setWidth(deck[tableau[i][j]].bactor[cardb][imageindex].getWidth());
							gdrect.setHeight(deck[tableau[i][j]].bactor[cardb][imageindex].getHeight());
						}
					}else{
						gdrect.setX(tableaux[i]);
						gdrect.setY(tableauy+fixshade[imageindex]);
						gdrect.setWidth(tableauactor[i][imageindex].getWidth());
						gdrect.setHeight(tableauactor[i][imageindex].getHeight());
					}
					if (gsrect.overlaps(gdrect)){
						if (tableau[i][0]==999 && deck[cardid].val==13){glowthis=true;}
						if (tableau[i][0]==cardid){glowthis=true;}
						if (tableau[i][0]!=999 && deck[cardid].val!=13 && deck[tableau[i][j]].visible && deck[tableau[i][j]].isred!=deck[cardid].isred && deck[tableau[i][j]].val==deck[cardid].val+1){glowthis=true;}
						// If the card under the dragged one is face down, the dragged card came
						// from this pile. That glows its own origin.
						if (tableau[i][j]!=999 && deck[tableau[i][j]].visible==false){
							if (tableau[i][j+1]==cardid){glowthis=true;}
						}
						if (glowthis){
							glowactor[imageindex].setZIndex(1);
							glowactor[imageindex].setVisible(true);
							glowactor[imageindex].setX(tableaux[i]-glowx[imageindex]);
							glowactor[imageindex].setY(tableauy-glowy[imageindex]+fixshade[imageindex]);
						}
					}
				}
			}
			if (glowthis){
				testCombined=false;
			}
			// Check if any Foundations are glowing
			glowthis=false;
			gsrect.setX(deck[cardid].actor[cardf][imageindex].getX());
			gsrect.setY(deck[cardid].actor[cardf][imageindex].getY());
			gsrect.setWidth(deck[cardid].actor[cardf][imageindex].getWidth());
			gsrect.setHeight(deck[cardid].actor[cardf][imageindex].getHeight());
			for (i=0; i<4; i++){
				if (!glowthis){
					gdrect.setX(foundationx[i]);
					gdrect.setY(foundationy+fixshade[imageindex]);
					gdrect.setWidth(foundationactor[i][imageindex].getWidth());
					gdrect.setHeight(foundationactor[i][imageindex].getHeight());
					if (gsrect.overlaps(gdrect)){
						// Only an ace whose suit matches aces[i] lights an empty foundation.
						if (foundation[i][0]==999 && deck[cardid].val==1 && deck[cardid].suit==aces[i]){glowthis=true;}
						if (foundation[i][0]==cardid){glowthis=true;}
						if (foundation[i][0]!=999 && deck[cardid].val!=1){
							// Find last card in this Foundation
							int j=0;
							while (foundation[i][j]!=999){
								j=j+1;
							}
							if (j!=0){
								j=j-1;
							}
							if (deck[foundation[i][j]].suit==deck[cardid].suit && deck[foundation[i][j]].val==deck[cardid].val-1){glowthis=true;}
							if (foundation[i][j]==cardid){glowthis=true;}
						}
						if (glowthis){
							glowactor[imageindex].setZIndex(1);
							glowactor[imageindex].setVisible(true);
							glowactor[imageindex].setX(foundationx[i]-glowx[imageindex]);
							glowactor[imageindex].setY(foundationy-glowy[imageindex]+fixshade[imageindex]);
						}
					}
				}
			}
			if (glowthis){
				testCombined=false;
			}
			// One glow actor is shared, so a later match moves it. Foundations are checked last
			// and win over tableaux and Flipped. It is hidden only when no section matched.
			if (testCombined){
				glowactor[imageindex].setVisible(false);
			}
		
		
	}
	/**
	 * Drops the top Flipped card on the first legal foundation, then on the first legal tableau.
	 * Foundations are tried first, and found stops further checks once a move is made.
	 */
	public void CheckDragFlipped(){

			// How many cards are on Flipped
			int numberflipped=0;
			newPi=0;
			while (flipped[newPi]!=999 && newPi<52){
				if (deck[flipped[newPi]].visible){
					numberflipped=numberflipped+1;
				}
				newPi=newPi+1;
			}
			// newPi now counts the entries on Flipped. Subtracting one points at the top card.
			if (newPi!=0){
				// Point at the top card of Flipped
				newPi=newPi-1;
				// Find out if the top card of Flipped rests on a Foundation
				found=false;
				newPj=0;
				while (newPj<4){
					if (!found  && foundation[newPj][0]==999 && deck[flipped[newPi]].val==1){
						if (!found){
							// Only the position is updated. The drect rectangle keeps whatever
							// width and height it last had.
							drect.setX(foundationactor[newPj][imageindex].getX());
							drect.setY(foundationactor[newPj][imageindex].getY());
							if (srect.overlaps(drect)){
								// matchfound is set here and never cleared in this class, so only
								// the first drop of a drag is applied.
								if (!matchfound){
									matchfound=true;
									found=true;
									foundation[newPj][0]=flipped[newPi];
									flipped[newPi]=999;
									UndoAndTime('L',numberflipped,'F',newPj,foundation[newPj][0],true);
									stopdrag();
									// Move Flipped card for next in line if necessary
									if (enablemoving){
										// When the card beneath is still face down, its back is
										// shown at the Flipped spot so the pile does not look
										// empty.
										if (newPi!=0 && flipped[newPi-1]!=999){
											if (deck[flipped[newPi-1]].visible==false){
												deck[flipped[newPi-1]].bactor[cardb][imageindex].setX(flippedx);
												deck[flipped[newPi-1]].bactor[cardb][imageindex].setY(flippedy);
												deck[flipped[newPi-1]].bactor[cardb][imageindex].setZIndex(1);
												deck[flipped[newPi-1]].bactor[cardb][imageindex].setVisible(true);
											}
											wearemoving=true;
										}
										// The raised Z index keeps the animated card drawn above
										// the others while it slides.
										deck[foundation[newPj][0]].actor[cardf][imageindex].setZIndex(highz);
										deck[foundation[newPj][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime/2));
									}
								}
							}
						}
					}
					if (!found){
						// Find last card in this Foundation
						newPk=0;
						while (foundation[newPj][newPk]!=999){
							newPk=newPk+1;
						}
						if (newPk!=0){
							newPk=newPk-1;
						}

						// Check the top card of this Foundation
						if (foundation[newPj][newPk]!=999 && deck[foundation[newPj][newPk]].suit==deck[flipped[newPi]].suit && deck[foundation[newPj][newPk]].val==deck[flipped[newPi]].val-1){
							// We have a card to compare
							drect.setX(deck[foundation[newPj][newPk]].actor[cardf][imageindex].getX());
							drect.setY(deck[foundation[newPj][newPk]].actor[cardf][imageindex].getY());
							if (srect.overlaps(drect)){
								if (!matchfound){
									matchfound=true;
									found=true;
									foundation[newPj][newPk+1]=flipped[newPi];
									flipped[newPi]=999;
									stopdrag();
									UndoAndTime('L',numberflipped,'F',newPj,foundation[newPj][newPk+1],true);
									// Move Flipped card for next in line if necessary
									if (enablemoving){
										if (newPi!=0 && flipped[newPi-1]!=999 && deck[flipped[newPi-1]].visible==false){
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setX(flippedx);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setY(flippedy);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setZIndex(1);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setVisible(true);
										}
										wearemoving=true;
										float actx=foundationx[newPj];
										float acty=foundationy;
										deck[foundation[newPj][newPk+1]].actor[cardf][imageindex].setZIndex(highz);
										deck[foundation[newPj][newPk+1]].actor[cardf][imageindex].addAction(Actions.moveTo(actx,acty, cardtime/2));
									}
								}
							}
						}
					}
					newPj=newPj+1;
				}
			}

			if (found==false){
				// If found false check each Tableau
				newPj=0;
				while (newPj<7){
					if (found==false){
						// Get last card in this Tableau
						newPk=0;
						while (tableau[newPj][newPk]!=999){
							newPk=newPk+1;
						}
						if (newPk!=0){
							newPk=newPk-1;
						}
						// A tableau is empty only when index 0 holds 999, and only a king may go
						// there.
						if (newPk==0 && tableau[newPj][newPk]==999 && deck[flipped[newPi]].val==13){
							drect.setX(tableauactor[newPj][imageindex].getX());
							drect.setY(tableauactor[newPj][imageindex].getY());
							// If match with an empty tableau
							if (srect.overlaps(drect)){
								if (!matchfound){
									matchfound=true;
									stopdrag();
									found=true;
									tableau[newPj][newPk]=flipped[newPi];
									deck[tableau[newPj][newPk]].visible=true;
									flipped[newPi]=999;
									UndoAndTime('L',numberflipped,'T',newPj,tableau[newPj][newPk],true);

									// Move Flipped card for next in line if necessary
									if (enablemoving){
										if (newPi!=0 && flipped[newPi-1]!=999 && deck[flipped[newPi-1]].visible==false){
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setX(flippedx);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setY(flippedy);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setZIndex(1);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setVisible(true);
										}
										wearemoving=true;
										float actx=tableaux[newPj];
										float acty=tableauy;
										deck[tableau[newPj][newPk]].actor[cardf][imageindex].setZIndex(highz);
										deck[tableau[newPj][newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(actx,acty, cardtime/2));
									}
								}
							}
						}
						// when empty tableau does not apply
						// Check the top card of this Tableau
						if (tableau[newPj][newPk]!=999 && found==false && deck[tableau[newPj][newPk]].visible && deck[flipped[newPi]].val==deck[tableau[newPj][newPk]].val-1 && deck[flipped[newPi]].isred!=deck[tableau[newPj][newPk]].isred){
							drect.setX(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getX());
							drect.setY(deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY());
							if (srect.overlaps(drect)){
								if (!matchfound){
									matchfound=true;
									found=true;
									tableau[newPj][newPk+1]=flipped[newPi];
									deck[tableau[newPj][newPk+1]].visible=true;
									flipped[newPi]=999;
									stopdrag();
									UndoAndTime('L',numberflipped,'T',newPj,tableau[newPj][newPk+1],true);

									// Move Flipped card for next in line if necessary
									if (enablemoving){
										if (newPi!=0 && flipped[newPi-1]!=999 && deck[flipped[newPi-1]].visible==false){
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setX(flippedx);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setY(flippedy);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setZIndex(1);
											deck[flipped[newPi-1]].bactor[cardb][imageindex].setVisible(true);
										}
										wearemoving=true;
										float actx=tableaux[newPj];
										// The new card sits overlap pixels below the current top
										// card's Y, truncated to a whole pixel. For example, a top
										// card at Y 300.7 with overlap 30 sends the new card to
										// 270.
										float acty=(int)deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY()-overlap;
										deck[tableau[newPj][newPk+1]].actor[cardf][imageindex].setZIndex(highz);
										deck[tableau[newPj][newPk+1]].actor[cardf][imageindex].addAction(Actions.moveTo(actx,acty, cardtime/2));
									}
								}
							}
						}
					}
					newPj=newPj+1;
				}
			}
		
	}
	/**
	 * Works out from running actions whether any card or the settings actor is still animating,
	 * and updates ad, sound and menu state to match.
	 */
	public void CheckMoving(){
		// This is used to determine if we are still moving a card
		// and if not then allow dragging of new cards

			// Are there any actions still in progress
			wearemoving=false;
			newPi=0;
			while (newPi<52){
				if (deck[newPi].actor[cardf][imageindex].getActions().size!=0){
					// There are still actions in progress
					wearemoving=true;
				}
				newPi=newPi+1;
			}
			if (MyGui.settingsactor.getActions().size!=0){wearemoving=true;}
			// Check for full page Advertisement
			boolean olddealad=dealad;
			// An interstitial is shown only while nothing moves and seconds exceeds
			// lang.interstitialdelay. It restarts the seconds count.
			if (dealad && !wearemoving && seconds>lang.interstitialdelay){
				seconds=0;
				showmyad=true;
				androidservices.setScreenName("InterStitial");
				dealad=false;
			}
			// A pending request found idle before 120 seconds is dropped. If neither condition
			// holds, dealad stays pending for a later call.
			if (dealad && !wearemoving && seconds<120){dealad=false;}
			// Back to the play screen once the pending ad request is dropped
			if (olddealad && !dealad){
				androidservices.setScreenName("Play");
			}
			
			if (!wearemoving){
				dealnewgame=false;
			}
			// The multisound loop keeps playing while solving is true.
			if (!wearemoving && enablesound && !solving){
				multisound.stop();
			}

			// Block menu scrolling while cards are moving
			if (wearemoving){
				MyGui.upd=false;
				MyGui.upu=false;
				MyGui.downd=false;
				MyGui.downu=false;
			}
			// Hide the glow once nothing is moving
			if (!wearemoving){glowactor[imageindex].setVisible(false);}
	}

	/**
	 * A game counts as solved when all seven tableaux are empty. Foundations and Flipped are not
	 * checked.
	 */
	public void CheckSolved(){
			// Init
			solved=true;
			newPi=0;
			while (newPi<7){
				if (tableau[newPi][0]!=999){
					solved=false;
				}
				newPi=newPi+1;
			}
			// Force a win when testwin is set
			if (testwin){
				testwin=false;
				solved=true;
			}
			if (solved){
				solving=false;
				// solvetime stays 0 until the first win is seen, so the time is taken and
				// submitted only once.
				if (solvetime==0){
					androidservices.setScreenName("Game Won");
					solvetime = (System.currentTimeMillis()-gametime);
					// Check if this is a record for the leaderboard
					if (solvetime<leaderboard[9] || leaderboard[9]==0){
						// Add time to leaderboard
						InsertLeader();
					}
				}
			}
			// startcheers keeps the cheers loop from being restarted on every call.
			if (solved && enablesound && !startcheers){
				multisound.stop();
				startcheers=true;
				cheerssound.loop();
			}

	}
}
