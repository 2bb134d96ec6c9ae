/*
 * Builds a cell-format editor from two rows of three image toggle buttons, one row for vertical
 * alignment and one for horizontal alignment, stacked in a vertical panel. Each row is a private
 * inner menu. It marks the button that matches the given CellFormat when it is constructed, and
 * transferValues writes the chosen button back into a CellFormat. Each row has its own click
 * handler, which keeps at most one button down and reports each new choice to the state change
 * handler held by the outer object.
 */
package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ToggleButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import dk.obrenex.gwt.geie.client.image.GeieImages;
import dk.obrenex.gwt.geie.shared.CellFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Style editor for text alignment (combination of horizontal and vertical alignment).
 *
 */
public class AlignmentStyleMenu extends Composite implements StyleMenu {

	/**
	 * Static, so the image bundle is created once and shared by every instance and by the inner
	 * menus' field initializers.
	 */
	private static GeieImages imageResources = GWT.create(GeieImages.class);

	/**
	 * Read only inside the click listeners created by SingleSelectionToggleHandler.
	 */
	private Menu.MenuStateChangeHandler stateChangeHandler;

	private VerticalAlignmentMenu verticalAlignmentMenu;

	private HorizontalAlignmentMenu horizontalAlignmentMenu;

	public AlignmentStyleMenu(Menu.MenuStateChangeHandler stateChangeHandler,
			CellFormat cellFormat) {
		this.stateChangeHandler = stateChangeHandler;
		
		VerticalPanel mainPanel = new VerticalPanel();
		initWidget(mainPanel);		

		// Both sub-menus read their initial state from the same cellFormat, and each writes back
		// only its own axis in transferValues.
		verticalAlignmentMenu = new VerticalAlignmentMenu(cellFormat);
		verticalAlignmentMenu.addStyleName("geie-menu");
		verticalAlignmentMenu.addStyleName("geie-vertical-alignment-menu");
		horizontalAlignmentMenu = new HorizontalAlignmentMenu(cellFormat);
		horizontalAlignmentMenu.addStyleName("geie-menu");
		horizontalAlignmentMenu.addStyleName("geie-horizontal-alignment-menu");

		mainPanel.add(verticalAlignmentMenu);
		mainPanel.add(horizontalAlignmentMenu);
	}

	/**
	 * Transfer chosen values in the menu to the cell format object.
	 *
	 * @param cellFormat the format object to update
	 */
	public void transferValues(CellFormat cellFormat) {
		// The two calls set different properties, so their order does not matter; an axis with no
		// button down leaves that property of cellFormat as it was.
		verticalAlignmentMenu.transferValues(cellFormat);
		horizontalAlignmentMenu.transferValues(cellFormat);
	}
	
	/**
	 * Menu for vertical alignment options.
	 *
	 */
	private class VerticalAlignmentMenu extends Composite implements StyleMenu {

		private ToggleButton top = new ToggleButton(new Image(imageResources.vAlignTop()));
		private ToggleButton middle;
		private ToggleButton bottom;

		public VerticalAlignmentMenu(CellFormat cellFormat) {
			top.addStyleName("geie-toggle-button");
			middle = new ToggleButton(new Image(imageResources.vAlignMiddle()));
			middle.addStyleName("geie-toggle-button");
			bottom = new ToggleButton(new Image(imageResources.vAlignBottom()));
			bottom.addStyleName("geie-toggle-button");

			SingleSelectionToggleHandler toggleMenu = new SingleSelectionToggleHandler();
			toggleMenu.addButton(top);
			toggleMenu.addButton(middle);
			toggleMenu.addButton(bottom);

			HorizontalPanel panel = new HorizontalPanel();
			initWidget(panel);
			panel.add(top);
			panel.add(middle);
			panel.add(bottom);

			// Switching on a null enum throws NullPointerException, so a format without a vertical
			// alignment just leaves every button up.
			if (cellFormat.getValignment() != null) {
				switch (cellFormat.getValignment()) {
				case BOTTOM:
					bottom.setDown(true);
					break;
				case CENTER:
					middle.setDown(true);
					break;
				case TOP:
					top.setDown(true);
					break;
				}
			}
		}

