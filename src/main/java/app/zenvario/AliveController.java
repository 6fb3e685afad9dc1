package app.zenvario;

/**
 * 存活控制器。
 */
public final class AliveController implements AliveCheck {
    public final static String tag = "j";

    public AliveListener listener;
    public AliveChecker aliveChecker;

    /**
     * Creates its own checker; AliveResultCallback reports to the listener given here.
     */
    public AliveController(AliveListener listener) {
        aliveChecker = new AliveChecker();
        this.listener = listener;
    }

    public static AliveListener getListener(AliveController controller) {
        return controller.listener;
    }
}
