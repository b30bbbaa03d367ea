package com.nornetra.solitairelte;

/**
 * Platform hook. SolitaireLte calls showAds(true) when the table sets showmyad.
 */
public interface IActivityRequestHandler {
	
	/** Shows or hides ads
	  * 
	  */
	public void showAds(boolean show);
	
}
