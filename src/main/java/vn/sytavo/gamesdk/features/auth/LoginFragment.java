/*
 * Shows the login screen of the auth flow and passes each user action to the IAuthDelegate given
 * at construction. onCreateView inflates a portrait or landscape layout, sizes the host window to
 * match, binds the controls through initViews, fills the username suggestions from the cached
 * username list and prefills the fields from the current cached user. On an orientation change the
 * typed text is saved, a new layout is inflated into the fragment's root view, initViews rebinds
 * every field and the text is restored. Fast play and forgot password bypass the delegate: fast
 * play runs the quick login itself and reports the session to the SDK's auth-finished callback.
 */
package vn.sytavo.gamesdk.features.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.FastLoginFinished;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.OpenWebviewActivity;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.helper.AndroidHelper;
import vn.sytavo.helper.URLHelper;
import vn.sytavo.network.entities.graph.UserSession;
import vn.sytavo.utils.SDKDebug;

public class LoginFragment extends BaseFragment {

    /**
     * Control references are reassigned by every initViews call, so after an orientation change
     * they point at the newly inflated layout.
     */
    private AutoCompleteTextView editTextUsername;
    private EditText editTextPassword;
    private Button buttonLogin;
    private TextView textViewToRegister;
    private Button buttonLoginFacebook;
    private Button buttonLoginGoogle;
    private Button buttonFastPlay;
    private TextView textViewForgotPassword;

    /**
     * Cached current user read in onCreateView and used only to prefill the username and password
     * fields.
     */
    private UserCache mUserCache;

    private IAuthDelegate authDelegate;
    /**
     * Latest inflated layout; after a rotation it is a child of the fragment's root view rather
     * than the root itself.
     */
    private View mView;

