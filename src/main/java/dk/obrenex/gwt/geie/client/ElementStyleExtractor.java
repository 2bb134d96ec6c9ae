/*
 * Reads an element's computed styles through Util.getUsedStyle and turns them into CellFormat
 * values, mirroring what DefaultElementStyler writes. extractCellFormat fills a new format, while
 * mergeStyles writes into an existing one. A field is set only when a recognised value is found,
 * except font size and the two colours, which are always overwritten and may become null. The IE
 * version and the two colour regexes are prepared once in the constructor and reused for every
 * lookup. When an IE version is reported, style names are converted to camel case before lookup.
 */
package dk.obrenex.gwt.geie.client;

import com.google.gwt.regexp.shared.MatchResult;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.Element;

import dk.obrenex.gwt.geie.shared.CellFormat;
import dk.obrenex.gwt.geie.shared.SerializableColor;

public class ElementStyleExtractor {
    private Element element;
    /**
     * IE version read once; 0 or below means style names are passed to Util unchanged.
     */
    private float ie;
    private RegExp rgbPattern;
    private RegExp hexPattern;

    public ElementStyleExtractor(Element element) {
        this.element = element;
        this.ie = Util.getIEVersion();
        // Matches a '#' followed by three to six hex digits that end at a word boundary.
        hexPattern = RegExp.compile("#([0-9A-Fa-f]{3,6})\\b");
        // Captures the three components of rgb(...), each limited to 0-255; "rgba(" does not match
        // because "(" must follow "rgb" directly.
        rgbPattern = RegExp.compile("rgb\\(\\s*\\b([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])\\b\\s*,\\s*\\b([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])\\b\\s*,\\s*\\b([0-9]|[1-9][0-9]|1[0-9][0-9]|2[0-4][0-9]|25[0-5])\\b\\s*\\)");
    }

    public CellFormat extractCellFormat() {
        CellFormat format = new CellFormat();
        mergeStyles(format);
        return format;
    }

    /**
     * Bold, italic and underline are only ever set to true here, so merging can add them to a
     * format but never clears them.
     */
    public void mergeStyles(CellFormat cellFormat) {
        setBorders(cellFormat);
        setBackgroundColor(cellFormat);
        setFont(cellFormat);
        setHorizontalAlignment(cellFormat);
        setVerticalAlignment(cellFormat);
    }

    private void setVerticalAlignment(CellFormat cellFormat) {
        String verticalAlign = Util.getUsedStyle(ie, element, getNativeStyleName("vertical-align"));
        // Only top, middle and bottom are recognised; values such as baseline, or an empty string,
        // leave the existing vertical alignment untouched.
        if (verticalAlign.length() > 0) {
            if (verticalAlign.equals("top")) {
                cellFormat.setValignment(CellFormat.VAlignment.TOP);
            } else if (verticalAlign.equals("middle")) {
                cellFormat.setValignment(CellFormat.VAlignment.CENTER);
            } else if (verticalAlign.equals("bottom")) {
                cellFormat.setValignment(CellFormat.VAlignment.BOTTOM);
            }
        }
    }


    private void setHorizontalAlignment(CellFormat cellFormat) {
        String textAlign = Util.getUsedStyle(ie, element, getNativeStyleName("text-align"));
        // Values other than left, center and right (e.g. start or justify) leave the existing
        // alignment untouched.
        if (textAlign.length() > 0) {
            if (textAlign.equals("left")) {
                cellFormat.setAlignment(CellFormat.Alignment.LEFT);
            } else if (textAlign.equals("center")) {
                cellFormat.setAlignment(CellFormat.Alignment.CENTER);
            } else if (textAlign.equals("right")) {
                cellFormat.setAlignment(CellFormat.Alignment.RIGHT);
            }
        }
    }

