/**
 * classDescriptions, classObjects and classNames are parallel arrays; entry i of each must
 * describe the same component, so any reordering has to move all of them together.
 */
public class Classes {
	public static String[] classDescriptions = {
		"AND 3", "AND 4", "Label", "8 Bit Counter", "LED - 8 Block", "Switch - Large", "7 Bit Counter",
		"LED - 7 Block", "Clock - Advanced", "LED - 7 Segment", "Binary To 7 Segment LED",
		"8 Bit Adder/Subtractor", "8 Bit Inverter", "0", "1", "Switch - Small", "Clock - Simple",
		"LED - Small", "Point", "NOT","AND", "OR", "NAND", "NOR", "XOR", "D-Type Flip Flop",
		"JK-Type Flip Flop", "T-Type Flip Flop", "Half Adder", "Full Adder"
	};
	
	/**
	 * Each entry loads its class and caches it in the matching field below. Those fields have no
	 * initialisers, so the cached values are not overwritten later. A class that cannot be found
	 * fails the whole static initialisation with NoClassDefFoundError.
	 */
	public static Class[] classObjects = {
		/* 3 Input AND Gate */ Classes.compAND3GateClass==null?(Classes.compAND3GateClass=classForName("CompAND3Gate")):Classes.compAND3GateClass,
		/* 4 Input AND Gate */ Classes.compAND4GateClass==null?(Classes.compAND4GateClass=classForName("CompAND4Gate")):Classes.compAND4GateClass,
		/* Label */ Classes.compLabelClass==null?(Classes.compLabelClass=classForName("CompLabel")):Classes.compLabelClass,
		/* 8 Bit Binary Counter */ Classes.compBBC8Class==null?(Classes.compBBC8Class=classForName("CompBBC8")):Classes.compBBC8Class,
		/* 8 Bit LED */ Classes.compLED8Class==null?(Classes.compLED8Class=classForName("CompLED8")):Classes.compLED8Class,
		/* Large Switch */ Classes.compSwitchLargeClass==null?(Classes.compSwitchLargeClass=classForName("CompSwitchLarge")):Classes.compSwitchLargeClass,
		/* 7 Bit Binary Counter */ Classes.compBBC7Class==null?(Classes.compBBC7Class=classForName("CompBBC7")):Classes.compBBC7Class, 
		/* 7 Bit LED */ Classes.compLED7Class==null?(Classes.compLED7Class=classForName("CompLED7")):Classes.compLED7Class,
		/* Advanced Clock */ Classes.compClockAdvancedClass==null?(Classes.compClockAdvancedClass=classForName("CompClockAdvanced")):Classes.compClockAdvancedClass,
		/* 7 Segment LED */ Classes.compLED7SegClass==null?(Classes.compLED7SegClass=classForName("CompLED7Seg")):Classes.compLED7SegClass,
		/* Binary to 7 Segment LED */ Classes.compBinTo7SegClass==null?(Classes.compBinTo7SegClass=classForName("CompBinTo7Seg")):Classes.compBinTo7SegClass,
		/* 8 Bit Adder */ Classes.comp8BitAdderClass==null?(Classes.comp8BitAdderClass=classForName("Comp8BitAdder")):Classes.comp8BitAdderClass,
		/* 8 Bit Inverter */ Classes.comp8BitInverterClass==null?(Classes.comp8BitInverterClass=classForName("Comp8BitInverter")):Classes.comp8BitInverterClass,
		/* Fixed Zero */ Classes.compZeroClass==null?(Classes.compZeroClass=classForName("CompZero")):Classes.compZeroClass,
		/* Fixed One */ Classes.compOneClass==null?(Classes.compOneClass=classForName("CompOne")):Classes.compOneClass,
		/* Small Switch */ Classes.compSwitchClass==null?(Classes.compSwitchClass=classForName("CompSwitch")):Classes.compSwitchClass,
		/* Simple Clock */ Classes.compClockSimpleClass==null?(Classes.compClockSimpleClass=classForName("CompClockSimple")):Classes.compClockSimpleClass,
		/* Small LED */ Classes.compLEDClass==null?(Classes.compLEDClass=classForName("CompLED")):Classes.compLEDClass,
		/* Point */ Classes.compPointClass==null?(Classes.compPointClass=classForName("CompPoint")):Classes.compPointClass,
		/* NOT Gate */ Classes.compNOTGateClass==null?(Classes.compNOTGateClass=classForName("CompNOTGate")):Classes.compNOTGateClass,
		/* AND Gate */ Classes.compANDGateClass==null?(Classes.compANDGateClass=classForName("CompANDGate")):Classes.compANDGateClass,
		/* OR Gate */ Classes.compORGateClass==null?(Classes.compORGateClass=classForName("CompORGate")):Classes.compORGateClass,
		/* NAND Gate */ Classes.compNANDGateClass==null?(Classes.compNANDGateClass=classForName("CompNANDGate")):Classes.compNANDGateClass,
		/* NOR Gate */ Classes.compNORGateClass==null?(Classes.compNORGateClass=classForName("CompNORGate")):Classes.compNORGateClass,
		/* XOR Gate */ Classes.compXORGateClass==null?(Classes.compXORGateClass=classForName("CompXORGate")):Classes.compXORGateClass,
		/* D-Flip Flop */ Classes.compDFlipFlopClass==null?(Classes.compDFlipFlopClass=classForName("CompDFlipFlop")):Classes.compDFlipFlopClass,
		/* JK Flip Flop */ Classes.compJKFlipFlopClass==null?(Classes.compJKFlipFlopClass=classForName("CompJKFlipFlop")):Classes.compJKFlipFlopClass,
		/* T Flip Flop */ Classes.compTFlipFlopClass==null?(Classes.compTFlipFlopClass=classForName("CompTFlipFlop")):Classes.compTFlipFlopClass,
		/* Half Adder */ Classes.compHalfAdderClass==null?(Classes.compHalfAdderClass=classForName("CompHalfAdder")):Classes.compHalfAdderClass,
		/* Full Adder */ Classes.compFullAdderClass==null?(Classes.compFullAdderClass=classForName("CompFullAdder")):Classes.compFullAdderClass
	};
	
