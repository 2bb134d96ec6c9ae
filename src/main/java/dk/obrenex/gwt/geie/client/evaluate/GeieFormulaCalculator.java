/*
 * Evaluates every formula cell of a TableLayout and writes the results back into the layout.
 * calculateAllFormulas first collects plain and wrapped formula cells through reset. It then runs
 * rounds in which calculateFormula computes each pending cell. Referenced cells become evaluator
 * variables, and any referenced formula is computed first, recursively; RangeBuilderImpl fills
 * ranges through the same path. Each result replaces its cell with a typed, dirty cell, and a
 * failure replaces it with an ErrorCell. calculatedCells caches finished cells for the whole run,
 * while currentlyCalculating holds the chain of formulas entered for one top-level cell, so
 * meeting a cell twice in that chain means a cycle.
 */
package dk.obrenex.gwt.geie.client.evaluate;

import dk.obrenex.gwt.geie.shared.BooleanFormulaCell;
import dk.obrenex.gwt.geie.shared.Cell;
import dk.obrenex.gwt.geie.shared.CellWrapper;
import dk.obrenex.gwt.geie.shared.DateCell;
import dk.obrenex.gwt.geie.shared.ErrorCell;
import dk.obrenex.gwt.geie.shared.Formula;
import dk.obrenex.gwt.geie.shared.FormulaCell;
import dk.obrenex.gwt.geie.shared.GeieCalculationException;
import dk.obrenex.gwt.geie.shared.LabelCell;
import dk.obrenex.gwt.geie.shared.NumberFormulaCell;
import dk.obrenex.gwt.geie.shared.Position;
import dk.obrenex.gwt.geie.shared.PositioningType;
import dk.obrenex.gwt.geie.shared.TZIgnoringDate;
import dk.obrenex.gwt.geie.shared.TableLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.matheclipse.parser.client.Parser;
import org.matheclipse.parser.client.SyntaxError;
import org.matheclipse.parser.client.ast.ASTNode;
import org.matheclipse.parser.client.eval.BooleanVariable;
import org.matheclipse.parser.client.eval.DoubleVariable;

public class GeieFormulaCalculator {
	/**
	 * Formula cells, plain or wrapped, that still wait for a value; reset rebuilds this list and
	 * each round trims it.
	 */
	private List<Cell> calculatableCells = new ArrayList<Cell>();
	/**
	 * Formulas entered by the current top-level calculation; a formula already present here when
	 * entered again is reported as a cyclic reference.
	 */
	private List<FormulaCell> currentlyCalculating = new ArrayList<FormulaCell>();
	/**
	 * Cells finished in this run, including formulas computed indirectly as references of another
	 * cell, so they are not evaluated twice.
	 */
	private List<Cell> calculatedCells = new ArrayList<Cell>();
	private TableLayout layout;

	public GeieFormulaCalculator(TableLayout layout) {
		this.layout = layout;
	}

