/*
 * Drop-down menu of cell type names. It preselects the entry equal to currentType and reports each
 * new choice to the shared handler by its text.
 */
package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;

/**
 * This menu is used for changing the type of a Cell
 * 
 */
public class TypeMenu extends Composite implements Menu {
	
	private MenuStateChangeHandler stateChangeHandler;

	public TypeMenu(final MenuStateChangeHandler stateChangeHandler, String[] possibleTypes, String currentType) {
		this.stateChangeHandler = stateChangeHandler;
		
		HorizontalPanel panel = new HorizontalPanel();
		initWidget(panel);
		
		panel.addStyleName("geie-menu");
		panel.addStyleName("geie-type-menu");
		
		final ListBox list = new ListBox();
		list.addStyleName("geie-type-box");
		for (int i = 0; i < possibleTypes.length; i++) {
			String type = possibleTypes[i];
			
			list.addItem(type);
			// String equality picks the preselected entry; a null or unknown currentType matches
			// nothing and sets no selection here.
			if (type.equals(currentType)) {
				list.setSelectedIndex(i);
			}
		}
		
		list.addChangeHandler(new ChangeHandler() {
			@Override
			public void onChange(ChangeEvent event) {
				// Passes the item text, not its index, so the handler receives the type name
				// exactly as listed.
				stateChangeHandler.onTypeChanged(list.getItemText(list.getSelectedIndex()));
			}
		});
		
		panel.add(list);
	}
}
