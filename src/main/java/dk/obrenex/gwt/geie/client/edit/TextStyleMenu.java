/*
 * Style menu for font family, font size and bold, italic and underline, laid out as two nested
 * style menus stacked vertically. Every control starts from the supplied cell format and reports
 * edits by calling onStyleChanged on the shared handler: the size box on blur or Enter, the font
 * list on change, the buttons on click. transferValues then copies the current state of the
 * controls into a cell format through the two nested menus.
 */
package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.ToggleButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import dk.obrenex.gwt.geie.client.image.GeieImages;
import dk.obrenex.gwt.geie.shared.CellFormat;

/**
 * The style menu for changing text formatting
 * 
 */
public class TextStyleMenu extends Composite implements StyleMenu {
	/**
	 * Static, so the image bundle is created once with GWT.create and shared by every instance of
	 * the menu.
	 */
	private static GeieImages imageResources = GWT.create(GeieImages.class);

	private MenuStateChangeHandler stateChangeHandler;
	private FontAndSizeMenu fontAndSizeMenu;
	private TextDecorationMenu decorationMenu;
	
	public TextStyleMenu(final MenuStateChangeHandler stateChangeHandler, CellFormat cellFormat) {
		this.stateChangeHandler = stateChangeHandler;
		
		VerticalPanel fontPanel = new VerticalPanel();
		initWidget(fontPanel);
		
		// Font Editors
		{
			HorizontalPanel upperFontPanel = new HorizontalPanel();
			{
				// Both nested menus are built from the same cell format, so the controls open
				// showing that format's current font, size and decorations.
				fontAndSizeMenu = new FontAndSizeMenu(cellFormat);
				fontAndSizeMenu.addStyleName("geie-menu");
				fontAndSizeMenu.addStyleName("geie-font-size-menu");
				upperFontPanel.add(fontAndSizeMenu);
			}
			fontPanel.add(upperFontPanel);
		}
		// Text decorations
		{
			HorizontalPanel lowerFontPanel = new HorizontalPanel();
			{
				decorationMenu = new TextDecorationMenu(cellFormat);
				decorationMenu.addStyleName("geie-menu");
				decorationMenu.addStyleName("geie-text-decoration-menu");
				lowerFontPanel.add(decorationMenu);
			}
			fontPanel.add(lowerFontPanel);
		}
	}

	@Override
	public void transferValues(CellFormat cellFormat) {
		// Delegates to both nested menus; each writes only the fields its own controls show.
		fontAndSizeMenu.transferValues(cellFormat);
		decorationMenu.transferValues(cellFormat);
	}

	/**
	 * Style Menu for choosing the font for a Cell or a range of
	 * Cells
	 */
	private class FontAndSizeMenu extends Composite implements StyleMenu {
		private ListBox fontListBox;
		private TextBox fontSizeBox;

		private FontAndSizeMenu(CellFormat cellFormat) {
			fontListBox = getFontListBox(cellFormat);
			fontSizeBox = getFontSizeBox(cellFormat);
			
			HorizontalPanel panel = new HorizontalPanel();
			panel.add(fontListBox);
			panel.add(fontSizeBox);
			
			initWidget(panel);
		}

		private TextBox getFontSizeBox(CellFormat cellFormat) {
			TextBox box = new TextBox();
			box.setText(cellFormat.getFontSize() + "");
			
			// Leaving the box also reports a style change, so a new size applies without pressing
			// Enter; pressing Enter and then leaving reports twice.
			box.addBlurHandler(new BlurHandler() {
				@Override
				public void onBlur(BlurEvent event) {
					stateChangeHandler.onStyleChanged();
				}
			});

			// When detecting the pressing of enter, we will
			// set the style in the actual cell
			box.addKeyDownHandler(new KeyDownHandler() {
				@Override
				public void onKeyDown(KeyDownEvent event) {
					int code = event.getNativeKeyCode();
					if (KeyCodes.KEY_ENTER == code) {
						stateChangeHandler.onStyleChanged();
					}
				}	
			});

			// At most three characters can be typed, which caps a plain positive size at 999.
			box.setMaxLength(3);
			box.addStyleName("geie-font-size-box");
			
			return box;
		}

