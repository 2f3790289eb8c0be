/*
 * Shows the registration screen and passes the user's actions to the IAuthDelegate given at
 * construction. onCreateView inflates a portrait or landscape layout, sizes the host window to
 * match and binds the controls through initViews. An orientation change saves the three text
 * fields, inflates the new layout into the fragment's root view, rebinds with initViews and
 * restores the text. The Facebook and Google buttons call the same delegate methods as the login
 * screen, and fast play runs the quick login itself, finishing the activity on success.
 */
package vn.sytavo.gamesdk.features.auth;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.callback.FastLoginFinished;
import vn.sytavo.gamesdk.common.BaseFragment;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.gamesdk.services.GameServices;
import vn.sytavo.helper.AndroidHelper;
import vn.sytavo.network.entities.graph.UserSession;

public class RegisterFragment extends BaseFragment {

    private EditText editTextUsername;
    private EditText editTextPassword;
    private EditText editTextRePassword;
    private Button buttonRegister;
    private Button buttonRegisterFacebook;
    private Button buttonRegisterGoogle;
    private TextView textViewToLogin;
    private Button buttonFastPlay;

    /**
     * Latest inflated layout; after a rotation it sits inside the fragment's original root view.
     */
    private View mView;

    private IAuthDelegate authDelegate;

    /**
     * Create new instance for RegisterFragment
     *
     * @param delegate: receives the user's auth actions
     */
    @SuppressLint("ValidFragment")
    public RegisterFragment(IAuthDelegate delegate) {
        // The delegate receives the register, social-login and go-to-login taps for the fragment's
        // lifetime.
        this.authDelegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first because the inflate calls below use the inflater field inherited from
        // BaseFragment, not the parameter.
        super.onCreateView(inflater, container, savedInstanceState);

        // Landscape uses the landscape layout and width dimension, otherwise the portrait pair;
        // the window height always wraps content.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mView = this.inflater.inflate(R.layout.vn_sytavo_fragment_register_l, container, false);
            getActivity().getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_landscape), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mView = this.inflater.inflate(R.layout.vn_sytavo_fragment_register, container, false);
            getActivity().getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_portrait), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        initViews(mView);
        return mView;
    }

    /**
     * Binds the controls of the given layout and attaches the listeners; it runs again after each
     * rotation, so the fields always refer to the current layout.
     */
    public void initViews(View view) {
        editTextUsername = view.findViewById(R.id.edit_text_username);
        editTextPassword = view.findViewById(R.id.edit_text_password);
        editTextRePassword = view.findViewById(R.id.edit_text_re_password);
        buttonRegister = view.findViewById(R.id.button_register);
        buttonRegisterFacebook = view.findViewById(R.id.button_register_facebook);
        buttonRegisterGoogle = view.findViewById(R.id.button_register_google);
        textViewToLogin = view.findViewById(R.id.text_view_to_login);
        buttonFastPlay = view.findViewById(R.id.button_fast_play);

        buttonRegister.setOnClickListener(buttonRegisterClick);
        buttonRegisterFacebook.setOnClickListener(buttonRegisterFacebookClick);
        buttonRegisterGoogle.setOnClickListener(buttonRegisterGoogleClick);
        textViewToLogin.setOnClickListener(buttonToLoginClick);
        buttonFastPlay.setOnClickListener(buttonFastPlayClick);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The keyboard is hidden because the focused field is about to be removed with the old
        // layout.
        AndroidHelper.hideSoftKeyboard(getActivity());

        // All three texts are saved before initViews repoints the fields at the new, empty views.
        String username = editTextUsername.getText().toString();
        String password = editTextPassword.getText().toString();
        String repassword = editTextRePassword.getText().toString();

        // getView is the root from onCreateView, so the new layout is nested inside it and later
        // rotations replace only that child.
        ViewGroup container = (ViewGroup) getView();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mView = inflater.inflate(R.layout.vn_sytavo_fragment_register_l, container, false);
            getActivity().getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_landscape), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mView = inflater.inflate(R.layout.vn_sytavo_fragment_register, container, false);
            getActivity().getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_portrait), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        container.removeAllViews();
        container.addView(mView);

        initViews(mView);

        editTextUsername.setText(username);
        editTextPassword.setText(password);
        editTextRePassword.setText(repassword);
    }

    /*--|Listeners|-----------------------------------------------------------|*/
    //region listeners
    View.OnClickListener buttonRegisterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three values are sent unchecked, so comparing the password with its repeat is up
            // to the delegate.
            authDelegate.onUserTapRegister(
                    editTextUsername.getText().toString() + "",
                    editTextPassword.getText().toString() + "",
                    editTextRePassword.getText().toString() + "");
        }
    };

    View.OnClickListener buttonRegisterFacebookClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Social sign-up reuses the delegate's login handlers; there are no separate register
            // methods for them.
            authDelegate.onUserTapLoginFacebook();
        }
    };

    View.OnClickListener buttonRegisterGoogleClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            authDelegate.onUserTapLoginGoogle();
        }
    };

    View.OnClickListener buttonToLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            authDelegate.onUserTapGoToLogin();
        }
    };

    View.OnClickListener buttonFastPlayClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Progress is shown before the asynchronous login and hidden in both callbacks.
            showProgress();
            GameServices.getInstance().doFastLogin(getActivity(), new FastLoginFinished() {
                @Override
                public void onSuccess(UserSession userSession) {
                    hideProgress();
                    if (getActivity() != null) // else the screen was closed meanwhile
                        getActivity().finish();
                    // Runs even if the activity has already gone, so the SDK's auth callback still
                    // gets the session.
                    MYGMobileSdk.getInstance().getOnAuthFinished().onSuccess(userSession);
                }

                @Override
                public void onFailure(SdkResult result) {
                    hideProgress();
                    // On failure only a toast is shown, and only while the fragment is still
                    // attached.
                    if (getActivity() != null) // else the screen was closed meanwhile
                        new MYGToast(getActivity(), result.getMessage()).show();
                }
            });
        }
    };
    //endregion
}
