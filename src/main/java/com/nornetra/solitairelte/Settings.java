/*
 * Represents one settings entry: its image actors or its label report touches by setting the
 * touchd and touchu flags. Nothing here clears the flags, so the code that polls them must reset
 * them.
 */
package com.nornetra.solitairelte;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Settings {


	
	public Image [] actor;
	public TextureRegion [] region;
	public Label label;
	char type;
	boolean value;
	boolean touchd;		
	boolean touchu;
	String name;
	String text;
		
	/**
	 * Adds the touch listener to actor[which], so which must be a valid index into actor.
	 */
	public void SetupTouch(int which) {
	
		
		// The index must be valid in actor; the flags are shared by every listener added to this
		// entry.
		actor[which].addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				touchd=true;
				// Returning true makes scene2d send the matching touchUp to this listener; without
				// it touchu would never be set.
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				
				touchu=true;
			}			
	    });		
		
	}
	
	/**
	 * Sets the same flags as the image listeners, so tapping the label counts as tapping the
	 * entry.
	 */
	public void SetupLabelTouch() {
		
		
		label.addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				touchd=true;
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				
				touchu=true;
			}			
	    });		
		
	}
	
	public void main() {
		
	}
	

	

}