		private ListBox getFontListBox(CellFormat cellFormat) {
			final ListBox fontListBox = new ListBox();
			CellFormat.Font[] fonts = CellFormat.Font.values();
			// Items are added in Font.values() order, so a list index equals that font's position
			// in values(). transferValues relies on this to map the selection back to a font.
			for (int i = 0; i < fonts.length; i++) {
				CellFormat.Font font = fonts[i];
				fontListBox.addItem(font.toString());
				// The entry matching the format's font is selected; if none matches, no selection
				// is set here.
				if (font.equals(cellFormat.getFont())) {
					fontListBox.setSelectedIndex(i);
				}
			}
			
			fontListBox.addChangeHandler(new ChangeHandler() {
					@Override
					public void onChange(ChangeEvent event) {
						stateChangeHandler.onStyleChanged();
					}
			});
			
			fontListBox.addStyleName("geie-font-family-list");
			
			return fontListBox;
		}

		@Override
		public void transferValues(CellFormat cellFormat) {
			// Change the fontFamily
			CellFormat.Font[] fonts = CellFormat.Font.values();
			CellFormat.Font font = fonts[fontListBox.getSelectedIndex()];
			cellFormat.setFont(font);
			
			// Change fontSize
			try {
				// The font is written before the size is parsed, so a size box holding text such
				// as 12px still updates the font and leaves the size unchanged.
				int fontSize = Integer.parseInt(fontSizeBox.getText());
				cellFormat.setFontSize(fontSize);
			} catch (NumberFormatException e) {
				// An empty box or one that is not a number keeps the size.
			}
		}
	}
	
	/**
	 * The menu for doing text decoration like bold, italic and underlining.
	 */
	private class TextDecorationMenu extends Composite implements StyleMenu {
		private ToggleButton boldButton;
		private ToggleButton italicButton;
		private ToggleButton underlineButton;
		
		private TextDecorationMenu(CellFormat cellFormat) {
			HorizontalPanel panel = new HorizontalPanel();
			initWidget(panel);
			
			// One handler serves all three buttons and does not check which one was clicked; the
			// presenter later reads every button's pressed state through transferValues.
			ClickHandler commonClickHandler = new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					stateChangeHandler.onStyleChanged();
				}
			};
			
			boldButton = new ToggleButton(new Image(imageResources.textBold()));
			boldButton.addClickHandler(commonClickHandler);
			// Each button starts pressed when the format already has that decoration; for example,
			// a bold format shows the bold button down.
			boldButton.setDown(cellFormat.isBold());
			boldButton.addStyleName("geie-toggle-button");
			boldButton.addStyleName("geie-bold-button");
			panel.add(boldButton);


			italicButton = new ToggleButton(new Image(imageResources.textItalic()));
			italicButton.addClickHandler(commonClickHandler);
			italicButton.setDown(cellFormat.isItalic());
			italicButton.addStyleName("geie-toggle-button");
			italicButton.addStyleName("geie-italic-button");
			panel.add(italicButton);

			underlineButton = new ToggleButton(new Image(imageResources.textUnderline()));
			underlineButton.addClickHandler(commonClickHandler);
			underlineButton.setDown(cellFormat.isUnderlined());
			underlineButton.addStyleName("geie-toggle-button");
			underlineButton.addStyleName("geie-underline-button");
			panel.add(underlineButton);
		}

		@Override
		public void transferValues(CellFormat cellFormat) {
			// Writes every flag, so a button left up clears that decoration in the given format.
			cellFormat.setBold(boldButton.isDown());
			cellFormat.setItalic(italicButton.isDown());
			cellFormat.setUnderlined(underlineButton.isDown());
		}
	}
}
