/*
 * Provides static helpers that convert between drawables and bitmaps, create, crop, transform and
 * decode bitmaps, and mask bitmaps into circles or rounded rectangles. Every create and decode
 * helper catches OutOfMemoryError, calls System.gc(), tries once more, and swallows any other
 * exception. createMatrixBitmap, createBlankBitmap, createBitmapFromColors, cropBitmap,
 * decodeStream and decodeResource then fall back to a 1x1 ALPHA_8 placeholder. decodeFile,
 * decodeSampledFile and decodeFileIfNotEmpty return null instead. decodeSampledFile reads the
 * image bounds first and picks a sample size with calculateSampleSize, which calls
 * computeSampleSize. The class keeps no state between calls.
 */
package com.obrinor.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * 图片相关方法
 */
@SuppressWarnings("deprecation")
public class BitmapUtils
{
	
	/**
	 * The res argument supplies the density the drawable uses when it is drawn.
	 */
	public static Drawable toDrawable(Resources res, Bitmap bitmap){
		return new BitmapDrawable(res,bitmap);
	}
	
	public static Bitmap toBitmap(Drawable drawable)
	{
		// Throws ClassCastException for any drawable that is not a BitmapDrawable.
		// drawableToRoundedCorner uses DrawableUtils.drawableToBitmap for general drawables
		// instead.
		return  ((BitmapDrawable)drawable).getBitmap();
	}
	
    /**
     * create a bitmap according to the matrix, retrying once after a GC on OutOfMemoryError
     *
     * @param src
     * @param x
     * @param y
     * @param width
     * @param height
     * @param m
     * @param filter
     * @return
     */
    public static Bitmap createMatrixBitmap(Bitmap src, int x, int y,int width, int height, Matrix m, boolean filter) {
        Bitmap bitmap = null;

        // A null or recycled source gets the placeholder straight away, without any attempt to
        // create a bitmap.
        if (src == null || src.isRecycled()) {
            return Bitmap.createBitmap(1, 1, Config.ALPHA_8);
        }

        // If a region lies outside src, createBitmap throws IllegalArgumentException. That
        // exception is swallowed below, as is a second OutOfMemoryError, and both leave bitmap
        // null.
        try {
            bitmap = Bitmap.createBitmap(src, x, y, width, height, m, filter);

        } catch (final OutOfMemoryError e) {
            System.gc();
            bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(src, x, y, width, height, m, filter);
            } catch (final OutOfMemoryError e1) {
               
            }
        } catch (final Exception e) {
           
        }

