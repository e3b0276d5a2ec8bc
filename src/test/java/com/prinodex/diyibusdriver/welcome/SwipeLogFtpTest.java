/*
 * Runs a FakeFtpServer on a free port with one home folder for each account of the two trip
 * screens, points AppConfig at it, then opens the trip screen through the splash and the trip
 * list. A log file dated yesterday is written before each test. The first test checks that the
 * screen appends today's lines and uploads and deletes the older file when the folder is writable;
 * the second checks that both screens keep it when the folder is read-only. The tests learn that
 * an upload run has ended by counting QUIT commands.
 */
package com.prinodex.diyibusdriver.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prinodex.diyibusdriver.welcome.config.AppConfig;
import com.prinodex.diyibusdriver.welcome.ui.activity.MainActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.ShiftDetailsMapActivity;
import com.prinodex.diyibusdriver.welcome.ui.activity.SplashActivity;
import com.prinodex.diyibusdriver.welcome.utils.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockftpserver.core.command.Command;
import org.mockftpserver.core.command.CommandNames;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.command.QuitCommandHandler;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okio.Okio;

/**
 * The trip screens append the day's swipe log under "/sdcard/Gyt/" (under Robolectric that is this
 * machine's /sdcard) and, when they open, send the files of the three days before from the external
 * storage's Gyt folder (Robolectric's temporary folder here; the same folder as /sdcard on a device).
 */
public class SwipeLogFtpTest extends AppTestBase {
    /**
     * Suffix shared by every log file name, after the plate, the schedule id and the date.
     */
    private static final String LOG = "刷卡记录.txt";
    private final FakeFtpServer ftp = new FakeFtpServer();
    private final FileSystem files = new UnixFakeFileSystem();
    /** FTP sessions the app has ended with QUIT: its upload run is over. */
    private final AtomicInteger quits = new AtomicInteger();
    /**
     * Rewritten before each test, so each test starts with a fresh file that has not been
     * uploaded.
     */
    private File yesterday;

