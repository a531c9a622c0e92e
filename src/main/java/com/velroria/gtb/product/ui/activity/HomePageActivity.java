/*
 * Hosts the app's main four-tab screen: tab clicks and local broadcasts both lead to setSelected,
 * which marks one tab view selected and swaps the matching fragment into home_page_container
 * through switchFragments. A launch or new intent carrying a "UserName" extra is turned into a
 * stored UserEntity and city before the screen is shown. The ACTION_START_UPDATA_TWO broadcast
 * starts a permission chain that ends in downloadAciton, which downloads an APK with a progress
 * dialog and hands the file to NewAppUtils for install. setSelected uses the tabs list and
 * fragment fields that initView creates, so it must not run before initView.
 */
package com.velroria.gtb.product.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renralia.gtb.base.BaseApplication;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pgyersdk.javabean.AppBean;
import com.velroria.gtb.GTBApplication;
import com.velroria.gtb.R;
import com.velroria.gtb.api.BitmapCache;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.entity.session.UserEntity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.product.ui.fragment.CartMainFragment;
import com.velroria.gtb.product.ui.fragment.HomeFragment;
import com.velroria.gtb.product.ui.fragment.ProductTypeFragment;
import com.velroria.gtb.product.ui.fragment.UserCenterFragment;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.NewAppUtils;
import com.velroria.gtb.view.CustomDownloadDialog;
import com.velroria.gtb.view.GtbMainTabView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends GtbBaseActivity {
    private GtbMainTabView main_tab_home;
    private GtbMainTabView main_tab_type;
    private GtbMainTabView main_tab_cart;
    private GtbMainTabView main_tab_usercenter;
    /**
     * Holds the tab views in the order home, type, cart, user center; setSelected walks it to set
     * exactly the clicked id as selected.
     */
    private List<GtbMainTabView> tabs;
    /**
     * The fragment last committed to the container; switchFragments compares against it to skip
     * re-selecting the showing tab, and the home-page broadcast handler uses it to tell whether
     * home was already visible.
     */
    private Fragment currentFragment;
    /**
     * The four fragment fields start as instances made in initView, but getNewFragment overwrites
     * them whenever a fragment must be rebuilt, so they always name the latest instance for each
     * tab.
     */
    private Fragment homeFragment;
    private Fragment productTypeFragment;
    private Fragment cartMainFragment;
    private Fragment userCenterFragment;
    private Handler mHandler = new Handler();
    /**
     * Routes any tab click by the clicked view's id, so it works only for views whose ids are the
     * four tab ids.
     */
    public View.OnClickListener tabClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setSelected(v.getId());
        }

    };
    private AppBean mAppBean;

    /**
     * Besides returning the layout, this runs launch-time work: saving a user handed over in the
     * intent and asking the controller for a version check.
     */
    @Override
    protected int provideLayoutResId() {
        Intent intent = getIntent();

        if (intent !=null){
            // Runs only when "UserName" is present; that one value fills both mobile and nickname,
            // and the other extras are read without null checks.
            if (intent.getStringExtra("UserName") != null) {

                Log.e("================","-------");
                UserEntity userEntity = new UserEntity();
                userEntity.setMobile(intent.getStringExtra("UserName"));
                userEntity.setNick_name(intent.getStringExtra("UserName"));
                userEntity.setId(intent.getStringExtra("appVipId")) ;
                userEntity.setToken(intent.getStringExtra("token"));
                userEntity.setCrm("1111111");
                Area addLocationInfo = new Area();
                addLocationInfo.cityId = intent.getStringExtra("cityId");
                addLocationInfo.cityName = intent.getStringExtra("city");
                UserEntityKeeper.writeAccessToken(userEntity);
                LocationHelper.getInstance().addUserLocationInfo(addLocationInfo);

            }
        }

        // The version check is requested only while GTBApplication.isUpdateApp is false.
        if(!GTBApplication.isUpdateApp && !GTBApplication.isUpdateApp){
            ProductCreator.getProductController().versionCheck(this, new GtbAPICallBack());
        }

        return R.layout.activity_home_page;
    }

    /**
     * setIntent is called first so later getIntent calls see the new extras instead of the
     * launching ones.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.e("================", "sfsfsfs");
        if (intent!=null) {

            // Same handover as at launch, but since the activity is already running it also jumps
            // to the home tab and broadcasts ACTION_REFRESH_FROMCRM so listeners can reload for
            // the new user.
            if (intent.getStringExtra("UserName") != null) {

                Log.e("================", "-------");
                UserEntity userEntity = new UserEntity();
                userEntity.setMobile(intent.getStringExtra("UserName"));
                userEntity.setNick_name(intent.getStringExtra("UserName"));
                userEntity.setId(intent.getStringExtra("appVipId"));
                userEntity.setToken(intent.getStringExtra("token"));
                userEntity.setCrm("1111111");
                Area addLocationInfo = new Area();
                addLocationInfo.cityId = intent.getStringExtra("cityId");
                addLocationInfo.cityName = intent.getStringExtra("city");
                UserEntityKeeper.writeAccessToken(userEntity);
                LocationHelper.getInstance().addUserLocationInfo(addLocationInfo);

                setSelected(R.id.main_tab_home);
                LocalBroadcasts.sendLocalBroadcast("ACTION_REFRESH_FROMCRM");

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Toggles the translucent status bar flag without touching other window flags: on ORs the bit
     * in, off ANDs with its complement to clear only that bit.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The home tab is the default selection when the screen first opens.
     */
    @Override
    protected void initData(Bundle bundle) {
        setSelected(R.id.main_tab_home);
    }

    /**
     * Actions this activity listens for; onReceiveBroadcast below reacts to nine of them, while
     * ACTION_START_UPDATA_ONE reaches only the superclass handler.
     */
    @Override
    protected String[] provideBroadcastActions() {
        return new String[] {
                "ACTION_START_UPDATA_ONE",
                "ACTION_START_UPDATA_TWO",
                "ACTION_START_FROM_ANTHOR",
                "ACTION_HOMEPAGE_TO_CART",
                "ACTION_SELECT_HOMEPAGE",
                "ACTION_CART_NO_PRODUCT",
                "ACTION_CART_HAS_PRO",
                "ACTION_HOME_TO_PROTYPE",
                "ACTION_HISTORY_ADD_SUCCESS",
                "ACTION_PAYSECOUND_CANCEL"
        };
    }

    /**
     * Each action is tested with its own if rather than else-if, but since every test compares
     * against a distinct string, at most one branch runs per broadcast.
     */
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if (action.equals("ACTION_HOME_TO_PROTYPE")){
            // The controller flag is set before the tab switch, so it is already in place when the
            // product type fragment is shown.
            ProductCreator.getProductController().setHomeToType(true);
            setSelected(R.id.main_tab_type);
        }

        if ("ACTION_HISTORY_ADD_SUCCESS".equals(action)){
            setSelected(R.id.main_tab_cart);
        }

        if ("ACTION_PAYSECOUND_CANCEL".equals(action)){
            setSelected(R.id.main_tab_usercenter);
        }

        // cartNum is set to 1 as a has-items marker, not an item count; the home page entity may
        // not be loaded yet, hence the null check.
        if ("ACTION_CART_HAS_PRO".equals(action)) {
            main_tab_cart.setShowNum(true);
            ProductCreator.getProductController().setIsShowProList(true);
            if (ProductCreator.getProductController().getHomePageEntity() != null) {
                ProductCreator.getProductController().getHomePageEntity().cartNum = 1;
            }
        }
        if ("ACTION_CART_NO_PRODUCT".equals(action)) {
            main_tab_cart.setShowNum(false);
            ProductCreator.getProductController().setIsShowProList(false);
            if (ProductCreator.getProductController().getHomePageEntity() != null) {
                ProductCreator.getProductController().getHomePageEntity().cartNum = 0;
            }
        }

        if ("ACTION_SELECT_HOMEPAGE".equals(action)) {
            // Must be computed before setSelected, which updates currentFragment. If this activity
            // receives its own re-sent broadcast, the second pass finds home showing and sends
            // nothing, so the echo stops after one round.
            boolean wasHome = currentFragment != null && currentFragment == homeFragment;
            setSelected(R.id.main_tab_home);
            if (!wasHome) {
                LocalBroadcasts.sendLocalBroadcast("ACTION_SELECT_HOMEPAGE");
            }
        }

        if(action.equals("ACTION_HOMEPAGE_TO_CART")){
            setSelected(R.id.main_tab_cart);
        }
        if (action.equals("ACTION_START_FROM_ANTHOR")) {
            setSelected(R.id.main_tab_home);
        }
        if (action.equals("ACTION_START_UPDATA_TWO")) {
            // All three permissions are needed before downloading; otherwise they are requested
            // with code 2, and onRequestPermissionsResult continues the chain.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.REQUEST_INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED) {
                //执行后边的操作
                downLoadAction();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES}, 2);
            }
        }

    }


    /**
     * Builds the tab list and one fragment per tab; the list order matches the type indexes 0 to 3
     * used by switchFragments and getNewFragment.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        main_tab_home = (GtbMainTabView) findViewById(R.id.main_tab_home);
        main_tab_type = (GtbMainTabView) findViewById(R.id.main_tab_type);
        main_tab_cart = (GtbMainTabView) findViewById(R.id.main_tab_cart);
        main_tab_usercenter = (GtbMainTabView) findViewById(R.id.main_tab_usercenter);
        tabs = new ArrayList<GtbMainTabView>(4);

        tabs.add(main_tab_home);
        tabs.add(main_tab_type);
        tabs.add(main_tab_cart);
        tabs.add(main_tab_usercenter);

        homeFragment = new HomeFragment();
        productTypeFragment = new ProductTypeFragment();
        cartMainFragment = new CartMainFragment();
        userCenterFragment = new UserCenterFragment();
    }

    @Override
    protected void initListener() {
        main_tab_home.setOnClickListener(tabClick);
        main_tab_type.setOnClickListener(tabClick);
        main_tab_cart.setOnClickListener(tabClick);
        main_tab_usercenter.setOnClickListener(tabClick);
    }

    /**
     * An id that matches no tab clears every tab's selected state and switches no fragment.
     */
    private void setSelected( int selected) {
        GtbMainTabView child;
        for (int i = 0; i < tabs.size(); i++) {
            child = tabs.get(i);
            if (selected == child.getId()) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
        if (selected == R.id.main_tab_home) {
            switchFragments(homeFragment, 0);
        }
        if (selected == R.id.main_tab_type) {
            switchFragments(productTypeFragment, 1);
        }
        if (selected == R.id.main_tab_cart) {
            switchFragments(cartMainFragment, 2);
        }
        if (selected == R.id.main_tab_usercenter) {
            switchFragments(userCenterFragment, 3);
        }
    }

    /**
     * The type index must match the fragment passed in, because it decides which field
     * getNewFragment rebuilds when the fragment is already added.
     */
    private void switchFragments(Fragment targetFragment, int type) {
        if (targetFragment == null) {
            return;
        }
        // Selecting the tab that is already showing does nothing, so its fragment keeps its state.
        if (targetFragment == currentFragment) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        try {
            // An already added fragment is removed and replaced by a fresh instance of the same
            // tab; if this throws, the exception is swallowed and the original fragment is used.
            if (targetFragment.isAdded()) {
                transaction.remove(targetFragment);
                targetFragment = getNewFragment(type);
            }
        } catch (Exception e) {
        }
        // commitAllowingStateLoss lets the switch happen even after the activity state was saved,
        // such as when a broadcast arrives in the background.
        transaction.replace(R.id.home_page_container, targetFragment, "content").commitAllowingStateLoss();

        // Runs the transaction now so the new fragment is attached before the dialog flag and
        // currentFragment are updated.
        getSupportFragmentManager().executePendingTransactions();
        // This still holds for a rebuilt home fragment, because getNewFragment also reassigned
        // homeFragment. The activity dialog is allowed only while home is showing.
        if (targetFragment == homeFragment) {
            ProductCreator.getProductController().setShowActivityDialog(true);
        } else {
            ProductCreator.getProductController().setShowActivityDialog(false);
        }

        currentFragment = targetFragment;
    }

    private void setFragmentArguments(Fragment fragment, Bundle args) {
    }

    /**
     * Creates a fresh fragment for index 0 home, 1 type, 2 cart, 3 user center, stores it in the
     * matching field and returns it; any other index falls back to home.
     */
    private Fragment getNewFragment(int type) {
        switch (type) {
            case 0:
                homeFragment = new HomeFragment();
                return homeFragment;
            case 1:
                productTypeFragment = new ProductTypeFragment();
                return productTypeFragment;
            case 2:
                cartMainFragment = new CartMainFragment();
                return cartMainFragment;
            case 3:
                userCenterFragment = new UserCenterFragment();
                return userCenterFragment;
            default:
                homeFragment = new HomeFragment();
                return homeFragment;
        }
    }

    /**
     * -1 means no back press recorded yet.
     */
    long lastBackPressTime = -1;
    @Override
    public void onBackPressed() {
        SharedPreferences sp = getSharedPreferences("welcome", MODE_PRIVATE);
        // When the "welcome" preferences mark an "anotherStart" launch, back just finishes this
        // activity with no confirmation step.
        boolean isAnotherStart = sp.getBoolean("anotherStart", false);

        if (isAnotherStart){
            finish();
            return;
        }
        // Needs two presses within 2 seconds: a press at 0 ms shows the toast and records the
        // time, one at 1500 ms gives a gap of 1500 and falls through to exit, while one at 2500 ms
        // starts a new 2-second window.
        if (lastBackPressTime == -1 || System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast("再点击一次退出");
            lastBackPressTime = System.currentTimeMillis();

            return;
        }

        // A gap of exactly 2000 ms matches neither test, so that press does nothing.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {

            // Clears the shared bitmap cache and sends the user to the launcher before ending the
            // process.
            BitmapCache.getInstance().clearCache();
            Intent intent= new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // 系统的退出方法
            System.exit(0);
            BaseApplication.killProcess();
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 comes from the update broadcast and code 4 from downLoadAction; codes 1 and 2
        // both lead to downLoadAction, which checks write access again itself.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0) {
                    return;
                }
                // The download stops only when a granted entry is seen while both storage
                // permissions still read as denied; otherwise the chain moves on.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                downLoadAction();
                break;
            case 2:

                // Unlike case 1 there is no empty check, so a cancelled request with no results
                // skips the loop and goes straight to downLoadAction.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                downLoadAction();
                break;
            case 4:
                // Only the first result is read because code 4 asks for the single write
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadAciton();
                }
                break;
        }
    }

    /**
     * Requests write storage permission with code 4 if missing, so the download then starts from
     * onRequestPermissionsResult; otherwise it starts at once.
     */
    public void downLoadAction() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    4);//自定义的code
        } else {
            downloadAciton();
        }
    }


    /**
     * Downloads the APK to "myapp/gtb.apk" under external storage; any earlier file at that path
     * is deleted first.
     */
    public void downloadAciton() {
        //获取进度框
        final CustomDownloadDialog customDownloadDialog = new CustomDownloadDialog(this);
        HttpUtils http = new HttpUtils();
        String target = Environment.getExternalStorageDirectory() + "/myapp/gtb.apk";
        File myapp = new File(target);
        if (myapp.exists()) {
            new File(target).delete();
        }
        // The URL comes from the controller's check entity, so this assumes a version check has
        // already filled it.
        http.download(HttpRequest.HttpMethod.GET, ProductCreator.getProductController().getCheckEntity().url,
                target,
                null,
                true, //是否支持断点续传
                false, //是否下载完成后，自动根据请求头重命名文件
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        customDownloadDialog.show();
                    }


                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                        // Multiplying by 100 before dividing gives the percentage, e.g. 3000 of
                        // 12000 bytes is 300000 / 12000 = 25. If total is 0 the double division
                        // yields infinity or NaN, which the int cast turns into Integer.MAX_VALUE
                        // or 0.
                        long l = current * 100;
                        double v = (double)l / total;
                        customDownloadDialog.updateProgressNum((int)v);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        customDownloadDialog.dismiss();
                        // The downloaded file's path is passed to the installer once the dialog is
                        // closed.
                        NewAppUtils.installApk(HomePageActivity.this, responseInfo.result.toString());
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the dialog is closed and a toast is shown; the partly written
                        // file is left in place.
                        customDownloadDialog.dismiss();
                        ToastUtils.showToast("下载失败");
                    }
                });
    }


}
