/*
 * Static helpers drive an RTDSimulator module in a given slot by building paired request and
 * response operations and exchanging them through Client.opSendRecv, then reading argument 1 of
 * each response by its position in the array. Status caches the RTD channel count once, through a
 * populated flag shared by every slot, and keeps the trigger sources that its get method reads.
 * RTDSim keeps a static snapshot of module settings and per-channel readings; its get builds the
 * channel list from the Status count on first use and then refreshes each channel with one
 * exchange per channel. The remaining top-level methods each send one setter, getter or command
 * and return the decoded reply, if any.
 */
package ex.RTDSimulator;

import ex.Client;
import ex.Client.Operation;
import ex.Slot;
import ex.spec.RTDSimulator;
import ex.spec.RTDSimulatorConstants;

import java.io.IOException;
import java.util.Vector;

import static ex.Client.opCreate;
import static ex.platform.PlatformCore.valueOf;

public class RTDSimulatorCore {
    /**
     * Shared static state for the module: the channel counts start at defaults of 8 and 4, and
     * only the RTD count is replaced by populateChannels.
     */
    public static class Status {
        /**
         * Stays at 8 whenever the client is null or the channel-count query has not yet succeeded.
         */
        public static Integer numRTDSimulatorChannels = 8;
        public static Integer numIndexChannels = 4;
        /**
         * Static, so one successful query fixes numRTDSimulatorChannels for every slot and client
         * until the class is reloaded.
         */
        private static boolean populated = false;


        /**
         * Defaults hold until get succeeds; the top-level setTriggerInputSource and
         * setTriggerOutputSource do not update these fields.
         */
        public static RTDSimulatorConstants.VTEXRTDSimulatorTriggerInputEnum TriggerInputSource = RTDSimulatorConstants.VTEXRTDSimulatorTriggerInputEnum.VTEXRTDSimulatorTriggerInputSoftware;
        public static RTDSimulatorConstants.VTEXRTDSimulatorTriggerOutputEnum TriggerOutputSource = RTDSimulatorConstants.VTEXRTDSimulatorTriggerOutputEnum.VTEXRTDSimulatorTriggerOutputBPL0;

        /**
         * Both trigger queries go in one exchange, and recvOps[i] answers sendOps[i], so both
         * arrays must keep the same order.
         */
        public static void get(Client comm, int slot) throws IOException {
            Operation[] sendOps = {
                    opCreate(RTDSimulator.Req.rsGetTriggerInput),
                    opCreate(RTDSimulator.Req.rsGetTriggerOutput)
            };
            Operation[] recvOps = {
                    opCreate(RTDSimulator.Resp.rsGetTriggerInput),
                    opCreate(RTDSimulator.Resp.rsGetTriggerOutput)
            };
            // The fields are assigned only after this returns, so an IOException leaves the
            // previous trigger sources in place.
            comm.opSendRecv(slot, sendOps, recvOps);

            Integer inputValue  = (Integer)recvOps[0].getArg(1);
            Integer outputValue = (Integer)recvOps[1].getArg(1);
            // The raw integers are looked up among the enum constants by valueOf from
            // PlatformCore.
            TriggerInputSource = valueOf(RTDSimulatorConstants.VTEXRTDSimulatorTriggerInputEnum.values(), inputValue);
            TriggerOutputSource = valueOf(RTDSimulatorConstants.VTEXRTDSimulatorTriggerOutputEnum.values(), outputValue);
        }

        public static void populateChannels(Client comm, int slot) throws IOException {
            // A null client returns without setting populated, so a later call with a real client
            // still queries the module.
            if (comm == null) return;

            // Only the first successful call reaches the hardware; later calls return at once and
            // use the cached count.
            if (!populated) {
                //Send Operation
                Operation[] sendOps = {
                        opCreate(RTDSimulator.Req.rsGetNumChannels)
                };

                //Receive Operation
                Operation[] recvOps = {
                        opCreate(RTDSimulator.Resp.rsGetNumChannels)
                };

                //Register response method and communicate with the hardware
                comm.opSendRecv(slot, sendOps, recvOps);

                // The reply argument must be an Integer or the cast throws ClassCastException
                // before populated is set.
                numRTDSimulatorChannels = (Integer) recvOps[0].getArg(1);

                // Set only after the count is stored, so a failed exchange leaves the flag false
                // and the next call retries.
                populated = true;
            }
        }

