/*
 * Base for activities shown inside a BaseGroup flipper. Its constructor marks the activity as
 * embedded, so the dialogs and tasks inherited from BaseActivity use the parent group. The back
 * key goes to the group's back(), and the menu offers a change-customer action. That action
 * launches a customer or division picker through the parent, so the result comes back through
 * BaseGroup.onActivityResult.
 */
package com.zenrodex.mypodium.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zenrodex.mypodium.R;
import com.zenrodex.mypodium.Select_Customer_Activity;
import com.zenrodex.mypodium.Select_Division_Activity;
import com.zenrodex.mypodium.utils.SharedPreferenceHelper;
import com.zenrodex.mypodium.constant.Constant;

public class FlipViewBaseActivity extends BaseActivity {

    public FlipViewBaseActivity() {
        // Set in the constructor, so the flag is already in place before onCreate and before any
        // dialog or logout call.
        isFlipViewActivity = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean yes = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((BaseGroup) getParent()).back();
            return true;
        } else {
            yes = super.onKeyDown(keyCode, event);

        }
        return (yes);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_common, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.change_customer:
                SharedPreferenceHelper preference = new SharedPreferenceHelper(this);
                // With more than one customer, the customer picker opens. Otherwise the division
                // picker opens, but only when there is more than one division, and it receives the
                // current customer with isSingleCustomer true. With one customer and one division,
                // nothing opens.
                if (preference.getAllCustomerList().size() > 1) {
                    intent = new Intent(this, Select_Customer_Activity.class);
                    // Constant.Code_Change_Customer serves both as the intent flags and as the
                    // request code.
                    intent.setFlags(Constant.Code_Change_Customer);
                    getParent().startActivityForResult(intent, Constant.Code_Change_Customer);
                } else {
                    if (preference.getAllDivisionList().size() > 1) {
                        intent = new Intent(this, Select_Division_Activity.class);

                        Bundle b = new Bundle();
                        b.putString("customerID", preference.getSelectedCustomer());
                        b.putString("customerName", preference.getSelectedCustomerName());
                        b.putBoolean("isSingleCustomer", true);
                        intent.putExtras(b);
                        intent.setFlags(Constant.Code_Change_Customer);
                        getParent().startActivityForResult(intent, Constant.Code_Change_Customer);
                    }
                }
                break;

            default:
                break;

        }
        // Other menu ids fall through to BaseActivity's handling of exit, logout and about.
        return super.onOptionsItemSelected(item);
    }

}
