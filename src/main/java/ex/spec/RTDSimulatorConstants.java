/*
 * Defines eight enumerations of settings for an RTD simulator: mode, engineering-unit conversion,
 * sensor type, preset mode, trigger input, trigger output, calibration gain and calibration
 * constant. Each constant carries an integer code, exposed through the Client.IntValue method
 * intValue(), and a label returned by toString(). In every enum the codes begin at 1000 and rise
 * by one per constant in declaration order. The numbers are written out explicitly, so reordering
 * constants does not renumber them. All eight enums share one constructor pattern that sorts its
 * varargs arguments by runtime type instead of by position.
 */
package ex.spec;

import ex.Client;

/**
 * Serves only as a namespace for the nested enums and holds no state of its own.
 */
public class RTDSimulatorConstants {
    /**
     * Private so the holder class cannot be instantiated.
     */
    private RTDSimulatorConstants() {
    }

    /**
     * Mode codes run from 1000 for Open to 1006 for TemperaturePreset, one per constant.
     */
    public enum VTEXRTDSimulatorModeEnum implements Client.IntValue {
        VTEXRTDSimulatorModeOpen(1000, "Open"),
        VTEXRTDSimulatorModeShort(1001, "Short"),
        VTEXRTDSimulatorModeResistance(1002, "Resistance"),
        VTEXRTDSimulatorModeResistanceRamp(1003, "ResistanceRamp"),
        VTEXRTDSimulatorModeResistancePreset(1004, "ResistancePreset"),
        VTEXRTDSimulatorModeTemperature(1005, "Temperature"),
        VTEXRTDSimulatorModeTemperaturePreset(1006, "TemperaturePreset");

        /**
         * Numeric code returned by intValue(), fixed once the constructor finishes.
         */
        private final int intValue;
        /**
         * Label returned by toString(), which differs from the constant's name():
         * VTEXRTDSimulatorModeOpen prints as Open.
         */
        private final String stringValue;

