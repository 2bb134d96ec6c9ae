package dk.obrenex.gwt.geie.client.theme;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;

/**
 * CSS bundle. standard.css is looked up in this interface's package.
 */
public interface GeieThemes extends ClientBundle {


	
	/**
	 * The standard style sheet.
	 * 
	 * @return The CSS.
	 */
	@Source("standard.css")
	CssResource standard();
	
}
