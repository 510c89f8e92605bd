package triad.amazon.addesam;

import android.content.Intent;

import org.junit.Test;

/**
 * The start command (see README): the backend stand-in in-process, SplashActivity with the sample
 * user's saved id and password, and the menu that MainActivity then shows.
 */
public class Start extends AppTest {

    @Test
    public void start() {
        Intent next = StartTest.splash(USER, PASSWORD);
        System.out.println("SplashActivity opened " + next.getComponent().getShortClassName());
        System.out.println("MainActivity shows the menu:");
        for (String label : StartTest.menuShown(next)) {
            System.out.println("  " + label);
        }
    }
}
