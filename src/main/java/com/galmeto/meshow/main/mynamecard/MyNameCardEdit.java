/*
 * Edit screen for the logged-in user's name card: it shows nickname, sex, city and avatar from
 * UserSession and keeps pending edits in cardInfo. The city comes back from CitySetter under
 * requestCity. An avatar goes camera then crop, or gallery-with-crop, then upload. Server and
 * download events arrive through MessageDispatcher in onResult, switched on type codes, and a
 * successful 10005002 pushes the new nickname to the session and contact store. On back,
 * saveChanges compares cardInfo with the session, sends an account request if they differ and sets
 * result 15 or 16.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.contact.store.ContactManager;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.FileDownloadManager;
import com.galmeto.meshow.http.download.DownloadTask;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.model.CityItem;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.ContextMenu;
import com.galmeto.meshow.widget.EditInputLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Implements ResultListener so the MessageDispatcher registration in onCreate delivers events to
 * onResult.
 */
public class MyNameCardEdit extends Activity implements ResultListener {
    private ImageView avatarView;
    private TextView nickNameView;
    ImageView sexView;
    private TextView cityView;
    File cameraDir;
    File cameraFile;
    Uri outputUri;
    /**
     * Sex at the time the screen opened; onSexClick uses it to preselect the man or woman image.
     */
    int originalSex;
    // The sex picked in the open sex dialog, -1 while none is picked.
    int selectedSex = -1;

    /**
     * Working copy of the card, seeded from UserSession in onCreate and compared against it in
     * saveChanges.
     */
    UserCardInfo cardInfo;
    Dialog nameDialog;
    ProgressDialog modifyDialog;
    ProgressDialog uploadDialog;

    /**
     * Token returned by MessageDispatcher.register, needed to unregister in onDestroy.
     */
    private String handle;

    private final String tag = "MyNameCardEdit";
    /**
     * Request codes 1, 2 and 4 tell results apart in onActivityResult. A camera result chains into
     * a crop under requestCrop, and the gallery picker goes straight to requestCrop.
     */
    private final int requestCity = 1;
    private final int requestCamera = 2;
    private final int requestCrop = 4;

    /**
     * Compared with Build.BRAND to choose ACTION_PICK over ACTION_GET_CONTENT in
     * pickGalleryAvatar.
     */
    private final String xiaomiBrand = "Xiaomi";

    @SuppressLint("HandlerLeak")
    public Handler handler = new SaveHandler(this);

    Pattern sensitiveWordPattern;

    /**
     * Same file as outputUri; crop output is written there, and it is the upload path when no
     * image URI comes back.
     */
    private File tempAvatarFile;

