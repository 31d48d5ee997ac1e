/*
 * Lists the RTD simulator module's operation codes as two enums with the same constants in the
 * same order, one for requests and one for responses. Client.opSendRecv sends only each constant's
 * name(), so the names, not their order, must match what the module expects.
 */
package ex.spec;

/**
 * Operation codes of the RTD simulator module. A request and its response share one name, which
 * is what travels on the wire.
 */
public class RTDSimulator {
    /**
     * Private so the class only holds the two enums.
     */
    private RTDSimulator() {
    }

    /**
     * Requests sent to the module.
     */
    public enum Req {
        /**
         * Renaming any constant changes the string sent, since opSendRecv writes code.name() for
         * each operation.
         */
        rsNull,
        rsAbort,
        rsGetBackplaneFailSafe,
        rsGetDelay,
        rsGetEUConversion,
        rsGetEnabled,
        rsGetEndResistance,
        rsGetLatchedOverCurrent,
        rsGetMeasuredCurrent,
        rsGetMeasuredResistance,
        rsGetMode,
        rsGetNumChannels,
        rsGetOutput,
        rsGetOverCurrent,
        rsGetPresetMode,
        rsGetPresetPoints,
        rsGetRTDType,
        rsGetRampTime,
        rsGetTriggerInput,
        rsGetTriggerOutput,
        rsGetTriggerOutputLevel,
        rsGetTriggerOutputReferenceChannel,
        rsInitiate,
        rsSendSoftwareTrigger,
        rsSetDelay,
        rsSetEUConversion,
        rsSetEnabled,
        rsSetEndResistance,
        rsSetMode,
        rsSetOutput,
        rsSetPresetMode,
        rsSetPresetPoints,
        rsSetRTDType,
        rsSetRampTime,
        rsSetTriggerInput,
        rsSetTriggerOutput,
        rsSetTriggerOutputLevel,
        /**
         * A new request needs the same name added to Resp as well.
         */
        rsSetTriggerOutputReferenceChannel
    }

    /**
     * Responses received from the module, one for each request.
     */
    public enum Resp {
        /**
         * Each constant keeps the exact name of its Req twin; its answer fills Operation.args,
         * argument 0 being the return value.
         */
        rsNull,
        rsAbort,
        rsGetBackplaneFailSafe,
        rsGetDelay,
        rsGetEUConversion,
        rsGetEnabled,
        rsGetEndResistance,
        rsGetLatchedOverCurrent,
        rsGetMeasuredCurrent,
        rsGetMeasuredResistance,
        rsGetMode,
        rsGetNumChannels,
        rsGetOutput,
        rsGetOverCurrent,
        rsGetPresetMode,
        rsGetPresetPoints,
        rsGetRTDType,
        rsGetRampTime,
        rsGetTriggerInput,
        rsGetTriggerOutput,
        rsGetTriggerOutputLevel,
        rsGetTriggerOutputReferenceChannel,
        rsInitiate,
        rsSendSoftwareTrigger,
        rsSetDelay,
        rsSetEUConversion,
        rsSetEnabled,
        rsSetEndResistance,
        rsSetMode,
        rsSetOutput,
        rsSetPresetMode,
        rsSetPresetPoints,
        rsSetRTDType,
        rsSetRampTime,
        rsSetTriggerInput,
        rsSetTriggerOutput,
        rsSetTriggerOutputLevel,
        rsSetTriggerOutputReferenceChannel
    }
}
