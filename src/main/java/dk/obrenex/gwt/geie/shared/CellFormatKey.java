package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;

/**
 * Names a CellFormat of a TableLayout. Keys with the same text are equal.
 */
public class CellFormatKey implements Serializable {

	private String key;

	CellFormatKey() {
	}

	public CellFormatKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CellFormatKey)) {
			return false;
		}
		String otherKey = ((CellFormatKey) obj).key;
		return key == null ? otherKey == null : key.equals(otherKey);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
