package standin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start command (README): runs the program on its host, Robolectric, with the stand-ins of
 * stubs/ (backend on loopback, fake devices on the serial ports). It starts the manifest's
 * launcher, pumps the main looper in real time for -Dstart.seconds, prints the log, answers the
 * machine-number dialog with -Dstart.machine when asked, and writes a picture of the top
 * activity's screen to -Dstart.picture. -Dstart.reader names the fake card reader on the card
 * reader port (1 Marshall, the default configuration's, 2 VTK, 3 MDB).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        long seconds = Long.getLong("start.seconds", 30);
        String machine = System.getProperty("start.machine", "");
        File picture = new File(System.getProperty("start.picture", "target/screen.png"));
        Stage.up(Integer.getInteger("start.reader", 1));
        try {
            Host.launch();
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                Host.run(500);
                if (!machine.isEmpty() && answerMachineNumber(machine)) {
                    machine = "";
                }
            }
            Host.screenshot(picture);
            Activity top = Host.top();
            System.out.println("start: top activity " + (top == null ? "none" : top.getClass().getName())
                    + ", picture " + picture.getAbsolutePath());
        } finally {
            Stage.down();
        }
    }

    /** Types the number into the machine-number dialog, if it shows, and confirms it. */
    private static boolean answerMachineNumber(String machine) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        if (input == null) {
            return false;
        }
        input.setText(machine);
        System.out.println("start: typed machine number " + machine);
        View confirm = dialog.findViewById(
                dialog.getContext().getResources().getIdentifier("confirm_machineNum", "id",
                        dialog.getContext().getPackageName()));
        if (confirm != null) {
            confirm.performClick();
        }
        return true;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
