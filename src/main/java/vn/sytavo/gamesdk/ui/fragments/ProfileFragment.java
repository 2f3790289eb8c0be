/*
 * Shows and edits the signed-in user's profile through a ProfilePresenter. Button taps and field
 * values go to the presenter, and it answers through the IProfileView callbacks below, which fill
 * the fields, show toasts or leave the page. The presenter is made in onCreate, before
 * onCreateView uses it to request the profile. The views are looked up in initViews before that
 * request, so the answer has fields to fill. Gender travels as a number starting at 1, and
 * FIRST_GENDER maps it to a spinner row.
 */
package vn.sytavo.gamesdk.ui.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.features.auth.AuthActivity;
import vn.sytavo.gamesdk.presenter.IProfilePresenter;
import vn.sytavo.gamesdk.presenter.impl.ProfilePresenter;
import vn.sytavo.gamesdk.ui.activities.UserActivity;
import vn.sytavo.gamesdk.ui.view.IProfileView;
import vn.sytavo.network.entities.graph.UserProfileData;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.utils.Constant;

/**
 * The profile tab: the user's /me, its update, the password change, switching to another cached
 * account and logging out.
 */
public class ProfileFragment extends BaseFragment implements IProfileView {

    /**
     * The spinner's rows are the genders 1 (male), 2 (female) and 3 (other), in that order.
     */
    private static final int FIRST_GENDER = 1;

