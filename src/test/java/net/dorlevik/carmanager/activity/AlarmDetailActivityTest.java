package net.dorlevik.carmanager.activity;

import static net.dorlevik.carmanager.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.firebase.messaging.RemoteMessage;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import fleetserver.FleetData;

import java.util.Collections;
import java.util.Locale;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.push.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An alarm's detail, its handling screen, and the pushes that open it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDetailActivityTest {

    /**
     * The server's data, read directly so that handling results can be checked without another
     * request from the app.
     */
    private final FleetData data = StandIn.server().getData();
    private final Context app = RuntimeEnvironment.getApplication();

    /** The detail as a risk event or a push opens it: with the alarm id. */
    private static Activity openDetail(long alarmId) {
        // Logging in first gives the detail's requests a session. A Long is neither String,
        // Boolean nor Integer, so StandIn.launch puts alarmId as a Serializable extra.
        StandIn.loginAs("admin");
        return StandIn.launch(AlarmDetailActivity.class, "alarm_id", alarmId);
    }

    private void assertShowsAlarm(long id, Activity detail) {
        assertEquals(AlarmDetailActivity.class, detail.getClass());
        // The car number appears only once the detail has loaded this alarm from the server.
        StandIn.waitFor(() -> text(detail, R.id.car_no).equals(data.alarm(id).carNo));
    }

    @Test
    public void detailShowsTheAlarmAndItsMediaAndMarksItRead() {
        FleetData.Alarm alarm = data.alarm(5001);
        Activity detail = openDetail(5001);
        // The end point, the one the list names, on Baidu's map as the app hands it to the geocoder.
        LatLng point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(alarm.endLat, alarm.endLon)).convert();
        // Locale.US keeps the decimal separator a dot whatever the default locale is. %.5f rounds
        // to five places, so a latitude of 39.9087654 becomes "39.90877".
        String end = String.format(Locale.US, "%.5f°N %.5f°E", point.latitude, point.longitude);
        // The address is filled in later than the other fields, so this wait comes before the
        // plain equality checks.
        StandIn.waitFor(() -> text(detail, R.id.alarm_address).equals(end));
        assertEquals("Fatigue driving", text(detail, R.id.alarm_type));
        assertEquals("Not handled", text(detail, R.id.alarm_state));
        assertEquals("DEMO-001", text(detail, R.id.car_no));
        assertEquals("Zhang Wei", text(detail, R.id.driver_name));
        assertTrue(text(detail, R.id.alarm_content).startsWith("Fatigue driving at " + text(detail, R.id.alarm_address)));
        // The media pager has one page per photo the server holds for the alarm.
        assertEquals(alarm.photos.size(), ((ViewPager) detail.findViewById(R.id.media_pager)).getAdapter().getCount());
        // Dividing by 1000 and multiplying back drops the milliseconds, so a start of 1234567 is
        // expected as 1234000 in the local unread record for the car.
        assertEquals(alarm.start / 1000 * 1000, AlarmDao.findUnreadAlarm("DEMO-001").getLastTime());
    }

    @Test
    public void anAlarmIdTheServerDoesNotKnowShowsNotFound() {
        Activity detail = openDetail(4242);
        // For an unknown id, the empty view is the only sign that the load finished.
        StandIn.waitFor(() -> detail.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.alarm_not_found), text(detail, R.id.empty_view));
        assertEquals("Unknown alarm", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.process).getVisibility());
        // No local record is written for an alarm the server rejected.
        assertNull(AlarmDao.findUnreadAlarm("DEMO-001"));
    }

    @Test
    public void handlingTakesAPhotoSendsAMessageFinishesAndTheDetailReloads() {
        FleetData.Alarm alarm = data.alarm(5002);
        Activity detail = openDetail(5002);
        StandIn.waitFor(() -> detail.findViewById(R.id.process).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.process).performClick();
        // Peeked rather than taken, because startNext consumes the intent and the same request is
        // needed later to deliver the result back.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity process = StandIn.startNext();
        TabLayout tabs = process.findViewById(R.id.process_tab);
        assertEquals("Photo", tabs.getTabAt(0).getText());
        assertEquals("Message", tabs.getTabAt(1).getText());

        // Counted before the photo is taken, so that the server and the grid can each be checked
        // for exactly one more.
        int photos = alarm.photos.size();
        ViewGroup grid = process.findViewById(R.id.photo_group);
        StandIn.waitFor(() -> grid.getChildCount() == photos);
        process.findViewById(R.id.channel_2).performClick();
        process.findViewById(R.id.take_photo).performClick();
        StandIn.waitFor(() -> alarm.photos.size() == photos + 1);
        assertTrue(alarm.log.get(alarm.log.size() - 1).endsWith("camera 2"));
        StandIn.waitFor(() -> grid.getChildCount() == photos + 1); // by the 5 s poll

        ((EditText) process.findViewById(R.id.message)).setText("  Please pull over  ");
        // The note was typed with spaces around it, and the server's log entry matches only the
        // trimmed text.
        process.findViewById(R.id.send).performClick();
        StandIn.waitFor(() -> alarm.log.get(alarm.log.size() - 1).endsWith("message by admin: Please pull over"));

        process.findViewById(R.id.title_right).performClick();
        // The first press comes with an empty note and must be refused with a toast, without
        // finishing.
        process.findViewById(R.id.finish).performClick();
        assertEquals(process.getString(R.string.process_content_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) process.findViewById(R.id.finish_edit)).setText("Called the driver");
        process.findViewById(R.id.finish).performClick();
        StandIn.waitFor(process::isFinishing);
        // With a note entered, the server records operation type 3 and keeps the note as the
        // alarm's content.
        assertEquals(3, alarm.operationType);
        assertEquals("Called the driver", alarm.content);

        // Delivers the handling screen's result code to the detail under the request it started,
        // as Android does on return. The detail then reloads and shows the new state.
        shadowOf(detail).receiveResult(request, shadowOf(process).getResultCode(), null);
        StandIn.waitFor(() -> text(detail, R.id.alarm_state).equals("Handled"));
        assertEquals(View.GONE, detail.findViewById(R.id.process).getVisibility());
    }

    /** The handling screen with the alarm_info extra the detail passes, and a note written in the opened panel. */
    private static Activity handle(long id, int type, String note) {
        // Only the id and the type are set. The type decides which buttons the handling screen
        // shows, for example confirm is gone for type 1.
        AlarmInfo info = new AlarmInfo();
        info.setAlarmId(id);
        info.setType(type);
        Activity process = StandIn.launch(AlarmProcessActivity.class, "alarm_info", info);
        process.findViewById(R.id.title_right).performClick();
        ((EditText) process.findViewById(R.id.finish_edit)).setText(note);
        return process;
    }

    @Test
    public void handlingCancelsWithAReasonConfirmsAndAsksBeforeLeaving() {
        StandIn.loginAs("admin");
        // Types 1 and 2 cancel with the reason picked (index + 1); type 2 can also confirm.
        Activity emergency = handle(5015, 1, "Device fault");
        assertEquals(View.GONE, emergency.findViewById(R.id.confirm).getVisibility());
        emergency.findViewById(R.id.finish).performClick();
        // Reason index 2 is sent as cancelInfo 3. Below, index 0 becomes cancelInfo 1, and
        // confirming leaves cancelInfo 0 with operation type 1.
        StandIn.pick(2);
        StandIn.waitFor(() -> data.alarm(5015).operationType == 2 && data.alarm(5015).cancelInfo == 3);
        handle(5016, 2, "Driver fine").findViewById(R.id.finish).performClick();
        StandIn.pick(0);
        StandIn.waitFor(() -> data.alarm(5016).operationType == 2 && data.alarm(5016).cancelInfo == 1);
        handle(5017, 2, "Confirmed").findViewById(R.id.confirm).performClick();
        StandIn.waitFor(() -> data.alarm(5017).operationType == 1 && data.alarm(5017).cancelInfo == 0);

        // Back closes the note panel, then asks: "no" stays, "yes" leaves without sending.
        Activity leave = handle(5018, 88, "unused");
        // Taken before the back presses, to prove that leaving sent nothing to the server.
        int before = data.alarm(5018).operationType;
        leave.onBackPressed();
        assertEquals(View.GONE, leave.findViewById(R.id.finish_view).getVisibility());
        // The second back press, with the panel already closed, opens the quit question instead.
        leave.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(leave.getString(R.string.process_quit_without_finish), text(ask.findViewById(R.id.txt_msg), R.id.txt_msg));
        // Answering no keeps the screen open, so a third back press is needed to ask again.
        ask.findViewById(R.id.btn_neg).performClick();
        assertFalse(leave.isFinishing());
        leave.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(leave.isFinishing());
        assertEquals(before, data.alarm(5018).operationType);
    }

    @Test
    public void pushesTappedWhileLoggedInOpenTheAlarm() {
        StandIn.loginAs("admin");
        // The push body is JSON whose custom field holds the alarm id. The push screen finishes
        // itself and starts the detail.
        Activity umeng = StandIn.launch(UmengPushActivity.class, "body", "{\"body\":{\"custom\":\"5003\"}}");
        assertTrue(umeng.isFinishing());
        assertShowsAlarm(5003, StandIn.startNext());
        // Here the id arrives as a String extra, not the long used by openDetail.
        Activity splash = StandIn.launch(SplashActivity.class, "alarm_id", "5004");
        assertTrue(splash.isFinishing());
        assertShowsAlarm(5004, StandIn.startNext());
        UMessage tapped = new UMessage(); // a notification tapped, handled with the application's context
        tapped.custom = "5008";
        // A tapped notification is handled with the application's context instead of an
        // activity's.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, tapped);
        assertShowsAlarm(5008, StandIn.startNext());

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                Collections.singletonMap("alarm_id", "5005"), new RemoteMessage.Notification("Smoking", "DEMO-005")));
        // The Firebase message posts a notification instead of opening a screen. Its content
        // intent's saved intent is what opens the detail.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertShowsAlarm(5005, Robolectric.buildActivity(AlarmDetailActivity.class,
                shadowOf(posted.contentIntent).getSavedIntent()).setup().get());
    }

    @Test
    public void aPushTappedWhileLoggedOutOpensTheAlarmAfterLogin() {
        StandIn.useServer();
        Activity umeng = StandIn.launch(UmengPushActivity.class, "body", "{\"body\":{\"custom\":\"5006\"}}");
        // Without a login, the push screen only stores the id as pending and sends the user to the
        // splash screen.
        assertEquals(5006L, App.getInstance().getPendingAlarmId());
        assertEquals(SplashActivity.class.getName(), shadowOf(umeng).getNextStartedActivity().getComponent().getClassName());

        // The launcher as the system tray starts it, first run: skip the guide, grant, log in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The launcher intent carries a different id, 5007, than the pending 5006.
        Activity splash = StandIn.launch(SplashActivity.class, "alarm_id", "5007");
        splash.findViewById(R.id.skip).performClick();
        // Three seconds of the looper clock, starting each requested activity, bring the app to
        // the login screen.
        Activity login = StandIn.run(splash, 3000);
        ((EditText) login.findViewById(R.id.username)).setText("admin");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The screen reached after login shows 5007, the id from the splash intent.
        assertShowsAlarm(5007, StandIn.run(login, 1000));
    }
}
