/*
 * Reads step lines from the file named by the "steps" system property, or else from standard input
 * as UTF-8, and feeds them one by one to a Driver that writes to standard output. Blank lines and
 * "#" lines are skipped. Each other line is echoed with "> " before it runs. "quit" ends the
 * reading. The app launches just before the first line that doesn't start with "deny".
 */
package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/** Robolectric host of the start: launches the app and carries out the steps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("steps");
        // Only a non-empty property value selects a file; an empty string falls back to standard
        // input.
        BufferedReader in = new BufferedReader(file != null && !file.isEmpty()
                ? new FileReader(file) : new InputStreamReader(System.in, "UTF-8"));
        Driver d = new Driver(System.out);
        String line;
        boolean launched = false;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // "deny" lines before the first other step answer the permission prompts with "deny".
            if (!launched && !line.startsWith("deny")) {
                d.launch();
                launched = true;
            }
            System.out.println("> " + line);
            // "quit" is echoed but never passed to step, and stop still runs after the loop.
            if (line.equals("quit")) break;
            d.step(line);
        }
        // Input holding only comments or "deny" lines still gets one launch, so stop always
        // follows a launch.
        if (!launched) d.launch();
        d.stop();
    }
}