    private View mView;
    /**
     * Created in onCreate with this fragment as its view; every button and callback below goes
     * through it.
     */
    private IProfilePresenter presenter;
    private TextView textViewAccountName;
    private EditText editTextFullname, editTextAddress, editTextPhone, editTextEmail, editTextBirthday;
    private EditText editTextOldPassword, editTextNewPassword, editTextReNewPassword;
    private Spinner spinnerGender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here because onCreateView calls requestProfile on it straight away.
        presenter = new ProfilePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.vn_sytavo_fragment_profile, container, false);
        // Must run before requestProfile, because onRequestProfileFinish writes to the fields that
        // initViews finds.
        initViews();
        presenter.requestProfile();
        return mView;
    }

    private void initViews() {
        textViewAccountName = (TextView) mView.findViewById(R.id.text_view_account_name);
        editTextFullname = (EditText) mView.findViewById(R.id.edit_text_fullname);
        editTextAddress = (EditText) mView.findViewById(R.id.edit_text_address);
        editTextPhone = (EditText) mView.findViewById(R.id.edit_text_phone);
        editTextEmail = (EditText) mView.findViewById(R.id.edit_text_email);
        editTextBirthday = (EditText) mView.findViewById(R.id.edit_text_birthday);
        editTextOldPassword = (EditText) mView.findViewById(R.id.edit_text_old_password);
        editTextNewPassword = (EditText) mView.findViewById(R.id.edit_text_new_password);
        editTextReNewPassword = (EditText) mView.findViewById(R.id.edit_text_re_new_password);
        spinnerGender = (Spinner) mView.findViewById(R.id.spinner_gender);
        // Labels come from UserProfileData.getGender for 1, 2 and 3 in that order, so a row's
        // position plus FIRST_GENDER gives back its gender number.
        spinnerGender.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
                new String[]{UserProfileData.getGender(1), UserProfileData.getGender(2), UserProfileData.getGender(3)}));
        ((TextView) mView.findViewById(R.id.text_view_title_change_password)).setText(getString(R.string.myg_title_change_password));

        // The listeners are fields declared further down. They are initialized when the fragment
        // object is built, so they already exist when initViews runs.
        mView.findViewById(R.id.button_update_profile).setOnClickListener(buttonUpdateProfileClick);
        mView.findViewById(R.id.button_change_password).setOnClickListener(buttonChangePasswordClick);
        mView.findViewById(R.id.button_switch_account).setOnClickListener(buttonSwitchAccountClick);
        mView.findViewById(R.id.button_logout).setOnClickListener(buttonLogoutClick);
    }

    /**
     * Trims surrounding whitespace. It is used for the profile fields, while the password fields
     * are read untrimmed.
     */
    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void toast(String message) {
        new MYGToast(mActivity, message).show();
    }

    /**********************************************************************************************
     *
     * Control events.
     *
     **********************************************************************************************/

    View.OnClickListener buttonUpdateProfileClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the trimmed fields and the gender as a string: the selected row plus
            // FIRST_GENDER. For example, the second row, at position 1, is sent as "2".
            presenter.requestupdateProfile(text(editTextFullname), String.valueOf(spinnerGender.getSelectedItemPosition() + FIRST_GENDER),
                    text(editTextAddress), text(editTextPhone), text(editTextEmail), text(editTextBirthday));
        }
    };

    View.OnClickListener buttonChangePasswordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passwords are sent exactly as typed, without trimming, so spaces count as
            // characters. The presenter's checks come back through onOldPasswordEmpty, the two
            // length errors, onRePasswordNotSame, or the success and error callbacks.
            presenter.requestChangePassword(editTextOldPassword.getText().toString(), editTextNewPassword.getText().toString(),
                    editTextReNewPassword.getText().toString());
        }
    };

    View.OnClickListener buttonSwitchAccountClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter answers with onShowListUsers, which offers the cached accounts in a
            // dialog.
            presenter.requestShowListUsers();
        }
    };

    View.OnClickListener buttonLogoutClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ends in onLogoutFinish, which hides the widget and closes the hosting activity.
            presenter.requestLogout();
        }
    };

    /**********************************************************************************************
     *
     * IProfileView events.
     *
     **********************************************************************************************/

    @Override
    public void onRequestProfileFinish(UserProfileData userProfileData) {
        textViewAccountName.setText(userProfileData.getAccountName());
        editTextFullname.setText(userProfileData.getName());
        editTextAddress.setText(userProfileData.getAddress());
        editTextPhone.setText(userProfileData.getMobile());
        editTextEmail.setText(userProfileData.getEmail());
        editTextBirthday.setText(userProfileData.getBirthday());
        // Maps the gender number to a row, and any value outside 1 to 3 selects the last row. For
        // example, gender 2 gives row 1. Gender 0 gives -1 and gender 7 gives 6, and both fall
        // back to getCount() - 1, which is row 2.
        int gender = userProfileData.getGender() - FIRST_GENDER;
        spinnerGender.setSelection(gender >= 0 && gender < spinnerGender.getCount() ? gender : spinnerGender.getCount() - 1);
    }

    @Override
    public void onLogoutFinish(UserSession userSession) {
        // The widget is hidden before the game's callback hears of the logout. That callback is
        // optional, so when it is null the step is skipped.
        MYGMobileSdk.getInstance().doHideWidget();
        if (MYGMobileSdk.getInstance().getWidgetCallback() != null) {
            MYGMobileSdk.getInstance().getWidgetCallback().onLogout(userSession);
        }
        // Closes the whole hosting activity, not only this tab.
        getActivity().finish();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public void onShowListUsers(final List<UserCache> listUsers) {
        // Dialog rows are the cached sessions' user names in list order, so the tapped index
        // "which" picks the same UserCache from listUsers.
        String[] names = new String[listUsers.size()];
        for (int i = 0; i < listUsers.size(); i++) {
            names[i] = listUsers.get(i).getUserSession().getUser();
        }
        // Cancel has no listener: it only closes the dialog, and no account is switched.
        new AlertDialog.Builder(mActivity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.requestSwitchUser(listUsers.get(which));
                    }
                })
                .setNegativeButton(getString(R.string.myg_cancel), null)
                .show();
    }

    @Override
    public void onSwitchUserFailure(boolean isCancel, String message) {
        // When isCancel is false, a non-empty message is shown as a toast and an empty one
        // produces no feedback.
        if (isCancel) {
            // the account must sign in again: the login form opens in place of this page
            startActivity(new Intent(mActivity, AuthActivity.class).putExtra(MYGMobileSdk.CODE_REQUEST, Constant.REQUEST_AUTH_LOGIN));
            getActivity().finish();
        } else if (!message.isEmpty()) {
            toast(message);
        }
    }

    @Override
    public void onSwitchUserSuccess() {
        // The activity's user info is refreshed first, then the profile is requested again, so the
        // fields show the new account once onRequestProfileFinish runs.
        UserActivity.requestUpdateUser();
        presenter.requestProfile();
    }

    @Override
    public void onUpdateProfileFinish(String message) {
        toast(message);
    }

    @Override
    public void onOldPasswordEmpty() {
        toast("Vui lòng nhập mật khẩu cũ");
    }

    @Override
    public void onNewPasswordLengthError() {
        toast("Mật khẩu mới phải dài từ 6 đến 16 ký tự");
    }

    @Override
    public void onReNewPasswordLengthError() {
        toast("Mật khẩu nhập lại phải dài từ 6 đến 16 ký tự");
    }

    @Override
    public void onRePasswordNotSame() {
        toast(getString(R.string.myg_err_re_password_not_same));
    }

    @Override
    public void onChangePasswordSuccess(String message) {
        // The password fields are cleared only on success. After onChangePasswordError they keep
        // what was typed, so it can be corrected.
        editTextOldPassword.setText("");
        editTextNewPassword.setText("");
        editTextReNewPassword.setText("");
        toast(message);
    }

    @Override
    public void onChangePasswordError(String message) {
        toast(message);
    }
}
