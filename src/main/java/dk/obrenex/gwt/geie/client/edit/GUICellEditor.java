package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;

import dk.obrenex.gwt.geie.client.image.GeieImages;
import dk.obrenex.gwt.geie.shared.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit dialog for cell contents. Shows controls for formatting and an input widget for cell contents.
 *
 */
public class GUICellEditor extends DialogBox {

	private static GeieImages imageResources = GWT.create(GeieImages.class);

	private VerticalPanel mainPanel = new VerticalPanel();

	private List<Menu> menus = new ArrayList<Menu>();
	private List<Cell> cells;
	private ValueEditor valueEditor;
	private ValueEditor.EditHandler editHandler;

	public GUICellEditor(List<Cell> cells, ValueEditor valueEditor, ValueEditor.EditHandler editHandler) {
		// Not auto-hiding and not modal, so the dialog stays open and other widgets still receive
		// clicks.
		super(false, false);
		this.valueEditor = valueEditor;
		this.cells = cells;
		this.editHandler = editHandler;

		// cells must be non-empty. The title is one position, or the first and last list elements
		// joined by ":".
		if (cells.size() == 1) {
			Cell cell = cells.get(0);
			setText(cell.getPosition().toString());
		} else {
			Cell firstCell = cells.get(0);
			Cell lastCell = cells.get(cells.size() - 1);
			setText(firstCell.getPosition().toString() + ":" +
					lastCell.getPosition().toString());
		}

		// Escape anywhere in the dialog only notifies the edit handler. The dialog does not hide
		// itself here.
		addDomHandler(new KeyDownHandler() {
			public void onKeyDown(KeyDownEvent event) {
				int code = event.getNativeKeyCode();
				if (KeyCodes.KEY_ESCAPE == code) {
					GUICellEditor.this.editHandler.onEditCancelled();
				}
			}
		}, KeyDownEvent.getType());

		add(mainPanel);
	}

	/**
	 * Set the value editor for this cell editor.
	 *
	 * @param valueEditor the new value editor
	 */
	public void setValueEditor(ValueEditor valueEditor) {
		// The new editor's widget appears only on the next redrawContent(), which show() calls.
		this.valueEditor = valueEditor;
	}

	/**
	 * Get the current value editor of this cell editor.
	 * 
	 * @return the current value editor
	 */
	public ValueEditor getValueEditor() {
		return valueEditor;
	}

	/**
	 * Get the current value of the edited cell - note that this is a Cell object, and
	 * not just a reference, which means that modifications will have to be transferred to 
	 * the value edit box and perhaps again to the Cell by the {@link ValueEditor}.
	 * 
	 * This method can also be used to query the original cell for data that must be copied
	 * to user input widgets (the combination of cell type and value editor is supposed to
	 * ensure a unique usage pattern!).
	 *
	 * @return the first edited cell
	 */
	public Cell getEditedCell() {
		return cells.get(0);
	}

	public void setEditedCell(Cell cell) {
		// Replaces the first element of the list passed to the constructor, so that list must
		// support set().
		cells.set(0, cell);
	}

	/**
	 * Get the cells edited in this dialog. This is needed because the ValueEditor may choose
	 * which cells need to change values.
	 *
	 * @return the list of edited cells
	 */
	public List<Cell> getCells() {
		// Returns the live list, not a copy.
		return cells;
	}

	/**
	 * The {@link ValueEditor}'s {@link ValueEditor#isListeningForTableSelections()} method is called to
	 * determine if table clicks are accepted.
	 *
	 * @return true if table clicks are accepted
	 */
	public boolean isListeningForTableClicks() {
		return valueEditor.isListeningForTableSelections();
	}

	/**
	 * Let the {@link ValueEditor} handle the selection of cells.
	 *
	 * @param cells the selected cells
	 */
	public void handleTableSelection(List<Cell> cells) {
		valueEditor.handleTableSelection(cells);
	}

	/**
	 * Get a list of all the {@link StyleMenu}s that have been added to this dialog.
	 *
	 * @return all style menus in this dialog
	 */
	public List<StyleMenu> getStyleMenus() {
		List<StyleMenu> result = new ArrayList<StyleMenu>();
		for (Menu menu : menus) {
			if (menu instanceof StyleMenu) {
				result.add((StyleMenu) menu);
			}
		}
		return result;
	}

	/**
	 * Add a menu the the dialog. This method does not reset the state of the dialog,
	 * use {@link #redrawContent()} for this purpose.
	 *
	 * @param menu the menu to add
	 */
	public void addMenu(Menu menu) {
		menus.add(menu);
	}

	/**
	 * Reset the state of the dialog so that all menus are added in the order they were added,
	 * and the value input widget is inserted at the bottom. 
	 */
	public void redrawContent() {
		// Rebuilt from scratch each time, so valueEditor.getInputWidget() is called again on every
		// redraw.
		mainPanel.clear();

		HorizontalPanel stylePanel = new HorizontalPanel();
		for (Menu styleMenu : menus) {
			stylePanel.add(styleMenu.asWidget());
		}

		mainPanel.add(stylePanel);

		mainPanel.add(new HTML("<hr/>"));

		final HorizontalPanel valuePanel = new HorizontalPanel();
		valuePanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		valuePanel.setSpacing(5);

		valuePanel.add(new Image(imageResources.functionOfX()));
		valuePanel.add(valueEditor.getInputWidget());

		mainPanel.add(valuePanel);

	}

	/* (non-Javadoc)
	 * @see com.google.gwt.user.client.ui.PopupPanel#show()
	 */
	public void show() {
		// Content is rebuilt before showing, so menus added since the last show appear.
		redrawContent();
		super.show();
	}

}
