package ex;

/**
 * What a slot of the chassis holds.
 */
public class Slot {
    private Slot() {
    }

    /**
     * The kinds of module a slot can hold.
     */
    public enum Type {
        RTDSimulator
    }
}
