/*
 * Lets the user choose or take a photo for one side of a card, recompresses it as JPEG until it is
 * at most about 1 MB, uploads it as a multipart file, then stores the uploaded name against the
 * user's account. A click on either card area sets typeTag and calls handlePictice, which makes
 * sure the storage and camera permissions are held and then offers camera or gallery. The chosen
 * source comes back through onActivityResult to doPhoto, which turns photoUri into a file path in
 * picPath and starts UploadImageTask. That task compresses on a worker thread into a fixed
 * temporary file, uploads it from onPostExecute, and on success calls updateImageUrl, whose
 * callback shows the picture in the slot chosen by typeTag. typeTag, photoUri and picPath are
 * shared across these asynchronous steps, so their values at callback time decide which side is
 * updated.
 */
package com.velroria.gtb.product.ui.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.DateUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.APIConfig;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.member.MemberCreator;
import com.velroria.gtb.model.request.usercenter.UpdateImageUrlParam;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthentUpdateImageActivity extends GtbBaseActivity {

    /**
     * Request code for the camera capture; it is also reused as the permission request code, which
     * is what onRequestPermissionsResult matches on.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;

    /**
     * Request code for the gallery pick; doPhoto takes the image Uri from the result intent only
     * for this code.
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    public static final String KEY_PHOTO_PATH = "photo_path";

    /**
     * Card side the current pick belongs to; it is read again by the upload success callback and
     * by showImage after the asynchronous work ends, so a click on the other side before then
     * sends the result to that side.
     */
    private int typeTag = SELECT_PIC_POSITIVE;

    /**
     * Values for typeTag, kept apart from the request codes 1 and 2.
     */
    public static final int SELECT_PIC_POSITIVE = 3;
    public static final int SELECT_PIC_NEGATIVE = 4;

    private RelativeLayout rl_negative_tag;
    private RelativeLayout rl_positive_tag;

    private ImageView img_negative;
    private ImageView img_positive;

    /**
     * Content Uri of the image: for the camera, a MediaStore row created before capture; for the
     * gallery, the Uri the picker returns.
     */
    private Uri photoUri;

    private Intent lastIntent;

    private String picPath;

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_negative_tag = (RelativeLayout) findViewById(R.id.rl_negative_tag);
        rl_positive_tag = (RelativeLayout) findViewById(R.id.rl_positive_tag);
        img_negative = (ImageView) findViewById(R.id.img_negative);
        img_positive = (ImageView) findViewById(R.id.img_positive);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be recreated while the camera app is in front; saving photoUri lets
        // doPhoto still query the row the camera wrote into.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.rl_card_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side is recorded before the picker opens, since every later step learns it
                // only from typeTag.
                typeTag = SELECT_PIC_POSITIVE;
                handlePictice();
            }
        });
        findViewById(R.id.rl_card_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeTag = SELECT_PIC_NEGATIVE;
                handlePictice();
            }
        });
    }

    public void handlePictice() {
        // If any of the three permissions is missing, all three are requested under
        // SELECT_PIC_BY_TACK_PHOTO and the source dialog is opened from onRequestPermissionsResult
        // instead of here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //申请存储和相机权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .CAMERA},SELECT_PIC_BY_TACK_PHOTO);
        }else {
            // Left button starts the camera, right button opens the gallery.
            CustomDialogBuilder builder =
                    new CustomDialogBuilder(this, true);
            builder.title("选择图片来源")
                    .leftBtn("相机", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            takePhoto();
                        }
                    }).rightBtn("相册", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pickPhoto();
                }
            });
            builder.build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only answers the request from handlePictice; after the first two results, it rechecks
        // read storage and camera directly and returns without a dialog if either is still denied,
        // so the user has to tap the card again.
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                 return;
                }
                // Same source dialog as in handlePictice, shown once the permissions are granted.
                CustomDialogBuilder builder =
                        new CustomDialogBuilder(this, true);
                builder.title("选择图片来源")
                        .leftBtn("相机", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                takePhoto();
                            }
                        }).rightBtn("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickPhoto();
                    }
                });
                builder.build().show();

            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Needs mounted external storage. An empty MediaStore row is inserted to get a Uri, and that
     * Uri is passed as EXTRA_OUTPUT so the camera writes the full image there; doPhoto then uses
     * the stored photoUri rather than the result intent for camera results.
     */
    private void takePhoto() {
        //检查sd卡是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 在媒体库中新建条目，拍照结果写入该Uri
            ContentValues values = new ContentValues();
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The picked image's Uri comes back as data.getData() in onActivityResult.
     */
    private void pickPhoto() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                SELECT_PIC_BY_PICK_PHOTO);
    }

    /**
     * For gallery results photoUri is replaced by the returned Uri, while camera results keep the
     * one made in takePhoto. Both are then queried for the DATA column to get a file path, and
     * only names ending in .png, .PNG, .jpg or .JPG go on to upload; for example, photo.jpeg or
     * photo.Jpg is rejected with a toast.
     */
    private void doPhoto(int requestCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) { // 从相册取图片
            if (data == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
        }
        String[] pojo = {MediaStore.Images.Media.DATA};
        // managedQuery binds the cursor to the activity lifecycle, which is why it is closed by
        // hand only below API 14.
        Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
            cursor.moveToFirst();
            // If the query returns no cursor, picPath keeps whatever an earlier pick left in it.
            picPath = cursor.getString(columnIndex);
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
        if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") ||picPath.endsWith(".JPG"))) {
            updatImage(picPath);
        } else {
            Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
        }
    }

    public void updatImage(String picPath) {
        new UploadImageTask(picPath).execute();
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground compresses on a worker thread, and
     * onPostExecute runs on the main thread and starts the upload only if compression returned
     * true.
     */
    class UploadImageTask extends AsyncTask<Void, Integer, Boolean> {

        private String imagePath;

        public UploadImageTask(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        protected void onPreExecute() {
            // 显示进度dialog
            SimpleProgressDialog.show(AuthentUpdateImageActivity.this);
        }

        // 压缩图片并写入临时文件
        @Override
        protected Boolean doInBackground(Void... params) {
            // Any exception yields false. For example, if decodeFile cannot read the file it
            // returns null, and the compress call below then throws.
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                int options = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
                // Recompresses at 10 quality points lower while the output is over 1024 KB in
                // integer KB. For example, 2,500,000 bytes is 2441 KB, so it retries at 90, 80 and
                // so on; if quality drops below 0, compress throws and the task returns false.
                while (os.toByteArray().length / 1024 > 1024) {
                    os.reset();
                    options -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
                }
                // Fixed directory and file name, so each upload overwrites the same temporary
                // file; onPostExecute rebuilds this exact path and must stay in step with it.
                String path = Environment.getExternalStorageDirectory() + "/CoolImage/";
                File desDir = new File(path);
                if (!desDir.exists()) {
                    desDir.mkdirs();
                }
                File desFile = new File(path, "tsss.png");
                FileOutputStream fosf = new FileOutputStream(desFile.toString());
                fosf.write(os.toByteArray());
                fosf.flush();
                fosf.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            if (!flag) {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast("处理失败，再次尝试。");
                return;
            }

            String path = Environment.getExternalStorageDirectory() + "/CoolImage/";
            File desFile = new File(path, "tsss.png");

            SimpleProgressDialog.show(AuthentUpdateImageActivity.this);
            // Multipart post. dName is cardIdImg/ + yyyyMMdd date + / + the user's mobile, and
            // fName is the current time in milliseconds.
            RequestParams params = new RequestParams(APIConfig.redirect("http://203.0.113.54:9001/v1/file/byName"));
            String datestring = DateUtils.dateToString(new Date(),"yyyyMMdd");
            params.addBodyParameter("dName", "cardIdImg/"+datestring+"/"+ UserEntityKeeper.readAccessToken().getMobile());
            String fileName = new Date().getTime()+"";
            params.addBodyParameter("fName", fileName);
            params.setMultipart(true);
            params.addBodyParameter("files", desFile);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    SimpleProgressDialog.dismiss();
                    try {
                        desFile.delete();
                    }catch (Exception e){

                    }
                    // The name stored for the account is date/millis.png; the front side fills
                    // imagA and the back side fills imagB, with the other passed as null.
                    if(typeTag == SELECT_PIC_POSITIVE){
                        updateImageUrl(UserEntityKeeper.readAccessToken().getMobile(),datestring+"/"+fileName+".png", null);
                    }else{
                        updateImageUrl(UserEntityKeeper.readAccessToken().getMobile(),null, datestring+"/"+fileName+".png");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    SimpleProgressDialog.dismiss();
                    try {
                        desFile.delete();
                    }catch (Exception e){

                    }
                    ToastUtils.showToast(ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    try {
                        desFile.delete();
                    }catch (Exception e){

                    }
                    SimpleProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    try {
                        desFile.delete();
                    }catch (Exception e){

                    }
                    SimpleProgressDialog.dismiss();
                }
            });

        }

    }

    /**
     * Hides the placeholder overlay of the current side and loads the local file at picPath into
     * that side's ImageView.
     */
    private void showImage(){
        if(typeTag == SELECT_PIC_POSITIVE){
            rl_positive_tag.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("file:///" + picPath, img_positive,BitmapUtil.setConfigOfBitmap(this));
        }else{
            rl_negative_tag.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("file:///" + picPath, img_negative,BitmapUtil.setConfigOfBitmap(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results are handled; a cancelled camera or picker does nothing here.
            doPhoto(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_authent_update_image;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
        // ACTION_USERINFO_UPDATE makes AuthentUserInfoActivity reload member info, so upload
        // status there refreshes on leaving.
        LocalBroadcasts.sendLocalBroadcast("ACTION_USERINFO_UPDATE");
    }

    @Override
    public void onBackPressed() {
        LocalBroadcasts.sendLocalBroadcast("ACTION_USERINFO_UPDATE");
        finish();
    }

    /**
     * Sends the account plus one image name, with the other left null; on success it toasts and
     * calls showImage, and failures fall to GtbAPICallBack's own handling.
     */
    public void updateImageUrl(String account,String imagA,String imagB) {
        UpdateImageUrlParam para = new UpdateImageUrlParam();
        para.account = account;
        para.imagA = imagA;
        para.imagB = imagB;
        MemberCreator.getMemberController().updateImageUrl(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                ToastUtils.showToast("上传成功");
                showImage();
            }

        });
    }

}