		/* (non-Javadoc)
		 * @see dk.obrenex.gwt.geie.client.edit.StyleMenu#transferValues(dk.obrenex.gwt.geie.shared.CellFormat)
		 */
		public void transferValues(CellFormat cellFormat) {
			// The first button found down wins; if none is down (no initial alignment and no click
			// yet), the format is not touched.
			if (top.isDown()) {
				cellFormat.setValignment(CellFormat.VAlignment.TOP);
			} else if (middle.isDown()) {
				cellFormat.setValignment(CellFormat.VAlignment.CENTER);
			} else if (bottom.isDown()) {
				cellFormat.setValignment(CellFormat.VAlignment.BOTTOM);
			}
		}
	}

	/**
	 * Alignment menu for horizontal alignment options.
	 *
	 */
	private class HorizontalAlignmentMenu extends Composite implements StyleMenu {

		private ToggleButton left = new ToggleButton(new Image(imageResources.textAlignLeft()));
		private ToggleButton center;
		private ToggleButton right;

		private HorizontalAlignmentMenu(CellFormat cellFormat) {
			left.addStyleName("geie-toggle-button");
			center = new ToggleButton(new Image(imageResources.textAlignCenter()));
			center.addStyleName("geie-toggle-button");
			right = new ToggleButton(new Image(imageResources.textAlignRight()));
			right.addStyleName("geie-toggle-button");

			SingleSelectionToggleHandler toggleMenu = new SingleSelectionToggleHandler();
			toggleMenu.addButton(left);
			toggleMenu.addButton(center);
			toggleMenu.addButton(right);

			HorizontalPanel panel = new HorizontalPanel();
			initWidget(panel);
			panel.add(left);
			panel.add(center);
			panel.add(right);

			CellFormat.Alignment alignment = cellFormat.getAlignment();
			if (alignment != null) {
				switch (alignment) {
				case LEFT:
					left.setDown(true);
					break;
				case CENTER:
					center.setDown(true);
					break;
				case RIGHT:
					right.setDown(true);
					break;
				}
			}
		}

		/* (non-Javadoc)
		 * @see dk.obrenex.gwt.geie.client.edit.StyleMenu#transferValues(dk.obrenex.gwt.geie.shared.CellFormat)
		 */
		public void transferValues(CellFormat cellFormat) {
			if (left.isDown()) {
				cellFormat.setAlignment(CellFormat.Alignment.LEFT);
			} else if (center.isDown()) {
				cellFormat.setAlignment(CellFormat.Alignment.CENTER);
			} else if (right.isDown()) {
				cellFormat.setAlignment(CellFormat.Alignment.RIGHT);
			}
		}

	}

	/**
	 * Handler that ensures that only one possible selection is possible
	 * at any time.
	 *
	 */
	private class SingleSelectionToggleHandler {
		
		/**
		 * Holds the buttons of one row only; each row builds its own handler, so a vertical click
		 * never releases a horizontal button.
		 */
		private List<ToggleButton> buttons = new ArrayList<ToggleButton>();

		public void addButton(final ToggleButton button) {
			buttons.add(button);
			button.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					// Runs after the toggle has flipped. Example: middle is down and top is
					// clicked, so top is now down; the loop releases middle and bottom, counts top
					// itself as down, and reports the change. If the down button is clicked again,
					// it flips up, no button counts as down, and it is pushed back down without a
					// report, so a choice can be changed but not cleared.
					boolean isAnyButtonDown = false;
					for (ToggleButton toggleButton : buttons) {
						if (button.isDown() && !toggleButton.equals(button)) {
							toggleButton.setDown(false);
						} else if (toggleButton.isDown()){
							isAnyButtonDown = true;
						}
					}
					if (!isAnyButtonDown) {
						button.setDown(true);
					} else {
						stateChangeHandler.onStyleChanged();
					}
				}
			});
		}
	}
}
