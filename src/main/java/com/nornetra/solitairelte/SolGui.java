/*
 * Tracks touches on six toolbar buttons (shuffle, undo, settings, up, down and leader), each with
 * a texture region, an image actor and a pair of down and up flags. InitGui clears each pair of
 * flags and then attaches a listener that sets them. The flags are only ever set to true here, so
 * the game loop reads them and is responsible for clearing them. Every image actor must be
 * assigned before InitGui runs, since a listener is added to each one.
 */
package com.nornetra.solitairelte;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SolGui {
	
	
	public TextureRegion shuffleregion;
	public Image shuffleactor;
	public boolean shuffled;
	public boolean shuffleu;
	
	public TextureRegion undoregion;
	public Image undoactor;
	public boolean undou;
	public boolean undod;	
	
	public TextureRegion settingsregion;
	public Image settingsactor;	
	public boolean setd;
	public boolean setu;
	
	public TextureRegion upregion;
	public Image upactor;
	public boolean upd;
	public boolean upu;	
	
	public TextureRegion downregion;
	public Image downactor;
	public boolean downd;
	public boolean downu;	
	
	public TextureRegion leaderregion;
	public Image leaderactor;
	public boolean leaderd;
	public boolean leaderu;	
	

	/**
	 * The flags are cleared before each listener is attached, so touches left over from before
	 * this call are discarded.
	 */
	public void InitGui() {
		
		shuffled=false;		
		shuffleu=false;
		
		shuffleactor.addListener(new InputListener() {
			
			// Returning true claims the touch, so scene2d also delivers touchUp here and the up
			// flag can be set.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				shuffled=true;
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				shuffleu=true;
			}
					
	    });		
		
		undou=false;
		undod=false;

		// This follows the same pattern as the shuffle button: pressing sets undod and releasing
		// sets undou.
		undoactor.addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				undod=true;
				
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				undou=true;
			}
					
	    });		
		
		setd=false;
		setu=false;

		settingsactor.addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				setd=true;
				
				
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				setu=true;
			}
					
	    });		
		
		upd=false;
		upu=false;

		upactor.addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				upd=true;
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				upu=true;
			}
					
	    });	
		
		downd=false;
		downu=false;

		downactor.addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				downd=true;
				
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				downu=true;
			}
					
	    });			
		
		
		leaderd=false;
		leaderu=false;

		// This is the last of the six buttons; it also sets its down flag on press and its up flag
		// on release.
		leaderactor.addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				leaderd=true;
				
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				leaderu=true;
			}
					
	    });	
		
		
	}
	
	public void main() {
		
	}
	

	

}
