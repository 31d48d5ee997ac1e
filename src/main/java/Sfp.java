/*
 * Exposes RTDSimulatorSfp under a top-level name without adding any members.
 */
import ex.RTDSimulator.RTDSimulatorSfp;

public class Sfp extends RTDSimulatorSfp {
}
