/*
 * Plain mutable holder of a path string, a name and a File, each set and read independently; no
 * code keeps the three consistent with one another.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import java.io.File;

public class FileInfo {
	
    String path; 
    
    public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	File file;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	String name;


	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
