/*
 * Tracks one picture chosen for a post, with an optional in-memory Bitmap and the path of the file
 * to upload. Setting the path runs setUpImageFile, which keeps files up to 800 KB as they are and
 * otherwise writes a downscaled JPEG of about 1 MB into a cache folder, storing that file's path
 * in upPath. getUpPath rebuilds the copy if it has gone missing, and remove deletes the copy only
 * when it differs from path, then recycles the Bitmap.
 */
package com.mileno.life.bean;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发布动态实体类
 */
public class PostImageItem {
    private int id;
    private String path;
    private Bitmap image;
    private final String FilePath="/mileno/cache";
    private String upPath;
    private long imageSize;

    public PostImageItem() {

    }

    public PostImageItem(int id) {
        this.id = id;
    }

    public PostImageItem(Bitmap image) {
        this.image = image;
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        // Every path change rebuilds upPath right away, so this setter decodes and writes files on
        // the calling thread.
        setUpImageFile();
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }


    @SuppressLint("SimpleDateFormat")
    private void setUpImageFile(){  //超过800k的图片才压缩
        File upLoadFile;
        Bitmap bitmap;
        try {
            File file = new File(path);
            // 800*1024 = 819200 bytes; a file of that size or smaller is uploaded from its own
            // path with no copy.
            if(file.length() <= 800*1024){
                upPath = path;
                return;
            }
            FileInputStream fis =  new FileInputStream(file);
            // The name comes from the current time in milliseconds plus a nanosecond counter, so
            // each call writes to its own file.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            upLoadFile = new File(Environment.getExternalStorageDirectory() + FilePath, simpleDateFormat.format(new Date())+"_"+System.nanoTime()+"上传"+".jpeg");
            if(!upLoadFile.getParentFile().exists()){
                upLoadFile.getParentFile().mkdirs();
            }
            // Integer division drops the fraction first, so the sample size is the whole number of
            // MiB: a 3.5 MiB file gives 3670016/1048576 = 3, then 30.0, 30 and 3. Files under 1
            // MiB give 0, which the decoder treats as 1.
            int sampleSize = (int) Math.rint((int) (file.length()/(1024*1024) * 10D)/ 10);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            if(bitmap == null){
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        int quality=100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The loop stops once the JPEG is at most 1024 KB by integer KB; each pass clears the
        // buffer, re-encodes at the current quality, then lowers the quality by 5.
        while(baos.toByteArray().length / 1024>1024) {	//循环判断如果压缩后图片是否大于1M,大于继续压缩
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 5;//每次都减少5
        }
        // The JPEG bytes are already in baos, so the decoded pixels can be freed before the copy
        // is written.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            System.gc();
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        try {
            baos.close();
            FileOutputStream fos = new FileOutputStream(upLoadFile);
            CopyStream(isBm, fos);
            isBm.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            upLoadFile.delete();
            return;
        }
        // upPath is set only when writing the file succeeded.
        upPath = upLoadFile.getAbsolutePath();
    }

    /**
     * 复制文件流
     */
    private void CopyStream(ByteArrayInputStream in, FileOutputStream fos) {
        // Copies in 1024-byte chunks until read returns -1; an IOException is printed and not
        // rethrown, so the caller goes on to close the streams.
        byte[] buf = new byte[1024];
        try {
            int read=0;
            do {
                read=in.read(buf);
                if(read!=-1){
                    fos.write(buf, 0, read);
                }
            } while (read!=-1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否能删除
     */
    public boolean isCanDelete(){
        // True only when a separate compressed copy exists, that is, when both paths are non-empty
        // and upPath differs from path.
        if(TextUtils.isEmpty(path)||TextUtils.isEmpty(upPath)){
            return false;
        }
        return !path.equals(upPath);
    }

    public String getUpPath() {
        // If the cached copy was deleted, this reruns setUpImageFile with the current path to
        // recreate it before returning.
        if(new File(upPath).exists())
            return upPath;
        else {
            setUpImageFile();
            return upPath;
        }
    }

    /**
     * 删除缓存
     */
    public void remove(){
        File file =new File(upPath);
        // The isCanDelete check stops remove from deleting the file at path when no copy was made.
        if(file.exists()&&isCanDelete()){
            file.delete();
        }
        if(image!=null&&!image.isRecycled()) {
            image.recycle();
            image = null;
            System.gc();
        }
    }
}
