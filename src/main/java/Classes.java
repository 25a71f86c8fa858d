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
	
	public static Class[] classObjects = {
		/* 3 Input AND Gate */ CompAND3Gate.class,
		/* 4 Input AND Gate */ CompAND4Gate.class,
		/* Label */ CompLabel.class,
		/* 8 Bit Binary Counter */ CompBBC8.class,
		/* 8 Bit LED */ CompLED8.class,
		/* Large Switch */ CompSwitchLarge.class,
		/* 7 Bit Binary Counter */ CompBBC7.class, 
		/* 7 Bit LED */ CompLED7.class,
		/* Advanced Clock */ CompClockAdvanced.class,
		/* 7 Segment LED */ CompLED7Seg.class,
		/* Binary to 7 Segment LED */ CompBinTo7Seg.class,
		/* 8 Bit Adder */ Comp8BitAdder.class,
		/* 8 Bit Inverter */ Comp8BitInverter.class,
		/* Fixed Zero */ CompZero.class,
		/* Fixed One */ CompOne.class,
		/* Small Switch */ CompSwitch.class,
		/* Simple Clock */ CompClockSimple.class,
		/* Small LED */ CompLED.class,
		/* Point */ CompPoint.class,
		/* NOT Gate */ CompNOTGate.class,
		/* AND Gate */ CompANDGate.class,
		/* OR Gate */ CompORGate.class,
		/* NAND Gate */ CompNANDGate.class,
		/* NOR Gate */ CompNORGate.class,
		/* XOR Gate */ CompXORGate.class,
		/* D-Flip Flop */ CompDFlipFlop.class,
		/* JK Flip Flop */ CompJKFlipFlop.class,
		/* T Flip Flop */ CompTFlipFlop.class,
		/* Half Adder */ CompHalfAdder.class,
		/* Full Adder */ CompFullAdder.class
	};
	
	/**
	 * Holds only nulls until a Classes object is constructed. Until then findDescriptionByName and
	 * findClassByName fail on the comparison.
	 */
	public static String[] classNames = new String[classObjects.length];
	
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
}
