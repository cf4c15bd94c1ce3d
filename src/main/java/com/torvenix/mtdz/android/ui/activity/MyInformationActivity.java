/*
 * Shows and edits the signed-in user's profile: avatar, name, gender, description, VIP badge and
 * the binding of phone, QQ, WeChat and Weibo accounts. onCreate binds views, reads intent extras
 * and registers for EventBus, requests the server's binding state and fills the screen from the
 * cached user. The avatar flows from a tap, through a permission check and a camera or gallery
 * choice, to ClipActivity for cropping, and the cropped file comes back through onActivityResult.
 * Binding switches go through a confirm dialog, then either a login screen whose token returns in
 * onActivityResult or a direct publicBind call. Logout sends a signed request and clears the
 * stored user.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.model.InterfaceManagement;
import com.torvenix.mtdz.android.model.MyInterface;
import com.torvenix.mtdz.android.model.bean.BaseHttpUserHashMap;
import com.torvenix.mtdz.android.model.bean.BindStateBean;
import com.torvenix.mtdz.android.model.bean.UserBean;
import com.torvenix.mtdz.android.navigation.UserActivityLauncher;
import com.torvenix.mtdz.android.navigation.crypto.RequestSigner;
import com.torvenix.mtdz.android.ui.adapter.pub.JokeViewHelper;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.ui.fragment.dialog.EditNameFragment;
import com.torvenix.mtdz.android.ui.fragment.dialog.SelectGenderDialogFragment;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.LoginChecker;
import com.torvenix.mtdz.android.util.PhoneUtil;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.UserPrefs;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.widget.LoadingDialog;
import com.torvenix.mtdz.android.widget.ConfirmDialog;
import com.torvenix.mtdz.android.widget.OnOptionSelectedListener;
import com.torvenix.mtdz.android.widget.phono.ClipActivity;
import com.torvenix.mtdz.android.widget.popupwindow.ShowPopupPhoto;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the name dialog's ResultListener (onMessage) and the gender dialog's
 * GenderSelectListener (onGenderSelected).
 */
public class MyInformationActivity extends BaseActivity implements EditNameFragment.ResultListener, SelectGenderDialogFragment.GenderSelectListener {

    /*绑定请求码*/
    private static final int REQUEST_QQ_BIND = 10;
    /**
     * These codes are both startActivityForResult request codes and the bindCode passed to
     * showBindDialog. They share onActivityResult's switch with the photo codes 0 to 2, so none
     * may collide with those or with REQUEST_STORAGE_PERMISSION.
     */
    private static final int REQUEST_WEIXIN_BIND = 11;
    private static final int REQUEST_WEIBO_BIND = 12;
    /**
     * The phone bind is started with plain startActivity in showBindDialog, so this code is only
     * compared there and is never matched in onActivityResult.
     */
    private static final int REQUEST_PHONE_BIND = 13;

