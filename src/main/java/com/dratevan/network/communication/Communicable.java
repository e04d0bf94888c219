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
	 * @param digestKey The key of the request and response digests; the package name of the
	 * application unless set
	 */
	public void setDigestKey(String digestKey);
	/**
	 * Enables or disables logging of the data sent to and received from the server.
	 * 
	 * @param debug If it is true that will enable logging otherwise not
	 */
	public void setDebug(boolean debug);
	/**
	 * Names the asset files of the pinned server certificates
	 */
	void setCertificateFiles(String[] certificateFiles);
	/**
	 * Has no effect on the host check: host names are checked against the server certificate
	 * either way
	 */
	void setAllowInvalidHostName(boolean allowInvalidHostName);
	/**
	 * Chooses whether a custom SSL socket factory is used
	 */
	void setUseCustomSocket(boolean customSocket);
	/**
	 * It turn on or off the digest header (keyed hash of the body, checked both ways)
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
	 * Downloads what the url answers into a file
	 * 
	 * @param url end point of the request
	 * @param requestData Data which is to be send over the network
	 * @param filePath folder of the file, made when missing
	 * @param fileName name of the file
	 * @return status of the download
	 */
	
	public Response downloadFile(String url, RequestData requestData, String filePath, String fileName);
	
}