        /**
         * Swallows IOException by printing the stack trace, so callers always get a number: the
         * queried count, or the default of 8 if the query failed.
         */
        public static int getRTDSimulatorChannels(Client comm, int slot) {
            try {
                populateChannels(comm, slot);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return numRTDSimulatorChannels;
        }

        /**
         * populateChannels only changes the RTD count, so this always returns numIndexChannels as
         * it currently stands; the call matters only for its side effect of caching that count.
         */
        public static int getIndexChannels(Client comm, int slot) {
            try {
                populateChannels(comm, slot);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return numIndexChannels;
        }

        /**
         * Unlike getRTDSimulatorChannels, this lets IOException propagate; with a count of 8 the
         * result is CH1 through CH8.
         */
        public static String[] getRTDSimulatorChannelList(Client comm, int slot) throws IOException {
            populateChannels(comm, slot);
            Vector<String> ret = new Vector<>();
            for (int i=0; i<numRTDSimulatorChannels; i++) {
                ret.add(String.format("CH%d", i+1));
            }
            return ret.toArray(new String[0]);
        }

        /**
         * Labels are 1-based, so 0 returns an empty string; with a count of 8, 8 gives "CH8" and 9
         * gives "".
         */
        public static String getRTDSimulatorChannel(int val) {
            if (val == 0) {
                return "";
            }
            if (val > numRTDSimulatorChannels) {
                return "";
            }

            return String.format("CH%d", val);
        }

        /**
         * Same as getRTDSimulatorChannel but bounded by numIndexChannels; with the default of 4, 5
         * gives "".
         */
        public static String getIndexChannel(int val) {
            if (val == 0) {
                return "";
            }
            if (val > numIndexChannels) {
                return "";
            }

            return String.format("CH%d", val);
        }

        /**
         * Reverses getRTDSimulatorChannel by scanning 1 through the count with a case-insensitive
         * match, so "ch3" gives 3 and an unknown label gives 0; val must not be null.
         */
        public static int getRTDSimulatorChannel(String val) {
            for (int i=1; i<=numRTDSimulatorChannels; i++) {
                if (val.equalsIgnoreCase(getRTDSimulatorChannel(i))) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Scans 1 through numIndexChannels, so with the default of 4, "CH5" gives 0.
         */
        public static int getIndexChannel(String val) {
            for (int i=1; i<=numIndexChannels; i++) {
                if (val.equalsIgnoreCase(getIndexChannel(i))) {
                    return i;
                }
            }

            return 0;
        }

        /**
         * Also calls populateChannels and so may query the hardware, although the list length
         * depends only on numIndexChannels.
         */
        public static String[] getIndexChannelList(Client comm, int slot) throws IOException  {
            populateChannels(comm, slot);
            Vector<String> ret = new Vector<>();
            for (int i=0; i<numIndexChannels; i++) {
                ret.add(String.format("CH%d", i+1));
            }
            return ret.toArray(new String[0]);
        }
    }

    /**
     * Static snapshot of module settings and per-channel readings, filled by get and
     * getModuleSettings.
     */
    public static class RTDSim {
        /**
         * This field and the three that follow are filled by getModuleSettings and stay null until
         * it first succeeds.
         */
        public static RTDSimulatorConstants.VTEXRTDSimulatorModeEnum mode;
        public static RTDSimulatorPanel.VTRTDSimulatorChannelOutputEnum channelOutput;
        public static RTDSimulatorConstants.VTEXRTDSimulatorTriggerInputEnum triggerInput;
        public static RTDSimulatorConstants.VTEXRTDSimulatorTriggerOutputEnum triggerOutput;

        /**
         * Starts empty; get fills it once, one entry per channel, and then reuses those entries on
         * every refresh.
         */
        public static Vector<RTDSimulatorChannel> channels = new Vector<>(8);
        /**
         * Written by every RTDSimulatorChannel.get, so after RTDSim.get it holds the reply read
         * for the last channel.
         */
        public static Boolean backplaneFailSafe;
        public static Integer delay;
        /**
         * Kept apart from channels, so RTDSim.get does not refresh it.
         */
        public static RTDSimulatorChannel inpMode = new RTDSimulatorChannel();

        /**
         * Per-channel snapshot whose public fields are overwritten on each get.
         */
        public static class RTDSimulatorChannel {
            /**
             * Channel number sent with every per-channel request; RTDSim.get sets it to 1, 2, ...
             * in list order.
             */
            private int channelIndex;
            public RTDSimulatorConstants.VTEXRTDSimulatorEUConversionEnum unitType;
            public RTDSimulatorConstants.VTEXRTDSimulatorRTDTypeEnum rtdType;
            public RTDSimulatorConstants.VTEXRTDSimulatorPresetModeEnum presetMode;

            public Boolean Enabled;
            public Double output;
            public Double measuredCt;
            public Double measuredRes;
            public Boolean overCtStatus;
            public Boolean latchedOverCtStatus;
            public Double rampEndRes;
            public Double rampTime;
            public Double trigOutValue;

            public double presetPts[];

            /**
             * Sends fourteen queries in one exchange and reads each reply by array position, so
             * adding or reordering a request requires the same change in recvOps and in the index
             * of every read below.
             */
            public void get(Client comm, int slot) throws IOException {
                //Send Operation
                Operation[] sendOps = new Operation[]{
                        opCreate(RTDSimulator.Req.rsGetEnabled,                 channelIndex),
                        opCreate(RTDSimulator.Req.rsGetOutput,                  channelIndex),
                        opCreate(RTDSimulator.Req.rsGetMeasuredCurrent,         channelIndex),
                        opCreate(RTDSimulator.Req.rsGetMeasuredResistance,      channelIndex),
                        opCreate(RTDSimulator.Req.rsGetOverCurrent,             channelIndex),
                        opCreate(RTDSimulator.Req.rsGetLatchedOverCurrent,      channelIndex),
                        opCreate(RTDSimulator.Req.rsGetBackplaneFailSafe),
                        opCreate(RTDSimulator.Req.rsGetEndResistance,           channelIndex),
                        opCreate(RTDSimulator.Req.rsGetRampTime,                channelIndex),
                        opCreate(RTDSimulator.Req.rsGetTriggerOutputLevel,      channelIndex),
                        opCreate(RTDSimulator.Req.rsGetEUConversion,            channelIndex),
                        opCreate(RTDSimulator.Req.rsGetRTDType,                 channelIndex),
                        opCreate(RTDSimulator.Req.rsGetPresetMode,              channelIndex),
                        opCreate(RTDSimulator.Req.rsGetPresetPoints,            channelIndex)
                };

                //Receive Operation and register response method
                Operation[] recvOps = new Operation[] {
                        opCreate(RTDSimulator.Resp.rsGetEnabled                ),
                        opCreate(RTDSimulator.Resp.rsGetOutput                 ),
                        opCreate(RTDSimulator.Resp.rsGetMeasuredCurrent        ),
                        opCreate(RTDSimulator.Resp.rsGetMeasuredResistance     ),
                        opCreate(RTDSimulator.Resp.rsGetOverCurrent            ),
                        opCreate(RTDSimulator.Resp.rsGetLatchedOverCurrent     ),
                        opCreate(RTDSimulator.Resp.rsGetBackplaneFailSafe      ),
                        opCreate(RTDSimulator.Resp.rsGetEndResistance          ),
                        opCreate(RTDSimulator.Resp.rsGetRampTime               ),
                        opCreate(RTDSimulator.Resp.rsGetTriggerOutputLevel     ),
                        opCreate(RTDSimulator.Resp.rsGetEUConversion           ),
                        opCreate(RTDSimulator.Resp.rsGetRTDType                ),
                        opCreate(RTDSimulator.Resp.rsGetPresetMode             ),
                        opCreate(RTDSimulator.Resp.rsGetPresetPoints           )
                };

                //Communicate with the hardware
                int value = 0;
                // Any IOException here propagates before the fields are touched, so the snapshot
                // keeps its previous values.
                comm.opSendRecv(slot, sendOps, recvOps);

                Enabled             = (Boolean) recvOps[0].getArg(1);
                output              = (Double)  recvOps[1].getArg(1);
                measuredCt          = (Double)  recvOps[2].getArg(1);
                measuredRes         = (Double)  recvOps[3].getArg(1);
                overCtStatus        = (Boolean) recvOps[4].getArg(1);
                latchedOverCtStatus = (Boolean) recvOps[5].getArg(1);
                // The fail-safe query has no channel index, and its result goes to the outer
                // static field rather than to this channel.
                backplaneFailSafe   = (Boolean) recvOps[6].getArg(1);
                rampEndRes          = (Double)  recvOps[7].getArg(1);
                rampTime            = (Double)  recvOps[8].getArg(1);
                trigOutValue        = (Double)  recvOps[9].getArg(1);

                // The (int) cast on an Object casts to Integer and then unboxes, so a null or
                // non-integer reply throws.
                value = (int)               recvOps[10].getArg(1);
                unitType            = valueOf(RTDSimulatorConstants.VTEXRTDSimulatorEUConversionEnum.values(), value);

                value = (int)               recvOps[11].getArg(1);
                rtdType             = valueOf(RTDSimulatorConstants.VTEXRTDSimulatorRTDTypeEnum.values(), value);

                value = (int)               recvOps[12].getArg(1);
                presetMode          = valueOf(RTDSimulatorConstants.VTEXRTDSimulatorPresetModeEnum.values(), value);
                // The array is stored as it arrives in the reply.
                presetPts           = (double[])recvOps[13].getArg(1);
            }
        }

        /**
         * Builds the channel list on the first call only and then refreshes every channel, one
         * hardware exchange per channel.
         */
        public static void get(Client comm, int slot) throws IOException {
            //create the channel list once, then refresh every channel
            int sz = channels.size();
            // If the count query fails, the exception is swallowed inside Status and the default
            // of 8 is used.
            int chans = Status.getRTDSimulatorChannels(comm, slot);


            // The sz == 0 guard runs the loop only when the list was empty at entry; with 8
            // channels it creates indexes 1 to 8, and later calls keep that list even if the count
            // changes.
            for (int i=0; i < chans && sz == 0; i++) {
                RTDSimulatorChannel channel = new RTDSimulatorChannel();
                channel.channelIndex = i + 1;
                channels.add(channel);
            }

            // An IOException from one channel stops the loop, leaving earlier channels refreshed
            // and later ones stale.
            for (RTDSimulatorChannel channel: channels) {
                channel.get(comm, slot);
            }
        }

        /**
         * Reads the five module-wide settings in one exchange; positions 0 to 4 of recvOps must
         * match the request order.
         */
        public static void getModuleSettings(Client comm, int slot) throws IOException  {
            //Send Operation
            Operation[] sendOps = {
                    opCreate(RTDSimulator.Req.rsGetMode),
                    opCreate(RTDSimulator.Req.rsGetTriggerOutputReferenceChannel),
                    opCreate(RTDSimulator.Req.rsGetTriggerInput),
                    opCreate(RTDSimulator.Req.rsGetTriggerOutput),
                    opCreate(RTDSimulator.Req.rsGetDelay)
            };

            //Receive Operation and register response method
            Operation[] recvOps = {
                    opCreate(RTDSimulator.Resp.rsGetMode),
                    opCreate(RTDSimulator.Resp.rsGetTriggerOutputReferenceChannel),
                    opCreate(RTDSimulator.Resp.rsGetTriggerInput),
                    opCreate(RTDSimulator.Resp.rsGetTriggerOutput),
                    opCreate(RTDSimulator.Resp.rsGetDelay)
            };

            //Communicate with the hardware
            int value = 0;
            // Nothing is assigned if this throws, so the static settings keep their previous
            // values.
            comm.opSendRecv(slot, sendOps, recvOps);

            value = (int)      recvOps[0].getArg(1);
            mode  = valueOf(RTDSimulatorConstants.VTEXRTDSimulatorModeEnum.values(), value);

            value = (int)      recvOps[1].getArg(1);
            // The reference channel is decoded with the RTDSimulatorPanel enum rather than a
            // constants enum.
            channelOutput = valueOf(RTDSimulatorPanel.VTRTDSimulatorChannelOutputEnum.values(), value);

            value = (int)      recvOps[2].getArg(1);
            // Fills RTDSim.triggerInput; Status.TriggerInputSource is separate and is updated only
            // by Status.get.
            triggerInput  = valueOf(RTDSimulatorConstants.VTEXRTDSimulatorTriggerInputEnum.values(), value);

            value = (int)      recvOps[3].getArg(1);
            triggerOutput = valueOf(RTDSimulatorConstants.VTEXRTDSimulatorTriggerOutputEnum.values(), value);

            value = (int)      recvOps[4].getArg(1);
            // The delay is stored as the raw integer, with no enum lookup.
            delay = value;
        }

    }
    //Setup
    public static void setRTDSimulatorTriggerOutputReferenceChannel(Client comm, int slot, RTDSimulatorPanel.VTRTDSimulatorChannelOutputEnum val) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetTriggerOutputReferenceChannel, val.intValue()),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetTriggerOutputReferenceChannel),
        };

