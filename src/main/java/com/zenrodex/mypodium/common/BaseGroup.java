/*
 * Hosts a stack of child activities inside one ViewFlipper, with a TabStack of ids kept in step
 * with the flipper's views. switchActivity starts a child through the LocalActivityManager, adds
 * its decor view to the flipper, shows it and pushes its id. back either pops one page or, at the
 * root, asks to exit. The back and menu keys, and activity results, are forwarded to the child on
 * top of the stack. Confirming exit calls the logout service and then finishes the group.
 */
package com.zenrodex.mypodium.common;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.zenrodex.mypodium.R;
import com.zenrodex.mypodium.utils.DeviceInfoHelper;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.cytevia.euc.asynctask.HttpBaseTask;
import com.cytevia.euc.asynctask.TaskListener;
import com.cytevia.euc.beans.MPError;
import com.cytevia.euc.beans.ResponseResult;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicHeader;
import com.zenrodex.mypodium.constant.WebServiceUrl;

public class BaseGroup extends ActivityGroup {

    protected TabStack stack = new TabStack();
    public ViewFlipper containerFlipper;
    /**
     * Holds the system window animation scale as text, read once in onCreate. Flipper animations
     * are set only when it equals "1.0".
     */
    String animate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animate = Settings.System.getString(getContentResolver(), Settings.System.WINDOW_ANIMATION_SCALE);
    }

    /**
     * Shows the group's flipper and opens its first page.
     */
    protected void openFirstPage(Class<? extends Activity> first) {
        // containerFlipper stays null until this runs, so it must come before switchActivity,
        // popTop, popSome or popAll. The first page is passed -1 for both animations, which means
        // no animation.
        setContentView(R.layout.tab_content);
        containerFlipper = (ViewFlipper) findViewById(R.tab.content);
        switchActivity(first.getSimpleName(), new Intent(this, first), -1, -1);
    }

    public void switchActivity(String id, Intent intent, int inAnimation, int outAnimation) {
    	
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//clear child activity from other tabs

         LocalActivityManager lam=getLocalActivityManager();
         Window window = lam.startActivity(id, intent);
         View v = window.getDecorView();

         DisplayMetrics dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);
         LinearLayout.LayoutParams param= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

         v.setLayoutParams(param);
         try {
        // An animation id of 0 or less clears the flipper's animation instead of setting one. Any
        // exception raised while loading an animation is ignored, and the view is still added.
        if(animate != null && animate.equalsIgnoreCase("1.0")){
            if (inAnimation > 0) {
                containerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, inAnimation));
            } else {
                containerFlipper.clearAnimation();
            }
            if (outAnimation > 0) {
                containerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, outAnimation));
            } else {
                containerFlipper.clearAnimation();
            }
        }
        }catch (Exception e){}

         containerFlipper.addView(v);
         containerFlipper.showNext();

        // With n ids on the stack, this removes flipper child n, which is where the new view goes
        // when the flipper and the stack are in step.
        if(inAnimation == R.anim.push_right_in){
            containerFlipper.removeViewAt(stack.size());
        }

        //save to my tab, tab activity stack
        stack.push(id);

    }

    public void switchActivityForResult(String id, Intent intent, int inAnimation, int outAnimation) {
        // Takes no extra steps for results. Results reach the group and are passed on in
        // onActivityResult.
        switchActivity(id, intent, inAnimation, outAnimation);
    }

    //go back in the tab activity stack, or ask to exit at its root

    public void back() {
        // With only the root page left, back asks whether to exit instead of popping it.
        if (stack.size() > 1) {
            popTop();
        } else {
            exit();
        }
    }

    public void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParent()).setTitle(R.string.CO_PHRASE_CONFIRM).setMessage(R.string.CO_EXIT_CONFIRM_INFO).setPositiveButton(R.string.CO_PHRASE_YES, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callLogoutService();

            }
        }).setNegativeButton(R.string.CO_PHRASE_NO, null);
        builder.create().show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean yes = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handed to the top child. A FlipViewBaseActivity child sends it back
            // to back(). The key is reported as handled whatever the child returns.
            getLocalActivityManager().getActivity(stack.top()).onKeyDown(keyCode, event);
        } // override menu key
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                // Errors from opening the child's menu are ignored, and the menu key still counts
                // as handled.
                getLocalActivityManager().getActivity(stack.top()).openOptionsMenu();
            } catch (Exception e) {
            }

        } else {
            yes = super.onKeyDown(keyCode, event);
        }
        return (yes);
    }

    //call this method when doing back
    public void popTop() {
        if(animate != null && animate.equalsIgnoreCase("1.0")){
            containerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            containerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        }
        containerFlipper.showPrevious();
        // After moving back one view, the last view is removed: with 3 ids, views 0 to 2 exist and
        // index 2 is removed.
        containerFlipper.removeViewAt(stack.size() - 1);

        LocalActivityManager lam = getLocalActivityManager();
        lam.destroyActivity(stack.getItem(0), true);
        stack.pop();
    }

    public void popSome(String id) {
        int sum = stack.getTheSumToPop(id);
        // Removes the last sum views: with 5 ids and sum 2, views 3 and 4 go. The remaining last
        // view is then shown.
        containerFlipper.removeViews(stack.size() - sum, sum);
        stack.popSome(id);
        containerFlipper.setDisplayedChild(containerFlipper.getChildCount() - 1);
    }

    public void popAll() {
        // Leaves the flipper and the stack both empty, so a page must be added again before
        // anything reads stack.top().
        containerFlipper.removeAllViews();
        stack.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results come back to the group because children start activities through getParent().
        // Only a top child that implements OnTabActivityResultListener receives them.
        Activity subActivity = getLocalActivityManager().getActivity(stack.top());

        if (subActivity instanceof OnTabActivityResultListener) {
            OnTabActivityResultListener listener = (OnTabActivityResultListener) subActivity;
            listener.onTabActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Works like BaseActivity's logout call, but always uses the group as the task's context.
	 * Success and failure both run logoutAction.
	 */
	private void callLogoutService(){
		
		String url = WebServiceUrl.server_link + WebServiceUrl.AU_logout;
		
		Map<String, String> map = new HashMap<String, String>();
		
		SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
		
		map.put("deviceToken", preference.getDeviceToken());
		
		Gson gson = new Gson();
		String params = gson.toJson(map);
		HttpBaseTask httpBaseTask = new HttpBaseTask(this, url);
		
		httpBaseTask.setRequestParamValue(params);
		httpBaseTask.setHeaders(new BasicHeader[]{new BasicHeader("sui_key", preference.getSessionToken()),
				new BasicHeader("device_id",DeviceInfoHelper.getDeviceID()),
				new BasicHeader("device_type", "Android")
		});
		httpBaseTask.execute();
		
		httpBaseTask.SetTaskListener(new TaskListener() {

			@Override
			public void didLoadDataFailed(MPError error) {
				logoutAction();
			}

			@Override
			public void didLoadDataSuccessfully(ResponseResult result) {
				logoutAction();
			}
		});
		
	}

	private void logoutAction() {
		SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
		preference.setFilteredDivisionList("");
		preference.setSessionToken("");
		preference.setReferenceType(null);

        //cancel notification
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(0);

        PushTask task = new PushTask(this, false);
        task.execute();

		// Clears the same stored session as BaseActivity does, but then finishes only this group.
		// It neither opens the login screen nor kills the process.
		finish();
	}
}
