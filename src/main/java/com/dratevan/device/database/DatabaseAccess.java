/*
 * Declares a data-access contract: plain and Clause-filtered selects returning rows as maps,
 * parameterized execute, insert, update by row id, bulk insert of Row objects and delete.
 */
package com.dratevan.device.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface DatabaseAccess {

	public ArrayList<HashMap<String, Object>> select(String query);

	public ArrayList<HashMap<String, Object>> selectWhere(String query,
			Clause clause);

	public boolean execute(String query, Object[] objects);

	public boolean insert(String query, String[] props, List<String> row);

	public boolean update(String query, String[] props,
			String[] propVals, String rowId);

	public boolean insertAll(ArrayList<Row> document);

	public boolean delete(String query);

}
