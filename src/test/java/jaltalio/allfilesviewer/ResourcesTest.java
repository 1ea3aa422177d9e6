package jaltalio.allfilesviewer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources, built by aapt, load under Robolectric (the plain Application will do). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void inflatesLayoutFromR() {
        View exit = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.exit_layout, null);
        assertEquals("Rate", ((Button) exit.findViewById(R.id.rate)).getText().toString());
    }
}
