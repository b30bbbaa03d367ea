/*
 * Records one move: its source and destination piles with their indices, the card id, and a time.
 */
package com.nornetra.solitairelte;

public class Undo {

	public char source;
	int sindex;
	public char dest;
	int dindex;
	int cardid;
	float time;
	
	public void main() {
		
	}

}
