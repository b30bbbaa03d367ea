package com.nornetra.solitairelte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

	public class CardTable 
	{
		private int tableauy;
		public long gametime;
		private boolean solvable;
		private int[] fixshade;
		private boolean leaderup;
		private int cardf;
		public boolean loadsavedgame;
		private Texture[] images;
		private boolean wearemoving;
		private int numisettings;
		private int highz;
		private int showsettingsx;
		private int showsettingsy;
		public boolean autofinish;
		private boolean allowtap;
		private float cardtime;
		private boolean bsettingsup;
		private boolean settingsup;
		private int settingsih;
		public DoAnim winner;
		public long solvetime;
		private boolean wearedragged;
		public boolean solved;
		private int[] tableaux;
		private int seconds;
		private int imageindex;
		public int bheight;
		private long mytimer;
		private boolean enabletimer;
		private int W;
		private int H;
		private boolean touchcolor;
		private boolean found;
		private int newPm;private int newPk;private int newPj;private int newPi;
		private int newimageindex;
	    private boolean enablemoving;
	    public Label timerlabel;
	    private boolean hidewinner;
		public GameLang lang;
		private boolean newgame;
		private int overlap;
		private Card[] deck = new Card[52];
		private int[][] foundation;
		private int[] foundationx;
		private int foundationy;
		private SpriteBatch batch;
		private int[][] tableau;
		private Stage gameStage;
		private Settings[] myISettings;
		private boolean testwin;
		private char[] aces;
		private SolGui MyGui;
		private Image[][] tableauactor;	



		public void CheckMultiple() {
			int phase=0; //set to 1 once a stack has been moved
	    	for (newPj=0;newPj<7;newPj++) {
	    		if (phase==0) {
	    		//grab bottom card
	    		for (newPi=0,found=false;found==false;) {
	    			if (tableau[newPj][newPi]==999) {
	    				found=true;
	    			} else if (deck[tableau[newPj][newPi]].visible==true) found=true;
	    			if (found==false) newPi++;
	    		}
	    		if (tableau[newPj][newPi]!=999) {
	    			if (deck[tableau[newPj][newPi]].visible==true) {
	    				//iterate up deck and find most recent flipped
	    				for (found=false;found==false;) {
	    					if (tableau[newPj][newPi]==999) {
	    						found=true;
	    					} else {
	    						if (deck[tableau[newPj][newPi]].visible==true) {
	    							// The touched card needs a card after it. A lone bottom card
	    							// is never moved here, and the touch flags are cleared even if
	    							// no destination accepts the run.
	    							if (tableau[newPj][newPi+1]!=999&&deck[tableau[newPj][newPi]].touchu&&deck[tableau[newPj][newPi]].touchd) { //prevent moving unmovable stacks
	    			    				//mark all these cards untouched
	    								deck[tableau[newPj][newPi]].touchu=false;
	    								deck[tableau[newPj][newPi]].touchd=false;
	    			    				found=true;
	    			    				
	    			    				//check for empty tableau
	    			    				for (newPk=0;newPk<7;newPk++) {
	    			    					//newPk is destination
	    			    					if (phase==0&&newPk!=newPj) {
	    				    					//grab bottom card
	    				    					for (newPm=0;tableau[newPk][newPm]!=999;newPm++) {}
	    				    					// Backs up to the last card. An empty column leaves
	    				    					// newPm at 0 with tableau[newPk][0] still 999, which
	    				    					// the next test reads as empty.
	    				    					if (newPm!=0) newPm--;
	    				    					//test for empty stack
	    				    					if (tableau[newPk][newPm]==999) { //empty tableau
	    				    						// Only a king-valued run (val 13) may start an empty
	    				    						// column.
	    				    						if (deck[tableau[newPj][newPi]].val==13) {
    					    							// The undo entry is written before the arrays change
    					    							// and records the first card of the run.
    					    							UndoAndTime('T',newPj,'T',newPk,tableau[newPj][newPi],false);
	    				    							int startm=newPm;
	    				    							// Cards from newPi down to the column's 999 end
	    				    							// marker move as one run. Each slot is cleared as it
	    				    							// is copied, so the source column ends at the old
	    				    							// newPi.
	    				    							while (tableau[newPj][newPi]!=999) {	
	    				    							tableau[newPk][newPm]=tableau[newPj][newPi]; 
	    				    					       	tableau[newPj][newPi]=999;
	    				    					       	if (enablemoving==true) {
		    				    					       	// When the whole column has been moved (newPi 0),
		    				    					       	// the column's placeholder image is shown at its
		    				    					       	// slot.
		    				    					       	if (newPi==0) {
		    				    					       		tableauactor[newPj][imageindex].setVisible(true);
		    				    					       		tableauactor[newPj][imageindex].setX(tableaux[newPj]);
		    				    					       		tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
		    				    					       		tableauactor[newPj][imageindex].setZIndex(1);
		    				    					       	}
		    				    					       	wearemoving=true;
		    				    					       	int tax=tableaux[newPk];
		    				    					       	int tay=tableauy;
		    				    				    		int towards=overlap;
		    	    				    					// highz plus the slot index draws later cards in the
		    	    				    					// run above earlier ones.
		    	    				    					deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz+newPm);
		    	    				    					// An empty column has startm 0, so the run is laid
		    	    				    					// out from tableauy down, newPm*overlap per card.
		    	    				    					deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tax,tay-((newPm-startm)*towards),cardtime));
	    				    					       	}
	    				    					       	newPm++;
	    				    					       	newPi++;
	    				    							}		    				    					       	
	    				    							// phase 1 stops every further move this frame, so at
	    				    							// most one run moves per call.
	    				    							phase=1;
	    				    						}
	    				    					} else if ((tableau[newPk][newPm]!=999&&tableau[newPj][newPi]!=999)&&deck[tableau[newPk][newPm]].isred!=deck[tableau[newPj][newPi]].isred&&deck[tableau[newPk][newPm]].val==deck[tableau[newPj][newPi]].val+1) {
				    						UndoAndTime('T',newPj,'T',newPk,tableau[newPj][newPi],false);
				    						newPm++;
				    						int holdit=newPm;
					    					while (tableau[newPj][newPi]!=999) {
						    			       	tableau[newPk][newPm]=tableau[newPj][newPi];
						    			       	tableau[newPj][newPi]=999;		
						    			       	if (enablemoving==true) {
						    				    	if (newPi==0) {
						    				    		tableauactor[newPj][imageindex].setVisible(true);
						    				    		tableauactor[newPj][imageindex].setX(tableaux[newPj]);
						    				    		tableauactor[newPj][imageindex].setY(tableauy+fixshade[imageindex]);
						    				    		tableauactor[newPj][imageindex].setZIndex(1);
						    				    	}
		    				    			       	
		    				    			       	wearemoving=true;
		    				    			       	
		    				    			       	int tax=tableaux[newPk];
		    				    			       	int tay=(int)deck[tableau[newPk][holdit-1]].actor[cardf][imageindex].getY();
		    				    		    		int towards=overlap;
		    				    		    		 
	    				    	    					deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz + newPm);
	    				    	    					// The first moved card sits one overlap below the
	    				    	    					// destination's bottom card. Example: destination
	    				    	    					// holds indices 0..2, so newPm becomes 3 and holdit
	    				    	    					// is 3, giving tay minus (3-3+1)*overlap for that
	    				    	    					// card and one more overlap for each card after it.
	    				    	    					deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tax,tay - (((newPm - holdit+1)) * towards),cardtime));
						    				    }
				    					       	newPm++;
				    					       	newPi++;
				    						}
				    						phase=1;
			    						}		    						
			    					}
	    			    				}    			    				
	    			    			}
	    						}
	    					}
	    					newPi++;

	    				}

	    			}
	    		}
	    		}
	    	}
	    }
		
		
	    public void DrawTable() { //main game loop
	    	if (bheight==0) {
	    		if (lang.bannerheight!=0) {
					// The layout is computed once, on the first frame where the banner height is
					// known.
					CalcTableLayout();
					bheight=convertBannerHeight();
				}
	    	}
		
			
			
			
			if (wearemoving==false&&wearedragged==false&&settingsup==false&&bsettingsup==false) CheckUndo();
			
			if (bsettingsup==true) {
				DrawBSettings();
			}
			
			if (settingsup==true&&wearemoving==false) DrawSettings();
			if (leaderup==true&&wearemoving==false) DrawLeader();
			
			
			
			if (loadsavedgame==false) {
				DrawInitMenu();
			}
			if (wearemoving==false) DrawMenu();
			
			if (wearemoving==false&&wearedragged==false) CheckSettingsUp();
			if (wearemoving==false&&wearedragged==false) CheckBSettingsUp();
			
			if (loadsavedgame==false) CheckIMenu();
			if (wearemoving==false&&wearedragged==false) CheckLeader();
			
			
			if (wearemoving==false)	CheckDragged();
			
			if (wearemoving==false&&wearedragged==false) {
				CheckDeal();
			}
			if (touchcolor==true) DoCardColor();
			
			if (allowtap==true) { //normal play
				if (wearemoving==false&&wearedragged==false) CheckFlipped();
				if (wearemoving==false&&wearedragged==false) CheckTableauUp();			
				if (wearemoving==false&&wearedragged==false) CheckFoundation();
				if (wearemoving==false&&wearedragged==false) CheckMultiple();
			} else {
				CheckFlipNoTap();
				ClearTap();				
			}
	
			
			
			
			// The new image set takes effect only after this frame's input checks have used the
			// old index.
			imageindex=newimageindex;
			if (wearemoving==false&&wearedragged==false) SetAllInvisible();
			if (wearemoving==false&&newgame==true) { NewPile(); DealTable(); }
			
			

			DoBackground();
			ShowTimer();
			if (wearemoving==false&&wearedragged==false) {
				DrawTableau();
				DrawFlipped();
				DrawFoundation();
			}
			DrawWaste();
			if (wearedragged==false) CheckMoving();
			if (wearemoving==false&&wearedragged==false&&settingsup==false&&bsettingsup==false) CheckShuffle();
			if (wearemoving==false&&wearedragged==false&&settingsup==false&&bsettingsup==false) CheckMenu();
			if (wearemoving==false&&wearedragged==false) CheckAces();
				
			
			if (solved&&hidewinner==false) winner.showme(gameStage);					
			

	    	
	    	
			Gdx.gl.glClearColor(0,0,0,1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			gameStage.act(Gdx.graphics.getDeltaTime());
			gameStage.draw();

		
			batch.begin();
			batch.end();			

			
			if (solvable==false) CheckSolvable();
			
			
			
			if (solvable==true||testwin==true) CheckSolved(); //checks for winning game
			
			if (solvable & solved==false&&autofinish==true&&wearemoving==false&&settingsup==false&&bsettingsup==false) { 
				AutoSolve();
			}
			
			if (wearemoving==false&&wearedragged==false) CalcOverlap();
			DoTimer();
			if (lang.backbutton==true) { //quit app on back button 
				Gdx.app.exit();
			}
			
	    }		
		
	    
	    public void CheckFlipNoTap() {
	    	for (newPj=0;newPj<7;newPj++) {
	    		//grab bottom card
	    		newPi=51;
	    		// Scans up from slot 51 to the last card. It stops at 0, so an empty column ends
	    		// with newPi 0 on a 999.
	    		for (;tableau[newPj][newPi]==999&&newPi!=0;newPi--) {}
	    		if (tableau[newPj][newPi]!=999) {
	    			//selected bottom card should be in tableau[newPj][newPi];
	    			if (deck[tableau[newPj][newPi]].btouchu&&deck[tableau[newPj][newPi]].btouchd&&deck[tableau[newPj][newPi]].visible==false) {
	    				
    					deck[tableau[newPj][newPi]].btouchu=false;
    					deck[tableau[newPj][newPi]].btouchd=false;
    					deck[tableau[newPj][newPi]].visible=true;
	    				UndoAndTime('O',newPj,'O',0,tableau[newPj][newPi],false);	    				
	    			}
	    		}	    		
	    	}
	    }
	    
	    public void ShowTimer() {
	    	if (enabletimer==true||solved==true) {
				timerlabel.setX(GetGameWidth()-timerlabel.getWidth()-MyGui.upactor.getWidth()/4.0F);
				timerlabel.setY(MyGui.upactor.getWidth()/2.0F);
				// Elapsed time counts live until solved, then stays at solvetime. The label stays
				// visible once solved even if the timer is disabled.
				if (solved==false) {
					timerlabel.setText(TimerToString(System.currentTimeMillis()-gametime));
					
				} else {
					timerlabel.setText(TimerToString(solvetime));
				}
				timerlabel.setVisible(true);
			}
			
			if (enabletimer==false&&solved==false) {
				timerlabel.setVisible(false);
			}
	    }

	    public String TimerToString(long millis) { //formats elapsed milliseconds as [h:]mm:ss
	    	// Example: 3725000 ms gives 3725 s, then "1:", 125 s left, "1:02:", and finally
	    	// "1:02:05". 45000 ms gives "00:45", and 0 ms gives "00:00".
	    	long secs=millis/1000L;
	    	String hours="";
	    	if (secs>3599L) {
	    		double h=secs/60L/60L;
	    		hours=(int)Math.floor(h)+":";
	    		secs-=(long)(Math.floor(h)*60.0*60.0);
	    	}
	    	String text;
	    	if (secs>59L) {
	    		String prefix=secs<600L ? hours+"0" : hours;
	    		double m=secs/60L;
	    		text=prefix+(int)Math.floor(m)+":";
	    		secs-=(long)(Math.floor(m)*60.0);
	    	} else {
	    		text=hours+"00:";
	    	}
	    	return secs>9L ? text+secs : secs>0L ? text+"0"+secs : text+"00";
	    }
	    	
	    public void DoTimer() { //not accurate
	    	if ((System.currentTimeMillis()-mytimer)>1000) {
	    		seconds++;
	    		
	    		// seconds wraps back to 1 after 3600.
	    		if (seconds>3600) seconds=1;
	    		// The count restarts from the current time, so any overshoot past 1000 ms is
	    		// dropped each tick.
	    		mytimer=System.currentTimeMillis();
	    	}
	    }
	    
	    public void CheckAces() {
	    	for (int i=0;i<4;i++) {
	    		// Only the first slot of each foundation is checked, so only an ace placed on an
	    		// empty foundation is moved.
	    		if (foundation[i][0]!=999&&deck[foundation[i][0]].suit!=aces[i]) { //found ace in wrong spot
	    			//find destination
	    			int j;
	    			// Assumes one of the four aces entries matches the card's suit. Otherwise j
	    			// runs past the array.
	    			for (j=0;deck[foundation[i][0]].suit!=aces[j];j++) {}
	    			foundation[j][0]=foundation[i][0];
	    			foundation[i][0]=999;
	    			if (enablemoving==true) {
	    				wearemoving=true;
	    				deck[foundation[j][0]].actor[cardf][imageindex].setZIndex(highz);
			    		deck[foundation[j][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[j],foundationy,0.35F));				    		
	    			}
	    		}
	    	}
	    }

	    public void debugtableau() {
	    	for (int i=0;i<7;i++) {
	    		int bottom=0;
	    		while (tableau[i][bottom]!=999) bottom++;
	    		if (bottom!=0) bottom--;
	    		if (tableau[i][bottom]==999) {
	    			
	    		} else {
	    			System.out.print(deck[tableau[i][bottom]].actor[cardf][imageindex].getZIndex()+" "+deck[tableau[i][bottom]].cardfilename);
	    		}
	    		System.out.print(" - ");
	    	}
	    	System.out.println("");
	    }
	    
			public void CheckIMenu() {		
				W=(int)GetGameWidth();
				H=(int)GetGameHeight();
				showsettingsx=W/2-(int) myISettings[0].actor[0].getWidth()/2;
				showsettingsy=H/2-settingsih/2;
				if (Gdx.input.justTouched()||lang.backbutton==true) {
					Vector2 vect = new Vector2(Gdx.input.getX(),Gdx.input.getY());
					// Input Y counts from the top of the screen. The stage counts from the bottom,
					// so the point is converted before the hit test.
					vect=gameStage.screenToStageCoordinates(vect);
					int mousex=(int)vect.x;
					int mousey=(int)vect.y;
					if (mousex>=showsettingsx&&mousex<=showsettingsx+(int) myISettings[0].actor[0].getWidth()&&mousey>=showsettingsy&&mousey<=showsettingsy+settingsih&&lang.backbutton==false) {
						
					} else { //click outside settings
						// The back press is consumed here, so the exit check later in the same
						// frame does not quit the app when it only closes this menu.
						lang.backbutton=false;
						//close settings
						for (int j=0;j<numisettings;j++) {
							if (myISettings[j].type=='C'||myISettings[j].type=='H'||myISettings[j].type=='P')
								myISettings[j].label.setVisible(false);
							myISettings[j].actor[0].setVisible(false);
							if (myISettings[j].type=='C')
								myISettings[j].actor[1].setVisible(false);	
						}
						
						// With loadsavedgame true, the initial menu is neither drawn nor checked
						// again.
						loadsavedgame=true;
						FlushPreferences();
						
						
						
						//kill menu click
						for (int i=0;i<52;i++)  { deck[i].touchu=false; deck[i].touchd=false; deck[i].btouchu=false; deck[i].btouchd=false; }
						MyGui.setd=false;
						MyGui.setu=false;
					}
				}
			}
		
	}
