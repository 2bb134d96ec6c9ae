package dk.obrenex.gwt.geie.client.evaluate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class for holding values of cells.
 */
public class Range extends HashMap<Integer, HashMap<Integer, Serializable>> 
		implements Serializable {
	
	public Range() {
	}
	
	/**
	 * Constructor which copies the content.
	 * 
	 * @param range
	 */
	public Range(HashMap<Integer, HashMap<Integer, Serializable>> range) {
		// Only the outer map is copied. The per-row maps are shared, so setValue on an existing
		// row also changes the source range.
		super(range);
	}
	
	/**
	 * Convenience method for setting a value.
	 * 
	 * @param row
	 * @param column
	 * @param value
	 */
	public void setValue(int row, int column, Serializable value) {
		// Rows map to column maps. A row's map is created on the first write to that row.
		HashMap<Integer, Serializable> rowMap = this.get(row);
		if (null == rowMap) {
			rowMap = new HashMap<Integer, Serializable>();
			this.put(row, rowMap);
		}
		rowMap.put(column, value);
	}
	
	/**
	 * Returns all values.
	 * 
	 * @return
	 */
	public List<Serializable> getValues() {
		// Order follows HashMap iteration, not row or column order. Null values stored with
		// setValue are included.
		List<Serializable> result = new ArrayList<Serializable>();
		for (Integer row : this.keySet()) {
			HashMap<Integer, Serializable> rowMap = this.get(row);
			for (Integer column : rowMap.keySet()) {
				result.add(rowMap.get(column));
			}
		}
		return result;
	}

}
