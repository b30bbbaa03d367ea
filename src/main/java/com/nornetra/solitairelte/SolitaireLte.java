/*
 * Runs the game as a libGDX application: it draws a splash image with a loading bar, builds the
 * card table over several frames, and then hands every frame to the table. inSplash moves from 0
 * to 1 to 99 to 2, and render, resize and dispose each act according to its value. The constructor
 * receives the platform handlers and the text settings, which are passed to the table when it is
 * built. On pause, sounds are stopped and the game state is saved; on resume, the game clock is
 * shifted by the length of the pause.
 */
package com.nornetra.solitairelte;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class SolitaireLte implements ApplicationListener {

	SpriteBatch splashbatch;
	Texture splashregion;
	Texture splashbarregion;
	ScalingViewport viewport;
	OrthographicCamera camera;
	Stage splashStage;
	Image splashactor;
	Image splashbaractor;
	float sw,sh;
	int SW,SH;
	long starttime,pausetime;
	/**
	 * inSplash is 0 before the first frame, 1 when the table should be built, 99 while assets
	 * load, and 2 once play has started.
	 */
	int inSplash;
		
	private IActivityRequestHandler myRequestHandler;
	GameLang lang;
	private ActionResolver androidservices;
	CardTable myCardTable;

	public SolitaireLte (IActivityRequestHandler handler,ActionResolver androidservices_,GameLang lang_) {
		
		super();
		myRequestHandler = handler;
		lang = lang_;
		androidservices = androidservices_;
		
	}
	
	@Override
	public void create () {
		
		inSplash=0;
		sw=Gdx.graphics.getWidth();
		sh=Gdx.graphics.getHeight();
		SW=(int)sw;
		SH=(int)sh;		
		camera = new OrthographicCamera(sw,sh);
		viewport = new ScalingViewport(Scaling.stretch,sw,sh,camera);
		
		viewport.update(SW,SH,true);
		splashbatch = new SpriteBatch();
		splashStage = new Stage(viewport,splashbatch);
		splashregion =new Texture(Gdx.files.internal("data/splash.png"));	
		splashactor = new Image(splashregion);
		splashactor.setSize(256, 256);
		splashactor.setOrigin(0,0);
		splashactor.setVisible(true);
		splashactor.setX(SW/2-128);
		splashactor.setY(SH/2-128);
		splashStage.addActor(splashactor);
		
		splashbarregion =new Texture(Gdx.files.internal("data/splashbar.png"));			
		
	}

	@Override
	public void dispose () {
		splashregion.dispose();
		splashbarregion.dispose();
		splashStage.dispose();
		splashbatch.dispose();
		// The table's Cleanup runs only in state 2, once the table has been fully set up.
		if(myCardTable!=null&&inSplash==2) {
			myCardTable.Cleanup();
		}
	}

	@Override
	public void render () {
		
		// This state is checked before state 0, so the frame that switches to 1 only draws the
		// splash, and the table is built on the following frame.
		if(inSplash==1) {
			starttime = System.currentTimeMillis();
			myCardTable = new CardTable(lang);			
			myCardTable.androidservices = androidservices;
			myCardTable.winner.lang=lang;
			myCardTable.winner.androidservices = androidservices;
			inSplash=99;			
		}
		
		if(inSplash==99) {			
			float drawn;
			drawn=myCardTable.checkProgress();
			// The code treats a return of exactly 1.1f as loading finished; any other value is the
			// bar's fraction of the splash width, so 0.5 gives a 128-wide bar.
			if(drawn!=1.1f) {
				// The previous bar is removed, so only one bar stays on the stage while a new one
				// is added each frame.
				if(splashbaractor!=null) {
					splashbaractor.remove();
				}
				splashbaractor = new Image(splashbarregion);
				splashStage.addActor(splashbaractor);
				splashbaractor.setWidth(drawn*splashactor.getWidth());
				splashbaractor.setVisible(true);
				splashbaractor.setColor(1f, 198f/255f, 37f/255f, 1f);
				splashbaractor.setX(splashactor.getX());
				splashbaractor.setY(splashactor.getY()-splashbaractor.getHeight()*2);
				showSplash();
				
			}else {				
				myCardTable.InitTable();
				myCardTable.InitDeck();
				myCardTable.NewPile();
				// savedleader is written from solved on pause, so a game that was already solved
				// is dealt afresh instead of being reloaded.
				if(myCardTable.loadsavedgame&&myCardTable.savegames&&!myCardTable.savedleader) {
					myCardTable.LoadTable();					
					myCardTable.LoadUndo();	
					androidservices.setScreenName("Play");
				}else {					
					myCardTable.DealTable();
				}
				inSplash=2;
			}

		}		
		
		if (inSplash==0) {
			showSplash();
			inSplash=1;
		}
		
		if(inSplash==2) {
			if(myCardTable.showmyad) {
				myRequestHandler.showAds(true);
				myCardTable.showmyad=false;
			}
			
			myCardTable.DrawTable();
		}
		
	}

	private void showSplash() {
		Gdx.gl.glClearColor(0.043f, 0.187f, 0.031f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		splashStage.act(Gdx.graphics.getDeltaTime());
		splashStage.act();
		splashStage.draw();
		splashbatch.begin();
		splashbatch.end();
	}
	
	@Override
	public void resize(int width, int height) {
		// Before play starts, a resize only re-centers the 256-pixel splash: a 1080-wide screen
		// puts it at x=412. After that the table handles resizing itself.
		if(inSplash!=2) {
			sw=Gdx.graphics.getWidth();
			sh=Gdx.graphics.getHeight();			
			SW=(int)sw;
			SH=(int)sh;
			splashStage.getViewport().update(SW,SH,false);
			camera.setToOrtho(false,SW,SH);
			camera.position.set(SW/2, SH/2, 0);
			camera.update();
			splashactor.setX(SW/2-128);
			splashactor.setY(SH/2-128);
			
		}else {
			myCardTable.Resizer();
		}
	}

	@Override
	public void pause() {
		
		// The pause time is recorded so that resume can work out how long the game was paused.
		this.pausetime = System.currentTimeMillis();
		
		if(myCardTable!=null) {
			if(myCardTable.cheerssound!=null) {
				myCardTable.cheerssound.stop();
			}
			
			if(myCardTable.deal1sound!=null) {
				myCardTable.deal1sound.stop();
			}
			
			if(myCardTable.deal3sound!=null) {
				myCardTable.deal3sound.stop();
			}	
			
			if(myCardTable.multisound!=null) {
				myCardTable.multisound.stop();
			}
			
			if(myCardTable.menusound!=null) {
				myCardTable.menusound.stop();
			}			
			
			// The undo history is saved before the table, and both only when game saving is on.
			if(myCardTable.savegames) {
				myCardTable.SaveUndo();
				myCardTable.SaveTable();
			}	
			
			if(myCardTable.prefs!=null) {
				myCardTable.prefs.putBoolean("savedleader", myCardTable.solved);
				myCardTable.prefs.putBoolean("menuup", myCardTable.menuup);
				myCardTable.prefs.flush();
			}			
			
		}
		
	}

	@Override
	public void resume() {
		
		if(myCardTable!=null) {
			// gametime moves forward by the paused duration.
			myCardTable.gametime+=System.currentTimeMillis()-pausetime;
			
			// If the game is solved and sound is on, the cheering loop is restarted on resume
			// after being stopped in pause.
			if(myCardTable.solved&&myCardTable.enablesound&&myCardTable.cheerssound!=null) {
				myCardTable.cheerssound.play();
				myCardTable.cheerssound.stop();
				myCardTable.cheerssound.loop();
				
			}			
			
		}
		
		
	}
}
