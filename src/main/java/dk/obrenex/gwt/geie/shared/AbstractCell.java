/*
 * Base for the cell kinds. It stores a value, a position, a format key, an optional link, and
 * locked and dirty flags, each behind a plain getter and setter. Subclasses build the widget and
 * can pass it through wrapIfLink.
 */
package dk.obrenex.gwt.geie.shared;

import com.google.gwt.user.client.ui.Widget;

import dk.obrenex.gwt.geie.client.GeieAnchor;

import java.io.Serializable;

/**
 * Holds what every cell kind shares. Cells keep identity equality, since TableLayout finds them
 * with indexOf and contains.
 */
public abstract class AbstractCell<T extends Serializable> implements Cell<T> {

	private T value;
	private Position position;
	/**
	 * Only a key is kept; the format itself lives in the TableLayout, so cells with equal keys
	 * share one format.
	 */
	private CellFormatKey cellFormatKey;
	private Link link;
	private boolean locked;
	private boolean dirty;

	AbstractCell() {
	}

	/**
	 * The position is stored as given, so a Position passed in and later changed moves this cell
	 * too.
	 */
	public AbstractCell(T value, Position position, CellFormatKey cellFormatKey) {
		this.value = value;
		this.position = position;
		this.cellFormatKey = cellFormatKey;
	}

	/**
	 * Makes a fresh Position with spans of 1 by 1.
	 */
	public AbstractCell(T value, int row, int col, CellFormatKey cellFormatKey) {
		this(value, new Position(row, col), cellFormatKey);
	}

	public AbstractCell(T value, int row, int col, int spanRow, int spanCol, CellFormatKey cellFormatKey) {
		this(value, new Position(row, col, spanRow, spanCol), cellFormatKey);
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public void setValue(T value) {
		this.value = value;
	}

	@Override
	public Position getPosition() {
		return position;
	}

	@Override
	public void setPosition(Position position) {
		this.position = position;
	}

	@Override
	public CellFormatKey getCellFormatKey() {
		return cellFormatKey;
	}

	@Override
	public void setCellFormatKey(CellFormatKey key) {
		this.cellFormatKey = key;
	}

	@Override
	public Link getLink() {
		return link;
	}

	@Override
	public void setLink(Link link) {
		this.link = link;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void setLocked(boolean isLocked) {
		this.locked = isLocked;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public void setDirty(boolean isDirty) {
		this.dirty = isDirty;
	}

	/**
	 * A cell with a link shows its widget inside an anchor to the link's destination.
	 */
	protected Widget wrapIfLink(Widget widget) {
		// With no link the widget is returned unchanged.
		if (link != null) {
			return new GeieAnchor(widget, link);
		}
		return widget;
	}
}
