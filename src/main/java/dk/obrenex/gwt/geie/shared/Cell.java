/*
 * Defines what a grid cell offers: a serializable value, a position, a format key, an optional
 * link, locked and dirty flags, rendering to a widget and copying.
 */
package dk.obrenex.gwt.geie.shared;

import com.google.gwt.user.client.ui.Widget;

import java.io.Serializable;

public interface Cell<T extends Serializable> extends Serializable {
	T getValue();

	void setValue(T value);

	Position getPosition();

	void setPosition(Position position);

	CellFormatKey getCellFormatKey();

	void setCellFormatKey(CellFormatKey key);

	Link getLink();

	void setLink(Link link);

	boolean isLocked();

	void setLocked(boolean isLocked);

	boolean isDirty();

	void setDirty(boolean isDirty);

	Widget toWidget(CellFormat cellFormat);

	Cell copy();
}
