package dk.obrenex.gwt.geie.client.edit;

import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import dk.obrenex.gwt.geie.client.Validator;
import dk.obrenex.gwt.geie.shared.Formula;
import dk.obrenex.gwt.geie.shared.Position;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An edit box extended with the ability to detect mouse clicks on a table and insert cell
 * variables based on such clicks. Also does primitive validation.
 *
 */
public class CellValueEditBox extends Composite {

	private TextBox textBox;
	private Label errorLabel;

	/**
	 * Insertion point as of the last key up or insertion. Inserting from table selections uses
	 * this value, not the box's live cursor.
	 */
	private int currentCursorPos;
	private boolean isFormula = false;

	private List<Validator> validators;

	public CellValueEditBox() {
		textBox = new TextBox();
		textBox.addStyleName("geie-cell-value-box");
		errorLabel = new Label();
		errorLabel.setVisible(false);
		errorLabel.addStyleName("geie-cell-value-error-label");
		VerticalPanel panel = new VerticalPanel();
		initWidget(panel);
		panel.add(textBox);
		panel.add(errorLabel);
		validators = new ArrayList<Validator>();

		textBox.addKeyDownHandler(new KeyDownHandler() {
			public void onKeyDown(KeyDownEvent event) {
				String value = textBox.getValue();
				int nativeKeyCode = event.getNativeKeyCode();
				// Key down fires before the key changes the text, so value is the text before this
				// keystroke; key up reads it again. Only key presses update isFormula; setText and
				// setValue leave it unchanged.
				if (event.isShiftKeyDown() && nativeKeyCode == '0') {
					// Shift+0 types '=' on some keyboard layouts
					isFormula = true;
				} else {
					isFormula = value.startsWith("=");
				}
			}
		});

		textBox.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				currentCursorPos = textBox.getCursorPos();
				// The key has changed the text now, so a typed '=' makes a formula at once.
				isFormula = textBox.getValue().startsWith("=");
			}
		});
	}

	/**
	 * Add key down handler to the internal {@link TextBox}.
	 * 
	 * @param keyDownHandler the handler to add
	 */
	public void addKeyDownHandler(KeyDownHandler keyDownHandler) {
		textBox.addKeyDownHandler(keyDownHandler);		
	}

	/**
	 * Add key up handler to the internal {@link TextBox}.
	 * 
	 * @param keyUpHandler the handler to add
	 */
	public void addKeyUpHandler(KeyUpHandler keyUpHandler) {
		textBox.addKeyUpHandler(keyUpHandler);		
	}

	/**
	 * Return the contents stored in the text box.
	 *
	 * @return the text box as string
	 */
	public String getText() {
		return textBox.getText();
	}

	/**
	 * Set the value of the text box.
	 *
	 * @param text the text box contents
	 */
	public void setText(String text) {
		textBox.setText(text);
	}

	/**
	 * Insert variable representing a certain cell position. The variable will be inserted
	 * at the current cursor position.
	 *
	 * @param position the position to insert
	 */
	public void insertVariable(Position position) {
		// Format "[row,column]", e.g. row 3, column 5 gives "[3,5]". This is the form
		// FormulaConverter's pattern recognises.
		String posString = "[" + position.getRow() + "," + position.getColumn() + "]";
		insertText(posString);
	}

	/**
	 * Insert arbitrary text into the text box.
	 *
	 * @param text the string to insert
	 */
	public void insertText(String text) {
		StringBuffer stringBuffer = new StringBuffer(getText());
		// currentCursorPos must not exceed the current text length, or StringBuffer.insert throws.
		stringBuffer.insert(currentCursorPos, text);
		// Moving past the inserted text lets consecutive inserts chain in order, e.g. "[1,2]",
		// ":", "[3,4]".
		currentCursorPos += text.length();
		setText(stringBuffer.toString());
	}

	/**
	 * Regain focus of the edit box.
	 */
	public void regainFocus() {
		textBox.setFocus(true);
		textBox.setCursorPos(currentCursorPos);
	}

	/**
	 * Add a validator for this edit box. The validators will be executed
	 * in the order they are added, upon calling the validate method.
	 *
	 * @param validator the validator to add
	 */
	public void addValidator(Validator validator) {
		validators.add(validator);
	}

	/**
	 * Perform the validation. The execution stops when one validation fails. If validation
	 * fails, a style is applied to the text box and a message is displayed next to the box.
	 * 
	 * @return whether the validation was successful
	 */
	public boolean validate() {
		// Validators run in insertion order. The first FAIL stops the loop, and its message is the
		// one shown.
		for (Validator validator : validators) {
			Validator.ValidateResponse response = validator.validate();
			if (Validator.Status.FAIL.equals(response.getStatus())) {
				textBox.addStyleName("geie-cell-value-box-error");
				errorLabel.setText(response.getMessage());
				errorLabel.setHeight("100%");
				errorLabel.setVisible(true);
				return false;
			}
		}
		textBox.removeStyleName("geie-cell-value-box-error");
		errorLabel.setText("");
		errorLabel.setVisible(false);
		errorLabel.setHeight("0%");
		return true;
	}

	/**
	 * Set initial value based on the input, using the most specific form possible.
	 *
	 * @param value the initial value
	 */
	public void setValue(Serializable value) {
		// Formulas go back to display form with "=" in front. Null and any other type leave the
		// text unchanged.
		if (value instanceof String) {
			setText((String) value);
		} else if (value instanceof Double) {
			setText(String.valueOf(value));
		} else if (value instanceof Boolean) {
			setText(String.valueOf(value));
		} else if (value instanceof Date) {
			setText(value.toString());
		} else if (value instanceof Formula) {
			setText("=" + FormulaConverter.convertFormula((Formula) value));
		}
	}
	
	/**
	 * Get whether the currently stored text is a formula (i.e. the text begins with "=")
	 *
	 * @return boolean indicating whether the text is a formula
	 */
	public boolean isFormula() {
		return isFormula;
	}
}
