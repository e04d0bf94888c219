/*
 * Empty class with no fields or behaviour beyond a no-argument constructor.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

public class EmptyPlaceholderTwo {

	
    public EmptyPlaceholderTwo() {
		super();
	}

}
