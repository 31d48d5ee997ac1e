/*
 * Builds the driver's status codes as int constants layered on two bases, one for errors and one
 * for warnings. Each layer adds 0x4000 to the base of the layer below, so the IVI, VTEX and FW
 * error bases are 0x800B0000, 0x800B4000 and 0x800B8000. Individual codes add a small offset to
 * their layer's base.
 */
package ex.spec;

/**
 * Error and warning codes used by the RTD simulator driver.
 */
@SuppressWarnings("unused")
public class RTDSimulatorErrors {

    /**
     * Private so the class serves only as a holder of constants.
     */
    private RTDSimulatorErrors() {
    }

    /**
     * The literal has its high bit set, so this base is negative (-2146762752) and every error code
     * built on it is negative. The warning bases have no high bit and stay positive.
     */
    public static final int IVIRTDSIMULATOR_E_BASE = (0x800B0000);
    /**
     * Positive counterpart of the error base; the VTEX and FW warning bases derived from it come
     * to 737280 and 753664.
     */
    public static final int IVIRTDSIMULATOR_W_BASE = (0x000B0000);
    /**
     * Evaluates to -2146746368, and its codes use offsets 1 to 3.
     */
    public static final int VTEXRTDSIMULATOR_E_BASE = (IVIRTDSIMULATOR_E_BASE) + 0x4000;
    public static final int VTEXRTDSIMULATOR_E_UNKNOWN_CHANNEL_NAME = (VTEXRTDSIMULATOR_E_BASE) + 1;
    public static final int VTEXRTDSIMULATOR_E_NOT_A_VALID_LENGTH = VTEXRTDSIMULATOR_E_BASE + 2;
    public static final int VTEXRTDSIMULATOR_E_NO_REFERENCE_FOR_RTD_CHANNEL = VTEXRTDSIMULATOR_E_BASE + 3;
    public static final int VTEXRTDSIMULATOR_W_BASE = (IVIRTDSIMULATOR_W_BASE) + 0x4000;
    /**
     * Sits 0x4000 above the VTEX base, so VTEX codes stay distinct from FW codes as long as VTEX
     * offsets stay below 0x4000.
     */
    public static final int FWRTDSIMULATOR_E_BASE = (VTEXRTDSIMULATOR_E_BASE) + 0x4000;
    /**
     * Worked value: -2146729984 + 1 = -2146729983. The later FW codes continue upward to offset
     * 18.
     */
    public static final int FWRTDSIMULATOR_E_NULL_POINTER_ARGUMENT = (FWRTDSIMULATOR_E_BASE) + 1;
    public static final int FWRTDSIMULATOR_E_INVALID_CHANNEL_NUMBER = FWRTDSIMULATOR_E_BASE + 2;
    public static final int FWRTDSIMULATOR_E_INTERNAL_ERROR = FWRTDSIMULATOR_E_BASE + 3;
    public static final int FWRTDSIMULATOR_E_BAD_DCF = FWRTDSIMULATOR_E_BASE + 4;
    public static final int FWRTDSIMULATOR_E_NO_CHANNELS_ENABLED = FWRTDSIMULATOR_E_BASE + 5;
    public static final int FWRTDSIMULATOR_E_TRIGGER_SOURCE_NOT_SOFTWARE = FWRTDSIMULATOR_E_BASE + 6;
    public static final int FWRTDSIMULATOR_E_ALREADY_INITIATED = FWRTDSIMULATOR_E_BASE + 7;
    public static final int FWRTDSIMULATOR_E_MEM_ALLOC_FAILED = FWRTDSIMULATOR_E_BASE + 8;
    public static final int FWRTDSIMULATOR_E_INVALID_CAL_SLOT = FWRTDSIMULATOR_E_BASE + 9;
    public static final int FWRTDSIMULATOR_E_INVALID_CALIBRATION_PASSWORD = FWRTDSIMULATOR_E_BASE + 10;
    public static final int FWRTDSIMULATOR_E_INVALID_CALIBRATION_DATA = FWRTDSIMULATOR_E_BASE + 11;
    public static final int FWRTDSIMULATOR_E_INVALID_CAL_CONSTANT_TYPE = FWRTDSIMULATOR_E_BASE + 12;
    public static final int FWRTDSIMULATOR_E_BAD_CALIBRATION_FILE = FWRTDSIMULATOR_E_BASE + 13;
    public static final int FWRTDSIMULATOR_E_INVALID_MODE = FWRTDSIMULATOR_E_BASE + 14;
    public static final int FWRTDSIMULATOR_E_CARD_NOT_INITIATED = FWRTDSIMULATOR_E_BASE + 15;
    public static final int FWRTDSIMULATOR_E_NOT_IN_CAL_MODE = FWRTDSIMULATOR_E_BASE + 16;
    public static final int FWRTDSIMULATOR_E_INVALID_NUMBER_PRESET_POINTS = FWRTDSIMULATOR_E_BASE + 17;
    public static final int FWRTDSIMULATOR_E_CHANNEL_CANNOT_ENABLED = FWRTDSIMULATOR_E_BASE + 18;
    public static final int FWRTDSIMULATOR_W_BASE = (VTEXRTDSIMULATOR_W_BASE) + 0x4000;
}