	/**
	 * Rounds repeat while the previous round produced at least one value. Every such round adds
	 * its cell to calculatedCells, which the next removeAll drops, so the pending list shrinks
	 * until a round finds nothing new and the loop stops.
	 */
	public void calculateAllFormulas() {
		reset();

		boolean calculateNextRound = true;
		while (calculateNextRound) {
			calculateNextRound = false;
			// Drops cells finished last round, including ones already computed as references of
			// another formula.
			calculatableCells.removeAll(calculatedCells);
			for (Cell cell : calculatableCells) {
				// A fresh chain for each top-level cell, so a cell shared by two independent
				// formulas is not mistaken for a cycle.
				currentlyCalculating = new ArrayList<FormulaCell>();
				try {
					if (cell instanceof FormulaCell) {

						// The cell is an unwrapped FormulaCell
						FormulaCell formulaCell = (FormulaCell) cell;

						Serializable value = calculateFormula(formulaCell);

						// A null value means the formula needs further steps; the cell stays
						// pending and is tried again next round.
						if (value != null) {
							Cell calcCell = createFormulaCell(value, formulaCell.getValue(), cell);
							calcCell.setDirty(true);
							calculatedCells.add(cell);

							calculateNextRound = true;
						}

					} else if (cell instanceof CellWrapper) {

						// possible wrapped FormulaCell
						CellWrapper cellWrapper = (CellWrapper) cell;
						Cell wrappedCell = cellWrapper.getWrappedCell();

						if (wrappedCell instanceof FormulaCell) {

							FormulaCell formulaCell = (FormulaCell) wrappedCell;

							Serializable value = calculateFormula(formulaCell);

							if (value != null) {
								// The wrapper itself, not the wrapped formula, is replaced in the
								// layout, and the new cell takes the wrapper's position and format
								// key.
								Cell calcCell = createFormulaCell(value, formulaCell.getValue(), cell);
								calcCell.setDirty(true);
								// By now calculateFormula has also cached the inner formula, so
								// both the wrapper and its formula count as calculated.
								calculatedCells.add(cell);

								calculateNextRound = true;
							}

						}

					}
				} catch (GeieCalculationException gce) {
					// The error cell keeps the original cell, and the loop goes on with the
					// remaining cells.
					replaceWithErrorCell(cell, gce.getMessage(), gce.getCausingFormula());
				}

			}

		}
	}

	/**
	 * Double and Boolean results keep the formula; Date and String results become plain DateCell
	 * and LabelCell without it. The new cell takes oldCell's place in the layout. Any other type,
	 * such as a Range, throws a GeieCalculationException, so callers must pass a non-null value.
	 */
	private Cell createFormulaCell(Serializable value, Formula formula, Cell oldCell)
			throws GeieCalculationException {
		Cell calcCell;
		if (value instanceof Double) {
			NumberFormulaCell numberFormulaCell = new NumberFormulaCell(formula, oldCell.getPosition(),
					oldCell.getCellFormatKey());
			numberFormulaCell.setCalculatedValue((Double) value);
			calcCell = numberFormulaCell;
			layout.replaceCell(oldCell, calcCell);
		} else if (value instanceof Boolean) {
			BooleanFormulaCell booleanFormulaCell = new BooleanFormulaCell(formula, oldCell.getPosition(),
					oldCell.getCellFormatKey());
			booleanFormulaCell.setCalculatedValue((Boolean) value);
			calcCell = booleanFormulaCell;
			layout.replaceCell(oldCell, calcCell);
		} else if (value instanceof Date) {
			Date dateValue = (Date) value;
			DateCell dateCell = new DateCell(dateValue, oldCell.getPosition(), oldCell.getCellFormatKey());
			layout.replaceCell(oldCell, dateCell);
			calcCell = dateCell;
		} else if (value instanceof String) {
			LabelCell labelCell = new LabelCell((String) value, oldCell.getPosition(), oldCell.getCellFormatKey());
			layout.replaceCell(oldCell, labelCell);
			calcCell = labelCell;
		} else {
			throw new GeieCalculationException("Evaluated value has no corresponding cell type. Value was of type "
					+ value.getClass().getName(), formula);
		}
		return calcCell;
	}

