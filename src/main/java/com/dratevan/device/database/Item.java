package com.dratevan.device.database;

/**
 * A single condition of a Clause: a column, the value it is compared with and the comparison.
 */
public class Item {

	private String name;

	private Object value;

	private Operator operator;

	/**
	 * Instantiates a new item.
	 *
	 * @param name the column name
	 * @param value the value, bound as a query argument
	 * @param operator the comparison
	 */
	public Item(String name, Object value, Operator operator) {

		this.name = name;
		this.value = value;
		this.operator = operator;

	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public Operator getOperator() {
		return operator;
	}

	@Override
	public String toString() {
		return "Item [name=" + name + ", value=" + value + ", operator="
				+ operator + "]";
	}

}
