package com.dratevan.core.config;

/**
 * Read access to named configuration values.
 */
public interface AppConfig {
	
	/**
	 * Returns the text of the configuration element with the given name.
	 *
	 * @param propertyName the property name
	 * @return the property value
	 */
	public String get(String propertyName);
}
