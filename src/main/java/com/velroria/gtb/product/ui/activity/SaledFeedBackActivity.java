/*
 * Collects an after-sale issue report: the user picks an issue type from a fixed tag list and
 * attaches a photo from the camera or the gallery. A tap on the photo area checks storage and
 * camera permissions (requesting them if needed) and then offers the two sources; each result
 * comes back through onActivityResult to doPhoto. doPhoto resolves the image to a file path
 * through MediaStore, and UploadImageTask re-encodes it as JPEG into a fixed cache file off the UI
 * thread, then posts that file as multipart. photoUri is shared between takePhoto and doPhoto and
 * is kept in the instance state so a camera result can still be handled after the activity is
 * recreated.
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renralia.gtb.base.utils.DateUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.APIConfig;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SaledFeedBackActivity extends GtbBaseActivity {
    /**
     * Shows the selectable issue types supplied in initListener.
     */
    private TagFlowLayout tagFlowLayout;
    private RelativeLayout rl_card_positive;//正面照按钮
    private RelativeLayout rl_positive_tag;
    private ImageView img_positive;
    private EditText et_comment_content;

    /**
     * Set by takePhoto before the camera starts, or by doPhoto from the gallery result; doPhoto
     * then queries it for the file path.
     */
    private Uri photoUri;//图片Uri

    /**
     * File path read from the MediaStore DATA column of photoUri; it must pass the extension check
     * in doPhoto before it is uploaded.
     */
    private String picPath;//图片绝对路径

    @Override
    protected void initView(Bundle savedInstanceState) {
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.fl_communicate_way);
        rl_card_positive = (RelativeLayout) findViewById(R.id.rl_card_positive);
        rl_positive_tag = (RelativeLayout) findViewById(R.id.rl_positive_tag);
        img_positive=(ImageView)findViewById(R.id.img_positive);
        et_comment_content=(EditText)findViewById(R.id.et_comment_content);
    }

    @Override
    protected void initListener() {
        // The tag list is fixed at three entries: quality, logistics and other problems.
        List<String> data = new ArrayList<>();
        data.add("质量问题");
        data.add("物流问题");
        data.add("其他问题");
        tagFlowLayout.setAdapter(new TagAdapter<String>(data) {
            @Override
            public View getView(FlowLayout parent, int position, String message) {
                // Inflating with attachToRoot false lets the flow layout add the returned view
                // itself.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_tag, tagFlowLayout, false);
                tv.setText(message);
                return tv;
            }
        });

        rl_card_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePictice();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera result Intent is not read for the photo location, so photoUri must survive
        // recreation for doPhoto to find the captured image.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.act_saled_feed_black;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }
    /**
     * All three permissions must already be granted to show the source dialog; otherwise they are
     * requested with code 1 and onRequestPermissionsResult shows the same dialog.
     */
    public void handlePictice() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this, true);
            dialogBuilder.title("选择图片来源").leftBtn("相机", new DialogInterface.OnClickListener() {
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
            dialogBuilder.build().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first two entries of grantResults are compared here; the following check
        // re-reads the READ and CAMERA states, so the dialog opens only when those two are granted
        // as well.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this, true);
            dialogBuilder.title("选择图片来源").leftBtn("相机", new DialogInterface.OnClickListener() {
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
            dialogBuilder.build().show();
        }
    }

    //选择图片来源
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * Gallery request code; doPhoto branches on this value, while the camera code 1 skips that
     * branch and uses photoUri as set by takePhoto.
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    //拍照
    private void takePhoto() {
        // The photo is written into shared external storage, so the camera is launched only when
        // that storage is mounted.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues contentValues = new ContentValues();
            // Inserting empty ContentValues creates a new image entry whose Uri goes to the camera
            // as EXTRA_OUTPUT, so the full-size photo is written there rather than returned in the
            // result Intent.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    //从相册中选取
    private void pickPhoto() {
        // ACTION_PICK on the images collection returns the chosen item's content Uri through
        // data.getData(), which doPhoto reads.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }


    /**
     * 选择完成后操作
     * @param requestCode
     * @param data
     */
    private void doPhoto(int requestCode, Intent data){
        // Only the gallery path reads the returned Intent; for the camera, photoUri already points
        // at the captured image.
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO){
            if (data == null){
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = data.getData();
            if (photoUri == null){
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The DATA column holds the image's file path, which the decoder and the extension check
        // need.
        String[] pojo = {MediaStore.Images.Media.DATA};

        // The cursor is managed by the activity, so it is closed by hand below only on API levels
        // under 14.
        Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
        if (cursor != null){
            int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
            cursor.moveToFirst();
            picPath = cursor.getString(columnIndex);
            if (android.os.Build.VERSION.SDK_INT<14){
                cursor.close();
            }

        }
        // Accepts only paths ending in .png, .PNG, .jpg or .JPG; for example "a.jpeg" or "a.Jpg"
        // are rejected, as is a null path.
        if (picPath == null || !(picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))){
            Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
            return ;
        }else {
            updatImage(picPath);
        }

    }

    public void updatImage(String path) {
        // A new task is started on each call; the re-encoding runs in the background and the
        // upload starts from onPostExecute on the UI thread.
        new UploadImageTask(path).execute();
    }
    /**
     * Pairs a background re-encode with a foreground upload; the two steps meet only through the
     * cache file path, which each builds separately.
     */
    class UploadImageTask extends AsyncTask<Void, Integer, Boolean> {
        private String imagePath;

        public UploadImageTask(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is dismissed either on failure in onPostExecute or by the upload
            // callbacks.
            SimpleProgressDialog.show(SaledFeedBackActivity.this);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // decodeFile returns null for an undecodable file; compress then throws, the catch
                // below returns false and onPostExecute reports failure.
                Bitmap image = BitmapFactory.decodeFile(imagePath);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int option = 100;

                image.compress(Bitmap.CompressFormat.JPEG, option, byteArrayOutputStream);
                int size = byteArrayOutputStream.toByteArray().length / 1024;
                // Quality drops by 10 per pass until the integer size in KB is 1024 or less; for
                // example 2500 KB at quality 100 is re-encoded at 90, then 80, and so on until it
                // fits.
                while (size > 1024) {//判断如果图片大于1024KB,,压缩质量减10
                    byteArrayOutputStream.reset();
                    option -= 10;
                    image.compress(Bitmap.CompressFormat.JPEG, option, byteArrayOutputStream);
                    size = byteArrayOutputStream.toByteArray().length / 1024;
                }
                // A fixed name lets onPostExecute find the same file; each run overwrites the
                // previous one.
                String imageName = "tsss.png";
                String path = SaledFeedBackActivity.this.getCacheDir() + "/CoolImage/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File f = new File(path, imageName);

                FileOutputStream fileOutStream = new FileOutputStream(f.toString());
                // The finally block closes the stream even if the write fails; the exception still
                // reaches the outer catch and yields false.
                try {
                    fileOutStream.write(byteArrayOutputStream.toByteArray());
                    fileOutStream.flush();
                } finally {
                    fileOutStream.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;

            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                SimpleProgressDialog.dismiss();
                ToastUtils.showToast("处理失败，再次尝试。");
                return;
            }
            //处理数据
            String path = SaledFeedBackActivity.this.getCacheDir() + "/CoolImage/";
            final File imageFile = new File(path, "tsss.png");

            SimpleProgressDialog.show(SaledFeedBackActivity.this);
            RequestParams params = new RequestParams(APIConfig.redirect("http://203.0.113.54:9001/v1/file/byName"));
            // The target folder is "cardIdImg/" plus today's date as yyyyMMdd plus the mobile
            // value of the stored access token; the file name is the current time in milliseconds.
            params.addBodyParameter("dName", "cardIdImg/" + DateUtils.dateToString(new Date(), "yyyyMMdd") + "/" + UserEntityKeeper.readAccessToken().getMobile());
            params.addBodyParameter("fName", "" + new Date().getTime());
            // Multipart is needed so the File body parameter is sent as a file part named "files".
            params.setMultipart(true);
            params.addBodyParameter("files", imageFile);
            // Every branch deletes the cache file and dismisses the dialog, and onFinished repeats
            // both; File.delete only returns false when the file is already gone.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The response body is not read; success only ends the progress display.
                    SimpleProgressDialog.dismiss();
                    try {
                        imageFile.delete();
                    }catch (Exception e){

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    SimpleProgressDialog.dismiss();
                    try {
                        imageFile.delete();
                    }catch (Exception e){

                    }
                    // Shows the request error's message as a toast.
                    ToastUtils.showToast(ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    try {
                        imageFile.delete();
                    }catch (Exception e){

                    }
                    SimpleProgressDialog.dismiss();
                }

                @Override
                public void onFinished() {
                    try {
                        imageFile.delete();
                    }catch (Exception e){

                    }
                    SimpleProgressDialog.dismiss();
                }
            });

        }
    }


    /**
     * Hides the placeholder and loads picPath as a file URI into the preview image.
     */
    private void showImage() {
        //隐藏提示
        rl_positive_tag.setVisibility(View.GONE);
        //显示图片
        ImageLoader.getInstance().displayImage("file:///" + picPath, img_positive, BitmapUtil.setConfigOfBitmap(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera or gallery results are ignored, so doPhoto runs only on RESULT_OK.
        if (resultCode == RESULT_OK){
            doPhoto(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