        // The placeholder means callers never receive null from this method.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Config.ALPHA_8);
        }
        return bitmap;
    }
    
    /**
     * 
      *createBlankBitmap:创建空白bitmap
      *@param width
      *@param height
      *@param config
      *@return
     */
    public static Bitmap createBlankBitmap(int width, int height,
    		Config config){
        Bitmap bitmap = null;
        try {
        	// A zero or negative width or height makes createBitmap throw
        	// IllegalArgumentException. It is caught below, so the caller gets the 1x1
        	// placeholder.
        	bitmap = Bitmap.createBitmap(width, height, config);
        }
        catch (final OutOfMemoryError e){
        	System.gc();
        	try {
            	bitmap = Bitmap.createBitmap(width, height, config);
			} catch (final OutOfMemoryError e1) {
				
			}
        }
        catch (final Exception e){
        	
        }
        if (bitmap == null){
        	bitmap = Bitmap.createBitmap(1, 1, Config.ALPHA_8);
        }
        return bitmap;
    }
    
	/**
	 * 
	 * decodeFile: 从文件中创建bitmap
	 * 
	 * @param srcFilePath 源文件路径
	 * @return
	 */
	public static Bitmap decodeFile(String srcFilePath) {
		Bitmap bitmap = null;
		// If the file is missing, this returns null. No placeholder is created, unlike the create
		// helpers.
		if (YTFileUtil.isFileExist(srcFilePath)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// decodeSampledFile and decodeStream set the same four options, so all three decoders
			// produce bitmaps the same way.
			opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
			opt.inDither = true;
			try {
				bitmap = BitmapFactory.decodeFile(srcFilePath, opt);
			} catch (final OutOfMemoryError e) {
				System.gc();
				try {
					bitmap = BitmapFactory.decodeFile(srcFilePath, opt);
				} catch (final OutOfMemoryError e1) {
					
				}
			} catch (final Exception e) {

			}
		}
		return bitmap;
	}
	
	/**
	 * 
	 * decodeSampledFile: 从文件中创建bitmap
	 * 
	 * @param srcFilePath 源文件路径
	 * @param width 图片宽度
	 * @param height 图片高度
	 * @return
	 */
	public static Bitmap decodeSampledFile(String srcFilePath , int width, int height) {
		Bitmap bitmap = null;
		if (YTFileUtil.isFileExist(srcFilePath)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// With inJustDecodeBounds set, the next decode only fills outWidth and outHeight; its
			// return value is discarded.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcFilePath , opt);
			// No minimum side length is passed (-1); the pixel budget is width * height. For
			// example, a 4000x3000 file with a 800x600 target gives sqrt(12000000 / 480000) = 5,
			// which calculateSampleSize rounds up to 8.
			opt.inSampleSize = calculateSampleSize(opt , -1 , width * height);
			// This must be reset before the real decode; otherwise the second decode would again
			// return only bounds and no bitmap.
			opt.inJustDecodeBounds = false;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
			opt.inDither = true;
			try {
				bitmap = BitmapFactory.decodeFile(srcFilePath, opt);
			} catch (final OutOfMemoryError e) {
				System.gc();
				try {
					bitmap = BitmapFactory.decodeFile(srcFilePath, opt);
				} catch (final OutOfMemoryError e1) {
					
				}
			} catch (final Exception e) {

			}
		}
		return bitmap;
	}
	
	
    /**
	* 
	* decodeStream:(从流中创建bitmap). 
	* 
	* @param is 输入流
	* @return
	 */
	public static Bitmap decodeStream(InputStream is) {
		Bitmap bitmap = null;
		// A null stream skips decoding and yields the placeholder.
		if (is != null){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
			opt.inDither = true;
			try {
				bitmap = BitmapFactory.decodeStream(is, null, opt);
			} catch (final OutOfMemoryError e) {
				System.gc();
				try {
					bitmap = BitmapFactory.decodeStream(is, null, opt);
				} catch (final OutOfMemoryError e1) {
					
				}
			} catch (final Exception e) {

			}
		}
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(1, 1, Config.ALPHA_8);
		}
		return bitmap;

	}
    

    public static Bitmap createBitmapFromColors(int[] colors, int width, int height, Config config)
    {
        Bitmap bitmap = null;
        try
        {
            // colors must hold at least width * height entries. A shorter array makes createBitmap
            // throw, which ends in the placeholder.
            bitmap = Bitmap.createBitmap(colors, width, height, config);
        }
        catch (final OutOfMemoryError e)
        {
            System.gc();
            try
            {
                bitmap = Bitmap.createBitmap(colors, width, height, config);
            }
            catch (final OutOfMemoryError e1)
            {
               
            }
        }
        catch (final Exception e)
        {
           
        }
        
        if (bitmap == null)
        {
            bitmap = Bitmap.createBitmap(1, 1, Config.ALPHA_8);
        }
        
        return bitmap;
    }
    
    
    public static Bitmap cropBitmap(Bitmap source,int x,int y,int width,int height)
    {
    	Bitmap bitmap = null;
    	
    	if( source==null || source.isRecycled())
    	{
    		return Bitmap.createBitmap(1, 1, Config.ALPHA_8);
    	}
    	
		try
		{
			// The region x, y, width, height must lie inside source; otherwise the exception is
			// swallowed and the placeholder is returned.
			bitmap = Bitmap.createBitmap(source,x,y,width,height);
		}
		catch (final OutOfMemoryError e)
		{
		    System.gc();
		    try
		    {
		        bitmap = Bitmap.createBitmap(source,x,y,width,height);
		    }
		    catch (final OutOfMemoryError e1)
		    {

		    }
		}
		catch (final Exception e)
		{
		    
		}
		
        if (bitmap == null)
        {
            bitmap = Bitmap.createBitmap(1, 1, Config.ALPHA_8);
        }
		
		
    	return bitmap;
    }
    
    
    /**
	 * 
	 * calculateSampleSize 计算 马赛克尺寸
	 * 
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Values up to 8 are rounded up to a power of two: 3 gives 4 and 5 gives 8. Larger values
		// are rounded up to a multiple of 8: 10 gives 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * 
	 * computeSampleSize 计算 马赛克尺寸
	 * 
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps w*h/factor² within maxNumOfPixels; -1 means
		// there is no pixel limit.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// upperBound is the largest factor that still leaves both sides at least minSideLength; -1
		// caps it at 128.
		int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the two bounds conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		// Both limits absent gives 1, which means no subsampling. Only a pixel limit gives
		// lowerBound; otherwise upperBound is used.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	public static Bitmap decodeFileIfNotEmpty(String sourcePath)
	{
		Bitmap result=null;
		
		// An empty or null path returns null without touching the file system. Otherwise the
		// result is decodeFile's, which is also null on failure.
		if(!TextUtils.isEmpty(sourcePath))
		{
			result=BitmapUtils.decodeFile(sourcePath);
		}
		
		return result;
	}
	
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
    	if(bitmap == null)
    	{
    		return null;
    	}
    	else
    	{
    		int width = bitmap.getWidth();
    		int height = bitmap.getHeight();
    		float roundPx;
    		float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
    		// For a portrait or square source, the top width x width square is used and the output
    		// is made square by setting height to width.
    		if (width <= height) {
    			roundPx = width / 2;
    			top = 0;
    			bottom = width;
    			left = 0;
    			right = width;
    			height = width;
    			dst_left = 0;
    			dst_top = 0;
    			dst_right = width;
    			dst_bottom = width;
    		} else {
    			// For a landscape source, a height x height square centred horizontally is used.
    			// Because of integer division, 101/2 gives a radius of 50.
    			roundPx = height / 2;
    			// For example, 300x100 gives clip 100, so the source columns 100 to 200 are drawn
    			// into a 100x100 output.
    			float clip = (width - height) / 2;
    			left = clip;
    			right = width - clip;
    			top = 0;
    			bottom = height;
    			width = height;
    			dst_left = 0;
    			dst_top = 0;
    			dst_right = height;
    			dst_bottom = height;
    		}
    		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
    		Canvas canvas = new Canvas(output);
    		
    		final Paint paint = new Paint();
    		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
    		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
    		final RectF rectF = new RectF(dst);
    		
    		paint.setAntiAlias(true);
    		
    		// The canvas is cleared to fully transparent, so pixels outside the mask stay
    		// transparent.
    		canvas.drawARGB(0, 0, 0, 0);
    		paint.setColor(0xff424242);
    		// The rounded rectangle acts as an opaque mask; only its alpha matters, not the grey
    		// colour. With a radius of half the side, it is a circle.
    		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    		
    		// SRC_IN keeps source pixels only where the mask is opaque, which cuts away the
    		// corners.
    		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    		
    		canvas.drawBitmap(bitmap, src, dst, paint);
    		return output;
    	}
    }

    
    public static Bitmap decodeResource(Context context , int id){
    	Bitmap bitmap = null;
        try {
			// After an OutOfMemoryError, GC is requested but decoding is not retried, so the
			// placeholder is returned.
			bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		} catch (OutOfMemoryError e) {
			System.gc();	        	 
		}
        catch(final Exception e)
        {
        	
        }
		if (bitmap == null){
			bitmap = Bitmap.createBitmap(1, 1, Config.ALPHA_8);
		}
        return bitmap;
    }
    
    public static Bitmap toRoundedCorner(Bitmap bitmap,float roundPx){
    	// bitmap must be non-null; unlike toRoundBitmap, there is no null check here.
    	int width = bitmap.getWidth();
    	int height = bitmap.getHeight();

    	Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
    	
    	Canvas canvas = new Canvas(output);
    	
    	final Paint paint = new Paint();
    	final Rect src =  new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// dst is the same Rect as src, so the bitmap is drawn at full size without scaling.
		final Rect dst = src;
		final RectF rectF = new RectF(dst);
		
    	paint.setAntiAlias(true);
    	
    	canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
    	// roundPx is the corner radius in pixels; 0 gives square corners.
    	canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	
    	canvas.drawBitmap(bitmap, src, dst, paint);
    	return output;
    }
    
    public static Bitmap drawableToRoundedCorner(Drawable drawable,float roundPx){
    	if (drawable == null)
		{
			return null;
		}
		else
		{

			// The steps below repeat toRoundedCorner on the bitmap obtained from the drawable.
			Bitmap bitmap = DrawableUtils.drawableToBitmap(drawable);

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);

			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final Rect dst = src;
			final RectF rectF = new RectF(dst);

			paint.setAntiAlias(true);

			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			canvas.drawBitmap(bitmap, src, dst, paint);
			return output;
		}
    }
}
