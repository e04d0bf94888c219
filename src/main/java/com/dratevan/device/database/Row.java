package com.dratevan.device.database;

import java.util.Arrays;

/**
 * One SQL statement with its bound arguments, run by insertAll inside a single transaction.
 */
public class Row {

	private String query;

	private Object[] args;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public Object[] getArgs() {
		return args;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	@Override
	public String toString() {
		return "Row [query=" + query + ", args=" + Arrays.toString(args) + "]";
	}

}
