/*
 * Account center: a ViewPager of tabs for profile, payment, inbox, transactions, customer support
 * and promoted apps, with one navigation icon per tab. A tab and its icon appear only when the
 * server config enables it, and each icon's tag holds its pager position. onCreate binds the
 * views, reads the tab config, builds the pager, jumps to the tab position from the launching
 * intent, sizes the window and then listens for page changes to re-highlight the icons. The
 * username and balance are refreshed on every resume and after a webview payment. The presenter,
 * activity, layout height and balance are kept in static fields behind static accessors.
 */
package vn.sytavo.gamesdk.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vn.sytavo.R;
import vn.sytavo.gamesdk.MYGMobileSdk;
import vn.sytavo.gamesdk.common.BaseActivity;
import vn.sytavo.gamesdk.common.adapter.ViewPagerAdapter;
import vn.sytavo.gamesdk.entities.UserCache;
import vn.sytavo.gamesdk.features.cs.CSFragment;
import vn.sytavo.gamesdk.presenter.IUserPresenter;
import vn.sytavo.gamesdk.presenter.impl.UserPresenter;
import vn.sytavo.gamesdk.ui.fragments.InboxFragment;
import vn.sytavo.gamesdk.ui.fragments.PaymentFragment;
import vn.sytavo.gamesdk.ui.fragments.ProfileFragment;
import vn.sytavo.gamesdk.ui.fragments.PromoteAppsFragment;
import vn.sytavo.gamesdk.ui.fragments.TransactionFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.PaymentMenuBuyBitxuFragment;
import vn.sytavo.gamesdk.ui.payment.paymentflow2.bitxu.PaymentBitxu2Fragment;
import vn.sytavo.gamesdk.ui.view.IUserView;
import vn.sytavo.inapputilities.IabHelper;
import vn.sytavo.network.entities.mobile.TabButtons;

public class UserActivity extends BaseActivity implements IUserView {

	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private TextView textViewUsername, textViewBalance;
	private ImageView imageViewClose, imageViewNavUser, imageViewNavPayment, imageViewNavInbox, imageViewNavTransaction, imageViewNavNotice, imageViewNavPromote;
	/**
	 * Static and reassigned on every onCreate, so the static methods always use the latest
	 * instance's presenter.
	 */
	private static IUserPresenter presenter;
	/**
	 * Computed by setLayoutOrientation, or overwritten through setLayoutHeight. It is 0 before
	 * either runs.
	 */
	private static int layoutHeight = 0;
	private static int mBitxu = 0;
	/**
	 * Holds the most recently created instance. The code shown here never clears it.
	 */
	private static Activity mActivity;
	private TabButtons tabButtons;
	/**
	 * Counts the tabs added so far and supplies the next icon tag, so it equals the pager's page
	 * count once setupViewPager finishes.
	 */
	private int TOTAL_BUTTON_SHOW = 0;
	private static IabHelper mIabHelper;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		disableCloseDialog();
        super.onCreate(savedInstanceState);
        mActivity = this;
        presenter = new UserPresenter(this);
        setContentView(R.layout.vn_sytavo_activity_user);
        initViews();
        // Must be read before setupViewPager, which dereferences it for every tab.
        tabButtons = MYGMobileSdk.getInstance().getServerConfig().getButtons();
        setupViewPager();
        // initForm runs after the pager is built because the icon tags it relies on are assigned
        // while the tabs are added.
        initForm();
        setLayoutOrientation();
        // The listener is registered after initForm, so the first jump is highlighted directly by
        // initForm rather than through onPageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            
            @Override
            public void onPageSelected(int position) {
                setNavigationHighlight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // onActivityResult calls this helper without a null check, so a null helper there would
        // throw.
        mIabHelper = MYGMobileSdk.getIabHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requires a cached current user with a session. The username label is also re-set after
        // every balance reply.
        textViewUsername.setText(UserCache.getCurrentUser().getUserSession().getUser());
        presenter.requestUpdateBalance();
    }

