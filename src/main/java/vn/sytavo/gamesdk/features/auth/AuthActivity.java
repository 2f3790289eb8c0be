/*
 * Hosts the sign-in screen: a two-page pager with the login and register fragments, a close
 * button, and Facebook sign-in. The fragments report taps through the IAuthDelegate methods. These
 * show a progress dialog and forward the call to the AuthPresenter, which answers through
 * onSuccess or onFailure. Facebook login starts with LoginManager; its result comes back through
 * onActivityResult into the callback manager, and then a Graph request fetches id, name and email
 * for presenter.requestLoginFacebook. Close, back and success all finish the screen. onDestroy
 * nulls presenter and mActivity, and the async callbacks check these to ignore answers that arrive
 * after the screen has closed.
 */
package vn.sytavo.gamesdk.features.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseActivity;
import vn.sytavo.gamesdk.common.adapter.ViewPagerAdapter;
import vn.sytavo.gamesdk.common.viewscustom.MYGToast;
import vn.sytavo.helper.AndroidHelper;
import vn.sytavo.utils.Constant;
import vn.sytavo.utils.SDKDebug;

public class AuthActivity extends BaseActivity
        implements IAuthDelegate, AuthContract.View, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that onActivityResult does not forward to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 9999;
    private static final String TAG = AuthActivity.class.getSimpleName();

    private AuthContract.Presenter presenter;
    private ViewPagerAdapter adapter;

    // Views
    private ViewPager viewPager;
    private ImageView imageViewClose;

    // facebook
    private CallbackManager callbackManager;

    /**
     * Set in onCreate and nulled in onDestroy, so a null value tells late callbacks that the
     * screen is gone.
     */
    private Activity mActivity;

    /**
     * Tells the SDK's auth-finished listener, if one is set, that sign-in was cancelled, then
     * closes the screen.
     */
    View.OnClickListener imageViewCloseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MYGMobileSdk.getInstance().getOnAuthFinished() != null)
                MYGMobileSdk.getInstance().getOnAuthFinished().onCancel();

            finish();
        }
    };

    /**
     * Receives the Facebook login result once callbackManager dispatches it from onActivityResult.
     */
    FacebookCallback<LoginResult> facebookCallback =
            new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    try {
                        AccessToken accessToken = loginResult.getAccessToken();
                        GraphRequest request = GraphRequest.newMeRequest(
                                accessToken,
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject user, GraphResponse graphResponse) {
                                        // The fields start empty so that a failed read still
                                        // leaves usable values. They are read in the order id,
                                        // name, email, so a missing email keeps id and name. In
                                        // that case the presenter builds the username from the id.
                                        String fb_email = "";
                                        String fb_id = "";
                                        String fb_name = "";
                                        try {
                                            fb_id = user.getString("id");
                                            fb_name = user.getString("name");
                                            fb_email = user.getString("email");
                                        } catch (JSONException e) {
                                            SDKDebug.w(Log.getStackTraceString(e));
                                        }

                                        SDKDebug.w(TAG, "Get facebook info success, call do login oauth");
                                        // presenter is null after onDestroy. Calling into it then
                                        // would reach an AuthPresenter whose userOAuth has already
                                        // been cleared.
                                        if (presenter != null) // else the screen was closed meanwhile
                                            presenter.requestLoginFacebook(fb_email, fb_name, fb_id);
                                    }
                                });

                        Bundle parameters = new Bundle();
                        // The Graph "me" request returns only the fields asked for here, which
                        // match the three keys read in onCompleted.
                        parameters.putString("fields", "id, name, email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    } catch (Exception ex) {
                        SDKDebug.e(Log.getStackTraceString(ex));
                        // Any failure while building or starting the Graph request ends here with
                        // a toast. Nothing is sent to the presenter.
                        new MYGToast(mActivity, "Login Facebook Failed.").show();
                    }

                }

                @Override
                public void onCancel() {
                    SDKDebug.i("facebook cancel");
                }

                @Override
                public void onError(FacebookException exception) {
                    SDKDebug.e(exception.toString());
                    new MYGToast(mActivity, "Login Facebook Failed: " + exception.toString()).show();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        disableCloseDialog();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vn_sytavo_activity_auth);

        mActivity = this;

        // The AuthPresenter constructor also calls setPresenter on this view, so both calls store
        // the same object.
        setPresenter(new AuthPresenter(this, this));

        // Views
        initViews();

        setupViewPager();

        // facebook init
        FacebookSdk.sdkInitialize(this);

        // The Facebook SDK is initialized on the line above before the callback manager is
        // created. The manager has to exist before onActivityResult or onUserTapLoginFacebook use
        // it.
        callbackManager = CallbackManager.Factory.create();

        // Runs after setupViewPager, because it selects a page of the adapter that call installs.
        initForm();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AndroidHelper.hideSoftKeyboard(mActivity);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        SDKDebug.w(TAG, "on Stop");
    }

    @Override
    protected void onDestroy() {

        SDKDebug.w(TAG, "on Destroy");

        hideProgress();
        // The dialog reference is dropped after it is hidden so the closed activity is not kept
        // through it.
        mProgressDialog = null;

        // The presenter must be torn down before it is nulled; its cleared fields are what its
        // pending callbacks test.
        presenter.onDestroy();
        presenter = null;

        callbackManager = null;

        adapter = null;

        mActivity = null;

        super.onDestroy();
    }

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        imageViewClose = (ImageView) findViewById(R.id.image_view_close);
        imageViewClose.setOnClickListener(imageViewCloseClick);

    }

    private void initForm() {
        Intent intent = getIntent();

        // The launching Intent must carry extras. If getExtras() returns null, this line throws.
        int targetForm = intent.getExtras().getInt(MYGMobileSdk.CODE_REQUEST);
        switch (targetForm) {
            case Constant.REQUEST_AUTH_LOGIN:
                targetForm(0);
                break;
            case Constant.REQUEST_AUTH_REGISTER:
                targetForm(1);
                break;
            // Any other request code opens the login page.
            default:
                targetForm(0);
        }
    }

    /**
     * Page 0 is login and page 1 is register, following the addFrag order in
     * setupViewPager(ViewPager).
     */
    private void targetForm(int form_position) {
        viewPager.setCurrentItem(form_position);
    }

    private void setupViewPager() {
        // Setup fragments
        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
        }
        setupViewPager(viewPager);
    }

    /**
     * Builds and installs its own adapter with the login fragment first and the register fragment
     * second. Both fragments get this activity as their IAuthDelegate.
     */
    public void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new LoginFragment(this),
                getString(R.string.myg_tab_title_login));
        adapter.addFrag(new RegisterFragment(this),
                getString(R.string.myg_tab_title_register));

        viewPager.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back is treated like the close button: the auth-finished listener gets onCancel.
        if (MYGMobileSdk.getInstance().getOnAuthFinished() != null)
            MYGMobileSdk.getInstance().getOnAuthFinished().onCancel();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SDKDebug.e("LoginFragment : onActivityResult");
        // Every result except RC_SIGN_IN goes to the Facebook callback manager, which calls
        // facebookCallback for a login result.
        if (requestCode != RC_SIGN_IN) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onUserTapLogin(String username, String password) {
        SDKDebug.w("AuthActivity:onUserTapLogin call presenter");

        // The progress dialog stays up until the presenter calls onSuccess or onFailure. Empty
        // input also reaches onFailure, straight away.
        showProgress();
        presenter.requestLogin(username, password);

    }

    @Override
    public void onUserTapRegister(String username, String password, String re_password) {
        showProgress();
        presenter.requestRegister(username, password, re_password);
    }

    @Override
    public void onUserTapGoToRegister() {
        targetForm(1);
    }

    @Override
    public void onUserTapGoToLogin() {
        targetForm(0);
    }

    // do login google
    @Override
    public void onUserTapLoginGoogle() {

        // requestLoginGoogle does not read these arguments. Email, name and id come from the
        // Google profile that the presenter fetches.
        presenter.requestLoginGoogle("", "", "");
    }

    // do login facebook
    @Override
    public void onUserTapLoginFacebook() {


        // The login result only returns later through onActivityResult. Registering the callback
        // on the next line therefore still happens before it is needed.
        LoginManager.getInstance().
                logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);

    }


    // Sets the presenter.
    @Override
    public void setPresenter(AuthContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String message) {
        // The presenter can report after onDestroy. Once mActivity is null, no dialog or toast is
        // shown.
        if (mActivity == null) return; // the screen was closed meanwhile
        hideProgress();

        new MYGToast(this, message).show();

        // Logging out of Facebook after any failure makes the next Facebook tap start a fresh
        // login instead of reusing the session.
        logoutOAuth();
    }

    @Override
    public void onSuccess() {
        // The presenter has already notified the auth-finished listener before it calls this.
        hideProgress();

        // login thanh cong logout oauth
        logoutOAuth();

        // thoát màn hình
        finish();
    }

    @Override
    public void onOpenRegisterOAuthForm() {
        // Builds a modal dialog that asks for a username and passes it to
        // presenter.requestRegisterOAuth.
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.vn_sytavo_dialog_register_oauth, null);
        dialogBuilder.setView(dialogView);
        // The dialog cannot be cancelled, so it closes only through OK, Cancel or the close image.
        dialogBuilder.setCancelable(false);

        final EditText editTextUsername = (EditText) dialogView.findViewById(R.id.edit_text_user_name_oauth);
        ImageView imageViewClose = (ImageView) dialogView.findViewById(R.id.image_view_close);

        dialogBuilder.setPositiveButton(getResources().getString(R.string.myg_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed text is sent as it is, even if empty; the server reply comes back
                // through onSuccess or onFailure.
                presenter.requestRegisterOAuth(editTextUsername.getText().toString());
                showProgress();

                logoutOAuth();
            }
        });

        dialogBuilder.setNegativeButton(getResources().getString(R.string.myg_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hideProgress();

                logoutOAuth();
            }
        });

        final android.app.AlertDialog dialog = dialogBuilder.create();

        // The close image is wired after create() because its listener needs the dialog instance.
        // Unlike Cancel, it does not log out of Facebook.
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hideProgress();
            }
        });
        dialog.show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * LoginManager is only touched once the Facebook SDK is initialized, so logOut is skipped
     * otherwise.
     */
    private void logoutOAuth() {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

}
