/*
 * Base for the app's activities. It keeps process-wide static state: a list of every live
 * BaseActivity and the one most recently created or resumed. It also supplies the options menu
 * with exit, logout and about. Exit and logout both confirm in a dialog and then call the logout
 * web service. Its success and failure callbacks both run the same local logout, which clears the
 * stored session and then either returns to the login screen or finishes every activity and kills
 * the process. When isFlipViewActivity is set, dialogs and HTTP tasks use the parent activity as
 * their context.
 */
package com.zenrodex.mypodium.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.zenrodex.mypodium.Login_Activity;
import com.zenrodex.mypodium.More_Activity;
import com.zenrodex.mypodium.R;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class BaseActivity extends Activity {

    /**
     * Static, so it is shared by every activity in the process. It is updated in onCreate and in
     * onResume.
     */
    private static Activity currentActivity;
    /**
     * Each activity is added in onCreate and removed in onDestroy, so the list holds the
     * BaseActivity instances that are still alive.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();
    private boolean needLogout = true;
    /**
     * Set by FlipViewBaseActivity's constructor for activities hosted inside a BaseGroup. When it
     * is true, exit, logout and callLogoutService build their dialog or task with getParent()
     * instead of this activity.
     */
    protected boolean isFlipViewActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the field already points here while the rest of the resume
        // runs.
        setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        removeActivity(this);
        super.onDestroy();
    }

    private static boolean addActivity(Activity activity) {
        return activityList.add(activity);
    }

    private static boolean removeActivity(Activity activity) {
        return activityList.remove(activity);
    }

    /**
     * Returns the live static list, not a copy, so callers see later additions and removals.
     */
    public static List<Activity> getActivities() {
        return activityList;
    }

    /**
     * Calls finish on every registered activity. Entries leave the list later, through each
     * activity's onDestroy, not in this loop.
     */
    public static void exitActivity() {

        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != null) {
                Log.d("exitActivity", activity.getLocalClassName());
                activity.finish();
            }
        }

    }

    private static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {

        return currentActivity;
    }


    public boolean isNeedLogout() {
        return needLogout;
    }

    public void setNeedLogout(boolean needLogout) {
        this.needLogout = needLogout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates here. FlipViewBaseActivity overrides it to send the back key to its
        // group.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_login, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        switch (item.getItemId()) {
            case R.id.exit:
                exit();
                break;
            case R.id.logout:
                logout();
                break;
            case R.id.about:
                intent = new Intent(this, More_Activity.class);
                // Passes this activity's needLogout flag along as the isNeedLogout extra.
                intent.putExtra("isNeedLogout", this.needLogout);
                startActivity(intent);
                break;

            default:
                break;

        }

        // super's return value decides whether the selection is reported as handled, even after
        // one of the cases above has run.
        return super.onOptionsItemSelected(item);
    }

    public void exit() {
        AlertDialog.Builder builder;

        if (isFlipViewActivity) {
            builder = new AlertDialog.Builder(getParent());
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(R.string.CO_PHRASE_CONFIRM).setMessage(R.string.CO_EXIT_CONFIRM_INFO).setPositiveButton(
                R.string.CO_PHRASE_YES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With needLogout set, exiting goes through the logout service and ends in
                        // logoutAction(false), which also kills the process. Without it, the
                        // activities are finished and the process is killed right away.
                        if (needLogout) {
                            callLogoutService(false);

                        } else {
                            exitActivity();

                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                    }
                }).setNegativeButton(R.string.CO_PHRASE_NO, null);
        builder.create().show();

    }

    public void logout() {
        AlertDialog.Builder builder;

        if (isFlipViewActivity) {
            builder = new AlertDialog.Builder(getParent());
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // The dialog title is the confirm text, a space, and the user ID currently stored in
        // preferences.
        builder.setTitle(getString(R.string.CO_LOGOUT_CONFIRM_TITLE) + " " + new SharedPreferenceHelper(this).getUserID()).setMessage(R.string.CO_LOGOUT_CONFIRM_INFO).setPositiveButton(
                R.string.CO_PHRASE_YES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callLogoutService(true);

                    }
                }).setNegativeButton(R.string.CO_PHRASE_NO, null);
        builder.create().show();

    }

    /**
     * Sends the stored device token as a JSON body, along with the session token, device ID and
     * device type headers. isGoToLogin is passed on unchanged to logoutAction.
     */
    private void callLogoutService(final boolean isGoToLogin) {

        String url = WebServiceUrl.server_link + WebServiceUrl.AU_logout;

        Map<String, String> map = new HashMap<String, String>();

        SharedPreferenceHelper preference = new SharedPreferenceHelper(this);

        map.put("deviceToken", preference.getDeviceToken());

        Gson gson = new Gson();
        String params = gson.toJson(map);
        HttpBaseTask httpBaseTask;

        if (isFlipViewActivity) {
            httpBaseTask = new HttpBaseTask(getParent(), url);
        } else {
            httpBaseTask = new HttpBaseTask(this, url);
        }

        httpBaseTask.setRequestParamValue(params);
        httpBaseTask.setHeaders(new BasicHeader[]{new BasicHeader("sui_key", preference.getSessionToken()), new BasicHeader("device_id", DeviceInfoHelper.getDeviceID()), new BasicHeader("device_type", "Android")});
        httpBaseTask.execute();

        httpBaseTask.SetTaskListener(new TaskListener() {

            @Override
            public void didLoadDataFailed(MPError error) {
                // A failed call still logs out locally, so the user is signed out on the device
                // whatever the server answers.
                logoutAction(isGoToLogin);
            }

            @Override
            public void didLoadDataSuccessfully(ResponseResult result) {
                logoutAction(isGoToLogin);
            }
        });

    }

    private void logoutAction(boolean isGoToLogin) {
        SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
        preference.setFilteredDivisionList("");
        // Emptying the session token and filtered division list ends the signed-in state that the
        // rest of the app reads from preferences.
        preference.setSessionToken("");
        preference.setReferenceType(null);

        //cancel notification
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Only the notification with id 0 is cancelled.
        nm.cancel(0);

        // The PushTask is constructed with false and runs on every logout path, before any
        // navigation happens.
        PushTask task = new PushTask(this, false);
        task.execute();

        if (isGoToLogin) {
            Intent intent = new Intent();
            // The login screen is started first and then every registered activity is finished, so
            // the app keeps a screen open after the others close.
            intent.setClass(this, Login_Activity.class);

            startActivity(intent);
            exitActivity();
        } else {
            exitActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }

}