    @Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A webview payment result refreshes the balance whatever its result code. Every other
		// request code goes to the billing helper below.
		if (requestCode == PaymentMenuBuyBitxuFragment.REQUEST_CODE) {
			presenter.requestUpdateBalance();
		} else {
			// Anything other than the webview payment code goes to in-app billing first,
			// and super runs only if the helper did not consume it.
			if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**********************************************************************************************
	 *
	 * Control controller..
	 *
	 **********************************************************************************************/
    
    /* Hàm update số dư người chơi*/
    public static void requestUpdateBalance() {
    	// Acts on the presenter of the most recently created instance, which must exist.
    	presenter.requestUpdateBalance();
    }

    /* Return activity */
    public static Activity getActivity() {
    	return mActivity;
    }

    public static int getLayoutHeight() {
        return layoutHeight;
    }

    /**
     * Any value set here lasts only until the next setLayoutOrientation call, which recomputes it
     * on creation and on orientation change.
     */
    public static void setLayoutHeight(int layoutHeight) {
        UserActivity.layoutHeight = layoutHeight;
    }

    public static int getBitxu() {
        return mBitxu;
    }
    
    
    /**********************************************************************************************
	 *
	 * Control models.
	 *
	 **********************************************************************************************/

    private void initViews() {

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        textViewUsername = (TextView) findViewById(R.id.text_view_user_name);
        textViewBalance = (TextView) findViewById(R.id.text_view_balance);
        imageViewClose = (ImageView) findViewById(R.id.image_view_close);
        imageViewNavUser = (ImageView) findViewById(R.id.image_view_nav_user);
        imageViewNavInbox = (ImageView) findViewById(R.id.image_view_nav_inbox);
        imageViewNavPayment = (ImageView) findViewById(R.id.image_view_nav_payment);
        imageViewNavTransaction = (ImageView) findViewById(R.id.image_view_nav_transaction);
        imageViewNavNotice = (ImageView) findViewById(R.id.image_view_nav_notice);
        imageViewNavPromote = (ImageView) findViewById(R.id.image_view_nav_promote);

        imageViewClose.setOnClickListener(imageViewCloseClick);
        imageViewNavUser.setOnClickListener(imageViewNavUserClick);
        imageViewNavInbox.setOnClickListener(imageViewNavInboxClick);
        imageViewNavPayment.setOnClickListener(imageViewNavPaymentClick);
        imageViewNavTransaction.setOnClickListener(imageViewNavTransactionClick);
        imageViewNavNotice.setOnClickListener(imageViewNavNoticeClick);
        imageViewNavPromote.setOnClickListener(imageViewNavPromoteClick);
    }

    private void initForm() {
        final Intent intent = getIntent();
        // The launching intent must carry extras, or this throws. A missing CODE_REQUEST key
        // yields 0, the first added tab. The value is a pager position, not a fixed tab id.
        final int targetForm = intent.getExtras().getInt(MYGMobileSdk.CODE_REQUEST);
        // setNavigationOn already highlights the icon, so the extra highlight call repeats the
        // same result.
        setNavigationOn(targetForm);
        setNavigationHighlight(targetForm);
    }

    private void setupViewPager() {
        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
        }
        setupViewPager(viewPager);
    }

    /**
     * The fixed order of these checks decides each tab's position. Example: with profile disabled
     * and payment and inbox enabled, payment is page 0 and inbox is page 1. Promoted apps also
     * needs a non-null promote-app list. Icons of tabs left out get no tag and keep their layout
     * visibility.
     */
    public void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if (tabButtons.getBtnUser() != null && tabButtons.getBtnUser().isEnabled()) {
        	addFragmentViewPager(new ProfileFragment(), getString(R.string.myg_tab_title_profile), imageViewNavUser);
        }

