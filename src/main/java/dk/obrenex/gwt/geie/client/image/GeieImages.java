package dk.obrenex.gwt.geie.client.image;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface GeieImages extends ClientBundle {

	
	
// FONT STYLES //

	@Source("text_bold.png")
	ImageResource textBold();
	
	@Source("text_italic.png")
	ImageResource textItalic();
	
	@Source("text_underline.png")
	ImageResource textUnderline();
	
	
	
// INSERT //
	
	@Source("function.png")
	ImageResource functionOfX();
	
	
	
// ALIGN //
	
	/**
	 * Bottom vertical align image.
	 * 
	 * @return The image.
	 */
	@Source("valign_bottom.png")
	ImageResource vAlignBottom();
	
	
	/**
	 * Middle vertical align image.
	 * 
	 * @return The image.
	 */
	@Source("valign_middle.png")
	ImageResource vAlignMiddle();
	
	
	/**
	 * Top vertical align image.
	 * 
	 * @return The image.
	 */
	@Source("valign_top.png")
	ImageResource vAlignTop();
	
	
	/**
	 * Left text align image.
	 * 
	 * @return The image.
	 */
	@Source("text_align_left.png")
	ImageResource textAlignLeft();
	
	
	/**
	 * Right text align image.
	 * 
	 * @return The image.
	 */
	@Source("text_align_right.png")
	ImageResource textAlignRight();
	
	
	/**
	 * Center text align image.
	 * 
	 * @return The image.
	 */
	@Source("text_align_center.png")
	ImageResource textAlignCenter();
	
}
