package jaltalio.allfilesviewer;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's resources, built by aapt, load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void inflatesLayoutFromR() {
        View exit = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.exit_layout, null);
        assertEquals("Rate", ((Button) exit.findViewById(R.id.rate)).getText().toString());
    }
}
