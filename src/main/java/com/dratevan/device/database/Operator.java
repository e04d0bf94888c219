package com.dratevan.device.database;

/**
 * Comparison of an Item (EQUALS), or the link between a Clause and the Clause on its right
 * (AND, OR), with its SQL text.
 */
public enum Operator {

	EQUALS("="),

	AND("AND"),

	OR("OR");

	private final String sql;

	Operator(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}

}