    /**
     * Create new instance for LoginFragment
     *
     * @param delegate: receives the user's auth actions
     */
    @SuppressLint("ValidFragment")
    public LoginFragment(IAuthDelegate delegate) {
        // The delegate is kept for the fragment's lifetime and receives the login, register,
        // Facebook and Google taps.
        this.authDelegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Create views and inflate layout.
     *
     * @param inflater           an object to read XMLs.
     * @param container          to set layout in activity.
     * @param savedInstanceState saved view variables.
     * @return views used for Activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Called first because the inflate calls below use the inflater field inherited from
        // BaseFragment, not the parameter.
        super.onCreateView(inflater, container, savedInstanceState);

        // Orientation picks both the layout and the window width: the landscape layout with the
        // landscape width dimension, otherwise the portrait pair; the height always wraps content.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mView = this.inflater.inflate(R.layout.vn_sytavo_fragment_login_l, container, false);
            getActivity().getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_landscape), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mView = this.inflater.inflate(R.layout.vn_sytavo_fragment_login, container, false);
            getActivity().getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_portrait), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        initViews(mView);

        /*
         * setup the autocomplete list
         */
        List<String> listUsername = UserCache.getListUsername();

        // Every cached username becomes a single text row in the dropdown shown while typing the
        // username.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, listUsername);

        editTextUsername.setAdapter(adapter);

        /*
         * Show current user
         */
        mUserCache = UserCache.getCurrentUser();
        // Each level is null-checked, so a missing cache, session, username or password leaves
        // that field empty instead of throwing.
        if (mUserCache != null && mUserCache.getUserSession() != null) {
            if (mUserCache.getUserSession().getUser() != null) {
                editTextUsername.setText(mUserCache.getUserSession().getUser());
            }
            if (mUserCache.getPassword() != null) {
                editTextPassword.setText(mUserCache.getPassword());
            }
        }

        return mView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The focused text field is about to be removed with the old layout, so the keyboard is
        // hidden first.
        AndroidHelper.hideSoftKeyboard(getActivity());

        // Text is copied out before reinflation because initViews below repoints the fields at the
        // new, empty views.
        String username = editTextUsername.getText().toString();
        String password = editTextPassword.getText().toString();

        // getView returns the root made in onCreateView, so the first rotation clears that
        // layout's children and nests the new layout inside it; later rotations replace only that
        // nested child.
        ViewGroup container = (ViewGroup) getView();

        // Orientation is read from the resources' current configuration rather than from
        // newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mView = inflater.inflate(R.layout.vn_sytavo_fragment_login_l, container, false);
            getActivity().getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_landscape), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mView = inflater.inflate(R.layout.vn_sytavo_fragment_login, container, false);
            getActivity().getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_portrait), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        container.removeAllViews();
        container.addView(mView);

        initViews(mView);

        editTextUsername.setText(username);
        editTextPassword.setText(password);
    }

    /**
     * init views and set events for button.
     *
     * @param view taken from onCreate view.
     */
    public void initViews(View view) {
        editTextUsername = view.findViewById(R.id.edit_text_username);
        editTextPassword = view.findViewById(R.id.edit_text_password);

        buttonLogin = view.findViewById(R.id.button_login);
        textViewToRegister = view.findViewById(R.id.textview_to_register);

        buttonLoginFacebook = view.findViewById(R.id.button_login_facebook);
        buttonLoginGoogle = view.findViewById(R.id.button_login_google);
        buttonFastPlay = view.findViewById(R.id.button_fast_play);
        textViewForgotPassword = view.findViewById(R.id.textview_forgot_password);

        buttonLogin.setOnClickListener(buttonLoginClick);
        textViewToRegister.setOnClickListener(buttonToRegisterClick);

        buttonLoginFacebook.setOnClickListener(buttonLoginFacebookClick);
        buttonLoginGoogle.setOnClickListener(buttonLoginGoogleClick);
        buttonFastPlay.setOnClickListener(buttonFastPlayClick);
        textViewForgotPassword.setOnClickListener(buttonForgotPasswordClick);
    }

    /*--|Listeners|-----------------------------------------------------------|*/
    //region listeners
    View.OnClickListener buttonLoginClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SDKDebug.w("user click on button login");
            String user = editTextUsername.getText().toString();
            String password = editTextPassword.getText().toString();
            // No check is done here, so empty fields reach the delegate as empty strings.
            authDelegate.onUserTapLogin(user + "", password + "");
        }
    };

    View.OnClickListener buttonToRegisterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            authDelegate.onUserTapGoToRegister();
        }
    };

    View.OnClickListener buttonLoginFacebookClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            authDelegate.onUserTapLoginFacebook();
        }
    };

    View.OnClickListener buttonLoginGoogleClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            authDelegate.onUserTapLoginGoogle();
        }
    };

    View.OnClickListener buttonFastPlayClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Progress is shown before the asynchronous login and hidden in both the success and
            // failure callbacks.
            showProgress();
            GameServices.getInstance().doFastLogin(getActivity(), new FastLoginFinished() {
                @Override
                public void onSuccess(UserSession userSession) {
                    hideProgress();
                    if (getActivity() != null) // else the screen was closed meanwhile
                        getActivity().finish();
                    // Runs even when the activity is already gone, so the SDK's auth callback
                    // hears of the session in either case.
                    MYGMobileSdk.getInstance().getOnAuthFinished().onSuccess(userSession);
                }

                @Override
                public void onFailure(SdkResult result) {
                    hideProgress();
                    // A failure is shown only as a toast with the result message; the delegate is
                    // not told.
                    if (getActivity() != null) // else the screen was closed meanwhile
                        new MYGToast(getActivity(), result.getMessage()).show();
                }
            });
        }
    };

    View.OnClickListener buttonForgotPasswordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the change-password web page in OpenWebviewActivity, passing the header title
            // and the URL as extras.
            Intent intent = new Intent(getActivity(), OpenWebviewActivity.class);

            intent.putExtra("bundle_header_view_name", getResources().getString(R.string.myg_title_change_password));
            intent.putExtra("bundle_url_web", URLHelper.urlChangePassword());
            startActivity(intent);
        }
    };

    //endregion

}