	/**
	 * Calculates the value of a formula by retrieving referenced cells from the TableLayout associated with this
	 * calculator. Returns <code>null</code> if the formula needs further steps to calculate. This method will throw a
	 * GeieCalculationException if the formula cannot be calculated.
	 * 
	 * @param formulaCell
	 *            the formula to calculate
	 * @return the calculated value or null if calculation incomplete
	 * @throws GeieCalculationException
	 *             if the formula generates an error that cannot be handled.
	 */
	protected Serializable calculateFormula(FormulaCell formulaCell) throws GeieCalculationException {
		Formula formula = formulaCell.getValue();
		// Check for circular reference
		if (currentlyCalculating.contains(formulaCell)) {
			throw new GeieCalculationException("This cell contains a cyclic reference.", formula);
		}

		// Registered before references are resolved, so a path leading back to this cell through
		// defineVariableFromCell or buildRange hits the check above.
		currentlyCalculating.add(formulaCell);

		// The range builder resolves names against this formula's own cell variables.
		GeieEvaluator evaluator = new GeieEvaluator(new RangeBuilderImpl(formula));

		Map<String, Position> cellVariables = formula.getCellVariables();
		// Every referenced cell is resolved before parsing, which may compute other formulas first
		// and write their results into the layout.
		for (String variableName : cellVariables.keySet()) {
			Position position = cellVariables.get(variableName);
			Cell cell = layout.getCell(position.getRow(), position.getColumn());
			if (cell != null) {
				defineVariableFromCell(evaluator, variableName, cell);
			} else {
				// A reference to an empty position fails the whole formula instead of defaulting
				// to a value.
				throw new GeieCalculationException("The referenced cell position " + position.toString()
						+ " does not exist", formula);
			}
		}

		try {
			// Operators and their precedences come from GeieParserFactory.
			Parser parser = new Parser(new GeieParserFactory(),true);
			ASTNode node = parser.parse(formula.getFormula());
			Serializable value = evaluator.evaluateNode(node);

			// If value is not null it means we are done calculating
			if (value != null) {
				// Only a finished value leaves the chain and enters the cache; on null the cell
				// stays in currentlyCalculating.
				currentlyCalculating.remove(formulaCell);
				calculatedCells.add(formulaCell);
			}
			return value;
		} catch (SyntaxError e) {
			throw new GeieCalculationException("Syntax error: " + e.getError(), e, formula);
		} catch (ArithmeticException e) {
			throw new GeieCalculationException(e.getMessage(), e, formula);
		} catch (IllegalArgumentException e) {
			// Also receives errors from buildRange, which rethrows calculation failures as
			// IllegalArgumentException.
			throw new GeieCalculationException(e.getMessage(), e, formula);
		}
	}
	
	/**
	 * Wrappers are peeled recursively until a formula or plain cell is reached. A referenced
	 * formula is taken from the cache or computed, bound as a variable and also written back to
	 * the layout as its calculated cell; a plain cell binds its getValue() directly.
	 */
	private void defineVariableFromCell(GeieEvaluator evaluator, String variableName, Cell cell) throws GeieCalculationException {
		if (cell instanceof CellWrapper) {

			defineVariableFromCell(evaluator, variableName, ((CellWrapper) cell).getWrappedCell());

		} else if (cell instanceof FormulaCell) {

			FormulaCell formulaCell = (FormulaCell) cell;
			try {
				Serializable value = getOrCalculateValue(formulaCell);
				if (value != null) {
					defineVariableFromValue(evaluator, variableName, value);
					Cell calcCell = createFormulaCell(value, formulaCell.getValue(), cell);
					calcCell.setDirty(true);
				}
			} catch (GeieCalculationException gce) {
				// The nested message is prefixed with the referenced position, and null is passed
				// where other throws pass the formula.
				throw new GeieCalculationException("There was an error at " + cell.getPosition() 
						+ "\r\nError was "+gce.getMessage(), null);
			}

		} else {
			defineVariableFromValue(evaluator, variableName, cell.getValue());
		}
	}
	
	/**
	 * A cached cell returns the value stored on it instead of being evaluated again.
	 */
	private Serializable getOrCalculateValue(FormulaCell cell) throws GeieCalculationException {
		if (calculatedCells.contains(cell)) {
			return cell.getCalculatedValue();
		} else {
			return calculateFormula(cell);
		}
	}

