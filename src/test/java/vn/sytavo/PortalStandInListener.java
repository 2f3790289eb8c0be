package vn.sytavo;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.net.Socket;

/**
 * Starts the portal stand-in (stubs/portal) in a JVM of its own before the tests and stops it
 * after them.
 */
public class PortalStandInListener extends RunListener {

    private Process portal;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Resolves java from java.home, so the child runs on the same JVM as the tests.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        portal = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "portal.PortalStandIn",
                System.getProperty("portal.config")).redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("portal.log"))).start();
        // Kills the child even if testRunFinished is never called.
        Runtime.getRuntime().addShutdownHook(new Thread(portal::destroy));
        // Polls at most 100 times at 100 ms, about ten seconds. The first socket that opens proves
        // the server is listening and is closed at once.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("portal stand-in did not start");
    }

    @Override
    public void testRunFinished(Result result) {
        portal.destroy();
    }
}
