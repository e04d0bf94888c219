/*
 * Collects the column names, column types and unique-column constraint for one entity table from
 * JSON arrays. Names and types are kept in two parallel lists that must stay the same length,
 * because callers turn them by index into SQL column lists and placeholder lists. The unique
 * constraint is kept as SQL text that is appended to a table definition.
 */
package com.dratevan.synccore.sync.config;

import com.dratevan.android.component.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableConfig {
       List<String> columnNames = new ArrayList<String>();
       List<String> columnTypes = new ArrayList<String>();
       
       StringBuilder uniqueConstraint = new StringBuilder();
       
       List<String> uniqueColumnNames = new ArrayList<String>();
       List<String> uniqueColumnTypes = new ArrayList<String>();
       
       /**
        * Each array element becomes a unique column name and part of the constraint text.
        */
       public void addUniqueConstraint(JSONArray uniqueConstraints) {
    	   if (uniqueConstraints.length() > 0) {
    		   // Example: ["id","code"] gives UNIQUE (id,code) ON CONFLICT REPLACE. An empty array
    		   // appends nothing, and each further non-empty call appends another clause to the
    		   // same text.
    		   uniqueConstraint.append("UNIQUE (");
    		   for (int i=0; i<uniqueConstraints.length(); i++) {
    			   try {
					uniqueColumnNames.add(uniqueConstraints.getString(i));
	    			   uniqueConstraint.append(uniqueConstraints.getString(i));
	    			   if (i < uniqueConstraints.length()-1) {
	    				   uniqueConstraint.append(",");
	    			   }
				} catch (JSONException e) {
					if(SyncSettingsImpl.getInstance().isEnabled()){
					AppLogger.errorWithThrowable(e);
					}
				}
    			   
    		   }
    		   uniqueConstraint.append(") ON CONFLICT REPLACE");
    	   }
	}

	public String getUniqueConstraint() {
		return uniqueConstraint.toString();
	}

	public void parseColumns(JSONArray columnArray) {
		for(int i=0; i<columnArray.length(); i++) {
    		try {
    			// Each element is itself JSON text for one column, such as
    			// {"name":"code","type":"text"}. Elements that cannot be read or lack either key
    			// are skipped, and accepted ones are appended to whatever lists are currently
    			// held.
    			JSONObject columnObj = new JSONObject(columnArray.getString(i));
    			if(columnObj.has("name") && columnObj.has("type")) {
	    			columnNames.add(columnObj.getString("name"));
	    			columnTypes.add(columnObj.getString("type"));
    			}
			} catch (JSONException e) {
				if(SyncSettingsImpl.getInstance().isEnabled()){
				AppLogger.errorWithThrowable(e);
				}
			}
    	}
	}

	public void setColumnNames(List<String> columnNames) {
		this.columnNames = columnNames;
	}
	
	public void setColumnTypes(List<String> columnTypes) {
		this.columnTypes = columnTypes;
	}
	
	public List<String> getColumnNames() {
		return columnNames;
	}
	
	public List<String> getColumnTypes() {
		return columnTypes;
	}

	public List<String> getUniqueColumnNames() {
		return uniqueColumnNames;
	}

	@Override
	public String toString() {
		return String.format(
				"AppConfig [columnNames=%s, columnTypes=%s, uniqueConstraintString=%s, uniqueConstaintColumnNameList=%s, uniqueConstaintColumnTypeList=%s]",
				columnNames, columnTypes, uniqueConstraint, uniqueColumnNames,
				uniqueColumnTypes);
	}
}
