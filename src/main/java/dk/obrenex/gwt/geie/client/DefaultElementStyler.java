/*
 * Writes a CellFormat onto a DOM element as inline styles plus the legacy align property.
 * styleElement is the single entry point: it sets both colours, then borders (only when the format
 * lists any), then the font properties, then horizontal and vertical alignment. Each private
 * helper writes one group straight to the element. Apart from borders and font family, every
 * property is written on every call, even when it is only "normal", "none" or a default. That
 * means an element restyled with a new format does not keep bold, italic, underline or alignment
 * from an earlier one.
 */
package dk.obrenex.gwt.geie.client;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;

import dk.obrenex.gwt.geie.shared.CellFormat;

public class DefaultElementStyler implements ElementStyler {
	
	@Override
	public void styleElement(Element element, CellFormat cellFormat) {
		// Both colours come from getHexValue on the format's colour objects; neither is checked
		// here, so the format is expected to carry both.
		DOM.setStyleAttribute(element, "backgroundColor", cellFormat.getBackgroundColor().getHexValue());
        DOM.setStyleAttribute(element, "color", cellFormat.getColor().getHexValue() );
        // With an empty border set nothing border-related is written, so any border styles already
        // on the element stay as they were.
        if (cellFormat.getBorders().size() > 0) {
            styleBorder(element, cellFormat);
        }
        styleFont(element, cellFormat);
        setAlignment(element, cellFormat);
	}
	
	/**
	 * Maps the format's alignment enums onto GWT alignment constants; a null enum leaves the
	 * constant null, which selects the fallback below.
	 */
	private void setAlignment(Element element, CellFormat cellFormat) {
        HasHorizontalAlignment.HorizontalAlignmentConstant hAlign = null;
        if (cellFormat.getAlignment() != null) {
            switch (cellFormat.getAlignment()) {
                case LEFT : hAlign = HasHorizontalAlignment.ALIGN_LEFT; break;
                case CENTER : hAlign = HasHorizontalAlignment.ALIGN_CENTER; break;
                case RIGHT : hAlign = HasHorizontalAlignment.ALIGN_RIGHT; break;
            }
        }
        HasVerticalAlignment.VerticalAlignmentConstant vAlign = null;
        if (cellFormat.getValignment() != null) {
            switch (cellFormat.getValignment()) {
                case BOTTOM : vAlign = HasVerticalAlignment.ALIGN_BOTTOM; break;
                case CENTER : vAlign = HasVerticalAlignment.ALIGN_MIDDLE; break;
                case TOP : vAlign = HasVerticalAlignment.ALIGN_TOP; break;
            }
        }
        // Horizontal alignment goes into the element's align property rather than a CSS style; a
        // missing alignment writes ALIGN_DEFAULT's text-align string.
        if (hAlign != null) {
            DOM.setElementProperty(element, "align", hAlign.getTextAlignString());
        } else {
            DOM.setElementProperty(element, "align", HasHorizontalAlignment.ALIGN_DEFAULT.getTextAlignString());
        }
        if (vAlign != null) {
            DOM.setStyleAttribute(element, "verticalAlign", vAlign.getVerticalAlignString());
        } else {
            // A missing vertical alignment is written as bottom instead of being left unset.
            DOM.setStyleAttribute(element, "verticalAlign", HasVerticalAlignment.ALIGN_BOTTOM.getVerticalAlignString());
        }
	}
	
	private void styleFont(Element element, CellFormat cellFormat) {
        // The "normal" and "none" values are written explicitly so that a flag that is off clears
        // an earlier bold, italic or underline.
        String fontWeight = "normal";
        if (cellFormat.isBold()) fontWeight = "bold";
        DOM.setStyleAttribute(element, "fontWeight", fontWeight);

        String fontStyle = "normal";
        if (cellFormat.isItalic()) fontStyle = "italic";
        DOM.setStyleAttribute(element, "fontStyle", fontStyle);

        String textDecoration = "none";
        if (cellFormat.isUnderlined()) textDecoration = "underline";
        DOM.setStyleAttribute(element, "textDecoration", textDecoration);

        // Font family is only written for the three known fonts, each followed by a generic
        // family; a null font leaves any existing fontFamily in place.
        if (cellFormat.getFont() != null) {
            switch (cellFormat.getFont()) {
                case ARIAL :
                	DOM.setStyleAttribute(element, "fontFamily", "Arial, sans-serif"  );
                    break;
                case TAHOMA :
                    DOM.setStyleAttribute(element, "fontFamily", "Tahoma, sans-serif");
                    break;
                case TIMES :
                    DOM.setStyleAttribute(element, "fontFamily", "'Times New Roman', serif");
                    break;
            }
        }
        // Font size is always written in pixels, e.g. a size of 11 becomes "11px".
        DOM.setStyleAttribute(element, "fontSize", cellFormat.getFontSize() + "px");
    }
	
	private void styleBorder(Element element, CellFormat cellFormat) {
		// Borders are applied in the set's iteration order; ALL writes the "border" shorthand, so
		// if ALL comes after a side entry it overwrites that side.
		for (CellFormat.Border border : cellFormat.getBorders()) {
			int borderWidth = cellFormat.getBorderWidth(border);
			String borderStyle = getBorderStyle(border, cellFormat);
			switch (border) {
			  case ALL:
			      // Each value is width plus style, e.g. width 2 with DOUBLE gives "2px double";
			      // no colour is given, so CSS falls back to the element's text colour.
			      DOM.setStyleAttribute(element, "border", borderWidth + "px " + borderStyle);break;
			  case BOTTOM:
			      DOM.setStyleAttribute(element, "borderBottom", borderWidth + "px " + borderStyle);break;
			  case TOP:
			      DOM.setStyleAttribute(element, "borderTop", borderWidth + "px " + borderStyle);break;
			  case LEFT:
			      DOM.setStyleAttribute(element, "borderLeft", borderWidth + "px " + borderStyle);break;
			  case RIGHT:
			      DOM.setStyleAttribute(element, "borderRight", borderWidth + "px " + borderStyle);break;
			}
	    }
	}
	
	private String getBorderStyle(CellFormat.Border border, CellFormat cellFormat) {
        // Lower-casing the enum name yields the CSS keyword, e.g. DOTTED becomes "dotted".
        return cellFormat.getBorderType(border).name().toLowerCase();
    }
}