    @Before
    public void yesterdaysLog() throws Exception {
        // Named like the app's files: plate, schedule id 20003, the date getNextDay(-1) gives,
        // then the suffix. It sits in external storage, the folder the upload reads.
        yesterday = new File(Environment.getExternalStorageDirectory() + "/Gyt/", "浙A12345-20003-" + TimeUtil.getNextDay(-1) + LOG);
        // The Gyt folder may not exist yet in Robolectric's external storage.
        yesterday.getParentFile().mkdirs();
        Files.write(yesterday.toPath(), "昨天-----3001000002\r\n".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stopFtp() {
        // Stops the server each test started, so its port and threads do not outlive the test.
        ftp.stop();
    }

    /** The user names and passwords of both trip screens, their home folders with these permissions. */
    private void startFtp(String permissions) {
        // One home per account; the read-only test checks that both stay empty.
        for (String home : new String[]{"/ftpuser", "/map"}) {
            DirectoryEntry dir = new DirectoryEntry(home);
            // This string decides whether uploads can succeed: "rwxrwxrwx" allows writes, while
            // "r-xr-xr-x" refuses them.
            dir.setPermissionsFromString(permissions);
            files.add(dir);
        }
        ftp.setFileSystem(files);
        ftp.addUserAccount(new UserAccount("ftpuser", "YOUR_FTP_PASSWORD", "/ftpuser"));
        ftp.addUserAccount(new UserAccount("FTP_USER", "FTP_PASSWORD", "/map"));
        // Wraps the stock QUIT handler, so the counter rises only after the server has handled the
        // QUIT.
        ftp.setCommandHandler(CommandNames.QUIT, new QuitCommandHandler() {
            @Override
            protected void handle(Command command, Session session) {
                super.handle(command, session);
                quits.incrementAndGet();
            }
        });
        // Port 0 picks a free port. The real port can be read only after the server has started,
        // which is why isStarted is awaited first.
        ftp.setServerControlPort(0);
        ftp.start();
        waitUntil(ftp::isStarted);
        // The app reads these statics when it connects, so they must be set before the trip screen
        // opens.
        AppConfig.FTP_HOST = "localhost";
        AppConfig.FTP_PORT = ftp.getServerControlPort();
    }

    /** Device 0001 passes the splash to the trip list, whose launcher opens running trip 80203. */
    private static ShiftDetailsActivity openTrip() {
        driverLoggedIn();
        // A running trip, so the card swiped later is taken without pressing start.
        server.trip(20003).Status = 1;
        Application app = RuntimeEnvironment.getApplication();
        // Set on the shadow PowerManager before the splash starts, so MainActivity already sees
        // the app as ignoring battery optimizations.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The same extras the trip list passes. Schedule 20003 and plate 浙A12345 are the parts the
        // log file names carry.
        ShiftDetailsActivity.launcher(main, "1号线 科技园专线", "1", "80203", "24", "20003",
                "科技园东门~火车东站", true, false, "10340", "101", "浙A12345");
        ShiftDetailsActivity trip = next(main);
        // The departure time appearing shows the trip details have loaded.
        waitUntil(() -> ((TextView) trip.findViewById(R.id.stationtimetx)).getText().toString().equals("17:30"));
        return trip;
    }

    @Test
    public void tripScreenLogsTheDayAndStoresOlderDaysOnFtp() throws Exception {
        startFtp("rwxrwxrwx");
        // Today's file is in /sdcard/Gyt, where the screen writes. Deleting it first means the
        // lines matched below come from this run.
        File today = new File("/sdcard/Gyt/", "浙A12345-20003-" + TimeUtil.getCurrentFileDate() + LOG);
        today.delete();
        ShiftDetailsActivity trip = openTrip();
        ((EditText) trip.findViewById(R.id.et_card_number)).setText("3001000001\n");
        // One QUIT means the screen's upload run is over, so the folder listing below is final.
        waitUntil(() -> quits.get() == 1);

        String log = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
        // (?s) lets .* cross the \r\n line ends, and [-0-9: ]{19} matches one timestamp:
        // "2024-01-01 08:05:00" is 19 characters.
        assertTrue(log, log.matches("(?s).*1号线 科技园专线-----20003-----[-0-9: ]{19}-----班次详情进入\r\n.*"));
        assertTrue(log, log.matches("(?s).*1号线 科技园专线-----20003-----[-0-9: ]{19}-----3001000001\r\n.*"));
        List<?> stored = files.listFiles("/ftpuser");
        assertEquals(1, stored.size());
        // Only yesterday's file went up; today's log stays local.
        assertEquals(yesterday.getName(), ((FileEntry) stored.get(0)).getName());
        assertEquals("昨天-----3001000002\r\n", Okio.buffer(Okio.source(((FileEntry) stored.get(0)).createInputStream())).readUtf8());
        // After a successful upload the local copy is deleted.
        assertFalse(yesterday.exists());
    }

    @Test
    public void bothTripScreensKeepTheLogWhenTheServerRefusesIt() {
        // Read-only homes make each upload fail, but the app still ends its session with QUIT, so
        // the counter rises anyway.
        startFtp("r-xr-xr-x");
        ShiftDetailsActivity trip = openTrip();
        waitUntil(() -> quits.get() == 1);
        // A refused upload leaves the local file in place.
        assertTrue(yesterday.exists());

        trip.findViewById(R.id.imageiconclick).performClick();
        ShiftDetailsMapActivity map = next(trip);
        // Opening the map screen runs its own upload session, which is the second QUIT.
        waitUntil(() -> quits.get() == 2);
        assertTrue(yesterday.exists());
        assertTrue(files.listFiles("/ftpuser").isEmpty() && files.listFiles("/map").isEmpty());
    }
}