	/**
	 * Holds only nulls until a Classes object is constructed. Until then findDescriptionByName and
	 * findClassByName fail on the comparison.
	 */
	public static String[] classNames = new String[classObjects.length];
	
	static Class compAND3GateClass;
	static Class compAND4GateClass;
	static Class compLabelClass;
	static Class compBBC8Class;
	static Class compLED8Class;
	static Class compSwitchLargeClass;
	static Class compBBC7Class;
	static Class compLED7Class;
	static Class compClockAdvancedClass;
	static Class compLED7SegClass;
	static Class compBinTo7SegClass;
	static Class comp8BitAdderClass;
	static Class comp8BitInverterClass;
	static Class compZeroClass;
	static Class compOneClass;
	static Class compSwitchClass;
	static Class compClockSimpleClass;
	static Class compLEDClass;
	static Class compPointClass;
	static Class compNOTGateClass;
	static Class compANDGateClass;
	static Class compORGateClass;
	static Class compNANDGateClass;
	static Class compNORGateClass;
	static Class compXORGateClass;
	static Class compDFlipFlopClass;
	static Class compJKFlipFlopClass;
	static Class compTFlipFlopClass;
	static Class compHalfAdderClass;
	static Class compFullAdderClass;

	// Sorts the components by description (case-insensitive) and fills in the class names
	Classes() {
		// Selection sort on the static arrays, run by every construction; later runs find them
		// already sorted and change nothing. Lower-casing makes "and" and "AND" equal, and digits
		// sort before letters, so "0", "1" and the counters come first. "AND" sorts before "AND 3"
		// because it is a prefix.
		for (int i=0;i<classDescriptions.length-1;i++) {
			int least=i;
			for (int j=i+1;j<classDescriptions.length;j++)
				if (classDescriptions[j].toLowerCase().compareTo(classDescriptions[least].toLowerCase())<0)
					least=j;
			if (least!=i) {
				String tName = classDescriptions[i];
				classDescriptions[i]=classDescriptions[least];
				classDescriptions[least]=tName;
				// The class moves with its description to keep the arrays paired.
				Class tClass = classObjects[i];
				classObjects[i]=classObjects[least];
				classObjects[least]=tClass;
			}
		}
		
		// Names are taken after sorting so they line up with the sorted descriptions.
		for (int i=0;i<classDescriptions.length;i++)
			classNames[i]=classObjects[i].getName();
	}
	
	/**
	 * Exact, case-sensitive match. An unknown name throws an Error rather than returning null.
	 */
	public static String findDescriptionByName (String findName) {
		for (int i=0; i<classNames.length; i++)
			if (findName.compareTo (classNames[i])==0)
				return classDescriptions[i];
		throw new Error ("Could not find Name (by Name) - " + findName);
	}
	
	/**
	 * Exact, case-sensitive match on the display text. An unknown description throws an Error.
	 */
	public static Class findClassByDescription (String findDesc) {
		for (int i=0; i<classDescriptions.length; i++)
			if (findDesc.compareTo (classDescriptions[i])==0)
				return classObjects[i];
		throw new Error ("Could not find Class (by Name) - " + findDesc);
	}
	
	public static Class findClassByName (String findName) {
		for (int i=0; i<classNames.length; i++)
			if (findName.compareTo (classNames[i])==0)
				return classObjects[i];
		throw new Error ("Could not find Class (by Name) - " + findName);
	}

	/** Loads a class by name, turning a missing class into an error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