        /**
         * Assigns arguments by runtime type rather than position: each Integer becomes the code,
         * each String becomes the label, and any other type is ignored. For
         * VTEXRTDSimulatorModeResistance(1002, "Resistance"), 1002 is autoboxed and matched as an
         * Integer, then the string is matched, so intValue() gives 1002 and toString() gives
         * Resistance. If two arguments of the same type are passed, the later one wins.
         */
        VTEXRTDSimulatorModeEnum(Object... objects) {
            // Fallback used when no Integer argument is given, so such a constant reports
            // Integer.MIN_VALUE instead of failing at class load.
            Integer intValue = Integer.MIN_VALUE;
            // Fallback label used when no String argument is given.
            String stringValue = "";

            for (Object object : objects) {
                if (object instanceof Integer) {
                    intValue = (Integer) object;
                } else if (object instanceof String) {
                    stringValue = (String) object;
                }
            }

            // Unboxing here cannot hit null, because the local starts non-null and is only
            // overwritten by values that passed the instanceof Integer test.
            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        /**
         * Satisfies the Client.IntValue contract by returning the stored code.
         */
        @Override
        public int intValue() {
            return intValue;
        }

        /**
         * Returns the label instead of the enum name, so string concatenation and logging show the
         * short form.
         */
        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Unit codes run from 1000 to 1002 and are built the same way as the mode codes.
     */
    public enum VTEXRTDSimulatorEUConversionEnum implements Client.IntValue {
        VTEXRTDSimulatorEUConversionDegreeC(1000, "DegreeC"),
        VTEXRTDSimulatorEUConversionKelvin(1001, "Kelvin"),
        VTEXRTDSimulatorEUConversionDegreeF(1002, "DegreeF");

        private final int intValue;
        private final String stringValue;

        /**
         * Same type-driven assignment as the mode enum: the last Integer sets the code and the
         * last String sets the label.
         */
        VTEXRTDSimulatorEUConversionEnum(Object... objects) {
            Integer intValue = Integer.MIN_VALUE;
            String stringValue = "";

            for (Object object : objects) {
                if (object instanceof Integer) {
                    intValue = (Integer) object;
                } else if (object instanceof String) {
                    stringValue = (String) object;
                }
            }

            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int intValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Sensor types are coded 1000 to 1008, and each label repeats the constant's suffix after the
     * shared prefix, for example PT100_385 for code 1000.
     */
    public enum VTEXRTDSimulatorRTDTypeEnum implements Client.IntValue {
        VTEXRTDSimulatorRTDTypePT100_385(1000, "PT100_385"),
        VTEXRTDSimulatorRTDTypePT200_385(1001, "PT200_385"),
        VTEXRTDSimulatorRTDTypePT500_385(1002, "PT500_385"),
        VTEXRTDSimulatorRTDTypePT1000_385(1003, "PT1000_385"),
        VTEXRTDSimulatorRTDTypePT100_392(1004, "PT100_392"),
        VTEXRTDSimulatorRTDTypePT200_392(1005, "PT200_392"),
        VTEXRTDSimulatorRTDTypePT500_392(1006, "PT500_392"),
        VTEXRTDSimulatorRTDTypeCU10(1007, "CU10"),
        VTEXRTDSimulatorRTDTypeCU100(1008, "CU100");

        private final int intValue;
        private final String stringValue;

        /**
         * Any constant declared here without an Integer argument would silently take the
         * Integer.MIN_VALUE code.
         */
        VTEXRTDSimulatorRTDTypeEnum(Object... objects) {
            Integer intValue = Integer.MIN_VALUE;
            String stringValue = "";

            for (Object object : objects) {
                if (object instanceof Integer) {
                    intValue = (Integer) object;
                } else if (object instanceof String) {
                    stringValue = (String) object;
                }
            }

            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int intValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Only two preset modes exist, coded 1000 and 1001.
     */
    public enum VTEXRTDSimulatorPresetModeEnum implements Client.IntValue {
        VTEXRTDSimulatorPresetModeCyclic(1000, "Cyclic"),
        VTEXRTDSimulatorPresetModeEnd(1001, "End");

        private final int intValue;
        private final String stringValue;

        /**
         * Same type-driven argument sorting as in the other enums of this holder.
         */
        VTEXRTDSimulatorPresetModeEnum(Object... objects) {
            Integer intValue = Integer.MIN_VALUE;
            String stringValue = "";

            for (Object object : objects) {
                if (object instanceof Integer) {
                    intValue = (Integer) object;
                } else if (object instanceof String) {
                    stringValue = (String) object;
                }
            }

            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int intValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Trigger inputs start with Software at 1000 and Frontpanel at 1001, followed by BPL0 to BPL7.
     * A BPL index n therefore maps to code 1002 + n; for example, BPL5 gives 1007.
     */
    public enum VTEXRTDSimulatorTriggerInputEnum implements Client.IntValue {
        VTEXRTDSimulatorTriggerInputSoftware(1000, "Software"),
        VTEXRTDSimulatorTriggerInputFrontpanel(1001, "Frontpanel"),
        VTEXRTDSimulatorTriggerInputBPL0(1002, "BPL0"),
        VTEXRTDSimulatorTriggerInputBPL1(1003, "BPL1"),
        VTEXRTDSimulatorTriggerInputBPL2(1004, "BPL2"),
        VTEXRTDSimulatorTriggerInputBPL3(1005, "BPL3"),
        VTEXRTDSimulatorTriggerInputBPL4(1006, "BPL4"),
        VTEXRTDSimulatorTriggerInputBPL5(1007, "BPL5"),
        VTEXRTDSimulatorTriggerInputBPL6(1008, "BPL6"),
        VTEXRTDSimulatorTriggerInputBPL7(1009, "BPL7");

        private final int intValue;
        private final String stringValue;

        /**
         * Arguments are matched by type, so swapping the order of the number and the string in a
         * constant would give the same result.
         */
        VTEXRTDSimulatorTriggerInputEnum(Object... objects) {
            Integer intValue = Integer.MIN_VALUE;
            String stringValue = "";

            for (Object object : objects) {
                if (object instanceof Integer) {
                    intValue = (Integer) object;
                } else if (object instanceof String) {
                    stringValue = (String) object;
                }
            }

            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int intValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Uses the same numbering as the trigger inputs, with None in place of Software, so BPLn is
     * again 1002 + n. Input and output constants for the same line share a code but belong to
     * distinct enum types.
     */
    public enum VTEXRTDSimulatorTriggerOutputEnum implements Client.IntValue {
        VTEXRTDSimulatorTriggerOutputNone(1000, "None"),
        VTEXRTDSimulatorTriggerOutputFrontpanel(1001, "Frontpanel"),
        VTEXRTDSimulatorTriggerOutputBPL0(1002, "BPL0"),
        VTEXRTDSimulatorTriggerOutputBPL1(1003, "BPL1"),
        VTEXRTDSimulatorTriggerOutputBPL2(1004, "BPL2"),
        VTEXRTDSimulatorTriggerOutputBPL3(1005, "BPL3"),
        VTEXRTDSimulatorTriggerOutputBPL4(1006, "BPL4"),
        VTEXRTDSimulatorTriggerOutputBPL5(1007, "BPL5"),
        VTEXRTDSimulatorTriggerOutputBPL6(1008, "BPL6"),
        VTEXRTDSimulatorTriggerOutputBPL7(1009, "BPL7");

        private final int intValue;
        private final String stringValue;

        /**
         * Defaults apply only when an argument type is absent, and every constant here supplies
         * both types.
         */
        VTEXRTDSimulatorTriggerOutputEnum(Object... objects) {
            Integer intValue = Integer.MIN_VALUE;
            String stringValue = "";

            for (Object object : objects) {
                if (object instanceof Integer) {
                    intValue = (Integer) object;
                } else if (object instanceof String) {
                    stringValue = (String) object;
                }
            }

            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int intValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Unlike the other enums, these labels contain a space: toString() of
     * VTEXRTDSimulatorCalibrationGainx10 returns "x10 Gain", so a label cannot be matched against
     * the suffix of name().
     */
    public enum VTEXRTDSimulatorCalibrationGainEnum implements Client.IntValue {
        VTEXRTDSimulatorCalibrationGainx1(1000, "x1 Gain"),
        VTEXRTDSimulatorCalibrationGainx10(1001, "x10 Gain");

        private final int intValue;
        private final String stringValue;

        VTEXRTDSimulatorCalibrationGainEnum(Object... objects) {
            Integer intValue = Integer.MIN_VALUE;
            String stringValue = "";

            for (Object object : objects) {
                if (object instanceof Integer) {
                    intValue = (Integer) object;
                } else if (object instanceof String) {
                    stringValue = (String) object;
                }
            }

            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int intValue() {
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    /**
     * Calibration constant selectors are coded 1000 to 1010. Each label copies the constant's
     * suffix exactly, including the mixed 10x and 10X casing, so any lookup by label must match
     * that spelling.
     */
    public enum VTEXRTDSimulatorCalibrationConstantEnum implements Client.IntValue {
        VTEXRTDSimulatorCalibrationConstantCurrentADCGain1x(1000, "CurrentADCGain1x"),
        VTEXRTDSimulatorCalibrationConstantCurrentADCOffset1x(1001, "CurrentADCOffset1x"),
        VTEXRTDSimulatorCalibrationConstantCurrentADCGain10x(1002, "CurrentADCGain10x"),
        VTEXRTDSimulatorCalibrationConstantCurrentADCOffset10X(1003, "CurrentADCOffset10X"),
        VTEXRTDSimulatorCalibrationConstantVoltageADCGain1x(1004, "VoltageADCGain1x"),
        VTEXRTDSimulatorCalibrationConstantVoltageADCOffset1x(1005, "VoltageADCOffset1x"),
        VTEXRTDSimulatorCalibrationConstantVoltageADCGain10x(1006, "VoltageADCGain10x"),
        VTEXRTDSimulatorCalibrationConstantVoltageADCOffset10X(1007, "VoltageADCOffset10X"),
        VTEXRTDSimulatorCalibrationConstantProportionalGain(1008, "ProportionalGain"),
        VTEXRTDSimulatorCalibrationConstantDate(1009, "Date"),
        VTEXRTDSimulatorCalibrationConstantDueDate(1010, "DueDate");

        private final int intValue;
        private final String stringValue;

        /**
         * Same type-driven assignment as in the other enums: the last Integer sets the code and
         * the last String sets the label.
         */
        VTEXRTDSimulatorCalibrationConstantEnum(Object... objects) {
            Integer intValue = Integer.MIN_VALUE;
            String stringValue = "";

            for (Object object : objects) {
                if (object instanceof Integer) {
                    intValue = (Integer) object;
                } else if (object instanceof String) {
                    stringValue = (String) object;
                }
            }

            this.intValue = intValue;
            this.stringValue = stringValue;
        }

        @Override
        public int intValue() {
            // Gives the selector code, from 1000 to 1010.
            return intValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

}