        //Register response method and communicate with the hardware
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * index uses the same channel numbering that RTDSim.get assigns, starting at 1; the reply
     * carries no data and is not read.
     */
    public static void setRTDSimulatorEnabled(Client comm, int slot,
                                                int index, boolean val) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetEnabled, index, val),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetEnabled),
        };

        //Register response method and communicate with the hardware
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * Sends the output value n for one channel; any IOException from the exchange propagates to
     * the caller.
     */
    public static void setRTDSimulatorOutputData(Client comm, int slot,
                                                    int index, double n) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetOutput, index, n),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetOutput),
        };

        //Register response method and communicate with the hardware
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * Reads the delay on its own; the reply is cast to Integer and returned as a Number.
     */
    public static Number getRTDSimulatorDelay(Client comm, int slot) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsGetDelay),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsGetDelay),
        };

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);

        return (Integer)recvOps[0].getArg(1);
    }

    /**
     * Queries one channel's measured current; a non-Double reply throws ClassCastException.
     */
    public static Number getRTDSimulatorMeasuredCurrent(Client comm, int slot, int index) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsGetMeasuredCurrent,
                        index),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsGetMeasuredCurrent),
        };

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);

        return (Double)recvOps[0].getArg(1);
    }

    /**
     * Reads one channel's measured resistance in its own exchange, separate from the full channel
     * refresh.
     */
    public static Number getRTDSimulatorMeasuredResistance(Client comm, int slot, int index) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsGetMeasuredResistance, index),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsGetMeasuredResistance),
        };

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);

        return (Double)recvOps[0].getArg(1);
    }

    /**
     * Returns the current over-current state; the latched state is read by
     * getRTDSimulatorLatchedOverCurrentStatus.
     */
    public static Boolean getRTDSimulatorOverCurrentStatus(Client comm, int slot, int index) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsGetOverCurrent, index),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsGetOverCurrent),
        };

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);

        return (Boolean)recvOps[0].getArg(1);
    }

    /**
     * Reads the latched over-current flag for one channel.
     */
    public static Boolean getRTDSimulatorLatchedOverCurrentStatus(Client comm, int slot, int index) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsGetLatchedOverCurrent, index),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsGetLatchedOverCurrent),
        };

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);

        return (Boolean)recvOps[0].getArg(1);
    }

    /**
     * Module-wide query with no channel index, matching the request used in
     * RTDSimulatorChannel.get.
     */
    public static Boolean getRTDSimulatorBackplaneFailSafeStatus(Client comm, int slot) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsGetBackplaneFailSafe),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsGetBackplaneFailSafe),
        };

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);

        return (Boolean)recvOps[0].getArg(1);
    }

    /**
     * The enum is sent as its intValue, so val must not be null.
     */
    public static void setRTDSimulatorPresetMode(Client comm, int slot,
                                                    int index, RTDSimulatorConstants.VTEXRTDSimulatorPresetModeEnum val) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetPresetMode, index, val.intValue())
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetPresetMode),
        };

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * The array is passed to opCreate as the request argument.
     */
    public static void setRTDSimulatorPresetResPts(Client comm, int slot,
                                                    int index, double n[]) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetPresetPoints, index, n),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetPresetPoints),
        };

        //Register response method and communicate with the hardware
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * Sets the ramp end resistance for one channel.
     */
    public static void setRTDSimulatorRampEndRes(Client comm, int slot,
                                                    int index, double n) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetEndResistance, index, n),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetEndResistance),
        };

        //Register response method and communicate with the hardware
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * Sets the ramp time for one channel.
     */
    public static void setRTDSimulatorRampTime(Client comm, int slot,
                                                int index, double n) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetRampTime, index, n),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetRampTime),
        };

        //Register response method and communicate with the hardware
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * Sets the trigger output level for one channel, which RTDSimulatorChannel.get reads back as
     * trigOutValue.
     */
    public static void setRTDSimulatorRampTrigOutValue(Client comm, int slot,
                                                        int index, double n) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetTriggerOutputLevel, index, n),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetTriggerOutputLevel),
        };

        //Register response method and communicate with the hardware
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * The delay is sent as a plain int, matching the integer that getRTDSimulatorDelay returns.
     */
    public static void setRTDSimulatorDelay(Client comm, int slot, int n) throws IOException {
        //Send Operation
        Operation[] sendOps = {opCreate(RTDSimulator.Req.rsSetDelay, n)};

        //Receive Operation
        Operation[] recvOps = {opCreate(RTDSimulator.Resp.rsSetDelay)};

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * Sends the mode as its intValue; RTDSim.mode is not updated until getModuleSettings runs
     * again.
     */
    public static void setRTDSimulatorInputMode(Client comm, int slot, RTDSimulatorConstants.VTEXRTDSimulatorModeEnum val) throws IOException {
        //Send Operation
        Operation[] sendOps = {opCreate(RTDSimulator.Req.rsSetMode, val.intValue())};

        //Receive Operation
        Operation[] recvOps = {opCreate(RTDSimulator.Resp.rsSetMode)};

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * The unit type is sent as its intValue for the given channel.
     */
    public static void setRTDSimulatorUnitType(Client comm, int slot, int index, RTDSimulatorConstants.VTEXRTDSimulatorEUConversionEnum val) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetEUConversion, index, val.intValue()),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetEUConversion),
        };

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * The RTD type is sent as its intValue for the given channel.
     */
    public static void setRTDSimulatorRTDType(Client comm, int slot, int index, RTDSimulatorConstants.VTEXRTDSimulatorRTDTypeEnum val) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetRTDType, index, val.intValue()),
        };

        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetRTDType),
        };

        //Register response method
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    //Commands
    public static Slot.Type query(Client comm, int slot) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsNull)
        };
        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsNull)
        };
        comm.opSendRecv(slot, sendOps, recvOps);
        // The type is returned only if the exchange completes; a module that fails to answer
        // surfaces as the IOException instead.
        return Slot.Type.RTDSimulator;
    }

    /**
     * Command with no arguments; the reply is awaited but not read.
     */
    public static void Initiate(Client comm, int slot) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsInitiate)
        };
        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsInitiate)
        };
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * Command with no arguments; it returns once the response to the request has been received.
     */
    public static void Abort(Client comm, int slot)  throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsAbort)
        };
        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsAbort)
        };
        comm.opSendRecv(slot, sendOps, recvOps);
    }

    /**
     * Sends a trigger from software; the reply is awaited but not read.
     */
    public static void SoftwareTrigger(Client comm, int slot) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSendSoftwareTrigger)
        };
        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSendSoftwareTrigger)
        };
        comm.opSendRecv(slot, sendOps, recvOps);
    }
    /**
     * Sends the source as its intValue; call Status.get afterward if the cached TriggerInputSource
     * must reflect it.
     */
    public static void setTriggerInputSource (Client comm, int slot, RTDSimulatorConstants.VTEXRTDSimulatorTriggerInputEnum trigger) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetTriggerInput, trigger.intValue())
        };
        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetTriggerInput)
        };
        comm.opSendRecv(slot, sendOps, recvOps);
    }
    /**
     * As with the input source, Status.TriggerOutputSource stays unchanged until Status.get runs.
     */
    public static void setTriggerOutputSource (Client comm, int slot, RTDSimulatorConstants.VTEXRTDSimulatorTriggerOutputEnum trigger) throws IOException {
        //Send Operation
        Operation[] sendOps = {
                opCreate(RTDSimulator.Req.rsSetTriggerOutput, trigger.intValue())
        };
        //Receive Operation
        Operation[] recvOps = {
                opCreate(RTDSimulator.Resp.rsSetTriggerOutput)
        };
        comm.opSendRecv(slot, sendOps, recvOps);
    }
}
