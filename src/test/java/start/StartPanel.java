package start;

import com.garlelin.control.store.SysState;
import com.garlelin.housekeeper.launcher.RealTimeSleep;
import com.garlelin.housekeeper.launcher.StartChain;
import com.garlelin.housekeeper.launcher.activity.MainActivity;
import com.garlelin.housekeeper.launcher.activity.SearchTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README): the app as Android starts it, under Robolectric, with the stand-ins on loopback.
 * -Dpanel=configured (default): the cloud holds this panel's configuration and IotConstant.txt is on the
 * panel, so the chain runs through LoadActivity to MainActivity; -Dpanel=new: SearchTabActivity.
 * Prints each screen reached and what it shows, then stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-port", shadows = RealTimeSleep.class)
public class StartPanel {
    @Test
    public void start() throws Exception {
        boolean configured = !"new".equals(System.getProperty("panel"));
        System.out.println("== panel: " + (configured ? "configured" : "new"));
        StartChain.standIns(configured);
        try {
            Class<? extends android.app.Activity> goal = configured ? MainActivity.class : SearchTabActivity.class;
            StartChain.launch(goal, 60000);
            StartChain.run(configured ? 2000 : 8000);
            System.out.println("== now showing: " + StartChain.describe(StartChain.top()));
            System.out.println("== connected to the MQTT broker: " + SysState.mqttIsOk);
        } finally {
            StartChain.stop();
        }
    }
}
