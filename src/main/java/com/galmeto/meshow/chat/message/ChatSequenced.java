/*
 * Lets a message carry an int sequence number through a setter and a getter.
 */
package com.galmeto.meshow.chat.message;

public interface ChatSequenced {
	
	public void setSequence(int sequence);
	
	public int getSequence();
}
