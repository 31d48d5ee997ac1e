package ex.platform;

import ex.Client;
import ex.Client.Operation;

import java.io.IOException;

import static ex.Client.opCreate;

/**
 * Static helpers that every module shares: code lookup, error messages and the platform
 * operations (versions, lock, reset, self test). Each device call sends one operation in one
 * opSendRecv.
 */
public class PlatformCore {
    private PlatformCore() {
    }

    /**
     * Platform operation codes, used for both the request and its response.
     */
    public enum Op {
        pcGetFirmwareVersion,
        pcGetModuleVersion,
        pcLock,
        pcUnlock,
        pcReset,
        pcSelfTest
    }

    /**
     * Result of a self test: code 0 is a pass.
     */
    public static class SelfTestResult {
        public int code;
        public String message;
    }

    /**
     * Finds the constant with the given code.
     * @return the constant whose intValue() is code, or null if there is none
     */
    public static <T extends Client.IntValue> T valueOf(T[] values, int code) {
        for (T value : values) {
            if (value.intValue() == code)
                return value;
        }
        return null;
    }

    /**
     * Gets the message of the innermost cause, so the exception a SwingWorker wraps in an
     * ExecutionException speaks for itself.
     * @return that message, or the cause's class name if it has none
     */
    public static String getMessage(Throwable e) {
        while (e.getCause() != null)
            e = e.getCause();
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    public static String getFirmwareVersion(Client comm, int slot) throws IOException {
        return (String) call(comm, slot, Op.pcGetFirmwareVersion)[0].getArg(1);
    }

    public static String getModuleVersion(Client comm, int slot, int chassis) throws IOException {
        return (String) call(comm, slot, Op.pcGetModuleVersion, chassis)[0].getArg(1);
    }

    public static void lock(Client comm, int slot) throws IOException {
        call(comm, slot, Op.pcLock);
    }

    public static void unlock(Client comm, int slot) throws IOException {
        call(comm, slot, Op.pcUnlock);
    }

    public static void reset(Client comm, int slot, int chassis) throws IOException {
        call(comm, slot, Op.pcReset, chassis);
    }

    public static SelfTestResult selfTest(Client comm, int slot) throws IOException {
        Operation[] recvOps = call(comm, slot, Op.pcSelfTest);
        SelfTestResult result = new SelfTestResult();
        result.code = (Integer) recvOps[0].getArg(1);
        result.message = (String) recvOps[0].getArg(2);
        return result;
    }

    /**
     * Sends one operation and returns its response.
     */
    private static Operation[] call(Client comm, int slot, Op op, Object... args) throws IOException {
        Operation[] sendOps = { opCreate(op, args) };
        Operation[] recvOps = { opCreate(op) };
        comm.opSendRecv(slot, sendOps, recvOps);
        return recvOps;
    }
}