    @Override
    public final void onResult(MessageEvent msg) {
        Logger.verbose(tag, "onMsg->" + msg.getType());
        // Result 30001005 is checked before the type, so any event carrying it shows the
        // invalid-token relogin dialog instead of its normal handling.
        if(msg.getResult() == 30001005){
            if(!isFinishing()){
                MeshowUtil.showReloginDialog(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
            }
        }else {
            switch (msg.getType()) {
                // Download finished: the image is swapped only when the finished task's URL equals
                // the current avatar URL, so other downloads are ignored. The cached path uses the
                // same avatarDir plus hashCode scheme as loadAvatar.
                case 202: {
                    if (msg.getResult() == 0) {
                        DownloadTask task = (DownloadTask) msg.getData();
                        if (task != null) {
                            String avatar = UserSession.getInstance().getAvatarUrl();
                            if (avatar != null && avatar.equals(task.getUrl())) {
                                int defaultAvatar = UserSession.getInstance().getSex() == 1 ? R.drawable.kk_default_avatar_big_men : R.drawable.kk_default_avatar_big_women;
                                String path = AppPaths.avatarDir + avatar.hashCode();
                                File avatarFile = new File(path);
                                if (avatarFile.exists()) {
                                    avatarView.setImageURI(Uri.parse(path));
                                } else {
                                    avatarView.setImageResource(defaultAvatar);
                                }
                            }
                        }
                    }
                    break;
                }
                // On success every field is re-read from the session; on failure only a log entry
                // is written.
                case 10001013: {
                    if(msg.getResult() == 0){
                        refreshUserInfo();
                    }else{
                        Logger.error(tag,  "login failed");
                    }
                    break;
                }
                case 10005002: {
                   // The modifying dialog is dismissed and dropped whatever the result, so
                   // showModifyingDialog builds a fresh one next time.
                   if(modifyDialog != null && modifyDialog.isShowing()){
                       modifyDialog.dismiss();
                   }
                    modifyDialog = null;
                    int errCode = msg.getResult();
                    if(errCode == 0){
                        // On success, the returned UserCardInfo replaces cardInfo, and its nickname
                        // is pushed to the session and the contact store.
                        cardInfo = (UserCardInfo) msg.getData();
                        nickNameView.setText(cardInfo.getNickName());
                        UserSession.getInstance().setNickName(cardInfo.getNickName());
                        ContactManager.getInstance().updateContact(UserSession.getInstance().getUserId(), null, UserSession.getInstance().getNickName());
                        if(nameDialog != null && nameDialog.isShowing()){
                            nameDialog.dismiss();
                            nameDialog = null;
                        }
                    }else{
                        // On failure cardInfo's nickname is reset to the session's, so a later
                        // saveChanges does not count the rejected name as a change.
                        MeshowUtil.showMessageDialog(this, getString(ErrorMessages.getErrorMessage(errCode)));
                        cardInfo.setNickName(UserSession.getInstance().getNickName());
                    }
                }
            }
        }
    }

    /**
     * A city id of 0 means no city and shows an empty label.
     */
    private void refreshUserInfo(){
        nickNameView.setText(UserSession.getInstance().getNickName());
        loadAvatar(false);

        int sexResId = UserSession.getInstance().getSex() == 1 ? R.drawable.kk_sex_icon_man : R.drawable.kk_sex_icon_women;
        sexView.setImageResource(sexResId);
        int cityId = UserSession.getInstance().getCityId();
        if(cityId != 0){
            cityView.setText(MeshowUtil.getProvinceCityName(this, cityId));
        }else{
            cityView.setText("");
        }
    }

    void loadAvatar(boolean isOther){
        String avatar = UserSession.getInstance().getAvatarUrl();
        int defaultAvatar = (isOther ? cardInfo.getSex() : UserSession.getInstance().getSex()) == 1 ? R.drawable.kk_default_avatar_big_men : R.drawable.kk_default_avatar_big_women;
        if(avatar == null || "".equals(avatar) ||  !avatar.startsWith("http://") || !MeshowUtil.isSdCardMounted()){
            avatarView.setImageResource(defaultAvatar);
        } else {
            String path = AppPaths.avatarDir + avatar.hashCode();
            File avatarFile = new File(path);
            if(avatarFile.exists()){
                avatarView.setImageURI(Uri.parse(path));
            } else {
                DownloadTask downloadTask = new DownloadTask(avatar, path);
                FileDownloadManager.getInstance().addTask(downloadTask);
                avatarView.setImageResource(defaultAvatar);
            }
        }
    }

    /**
     * A null nickname or a city id of 0 never counts as a change. For example, session city 12 and
     * cardInfo city 0 leave isModified false. With no token or no network it toasts and returns
     * without setResult. It runs from onBackPressed before super, so the result is set before the
     * activity finishes.
     */
    final void saveChanges() {
        boolean isModified = false;
        if(cardInfo.getSex() != UserSession.getInstance().getSex()){
            isModified = true;
        }
        if(cardInfo.getNickName() != null && !cardInfo.getNickName().equals(UserSession.getInstance().getNickName())){
            isModified = true;
        }
        if(cardInfo.getCityId() != 0){
           if(cardInfo.getCityId() != UserSession.getInstance().getCityId()){
               isModified = true;
           }
        }
        if(isModified){
            if(UserSession.getInstance().getToken() == null){
                MeshowUtil.showToastRes(this, R.string.kk_login_not_yet);
                return;
            }
            if(MeshowUtil.getNetworkType(this) == 0){
                MeshowUtil.showToastRes(this, R.string.kk_error_no_network);
                return;
            }
            HttpManager.getInstance().buildAccountRequest(cardInfo);
            // 15 tells the caller a request was sent; 16 below tells it nothing changed.
            setResult(15);
        }else{
            setResult(16);
        }
    }

    /**
     * Returns early on a finishing activity so no dialog is shown on a closing window. An existing
     * dialog is reused.
     */
    void showModifyingDialog() {
        if(isFinishing()){
            return;
        }
        if(modifyDialog == null){
            modifyDialog = new ProgressDialog(this);
            modifyDialog.setMessage(getString(R.string.kk_modifying_nickname));
            modifyDialog.setCanceledOnTouchOutside(false);
            modifyDialog.setCancelable(true);
        }
        modifyDialog.show();
    }

    /**
     * The extras ask the picker to crop a 4:4 square and write JPEG to outputUri, so the result
     * arrives under requestCrop without a camera step. Any exception is only printed.
     */
    void pickGalleryAvatar() {
        Logger.info(tag, "pickGalleryAvatar");
        try {
            Intent intent;
            if(xiaomiBrand.equals(Build.BRAND)){
                intent = new Intent(Intent.ACTION_PICK, null);
            }else{
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            }
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 4);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, requestCrop);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The file is named from the current time as IMG_yyyy_MM_dd_HH_mm_ss.jpg in cameraDir. It is
     * kept in cameraFile so onActivityResult can find the photo. Only ActivityNotFoundException is
     * caught.
     */
    void pickCameraAvatar() {
        Logger.info(tag, "pickCameraAvatar");
        try {
            Date date = new Date(System.currentTimeMillis());
            String fileName = "IMG_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(date) + ".jpg";
            cameraFile = new File(cameraDir, fileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            intent.putExtra("return-data", true);
            startActivityForResult(intent, requestCamera);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCity: {
                if(resultCode == RESULT_OK){
                    if(data != null) {
                        CityItem item = (CityItem) data.getSerializableExtra("cityId");
                        if (item != null) {
                            int cityId = item.getId();
                            cardInfo.setCityId(cityId);
                            String cityName = MeshowUtil.getProvinceCityName(this, cityId);
                            cityView.setText(cityName);
                        }
                    }
                }
                break;
            }
            case requestCamera: {
                if (resultCode == RESULT_OK) {
                    // Cropping starts only when the photo file exists; otherwise a file-not-found
                    // toast is shown.
                    if (cameraFile != null && cameraFile.exists()) {
                        try {
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(Uri.fromFile(cameraFile), "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", 4);
                            intent.putExtra("aspectY", 4);
                            // Camera crops are fixed at 256 by 256; the gallery request sets no
                            // output size.
                            intent.putExtra("outputX", 256);
                            intent.putExtra("outputY", 256);
                            intent.putExtra("scale", true);
                            // With return-data false the cropped image goes to outputUri rather
                            // than into the result intent.
                            intent.putExtra("return-data", false);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true);
                            startActivityForResult(intent, requestCrop);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        MeshowUtil.showToastRes(this, R.string.kk_error_file_not_found);
                    }
                }
                break;
            }
            case requestCrop: {
                if (resultCode == RESULT_OK) {
                    uploadDialog = new ProgressDialog(this);
                    uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    uploadDialog.setCanceledOnTouchOutside(false);
                    uploadDialog.setCancelable(true);
                    String path;
                    // Below KitKat the temp file is always uploaded. From KitKat a returned data
                    // URI is resolved through getImagePath, and without one the temp file is used.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                        path = tempAvatarFile.getAbsolutePath();
                    }else{
                        Uri imageUri = data == null ? null : data.getData();
                        if(imageUri == null){
                            path = tempAvatarFile.getAbsolutePath();
                        }else{
                            path = MeshowUtil.getImagePath(this, imageUri);
                        }
                    }
                    CrashReportUpload crashReportUpload = new CrashReportUpload(path, 0);
                    uploadDialog.setMessage(getResources().getString(R.string.kk_uploading));
                    // Cancelling the upload dialog hands the upload task to CancelListener.
                    uploadDialog.setOnCancelListener(new CancelListener(this, crashReportUpload));
                    crashReportUpload.setContext(this);
                    crashReportUpload.setProgressDialog(uploadDialog);
                    UploadManager.getInstance().addTask(crashReportUpload);
                    uploadDialog.show();
                }
                break;
            }
        }
    }

    /**
     * Three preconditions are checked in order: SD card, login token, then network. Each failure
     * toasts and returns before the camera and gallery menu is built.
     */
    public void onAvatarClick(View view){
        Logger.info(tag, "onAvatarClick");
        if(!MeshowUtil.isSdCardMounted()){
            MeshowUtil.showToastRes(this, R.string.kk_no_sdcard);
            return;
        }
        if(UserSession.getInstance().getToken() == null){
            MeshowUtil.showToastRes(this, R.string.kk_login_not_yet);
            return;
        }
        if(MeshowUtil.getNetworkType(this) == 0){
            MeshowUtil.showToastRes(this, R.string.kk_error_no_network);
            return;
        }
        ContextMenu contextMenu = new ContextMenu(this);
        CameraListener cameraListener = new CameraListener(this, contextMenu);
        GalleryListener galleryListener = new GalleryListener(this, contextMenu);
        contextMenu.addItem(R.string.kk_take_photo_camera, R.color.kk_standard_blue, cameraListener)
                .addItem(R.string.kk_take_photo_grallery, R.color.kk_standard_blue, galleryListener).show();
    }

    @Override
    public void onBackPressed() {
        saveChanges();
        super.onBackPressed();
    }

    /**
     * The chosen CityItem comes back in onActivityResult under requestCity.
     */
    public void onCityClick(View view){
        Logger.info(tag, "onCityClick");
        Intent intent = new Intent(this, CitySetter.class);
        startActivityForResult(intent, requestCity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_mynamecard_edit);
        handle = MessageDispatcher.getInstance().register(this);
        // builds an alternation pattern "(word1|word2|...)" from the comma-separated word list
        String sensitive = getString(R.string.kk_register_sensitive_words);
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        String[] sensitiveArray = sensitive.split(",");
        for(String item : sensitiveArray){
            builder.append(item + "|");
        }
        // Replaces the trailing "|" with ")", so the list "a,b" becomes "(a|b)".
        builder.replace(builder.length() -1, builder.length(), ")");
        sensitiveWordPattern = Pattern.compile(builder.toString());

        cardInfo = new UserCardInfo();
        cardInfo.setSex(UserSession.getInstance().getSex());
        cardInfo.setNickName(UserSession.getInstance().getNickName());
        cardInfo.setCityId(UserSession.getInstance().getCityId());
        // Captured before any edit so the sex dialog preselects the value the screen opened with.
        originalSex = cardInfo.getSex();

        // mkdirs also creates missing parents and does nothing if the folder exists.
        cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        cameraDir.mkdirs();

        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_namecard_edit_title);
        ((ImageView)findViewById(R.id.left_bt)).setOnClickListener(new CardBackListener(this));
        ((View)findViewById(R.id.right_bt)).setVisibility(View.INVISIBLE);

        nickNameView = (TextView)findViewById(R.id.nick_name);
        sexView = (ImageView)findViewById(R.id.sex);
        cityView = (TextView)findViewById(R.id.city);
        avatarView = (ImageView)findViewById(R.id.avatar);

        // outputUri and tempAvatarFile name the same path, and its parent folders are created so
        // the crop can write there.
        String path = AppPaths.avatarDir + "tempAvatar.jpg";
        outputUri = Uri.parse("file:///" + path);
        tempAvatarFile = new File(path);
        if(!tempAvatarFile.getParentFile().exists()){
            tempAvatarFile.getParentFile().mkdirs();
        }
        refreshUserInfo();
        MeshowUtil.setAppContext(this);
    }

