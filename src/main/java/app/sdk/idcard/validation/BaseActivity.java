package app.sdk.idcard.validation;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import app.config2.PrefsStore;
import app.strings.StringDecoder2;

/**
 * The base of the real-name register screen: its handler, the checks that run once typing pauses
 * (each shows the message that the submit check shows for the same fault), the ID number's check
 * result, the progress dialog and the store of the registered account.
 */
public class BaseActivity extends base.ui.activity.BaseActivity {

    public Handler handler;
    public ProgressDialog progressDialog;
    public String idCardResult;

    public final Runnable phoneCheck = new Runnable() {
        @Override
        public void run() {
            showMessage(StringDecoder2.decode(new byte[]{}, 208));
        }
    };

    public final Runnable confirmCheck = new Runnable() {
        @Override
        public void run() {
            showMessage(StringDecoder2.decode(new byte[]{}, 139));
        }
    };

    public final Runnable idCardCheck = new Runnable() {
        @Override
        public void run() {
            showMessage(idCardResult);
        }
    };

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The account registered with its real name, kept in the SDK's preferences. */
    public static final class AccountStore {

        static final String KEY_ACCOUNT = "realname_account";

        private AccountStore() {
        }

        public static void saveAccount(String phone) {
            PrefsStore.putString(KEY_ACCOUNT, phone);
        }
    }
}