	/**
	 * Values of any other type, and null, leave the variable undefined.
	 */
	private void defineVariableFromValue(GeieEvaluator evaluator, String variableName, Serializable value) {
		if (value instanceof Double) {
			DoubleVariable variable = new DoubleVariable(((Double) value).doubleValue());
			evaluator.defineVariable(variableName, variable);
		} else if (value instanceof Boolean) {
			BooleanVariable variable = new BooleanVariable((Boolean) value);
			evaluator.defineVariable(variableName, variable);
		} else if (value instanceof Date) {
			DateVariable variable = new DateVariable((Date) value);
			evaluator.defineVariable(variableName, variable);
		} else if (value instanceof String) {
			StringVariable variable = new StringVariable((String) value);
			evaluator.defineVariable(variableName, variable);
		} else if (value instanceof TZIgnoringDate) { 
			// Unwrapped so the evaluator gets a DateVariable, the same as for a plain Date.
			DateVariable variable = new DateVariable(((TZIgnoringDate) value).getDate());
			evaluator.defineVariable(variableName, variable);
		}  
	}

	private void replaceWithErrorCell(Cell originalCell, String errorMessage, Formula causingFormula) {
		ErrorCell errorCell = new ErrorCell(causingFormula, errorMessage, originalCell);
		errorCell.setDirty(true);
		layout.replaceCell(originalCell, errorCell);
	}

	/**
	 * Rebuilds all three lists from the layout's current cells, so results and cycle state from an
	 * earlier run do not carry over.
	 */
	protected void reset() {
		currentlyCalculating = new ArrayList<FormulaCell>();
		calculatedCells = new ArrayList<Cell>();
		calculatableCells = new ArrayList<Cell>();
		List<Cell> cells = layout.getCells();
		for (Cell cell : cells) {
			// Only formula cells, directly or inside a wrapper, are pending; the wrapper is kept
			// so the result replaces it in the layout.
			if (cell instanceof FormulaCell) {
				calculatableCells.add(cell);
			} else if (cell instanceof CellWrapper) {
				Cell wrappedCell = ((CellWrapper) cell).getWrappedCell();
				if (wrappedCell instanceof FormulaCell) {
					calculatableCells.add(cell);
				}
			}
		}
	}
	
	/**
	 * Fills a Range for a left:right reference by looking both names up in the formula's cell
	 * variables and reading the cells between them from the layout.
	 */
	protected class RangeBuilderImpl implements GeieEvaluator.RangeBuilder {

		private Formula formula;
		
		public RangeBuilderImpl(Formula formula) {
			this.formula = formula;
		}
		
		@Override
		public Range buildRange(String left, String right) {
			Map<String, Position> cellVariables = formula.getCellVariables();
			Position leftPosition = cellVariables.get(left);
			Position rightPosition = cellVariables.get(right);
			
			int highRow = rightPosition.getRow();
			int lowRow = leftPosition.getRow();
			int highCol = rightPosition.getColumn();
			int lowCol = leftPosition.getColumn();
			
			// The right name's position is passed first and the left one second, with EXCEL
			// positioning.
			List<Cell> cells = layout.getRange(new Position(highRow, highCol), new Position(lowRow, lowCol), PositioningType.EXCEL);
			
			Range range = new Range();
			for (Cell cell : cells) {
				Position position = cell.getPosition();
				int row = position.getRow();
				int column = position.getColumn();
				// A wrapped formula, such as one that failed in an earlier calculation, is
				// evaluated like a plain one.
				if (cell instanceof CellWrapper && ((CellWrapper) cell).getWrappedCell() instanceof FormulaCell) {
					cell = ((CellWrapper) cell).getWrappedCell();
				}
				if (cell instanceof FormulaCell) {
					try {
						// Formula cells inside the range go through the same cache and cycle chain
						// as direct references.
						range.setValue(row, column, getOrCalculateValue((FormulaCell) cell));
					} catch (GeieCalculationException gce) {
						// buildRange declares no checked exception, so the failure travels as an
						// IllegalArgumentException and calculateFormula turns it back into a
						// GeieCalculationException.
						throw new IllegalArgumentException(gce.getMessage());
					}
				} else {
					// Everything that is not a FormulaCell, other wrappers included, contributes
					// getValue() unchanged.
					range.setValue(row, column, cell.getValue());
				}
					
			}
			
			return range;
		}
		
	}

}
