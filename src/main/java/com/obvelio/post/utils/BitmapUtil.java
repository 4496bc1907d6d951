/*
 * Converts Android bitmaps to and from Base64 text, and also scales, rotates and loads them.
 * bitmapToBase64 and transImage both compress a bitmap into an in-memory byte stream and
 * Base64-encode the bytes, and base64ToBitmap reverses that by decoding text to bytes and then to
 * an image. transImage also recycles both the bitmap it is given and its scaled copy, so a caller
 * must not draw or reuse the passed bitmap afterwards. The methods share no state.
 */
package com.obvelio.post.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil {
    
    
    
    
    
    /* return bitmap_base64 */
    
    public static String bitmapToBase64(Bitmap bitmap) {
        
        // Stays null when the bitmap is null or an IOException occurs, so callers must handle a
        // null result.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value 90 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90,baos);

                baos.flush();
                baos.close();

                // Reading bytes after close works because closing a ByteArrayOutputStream has no
                // effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes,Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            try{
                if(baos!=null){
                    baos.flush();
                    baos.close();
                }
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        return result;
    }


    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null if the bytes are not a decodable image.
        byte[] bytes=Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    
    /**
     * pixels is passed to compress as the JPEG quality (0 to 100), and headImageWidth is passed to
     * postRotate as an angle in degrees.
     */
    public static String transImage(int pixels,Bitmap bitmap, int headImageWidth) {
      ByteArrayOutputStream baos = null;
      String result = null;
      
      if(bitmap == null){
          return null;
      }
      try {
          int width = bitmap.getWidth();
          int height = bitmap.getHeight();
          float headScaleSize = 1.0f;
          // The scale is always 0.2, so a 1000x800 bitmap becomes about 200x160, and a 90 degree
          // rotation then makes it about 160x200.
          headScaleSize = (float) (headScaleSize*0.2);
          // create a matrix for the manipulation
          Matrix matrix = new Matrix();
          // resize the bit map
          matrix.postScale(headScaleSize,headScaleSize);
          matrix.postRotate(headImageWidth); // rotate bitmap
          // With filter false, pixels are sampled without smoothing.
          Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height, matrix, false);

          baos = new ByteArrayOutputStream();
          // If compress returns false, result stays null, but both bitmaps are still recycled
          // below.
          if(resizedBitmap.compress(Bitmap.CompressFormat.JPEG, pixels,baos)){
              baos.flush();
              baos.close();
              byte[] bitmapBytes = baos.toByteArray();
              result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
          }
          // This recycles the caller's bitmap, which cannot be drawn after this method returns.
          if(!bitmap.isRecycled()){
              bitmap.recycle();
          }
          if(!resizedBitmap.isRecycled()){
              resizedBitmap.recycle();
          }
      } catch (FileNotFoundException e) {
          e.printStackTrace();
      } catch (IOException e) {
          e.printStackTrace();
      }finally{
          try{
              if(baos!=null){
                  baos.flush();
                  baos.close();
             }
          }catch(IOException e){
              e.printStackTrace();
          }
      }
      return result;
    }
    

    public static Bitmap streamBitmap(Context context, int resId) {
        Bitmap bitmap;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888, so
        // transparent areas lose their transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * The image is rotated by num degrees with filtering, and the input bitmap is not recycled; a
     * 45 degree turn of a 100x100 bitmap gives about 142x142, because the output bounds enclose
     * the rotated corners.
     */
    public static Bitmap turnImage(Bitmap bitmap,int num){ 
        Matrix matrix = new Matrix(); 
        matrix.postRotate(num); 
        return Bitmap.createBitmap(bitmap,0,0,
                bitmap.getWidth(),bitmap.getHeight(), matrix, true); 
    }

}
