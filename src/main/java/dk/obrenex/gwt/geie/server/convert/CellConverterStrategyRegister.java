/*
 * Finds the converter for a cell in either direction, by JXL CellType when reading a sheet and by
 * GEIE cell class when writing one, using two static maps filled once when the class loads.
 */
package dk.obrenex.gwt.geie.server.convert;

import dk.obrenex.gwt.geie.shared.Cell;

import java.util.HashMap;
import java.util.Map;

import jxl.CellType;

public class CellConverterStrategyRegister {

	
	private static Map<CellType, CellConverterStrategy> jxlMap = new HashMap<CellType, CellConverterStrategy>();
	private static Map<Class<? extends Cell>, CellConverterStrategy> geieMap = new HashMap<Class<? extends Cell>, CellConverterStrategy>();
	
	static {
		registerStrategy(new EmptyCellConverterStrategy());
		registerStrategy(new LabelCellConverterStrategy());
		registerStrategy(new BooleanCellConverterStrategy());
		registerStrategy(new NumberCellConverterStrategy());
		registerStrategy(new DateCellConverterStrategy());
		registerStrategy(new NumberFormulaCellConverterStrategy());
		registerStrategy(new BooleanFormulaCellConverterStrategy());
	}
	
	
	public static void registerStrategy(CellConverterStrategy strategy) {
		for (CellType cellType : strategy.getJXLTypes()) {
			jxlMap.put(cellType, strategy);
		}
		Class<? extends Cell> geieType = strategy.getGeieType();
		// A strategy with no GEIE type, such as the empty-cell one, can only be found by CellType.
		if (null != geieType) {
			geieMap.put(geieType, strategy);
		}
	}
	

	public static CellConverterStrategy getStrategy(CellType type) {
		// Returns null for a type that no strategy has registered.
		return jxlMap.get(type);
	}
	
	
	public static CellConverterStrategy getStrategy(Class<? extends Cell> type) {
		return geieMap.get(type);
	}
	
}
