package com.dratevan.device.database;

/**
 * A condition node made of an item, an operator and another Clause on the right, so conditions
 * chain into a list. The no-arg constructor leaves all three null, and toString recurses through
 * rightItem.
 */
public class Clause {

	private Item leftItem;

	private Operator operator;

	private Clause rightItem;

	/**
	 * Instantiates a new clause.
	 */
	public Clause() {
	
	}
	
	/**
	 * Instantiates a new clause.
	 *
	 * @param leftItem the left item
	 * @param operator the operator
	 * @param rightItem the right item
	 */
	public Clause(Item leftItem, Operator operator, Clause rightItem) {
	
		this.leftItem = leftItem;
		this.operator = operator;
		this.rightItem = rightItem;
		
	}

	/**
	 * Gets the left item.
	 * 
	 * @return left item
	 */
	public Item getLeftItem() {
		return leftItem;
	}

	/**
	 * Gets operator.
	 * 
	 * @return operator
	 */
	public Operator getOperator() {
		return operator;
	}

	/**
	 * Gets the right item.
	 * 
	 * @return right item
	 */
	public Clause getRightItem() {
		return rightItem;
	}

	@Override
	public String toString() {
		return "Clause [leftItem=" + leftItem + ", operator=" + operator
				+ ", rightItem=" + rightItem + "]";
	}

}
