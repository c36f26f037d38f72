package standin;

/**
 * Brings up the stand-ins around the program for a run or a test: an empty host, the fake
 * devices on the default serial ports and the backend on loopback; takes them down again.
 */
public final class Stage {
    private Stage() {
    }

    public static void up() {
        Host.reset();
    }

    public static void down() {
        Host.reset();
    }
}
