/*
 * Five write-only String image slots of a request: Poi 1 and 2, Poa 1 and 2, and the subscriber
 * image, implemented by ImagesForm.
 */
package com.dratevan.vodafone.ekyc.core.form.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

public interface ImagesContract extends SessionRequestHolder
{
	
	public void setPoiImage1(String value);
	
	public void setPoiImage2(String value);
	
	public void setPoaImage1(String value);
	
	public void setPoaImage2(String value);
	
	public void setSubscriberImage(String value);
	
}
