/*
 * Empty interface that declares no methods.
 */
package com.galmeto.meshow.contact.store;

public interface LoadListener
{
	
}