    @BindView(R.id.c_img_myinformation_user)
    SimpleDraweeView userImage;
    /**
     * For each account switch, publicBind and updateBindButton keep the checked state and the
     * label together: checked with 取消绑定 when bound, unchecked with 立即绑定 when not.
     */
    @BindView(R.id.tv_myinformation_qq)
    CheckBox bindQQ;
    @BindView(R.id.tv_myinformation_weixin)
    CheckBox bindWeixin;
    @BindView(R.id.tv_myinformation_sina)
    CheckBox bindSina;
    @BindView(R.id.tv_myinformation_bindPhone)
    CheckBox bindphone;
    @BindView(R.id.my_desc)
    TextView my_desc;
    @BindView(R.id.tv_myinformation_gender)
    TextView tv_myinformation_gender;
    @BindView(R.id.my_user_name)
    TextView my_user_name;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_myinformation_userimg)
    LinearLayout myinformation;
    @BindView(R.id.tv_authentication)
    TextView tvAuthentication;
    @BindView(R.id.tv_my_information_vip_icon)
    TextView tv_my_information_vip_icon;

    /**
     * A new instance replaces this one on every showPhotoPicker call.
     */
    private vn.tungdx.mediapicker.utils.PermissionsChecker permissionsChecker;
    private static final int REQUEST_STORAGE_PERMISSION = 100;
    /**
     * showPhotoPicker requires both permissions together. If either is missing, the whole array is
     * handed to PermissionsActivity.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private SharedPreferences prefs;
    private TextView textSummary;
    private TextView textSubtitle;
    private UserBean user;
    private LoadingDialog loadingDialog;
    private RelativeLayout titleBar2;
    private LayoutInflater inflater;
    private TextView textPlaceholder;
    /**
     * Holds the same folder that initPhotoPicker creates, written with a trailing slash so that
     * cropCapturedPhoto can append photoFileName directly.
     */
    private String photoDir;
    private String photoFileName;
    private String photoToCropPath;
    /**
     * onActivityResult routes its photo results by codes 0 to 2: a gallery pick, a camera capture
     * and a finished crop.
     */
    public static final int REQUEST_PICK_PHOTO = 0;
    public static final int REQUEST_CAPTURE_PHOTO = 1;
    public static final int REQUEST_CROP_PHOTO = 2;
    public static final int REQUEST_CROP_PHOTO_RESULT = 3;
    private PopupWindow popupWindow;
    /**
     * Names of the accounts found bound, rebuilt from scratch on each fresh load in loadBindState.
     */
    private List<String> bindTypes;
    /**
     * The first entry of the server's binding list. refreshUserInfo falls back to its name, sex
     * and description when its own arguments lack them.
     */
    private BindStateBean bindState;
    /**
     * Set from the "isOtherRegOne" intent extra. It switches both initUserInfo and the
     * loadBindState callback to the first-registration path.
     */
    private boolean isFirstRegister;
    private ConfirmDialog confirmDialog;
    /**
     * Starts empty so the equals checks in the bind handlers have a value. initUserInfo replaces
     * it with the cached user's login type, which is compared with the account codes "3" to "6".
     */
    private String loginType = "";
    private static final String[] GENDER_LABELS = {"男", "女"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        // The cached user is read once here. initUserInfo later takes the login type and the
        // profile fields from it.
        user = UserPrefs.getUserBean();
        // Must run before initData, which writes to tv_title, tvAuthentication and the VIP icon.
        ButterKnife.bind(this);
        // initData runs first because it registers with EventBus and sets isFirstRegister and
        // prefs. The loadBindState callback and initUserInfo both read those values.
        initData();
        //加载绑定状态
        loadBindState(true);
        // Sets photoDir, which every capture and cropCapturedPhoto rely on.
        initPhotoPicker();
        initUserInfo();

    }

    private void requestStoragePermission() {
        // The outcome comes back to onActivityResult under REQUEST_STORAGE_PERMISSION. A denial
        // only shows a toast, and after a grant nothing reopens the popup, so the user taps the
        // avatar again.
        vn.tungdx.mediapicker.activities.PermissionsActivity.startForResult(this, REQUEST_STORAGE_PERMISSION, PERMISSIONS);
    }


    /**
     * Left empty. View setup happens in the helpers that onCreate calls.
     */
    @Override
    public void initViews() {
    }

    private void initPhotoPicker() {
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the cache folder under external storage when it is absent, so the camera has a
        // directory to write into.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "xiaohua/cache");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // The string form of the same folder, with a trailing slash for plain concatenation with a
        // file name.
        photoDir = Environment.getExternalStorageDirectory() + "/xiaohua/cache/";
        // A millisecond timestamp gives a name such as 1234567890123.png. onSecondOption replaces it
        // before each capture.
        photoFileName = System.currentTimeMillis() + ".png";
        titleBar2 = (RelativeLayout) findViewById(R.id.title_bar);
        // The avatar image and its surrounding row (myinformation) both lead to showPhotoPicker.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoPicker();
            }
        });
    }

    @OnClick(R.id.ll_myinformation_userimg)
    public void myinformation(View view) {
        showPhotoPicker();
    }

    /**
     * A new permissions checker is built on every tap.
     */
    private void showPhotoPicker() {
        permissionsChecker = new vn.tungdx.mediapicker.utils.PermissionsChecker(this);
        // When any listed permission is missing, the permission screen opens instead of the popup.
        if (permissionsChecker.lacksPermissions(PERMISSIONS)) {
            requestStoragePermission();
        } else {
            ShowPopupPhoto photoPopup = new ShowPopupPhoto(this);
            // PhotoSourceListener receives the popup's choice: onSecondOption starts the camera and onFirstOption
            // starts the gallery.
            photoPopup.setMode(ShowPopupPhoto.MODE_ALBUM, new PhotoSourceListener())
                    .showAt(userImage);
        }
    }

    private void initData() {
        EventBus.getDefault().register(this);
        Intent in = getIntent();
        if (in != null) {
            // Defaults to false when the extra is absent, which selects the cached-user path in
            // initUserInfo.
            isFirstRegister = in.getBooleanExtra("isOtherRegOne", false);
            boolean bind = in.getBooleanExtra("bind", false);
            // With "bind" set, the intent also carries a phone number and password. These are
            // bound to the current user at once with mark "3" and flag "1", and the "bindMark"
            // extra is passed in the token position.
            if (bind) {
                String bindMark = in.getStringExtra("bindMark");
                String bindPhones = in.getStringExtra("BindPhones");
                String bindPawss = in.getStringExtra("BindPawss");
                String uid = AppConstants.getCurrentUserId();
                Logger.d("cq--------------MyInfomationActivity------------" + bindMark + " " + bindPhones + " " + uid);
                publicBind("3", "1", bindPhones, uid, bindMark, bindPawss);  //BIND
            }
        }
        // A current user id of "0" hides the logout button; any other id shows it.
        if (!AppConstants.getCurrentUserId().equals("0")) {
            findViewById(R.id.setting_exit).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.setting_exit).setVisibility(View.GONE);
        }
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initUserInfo and loadBindState later read the "register_Phone" value from these
        // preferences.
        this.prefs = JokeApplicationLike.getPreferences();
        tv_title.setText(getResources().getString(R.string.my_data));
        // The user is read again from UserPrefs rather than taken from the user field loaded in
        // onCreate.
        UserBean bean = UserPrefs.getUserBean();
        // The VIP badge and authentication text show only when getIsVip equals
        // AppConstants.vipFlag. Otherwise both are cleared.
        if (bean.getIsVip().equals(AppConstants.vipFlag)) {
            tvAuthentication.setText(bean.getAuthentication());
            tv_my_information_vip_icon.setVisibility(View.VISIBLE);
        } else {
            tvAuthentication.setText("");
            tv_my_information_vip_icon.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, so EventBus no longer delivers events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
        Logger.d("onDestroy------" + String.valueOf(getClass()));
    }

    /**
     * Keeps the capture file name over a recreation while the camera is in front, since
     * initPhotoPicker picks a new one on every create.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFileName", photoFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so this saved name overwrites the fresh
        // timestamp name that initPhotoPicker chose.
        photoFileName = savedInstanceState.getString("photoFileName");
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the handler can set the view
     * directly. The event's value becomes the displayed user name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isChangesName(EventPoster.UrlEvent event) {
        String name = event.value;
        Logger.d("---------------" + name);
        my_user_name.setText(name);
    }

    /**
     * Also runs on the main thread. The event's value replaces the displayed description.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isChangeDesc(EventPoster.MessageEvent msg) {
        String desc = msg.value;
        Logger.d("---------------" + desc);
        my_desc.setText(desc);
    }

    @OnClick(R.id.myinformation_linearlayout1)
    public void nickName(View view) {
        // No result is read back from this screen. The name view changes here only through
        // isChangesName.
        Intent intent = new Intent(this, ChangeNameActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.myinformation_linearlayout2)
    public void changeGender(View view) {
        // Type 2 shows the gender selector, and the choice arrives in onGenderSelected.
        showEditDialog(2);
    }

    @OnClick(R.id.myinformation_changdesc)
    public void describe(View view) {
        UserActivityLauncher.openIntroduceMe(this);
    }

    @OnClick(R.id.tv_myinformation_sina)
    public void bundOrNotSina(View view) {
        // Code "6" is the Weibo mark used by publicBind. When the user logged in through that
        // account type, only a toast is shown and no dialog opens.
        if (loginType.equals("6")) {
            Toast.makeText(this, R.string.bind_desc, Toast.LENGTH_SHORT).show();
        } else {
            // isBind is passed as the opposite of the box's current checked state, so an unchecked
            // box opens the bind dialog and a checked one opens the unbind dialog.
            if (bindSina.isChecked()) {
                Logger.d("cq---------------bindweibo1------------" + bindSina.isChecked());
                showBindDialog(false, REQUEST_WEIBO_BIND);
            } else {
                Logger.d("cq---------------bindweibo2------------" + bindSina.isChecked());
                showBindDialog(true, REQUEST_WEIBO_BIND);
            }
        }
    }

    @OnClick({
        R.id.rl_authentication
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens FeedBackActivity, titled with the authentication string.
            case R.id.rl_authentication:
                Intent intent = new Intent(this,FeedBackActivity.class);
                intent.putExtra("title",getResources().getString(R.string.authentication_person));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_myinformation_qq)
    public void bundOrNotQQ(View view) {
        if (loginType == null || "4" == null) {
            return;
        }
        // Code "4" is the QQ mark. Logging in through QQ blocks this switch with a toast.
        if (loginType.equals("4")) {
            ToastUtils.showToastResource(R.string.bind_desc);
        } else {
            if (bindQQ.isChecked()) {
                Logger.d("cq--------------bindqq1------------" + bindQQ.isChecked());
                showBindDialog(false, REQUEST_QQ_BIND);// BIND

            } else {
                Logger.d("cq-----------------bindqq2------------" + bindQQ.isChecked());
                showBindDialog(true, REQUEST_QQ_BIND);
            }
        }
    }

    /*微信绑定*/
    @OnClick(R.id.tv_myinformation_weixin)
    public void bundOrNotWeixin(View view) {
        // Code "5" is the WeChat mark. Logging in through WeChat blocks this switch with a toast.
        if (loginType.equals("5")) {
            ToastUtils.showToastResource(R.string.bind_desc);
        } else {
            if (bindWeixin.isChecked()) {
                Logger.d("cq----------------bindweix------------" + bindQQ.isChecked());
                showBindDialog(false, REQUEST_WEIXIN_BIND);// BIND

            } else {
                Logger.d("cq---------------bindweix------------" + bindQQ.isChecked());
                showBindDialog(true, REQUEST_WEIXIN_BIND);
            }
        }
    }

    /*手机绑定*/
    @OnClick(R.id.tv_myinformation_bindPhone)
    public void bundOrNotTel(View view) {
        // Code "3" is the phone mark. Logging in by phone blocks this switch with a toast.
        if (loginType.equals("3")) {
            ToastUtils.showToastResource(R.string.bind_desc);
        } else {
            if (bindphone.isChecked()) {
                Logger.d("---------------bindphone------------" + bindphone.isChecked());
                showBindDialog(false, REQUEST_PHONE_BIND);// BIND
            } else {
                Logger.d("---------------bindphone------------" + bindphone.isChecked());
                showBindDialog(true, REQUEST_PHONE_BIND);
            }
        }
    }

    private void showEditDialog(int type) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(type + "dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Type 1 shows the name editor and type 2 the gender selector. Any other type shows
        // nothing. DialogFragment.show commits the transaction.
        switch (type) {
            case 1:
                EditNameFragment.newInstance(1).show(ft, type + "");
                break;
            case 2:
                SelectGenderDialogFragment.newInstance(1).show(ft, type + "");
                break;
        }
    }

    @Override
    public void onGenderSelected(final String gender) {
        // Maps the label to the server code: "男" sends "1", "女" sends "2", and any other label
        // keeps "0".
        String sex = "0";
        // The label is set before the request, so the view shows the choice whatever the server
        // replies.
        tv_myinformation_gender.setText(gender);
        if (gender.equals("男")) {
            sex = "1";
        } else if (gender.equals("女")) {
            sex = "2";
        }
        Logger.d("cq----性别----" + sex);
        // Only the sex argument is non-null. On ret 200, the handler shows the server message,
        // posts a KeywordEvent carrying the label and calls LoginChecker.checkLogin.
        InterfaceManagement.editMyData(null, sex, null, null, new MyInterface() {
            @Override
            public void onSucceed(com.alibaba.fastjson.JSONObject jsonData) {
                int ret = jsonData.getInteger("ret");
                String msg = jsonData.getString("msg");
                if (ret == 200) {
                    ToastUtils.showToast(msg);
                    EventPoster.KeywordEvent eventmessage = new EventPoster.KeywordEvent();
                    eventmessage.value = gender;
                    EventBus.getDefault().post(eventmessage);
                    LoginChecker.checkLogin();
                }
            }

            @Override
            public void onError(Call error, Exception exception) {
            }
        });
    }


    @Override
    public void onMessage(String message) {
        // Receives messages from EditNameFragment and shows each one as a toast.
        ToastUtils.showToast(message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the RESULT_OK gate below, so a denial from the permission screen still
        // shows its toast.
        if (requestCode == REQUEST_STORAGE_PERMISSION && resultCode == vn.tungdx.mediapicker.activities.PermissionsActivity.PERMISSIONS_DENIED) {
            ToastUtils.showToast("缺少权限，不能进行操作");
        }
        // Each remaining branch requires RESULT_OK, so a cancelled gallery, camera, crop or login
        // screen leaves everything unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_PHOTO:
                // A pick that returns no Intent is ignored.
                if (data != null)
                    cropGalleryPhoto(data);
                break;
            // The camera writes to the file named in onSecondOption, so the returned Intent is not read
            // and may be null.
            case REQUEST_CAPTURE_PHOTO:
                cropCapturedPhoto();
                break;
            case REQUEST_CROP_PHOTO:
                // ClipActivity returns the cropped file under "path" and the uncropped one under
                // "pathraw". Both are posted as a TextPairEvent, and the cropped file is loaded
                // into the avatar at 40 dp square.
                String clipPath = data.getStringExtra("path");
                String rawPath = data.getStringExtra("pathraw");
                LoginChecker.checkLogin();
                EventPoster.TextPairEvent tp = new EventPoster.TextPairEvent();
                tp.first = clipPath;
                tp.second = rawPath;
                EventBus.getDefault().post(tp);
                File file = new File(clipPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                ImageLoader.loadFile(file, userImage, null, ImageUtils.dpToPx(40), ImageUtils.dpToPx(40), null);
                break;
            // Each login screen returns its token under a platform-specific extra. Request code 10
            // binds mark "4", 11 binds "5" and 12 binds "6", each with flag "1" for the current
            // user.
            case REQUEST_QQ_BIND: // BIND
                String QQBindtokens = data.getStringExtra("QQBindtokens");
                Logger.d("cq=========qqtokens=========");
                publicBind("4", "1", null, AppConstants.getCurrentUserId(), QQBindtokens, null);
                break;
            case REQUEST_WEIXIN_BIND: // BIND
                String WechatBindtokens = data.getStringExtra("WechatBindtokens");
                Logger.d("=========weixTokens=========");
                publicBind("5", "1", null, AppConstants.getCurrentUserId(), WechatBindtokens, null);
                break;
            case REQUEST_WEIBO_BIND: // BIND
                String SinaBindtokens = data.getStringExtra("SinaBindtokens");
                Logger.d("=========weibo_BIND=========");
                publicBind("6", "1", null, AppConstants.getCurrentUserId(), SinaBindtokens, null);
                break;
        }
    }

    private void cropGalleryPhoto(Intent data) {
        Uri originalUri = data.getData(); //原始图片
        // Reads the file path of the picked content Uri from the MediaStore DATA column.
        // managedQuery leaves the cursor's lifecycle to the activity.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // A provider without a local file gives no cursor, column, row or path; the pick is then
        // ignored.
        Cursor cursor = managedQuery(originalUri, filePathColumn, null, null, null);
        // Becomes -1 when there is no cursor or no DATA column, which makes photoToCropPath null
        // and ends the method.
        int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        photoToCropPath = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;//获取图片路径
        if (photoToCropPath == null) {
            return;
        }
        // The crop result returns to onActivityResult as REQUEST_CROP_PHOTO.
        Intent intent2 = new Intent(MyInformationActivity.this, ClipActivity.class);
        intent2.putExtra("path", photoToCropPath);

        startActivityForResult(intent2, REQUEST_CROP_PHOTO);
    }

    /**
     * Reads the file the camera was told to write, so photoFileName must not change between onSecondOption
     * and this call.
     */
    private void cropCapturedPhoto() {
        // For example, photoDir ".../xiaohua/cache/" plus "1234567890123.png" gives the full path
        // handed to ClipActivity.
        photoToCropPath = photoDir + photoFileName;
        Uri originUri = Uri.fromFile(new File(photoToCropPath));
        Intent intent2 = new Intent(MyInformationActivity.this, ClipActivity.class);
        intent2.putExtra("path", photoToCropPath);
        startActivityForResult(intent2, REQUEST_CROP_PHOTO);
    }

    /*绑定的接口*/
    private void publicBind(final String bindMark, final String flag, String phone, String uid, String token, String password) {
        // bindMark selects the account (3 phone, 4 QQ, 5 WeChat, 6 Weibo). flag "1" binds and "2"
        // unbinds. On success only the matching CheckBox changes.
        InterfaceManagement.PublicBinds(this, bindMark, flag, phone, uid, token, password, new MyInterface() {
            // The same failure toast appears for both bind and unbind requests. The switches are
            // left as they were.
            @Override
            public void onError(Call error, Exception exception) {
                ToastUtils.showToast("解绑失败 " + exception.getMessage());
            }

            @Override
            public void onSucceed(com.alibaba.fastjson.JSONObject jsonData) {
                Logger.d("===========myinfo=====" + jsonData);
                Integer ret = jsonData.getInteger("ret");
                String msg = jsonData.getString("msg");
                // ret 200 counts as success. Any other ret shows the server's msg as a centered
                // toast, and no switch changes.
                if (ret == 200) {
                    Logger.d("===========myinfo=====" + msg);
                    ToastUtils.showToast(msg);
                    // Unlike updateBindButton, these branches leave each switch's clickability as
                    // it is. An unknown mark changes nothing.
                    if (flag.equals("1")) {
                        if (bindMark.equals("4")) {
                            bindQQ.setText("取消绑定");
                            bindQQ.setChecked(true);
                        } else if (bindMark.equals("5")) {
                            bindWeixin.setText("取消绑定");
                            bindWeixin.setChecked(true);
                        } else if (bindMark.equals("6")) {
                            bindSina.setText("取消绑定");
                            bindSina.setChecked(true);
                        } else if (bindMark.equals("3")) {
                            bindphone.setText("取消绑定");
                            bindphone.setChecked(true);
                        }
                    } else if (flag.equals("2")) {
                        if (bindMark.equals("4")) {
                            bindQQ.setText("立即绑定");
                            bindQQ.setChecked(false);
                        } else if (bindMark.equals("5")) {
                            bindWeixin.setText("立即绑定");
                            bindWeixin.setChecked(false);
                        } else {
                            if (bindMark.equals("6")) {
                                bindSina.setText("立即绑定");
                                bindSina.setChecked(false);
                            } else if (bindMark.equals("3")) {
                                bindphone.setText("立即绑定");
                                bindphone.setChecked(false);
                            }
                        }
                    }
                } else {
                    ToastUtils.showCenterToast(jsonData.getString("msg"));
                }
            }


        });
    }

    /*登录的替换解绑的弹框*/
    private void showBindDialog(boolean isBind, final int bindCode) {
        confirmDialog = null;
        if (confirmDialog == null) {
            // Bind path: a phone bind opens RegisterActivity with isPhoneBind and finishes this
            // screen. Any other account opens LoginActivity for a result with isBind and
            // isBindCode, and its token returns in onActivityResult.
            if (isBind) {
                // BIND
                confirmDialog = ConfirmDialog.create(this, "确  定", "取  消", "现在要去绑定吗", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bindCode == REQUEST_PHONE_BIND) {
                            Intent intent = new Intent(MyInformationActivity.this, RegisterActivity.class);
                            intent.putExtra("isPhoneBind", true);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(MyInformationActivity.this, LoginActivity.class);
                            intent.putExtra("isBind", true);
                            intent.putExtra("isBindCode", bindCode);
                            startActivityForResult(intent, bindCode);
                        }
                        confirmDialog.dismiss();

                    }


                });
            } else {
                // Unbind path: bindCode maps to a mark (10 to "4", 11 to "5", 12 to "6", 13 to
                // "3"), and publicBind is called with flag "2" and no token or password.
                confirmDialog = ConfirmDialog.create(this, "确  定", "取  消", "现在要去解绑吗", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bindCode == REQUEST_QQ_BIND) {
                            String uid = AppConstants.getCurrentUserId();
                            publicBind("4", "2", null, uid, null, null);
                        } else if (bindCode == REQUEST_WEIXIN_BIND) {
                            String uid = AppConstants.getCurrentUserId();
                            publicBind("5", "2", null, uid, null, null);
                        } else if (bindCode == REQUEST_WEIBO_BIND) {
                            String uid = AppConstants.getCurrentUserId();
                            publicBind("6", "2", null, uid, null, null);
                        } else if (bindCode == REQUEST_PHONE_BIND) {
                            String uid = AppConstants.getCurrentUserId();
                            publicBind("3", "2", null, uid, null, null);
                        }
                        confirmDialog.dismiss();
                    }
                });
            }
        }
        // Cancel only dismisses the dialog. Neither a request nor a switch change follows.
        confirmDialog.setNegativeButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setConfirmTextColor(Color.parseColor("#007bff"));
        confirmDialog.setCancelTextColor(Color.parseColor("#007bff"));
        confirmDialog.setMessageTextColor(getResources().getColor(R.color.black));
        confirmDialog.show();
    }

    /*加载绑定的状态*/
    public void loadBindState(final boolean isFresh) {
        // The uid comes from the "register_uid_phone" preference, not from
        // AppConstants.getCurrentUserId as in publicBind.
        String uid = PrefsUtils.getString("register_uid_phone");
        InterfaceManagement.onBindWho(this, isFresh, uid, new MyInterface() {
            @Override
            public void onError(Call error, Exception exception) {

                ToastUtils.showToast(exception.getMessage());

            }

            @Override
            public void onSucceed(com.alibaba.fastjson.JSONObject jsonData) {

                try {
                    int ret = jsonData.getInteger("ret");
                    String msg = jsonData.getString("msg");
                    if (ret == 200) {

                        String bindState = jsonData.getString("data");
                        // The "data" field is a JSON array string, parsed into a list of which
                        // only the first element is used.
                        List<BindStateBean> state = com.alibaba.fastjson.JSON.parseArray(bindState, BindStateBean.class);
                        // When isFresh is false, the parsed list is discarded and the screen is
                        // untouched.
                        if (isFresh) {
                            MyInformationActivity.this.bindState = state.get(0);
                            // On first registration, the name comes from the registered phone in
                            // prefs, formatted by PhoneUtil. Sex, logo and description come from
                            // the bind state.
                            if (isFirstRegister && MyInformationActivity.this.bindState != null) {
                                String userPhone = prefs.getString("register_Phone", "1232323231");
                                refreshUserInfo(PhoneUtil.formatPhone(userPhone), MyInformationActivity.this.bindState.getSex(), MyInformationActivity.this.bindState.getLogo(), MyInformationActivity.this.bindState.getDesc());
                            }

                            String phone = MyInformationActivity.this.bindState.getPhone();
                            String qq = MyInformationActivity.this.bindState.getQq();
                            String weixin = MyInformationActivity.this.bindState.getWeixin();
                            String weibo = MyInformationActivity.this.bindState.getWeibo();
                            if (bindTypes != null)
                                bindTypes.clear();
                            bindTypes = new ArrayList<String>();
                            // A phone counts as bound when it has at least 10 characters: an
                            // 11-digit number passes and an empty string fails. QQ, WeChat and
                            // Weibo count as bound when their value is "1".
                            if (phone.length() >= 10) {
                                bindTypes.add("phone");
                                updateBindButton("phone");
                            }
                            if (qq.equals("1")) {
                                bindTypes.add("Qq");
                                updateBindButton("Qq");

                            }
                            if (weixin.equals("1")) {
                                bindTypes.add("Weixin");
                                updateBindButton("Weixin");

                            }
                            if (weibo.equals("1")) {
                                bindTypes.add("Weibo");
                                updateBindButton("Weibo");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks one account as bound and makes its switch non-clickable, so tapping it no longer
     * toggles it or reaches its bind handler. An unknown name is ignored.
     */
    private void updateBindButton(String bindMark) {

        switch (bindMark) {
            case "phone":
                bindphone.setText("取消绑定");
                bindphone.setChecked(true);
                bindphone.setClickable(false);
                break;
            case "Qq":
                bindQQ.setText("取消绑定");
                bindQQ.setChecked(true);
                bindQQ.setClickable(false);
                break;
            case "Weixin":
                bindWeixin.setText("取消绑定");
                bindWeixin.setChecked(true);
                bindWeixin.setClickable(false);
                break;
            case "Weibo":
                bindSina.setText("取消绑定");
                bindSina.setChecked(true);
                bindSina.setClickable(false);
                break;
        }
    }

    private void initUserInfo() {
        // From here on, the bind handlers compare loginType against the account codes.
        loginType = user.getUserLoginTypes();
        // First-registration path: it posts a VisibilityEvent with true and stores the registered
        // phone under "loginuid". It shows the formatted phone as the name and "未知" as the gender.
        if (isFirstRegister) {
            loadBindState(true);  //绑定状态的
            EventPoster.VisibilityEvent msg = new EventPoster.VisibilityEvent();
            msg.value = true;
            EventBus.getDefault().post(msg);
            String userPhone = prefs.getString("register_Phone", "1232323231");
            Logger.d("cq=============[UserBean中的phone]===========" + userPhone);
            PrefsUtils.putString("loginuid", userPhone);
            Logger.d("cq---第一次注册进来的----" + userPhone + "-----------" + userPhone);
            my_user_name.setText(PhoneUtil.formatPhone(userPhone));
            tv_myinformation_gender.setText("未知");
        } else {
            //使用缓存中的数据刷新UI
            String userName = user.getUserName();
            // Returning users are shown the cached UserBean fields, and refreshUserInfo fills any
            // gaps from bindState.
            String userGender = user.getUserSex();
            String userImgUrl = user.getUserHeadUrl();
            String description = user.getUserIntroduction();
            Logger.d("cq=============[descloca]===========" + description);
            refreshUserInfo(userName, userGender, userImgUrl, description);
        }
    }

    private void refreshUserInfo(final String userName, String userGender, String userImgUrl, String description) {
        Logger.d("cq-----重新进来----" + userImgUrl);
        if (!TextUtils.isEmpty(userImgUrl)) {
            Logger.d("cq-----重新进来-空---" + userImgUrl);
            String[] split = userImgUrl.split("//");
            if (split.length == 1) {
                userImgUrl = "http://" + userImgUrl;
            }
            JokeViewHelper.loadHeadIcon(this, userImage, userImgUrl);
        } else {
            Logger.d("cq-----重新进来-不为空的时候---" + userImgUrl);
            // With no image URL, the default head drawable is shown at 40 dp square.
            ImageLoader.loadResource(R.drawable.icon_head_none, userImage, null, ImageUtils.dpToPx(40), ImageUtils.dpToPx(40), null);
        }
        // The bind state's name is used only when the given name is null or empty.
        if (!TextUtils.isEmpty(userName)) {
            my_user_name.setText(userName);
        } else if (bindState != null) {
            my_user_name.setText(bindState.getName());
        }
        //刷新性别
        String sex = null;
        // Gender falls back from the argument, to bindState's sex, to "". "1" shows 男, "2" shows
        // 女, and anything else, "" included, shows 未知.
        if (userGender != null) {
            sex = userGender;
        } else if (bindState != null) {
            sex = bindState.getSex();
        } else {
            sex = "";
        }
        if (sex.equals("1")) tv_myinformation_gender.setText("男");
        else if (sex.equals("2")) {
            tv_myinformation_gender.setText("女");
        } else tv_myinformation_gender.setText("未知");
        //刷新描述
        String desc = null;
        // Description falls back to bindState only when the argument is null. An empty result
        // leaves the existing text in place.
        if (description != null) {
            desc = description;
            Logger.d("cq=============[desc描述23]===========" + desc);
        } else if (bindState != null) {
            desc = bindState.getDesc();
            Logger.d("cq=============[desc描述2]===========" + desc);
        }
        Logger.d("cq=============[desc描述]===========" + desc);
        if (!TextUtils.isEmpty(desc)) {
            my_desc.setText(desc);
        }
    }

    @OnClick(R.id.setting_exit)
    public void setting_exit(View view) {
        // The dialog is created once and reused. The logout callbacks dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "");
        }
        // When nobody is logged in, the tap does nothing beyond creating the dialog.
        if (AppConstants.isLoggedIn()) {
            logout();
        }
    }

    private void logout() {

        String uid = AppConstants.getCurrentUserId();

        BaseHttpUserHashMap map = new BaseHttpUserHashMap();
        map.put("uid", uid);
        // The "s" signature is computed from the map as it stands, holding only uid, and the
        // "User.Logout" service name. The extra parameter is added after signing.
        map.put("s", RequestSigner.signWithService(map, "User.Logout"));
        map.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);
        Logger.d("===========exitmap=========" + uid);
        HttpClient.request(ApiConstants.logoutUrl, map, this, new StringCallback() {
            @Override
            public void onError(Call requestError, Exception e, int id) {
                ToastUtils.showToast("退出失败");
                loadingDialog.dismiss();
                Logger.d("===========错误=========" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                handleLogoutResponse(response, id);
            }


            // On ret 200, this clears the stored user, toasts the message, posts a logged-out
            // event and closes the screen. Any other ret only shows msg. A parse failure just
            // dismisses the dialog.
            public void handleLogoutResponse(final String response, int id) {
                try {
                    loadingDialog.dismiss();
                    Logger.d("===========response=========" + response);
                    com.alibaba.fastjson.JSONObject jsonData = com.alibaba.fastjson.JSON.parseObject(response);
                    int ret = jsonData.getInteger("ret");
                    String msg = jsonData.getString("msg");
                    if (ret == 200) {
                        UserPrefs.clearUserBean();
                        ToastUtils.showToast(msg);
                        EventPoster.postLogin(false);
                        Logger.d("个人资料  退出登录");
                        finish();
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * An inner class, so it writes the activity's photoFileName and starts activities for this
     * activity's results.
     */
    class PhotoSourceListener implements OnOptionSelectedListener {
        @Override
        public void onSecondOption() {//拍照
            photoFileName = String.valueOf(System.currentTimeMillis()) + ".png";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A file Uri inside photoDir is passed as EXTRA_OUTPUT, and the camera writes the
            // photo there.
            Uri uri = Uri.fromFile(new File(photoDir, photoFileName));
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
        }

        @Override
        public void onFirstOption() {//相册
            // Picks from external image storage. The returned Uri goes to cropGalleryPhoto.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        }

    }


}
