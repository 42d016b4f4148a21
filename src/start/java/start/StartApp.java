package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs the app under Robolectric (its host here) against the backend stand-in.
 * Steps come from the file named by the first argument or the "steps" system property, else from
 * standard input, one per line (see Driver for the step words).
 */
public class StartApp {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("steps", args[0]);
        Result result = new JUnitCore().run(Launcher.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