        if (tabButtons.getBtnPay() != null && tabButtons.getBtnPay().isEnabled()) {
        	addFragmentViewPager(new PaymentFragment(), getString(R.string.myg_tab_title_payment), imageViewNavPayment);
        }
        
        if (tabButtons.getBtnInbox() != null && tabButtons.getBtnInbox().isEnabled()) {
        	addFragmentViewPager(new InboxFragment(), getString(R.string.myg_tab_title_inbox), imageViewNavInbox);
        }

        if (tabButtons.getBtnTransaction() != null && tabButtons.getBtnTransaction().isEnabled()) {
        	addFragmentViewPager(new TransactionFragment(), getString(R.string.myg_tab_title_transaction), imageViewNavTransaction);
        }

        if (tabButtons.getBtnCs() != null && tabButtons.getBtnCs().isEnabled()) {
        	addFragmentViewPager(new CSFragment(), getString(R.string.myg_tab_title_cs), imageViewNavNotice);
        }
        
        if(tabButtons.getBtnGame() != null && tabButtons.getBtnGame().isEnabled() && MYGMobileSdk.getInstance().getListPromoteApps() != null){
        	addFragmentViewPager(new PromoteAppsFragment(), getString(R.string.myg_tab_title_promote), imageViewNavPromote);
        }

