package com.dratevan.network.communication;

/**
 * This interface encapsulates all the functionalities that an object who want to 
 * communicate with the server should implement
 */

public interface Communicable {
	
	/** 
	 * Sets the timeout used for the connection.
	 * 
	 * @param timeout The Timeout value
	 */
	public void setTimeout(int timeout);
	/**
	 * @param url The end point to which requests are sent
	 */
	public void setUrl(String url);
	/**
	 * Enables or disables logging of the data sent to and received from the server.
	 * 
	 * @param debug If it is true that will enable logging otherwise not
	 */
	public void setDebug(boolean debug);
	/**
	 * It simply logs the strings that you pass on as an array
	 */
	void log(String[] m);
	/**
	 * Allows host names that do not match the server certificate
	 */
	void setAllowInvalidHostName(boolean allowInvalidHostName);
	/**
	 * Chooses whether a custom SSL socket factory is used
	 */
	void setUseCustomSocket(boolean customSocket);
	/**
	 * It turn on or off encryption
	 */
	void setEncrypted(boolean b);
	/**
	 * It turn on or off compression
	 */
	public void setCompressed(boolean b);
	
	/**
	 * Sends the request data to the given url
	 * 
	 * @param url end point of the request
	 * @param requestData Data which is to be send over the network
	 * @return output data which is replied by the server
	 */
	Response request(String url, RequestData requestData);
	
	/**
	 * Sends a request using a primary and a secondary url
	 * 
	 * @param data String
	 * @param requestData Data which is to be send over the network
	 * @param primaryUrl String
	 * @param secondaryUrl String
	 * @return output data which is received from the server 
	 */
	
	public Response requestWithFallback(String data, RequestData requestData, String primaryUrl, String secondaryUrl);
	
}