    private void setFont(CellFormat cellFormat) {
        String fontFamily = Util.getUsedStyle(ie, element, getNativeStyleName("font-family"));
        // Family entries are tried in order and the first recognised one wins, e.g. "Tahoma,Arial"
        // gives TAHOMA; the generic sans-serif maps to ARIAL and serif to TIMES, and no match
        // leaves the font unchanged.
        String[] props = fontFamily.split(",");
        for (String prop : props) {
            String lowerCaseProp = prop.toLowerCase();
            if (lowerCaseProp.equals("sans-serif") || lowerCaseProp.equals("arial")) {
                cellFormat.setFont(CellFormat.Font.ARIAL);
                break;
            } else if (lowerCaseProp.equals("tahoma")) {
                cellFormat.setFont(CellFormat.Font.TAHOMA);
                break;
            } else if (lowerCaseProp.equals("serif") || lowerCaseProp.equals("times") || lowerCaseProp.contains("times new roman")) {
                cellFormat.setFont(CellFormat.Font.TIMES);
                break;
            }
        }
        String fontSize = Util.getUsedStyle(ie, element, getNativeStyleName("font-size"));
        cellFormat.setFontSize(Util.getPxSize(fontSize));
        String fontWeight = Util.getUsedStyle(ie, element, getNativeStyleName("font-weight"));
        try {
            // Numeric weights above 400 count as bold, so "700" is bold and "400" is not; keywords
            // such as "bold" or "bolder" fail to parse and are caught by the contains check below.
            int weight = Integer.parseInt(fontWeight);
            if (weight > 400) cellFormat.setBold(true);
        } catch (Exception e) {
            if (fontWeight.contains("bold")) cellFormat.setBold(true);
        }
        String fontStyle = Util.getUsedStyle(ie, element, getNativeStyleName("font-style"));
        if (fontStyle.equals("italic")) cellFormat.setItalic(true);
        String textDecoration = Util.getUsedStyle(ie, element, getNativeStyleName("text-decoration"));
        // The computed value may add a style and a color, e.g. "underline dotted".
        if (textDecoration.contains("underline")) cellFormat.setUnderlined(true);
        // "color" has no hyphen, so it is the same name with or without camel-case conversion.
        String color = Util.getUsedStyle(ie, element, "color");
        cellFormat.setColor(getColor(color));
    }

    private void setBackgroundColor(CellFormat cellFormat) {
        String backgroundColor = Util.getUsedStyle(ie, element, getNativeStyleName("background-color"));
        // The background colour is overwritten even when it is unrecognised, e.g. an rgba value
        // leaves it null.
        cellFormat.setBackgroundColor(getColor(backgroundColor));
    }

    /**
     * Only the four sides are checked; the extractor never adds ALL.
     */
    private void setBorders(CellFormat cellFormat) {
        setBorder(cellFormat, CellFormat.Border.LEFT);
        setBorder(cellFormat, CellFormat.Border.RIGHT);
        setBorder(cellFormat, CellFormat.Border.TOP);
        setBorder(cellFormat, CellFormat.Border.BOTTOM);
    }

    private void setBorder(CellFormat cellFormat, CellFormat.Border border) {
        String borderName = border.name().toLowerCase();
        String borderStyle = Util.getUsedStyle(ie, element, getNativeStyleName("border-" + borderName + "-style"));
        String sBorderWidth = Util.getUsedStyle(ie, element, getNativeStyleName("border-" + borderName + "-width"));
        int borderWidth = Util.getPxSize(sBorderWidth);
        // Only solid, double and dotted register a border; other styles such as none or dashed add
        // nothing for that side, and the parsed width is then unused.
        if (borderStyle.equals("solid")) {
            cellFormat.addBorder(border);
            cellFormat.setBorderType(border, CellFormat.BorderType.SOLID);
            cellFormat.setBorderWidth(border, borderWidth);
        } else if (borderStyle.equals("double")) {
            cellFormat.addBorder(border);
            cellFormat.setBorderType(border, CellFormat.BorderType.DOUBLE);
            cellFormat.setBorderWidth(border, borderWidth);
        } else if (borderStyle.equals("dotted")) {
            cellFormat.addBorder(border);
            cellFormat.setBorderType(border, CellFormat.BorderType.DOTTED);
            cellFormat.setBorderWidth(border, borderWidth);
        }
    }

    // IE expects camel-cased style names (e.g. "font-size" -> "fontSize")
    private String getNativeStyleName(String styleName) {
        if (ie > 0) {
            String nativeStyleName = "";
            // Splitting on hyphens and upper-casing each later segment's first letter turns
            // "border-left-width" into "borderLeftWidth".
            String[] split = styleName.split("-");
            for (int i = 0; i < split.length; i++) {
                String styleSplit = split[i];
                if (i == 0) {
                    nativeStyleName += styleSplit;
                } else {
                    char[] nameChars = styleSplit.toCharArray();
                    nameChars[0] = Character.toUpperCase(nameChars[0]);
                    nativeStyleName += String.valueOf(nameChars);
                }
            }
            return nativeStyleName;
        } else {
            return styleName;
        }
    }

    private SerializableColor getColor(String colorString) {
        if (colorString != null) {
            // rgb is tried before hex; "rgb(255, 0, 16)" yields groups 255, 0 and 16, a hex match
            // passes the whole string to hex2Rgb, and null input or no match returns null.
            if (rgbPattern.test(colorString)) {
                MatchResult match = rgbPattern.exec(colorString);
                int r = Integer.parseInt(match.getGroup(1));
                int g = Integer.parseInt(match.getGroup(2));
                int b = Integer.parseInt(match.getGroup(3));
                return new SerializableColor(r, g, b);
            } else if (hexPattern.test(colorString)) {
                return SerializableColor.hex2Rgb(colorString);
            }
        }
        return null;
    }
}
