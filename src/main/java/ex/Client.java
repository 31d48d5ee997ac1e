package ex;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Connection to the chassis that holds the modules. Operations are sent to one slot and answered
 * in the same order: request {@code Object[] { Integer slot, String[] opNames, Object[][] opArgs }},
 * reply {@code Object[][]} holding {@code { Integer retval, value... }} for each operation.
 */
public class Client {
    /**
     * TCP port the chassis (and the card's stand-in) listens on.
     */
    public static final int DEFAULT_PORT = 5025;
    /**
     * Read timeout in milliseconds that setDefaultTimeout puts back.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10 * 1000;

    private final Socket socket;
    private final ObjectOutputStream out;
    private final ObjectInputStream in;

    /**
     * A value that travels as its numeric code.
     */
    public interface IntValue {
        int intValue();
    }

    /**
     * One request or response: its code and its arguments. A response's arguments are filled by
     * opSendRecv, argument 0 being the return value.
     */
    public static class Operation {
        private final Enum<?> code;
        private Object[] args;

        private Operation(Enum<?> code, Object[] args) {
            this.code = code;
            this.args = args;
        }

        public Object getArg(int index) {
            return args[index];
        }
    }

    /**
     * Thrown when the device answers an operation with a non-zero return value.
     */
    public static class RetvalException extends IOException {
        private static final long serialVersionUID = -1L;

        public RetvalException(int retval) {
            super(String.format("Device returned error 0x%08X", retval));
        }
    }

    /**
     * Connects to the chassis.
     * @param host host name or address
     * @param port TCP port
     * @throws IOException if the connection fails
     */
    public Client(String host, int port) throws IOException {
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), DEFAULT_TIMEOUT_MS);
            socket.setSoTimeout(DEFAULT_TIMEOUT_MS);
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            in = new ObjectInputStream(socket.getInputStream());
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    /**
     * Creates an operation.
     * @param code the operation code, sent by its name
     * @param args the arguments sent with it
     * @return the operation
     */
    public static Operation opCreate(Enum<?> code, Object... args) {
        return new Operation(code, args);
    }

    /**
     * Sends the operations to a slot and puts the answer to send[k] into recv[k].
     * @throws RetvalException if the device answers an operation with an error
     * @throws IOException if the exchange fails or times out
     */
    public synchronized void opSendRecv(int slot, Operation[] send, Operation[] recv) throws IOException {
        String[] names = new String[send.length];
        Object[][] args = new Object[send.length][];
        for (int k = 0; k < send.length; k++) {
            names[k] = send[k].code.name();
            args[k] = send[k].args;
        }
        out.writeObject(new Object[] { slot, names, args });
        out.reset();
        out.flush();

        Object[][] reply;
        try {
            reply = (Object[][]) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("Malformed reply", e);
        }
        for (int k = 0; k < recv.length; k++) {
            recv[k].args = reply[k];
        }
        for (Object[] answer : reply) {
            int retval = (Integer) answer[0];
            if (retval != 0)
                throw new RetvalException(retval);
        }
    }

    /**
     * Sets the read timeout of later exchanges.
     * @param ms timeout in milliseconds
     */
    public void setTimeout(int ms) throws IOException {
        socket.setSoTimeout(ms);
    }

    /**
     * Puts the default read timeout back.
     */
    public void setDefaultTimeout() throws IOException {
        setTimeout(DEFAULT_TIMEOUT_MS);
    }

    /**
     * Closes the connection.
     */
    public void close() throws IOException {
        socket.close();
    }
}
