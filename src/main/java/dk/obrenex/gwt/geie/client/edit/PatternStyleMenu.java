/*
 * Style menu with one text box that holds the cell format's pattern. Pressing Enter in the box
 * calls onPatternChanged on the shared handler, and transferValues copies the box text back into a
 * format.
 */
package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import dk.obrenex.gwt.geie.shared.CellFormat;

public class PatternStyleMenu extends Composite implements StyleMenu {
	private MenuStateChangeHandler stateChangeHandler;
	private PatternBox patternBox;

	public PatternStyleMenu(final MenuStateChangeHandler stateChangeHandler, CellFormat cellFormat) {
		this.stateChangeHandler = stateChangeHandler;
		
		VerticalPanel panel = new VerticalPanel();
		initWidget(panel);
		
		// Pattern Editor
		{
			HorizontalPanel patternPanel = new HorizontalPanel();
			patternPanel.addStyleName("geie-menu");
			patternPanel.addStyleName("geie-pattern-menu");
			{
				patternBox = new PatternBox(cellFormat);
				patternPanel.add(patternBox);
			}
			panel.add(patternPanel);
		}
	}

	@Override
	public void transferValues(CellFormat cellFormat) {
		patternBox.transferValues(cellFormat);		
	}
	
	/**
	 * Changes the pattern for a range of values
	 */
	private class PatternBox extends TextBox implements StyleMenu {

		private PatternBox(CellFormat cellFormat) {
			// Only Enter reports the change; typing alone leaves the format untouched until the
			// presenter reads the box through transferValues.
			addKeyDownHandler(new KeyDownHandler() {
				@Override
				public void onKeyDown(KeyDownEvent event) {
					int code = event.getNativeKeyCode();
					if (KeyCodes.KEY_ENTER ==  code) {
						stateChangeHandler.onPatternChanged();
					}
				}
			});
			addStyleName("geie-pattern-box");
			String pattern = cellFormat.getPattern();
			setText(pattern != null ? pattern : "");
		}
		
		@Override
		public void transferValues(CellFormat cellFormat) {
			String pattern = patternBox.getText();
			// An empty box clears the pattern to null instead of storing an empty string. This
			// matches how a null pattern is shown as empty text, so null survives the round trip.
			if (pattern.length() > 0) {
				cellFormat.setPattern(pattern);
			} else { 
				cellFormat.setPattern(null);
			}
				
		}
	}
}