    @Override
    protected void onDestroy() {
        Logger.info(tag, "onDestroy");
        super.onDestroy();
        // Unregistering stops onResult calls before the view fields and cardInfo are nulled.
        MessageDispatcher.getInstance().unregister(handle);
        handle = null;
        nickNameView = null;
        avatarView = null;
        sexView = null;
        cityView = null;
        cardInfo = null;

    }

    /**
     * A new dialog is built only when none is showing, so repeated taps don't stack dialogs. The
     * input is prefilled with the session nickname and capped at 10 characters, and saving goes
     * through NameSaveListener.
     */
    public void onNameClick(View view){
        if(nameDialog == null || !nameDialog.isShowing()) {
            nameDialog = new Dialog(this, R.style.Theme_KKDialog);
            nameDialog.setCanceledOnTouchOutside(true);
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = (View) inflater.inflate(R.layout.kk_name_card_dialog, null);
            ((TextView) layout.findViewById(R.id.title)).setText(R.string.kk_edit_name);
            View nameContent = (EditInputLayout) layout.findViewById(R.id.name_card_old);
            final EditText edtName = (EditText) nameContent.findViewById(R.id.edt_input);
            edtName.setText(UserSession.getInstance().getNickName());
            edtName.setSelectAllOnFocus(true);
            edtName.setHint(R.string.kk_edit_name_hint);
            edtName.setSingleLine(true);
            edtName.setLines(1);
            edtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            Button btnSave = (Button) layout.findViewById(R.id.positive_button);
            btnSave.setText(R.string.kk_save);
            btnSave.setOnClickListener(new NameSaveListener(this, edtName));
            nameDialog.setContentView(layout);
            nameDialog.show();
            edtName.requestFocus();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below so the analytics library sees each pause and
        // resume of this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Builds a new dialog on every tap. Preselection follows originalSex: 1 shows man as pressed,
     * and any other value shows woman.
     */
    public void onSexClick(View view){
        Logger.info(tag, "onSexClick");
        final Dialog selectSexDialog = new Dialog(this, R.style.Theme_KKDialog);
        selectSexDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = (View) inflater.inflate(R.layout.kk_sex_select_window, null);
        Button next = (Button) layout.findViewById(R.id.next_btn);
        Button cancel = (Button) layout.findViewById(R.id.cancel_btn);
        final ImageView manView = (ImageView) layout.findViewById(R.id.man_choice);
        final ImageView womanView = (ImageView) layout.findViewById(R.id.woman_choice);
        selectSexDialog.setContentView(layout);
        selectSexDialog.show();
        if(originalSex == 1){
            manView.setImageResource(R.drawable.kk_enroll_sex_man_pressed);
            womanView.setImageResource(R.drawable.kk_enroll_sex_woman_normal);
        }else{
            womanView.setImageResource(R.drawable.kk_enroll_sex_woman_pressed);
            manView.setImageResource(R.drawable.kk_enroll_sex_man_normal);
        }
        manView.setOnClickListener(new ManSelectListener(this, manView, womanView));
        womanView.setOnClickListener(new WomanSelectListener(this, womanView, manView));
        next.setOnClickListener(new NextClickListener(this, selectSexDialog));
        cancel.setOnClickListener(new CancelClickListener(this, selectSexDialog));
    }
}