        viewPager.setAdapter(adapter);
    }

    private void addFragmentViewPager(Fragment fragment, String fragmentTitle, ImageView imageView) {
        adapter.addFrag(fragment, fragmentTitle);
        imageView.setVisibility(View.VISIBLE);
        // The icon's tag is the page index the tab was added at, because the count is
        // post-incremented: the first tab gets 0 and the counter moves to 1.
        imageView.setTag(TOTAL_BUTTON_SHOW++);
    }

    private void setLayoutOrientation() {
    	
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_landscape),(int) getResources().getDimension(R.dimen.myg_screen_height_landscape));
        } else {
            getWindow().setLayout((int) getResources().getDimension(R.dimen.myg_screen_width_portrait), (int) getResources().getDimension(R.dimen.myg_screen_height_portrait));
        }
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Subtracts the header and navigation heights from the full display height, not the window
        // height. Example: 1920 - 96 - 144 = 1680 px.
        layoutHeight = metrics.heightPixels - (int) getResources().getDimension(R.dimen.myg_form_header_height) - (int) getResources().getDimension(R.dimen.myg_navigation_height);
    }

    /**
     * Resets every navigation icon to its inactive drawable before one icon is highlighted.
     */
    private void clearNavigationSelected() {
        imageViewNavUser.setImageResource(R.drawable.ic_myg_user);
        imageViewNavInbox.setImageResource(R.drawable.ic_myg_inbox);
        imageViewNavPayment.setImageResource(R.drawable.ic_myg_payment);
        imageViewNavTransaction.setImageResource(R.drawable.ic_myg_transaction);
        imageViewNavNotice.setImageResource(R.drawable.ic_myg_inbox);
        imageViewNavPromote.setImageResource(R.drawable.ic_myg_notice);
    }

    /**
     * Each icon is checked on its own. Icons without a tag throw inside their try block, and the
     * exception is ignored, so only added tabs can ever be highlighted.
     */
    private void setNavigationHighlight(int position) {
        clearNavigationSelected();
        // highlight ảnh của option được chọn
        try {
            if (position == Integer.parseInt(imageViewNavUser.getTag().toString())) {
                imageViewNavUser.setImageResource(R.drawable.ic_myg_user_active);
            }
        } catch (Exception e) {
        }
        try {
            if (position == Integer.parseInt(imageViewNavPayment.getTag().toString())) {
                imageViewNavPayment.setImageResource(R.drawable.ic_myg_payment_active);
            }
        } catch (Exception e) {
        }

        try {
            if (position == Integer.parseInt(imageViewNavInbox.getTag().toString())) {
                imageViewNavInbox.setImageResource(R.drawable.ic_myg_inbox_active);
            }
        } catch (Exception e) {
        }

        try {
            if (position == Integer.parseInt(imageViewNavTransaction.getTag().toString())) {
                imageViewNavTransaction.setImageResource(R.drawable.ic_myg_transaction_active);
            }
        } catch (Exception e) {
        }
        
        try {
            if (position == Integer.parseInt(imageViewNavNotice.getTag().toString())) {
                imageViewNavNotice.setImageResource(R.drawable.ic_myg_inbox_active);
            }
        } catch (Exception e) {
        }
        
        try {
            if (position == Integer.parseInt(imageViewNavPromote.getTag().toString())) {
                imageViewNavPromote.setImageResource(R.drawable.ic_myg_notice_active);
            }
        } catch (Exception e) {
        }
    }

    private void setNavigationOn(int position) {
        // ViewPager clamps out-of-range positions and calls onPageSelected only when the page
        // actually changes. The explicit highlight covers the case where the position is already
        // current.
        viewPager.setCurrentItem(position);
        setNavigationHighlight(position);
    }

    /**********************************************************************************************
	 *
	 * IUserView events.
	 *
	 **********************************************************************************************/

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutOrientation();
    }

    @Override
    public void onBackPressed() {
        try {
        	// On the customer-support tab, the default back action runs only when that fragment
        	// reports it cannot go back. On every other tab, back behaves normally. If anything
        	// throws, the stack trace is printed and back does nothing.
        	Fragment current = adapter.getItem(viewPager.getCurrentItem());
        	if (current instanceof CSFragment) {
				CSFragment csFragment = (CSFragment) current;
				if (!csFragment.isCanGoBack()) {
					super.onBackPressed();
				}
			}else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Same request as requestUpdateBalance: it refreshes the balance and, on reply, the username.
	 */
	public static void requestUpdateUser() {
    	presenter.requestUpdateBalance();
    }

    @Override
    public void onUpdateBalanceSuccess(int balance) {
        mBitxu = balance;
        // Example: 50000 becomes "50,000" under a comma-grouping locale, then " 50.000 BIT xu"
        // after the replace.
        textViewBalance.setText(" " + String.format("%,.0f", Double.valueOf(balance)).replace(",", ".") + " BIT xu");
    	textViewUsername.setText(UserCache.getCurrentUser().getUserSession().getUser());
        // Looks up the fragment in the fl_payment container. Only the BIT xu purchase fragment
        // gets the new balance for its buy button.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_payment);
        if (currentFragment instanceof PaymentBitxu2Fragment) {
        	PaymentBitxu2Fragment.updateButtonBuy(balance);
        }
    }

    @Override
    public void onUpadteBalanceError(String message) {
        // Even when the balance request fails, the username label is still refreshed from the
        // cache.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        textViewUsername.setText(UserCache.getCurrentUser().getUserSession().getUser());
    }

    /**********************************************************************************************
	 *
	 * Control events.
	 *
	 **********************************************************************************************/

    View.OnClickListener imageViewCloseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing only finishes the activity. The payment-finished callback is not notified
            // from this screen.
            finish();
        }
    };

    View.OnClickListener imageViewNavUserClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// The tag is the pager position stored when this tab was added. Only added tabs carry
        	// a tag, so only their icons can be switched to this way.
        	setNavigationOn((Integer) v.getTag());
        }
    };

    View.OnClickListener imageViewNavInboxClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	setNavigationOn((Integer) v.getTag());
        }
    };

    View.OnClickListener imageViewNavPaymentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	setNavigationOn((Integer) v.getTag());
        }
    };

    View.OnClickListener imageViewNavTransactionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	setNavigationOn((Integer) v.getTag());
        }
    };

    View.OnClickListener imageViewNavNoticeClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setNavigationOn((Integer) v.getTag());
        }
    };

    View.OnClickListener imageViewNavPromoteClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setNavigationOn((Integer) v.getTag());
        }
    };
}
