/*
 * Renders text into QR code bitmaps with ZXing and, in some variants, overlays a centered logo or
 * writes the result to a JPEG file. Every entry point follows the same path. It builds encode
 * hints for UTF-8, an error-correction level and a quiet-zone margin, and QRCodeWriter turns them
 * into a BitMatrix. The matrix is copied row by row into an int ARGB array, opaque black for set
 * modules and opaque white otherwise, and that array is loaded into an ARGB_8888 bitmap. The two
 * createQRImage methods pass their bitmap through the shared addLogo helper when a logo is given,
 * while createQRCodeWithLogo paints a scaled logo straight into the pixel array. Caught failures
 * come back as false or null rather than as exceptions.
 */
package com.garlelin.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ZXingUtil {
    /**
     * Tag-scoped logger; only the two createQRImage methods write to it, logging the caught
     * exception before returning their failure value.
     */
    private static final Logger logger = XLog.tag("ZXingUtil").build();

    /**
     * 生成二维码Bitmap
     * @param content // 内容
     * @param widthPix // 图片宽度
     * @param heightPix // 图片高度
     * @param logoBm // 二维码中心的Logo图标（可以为null）
     * @param filePath // 用于存储二维码图片的文件路径
     * @return 生成二维码及保存文件是否成功
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        try {
            // Null or empty content is rejected before anything else, so no file is created or
            // truncated in that case.
            if (content == null||content.isEmpty()) {
                return false;
            }

            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Level L is the lowest error-correction level, so it tolerates the least of the code
            // being covered by the logo addLogo draws (the other methods use H); margin 0 gives no
            // quiet zone, so modules run to the bitmap edge.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            // 设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 0);

            // 图像数据转换，使用了矩阵转换
            QRCodeWriter writer = new QRCodeWriter();
            // ZXing may return a matrix larger than requested when the code needs more modules,
            // but the loops below only read the top-left widthPix by heightPix region.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Row-major buffer: pixel (x, y) lives at y * widthPix + x, so with widthPix 500 the
            // point (3, 2) is index 1003.
            int[] pixels = new int[widthPix * heightPix];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }

                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap qrCodeBitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // The stride equals widthPix because the array has no padding between rows.
            qrCodeBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            if (logoBm != null) {
                // addLogo returns a new bitmap, or null when drawing fails, and the null check
                // below turns that into false.
                qrCodeBitmap = addLogo(qrCodeBitmap, logoBm);
            }
            // 以JPEG格式保存到文件
            if (qrCodeBitmap == null) {
                return false;
            }
            // try-with-resources closes the stream even when compress fails; a path that cannot be
            // opened throws FileNotFoundException, an IOException that the outer catch logs.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // Quality 100 is the highest JPEG setting, and the result is compress's own
                // success flag; JPEG stores no alpha, and every pixel here is opaque anyway.
                return qrCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

        } catch (WriterException | IOException e) {
            // Only writer and I/O errors are caught here; other runtime exceptions reach the
            // caller.
            logger.e(e);
        }
        return false;
    }


    /**
     * Draws logo over the center of bp at one fifth of bp's width and returns a new bitmap,
     * leaving bp unchanged. It returns null when bp is null or zero-sized or when drawing throws,
     * and returns bp itself when the logo is null or zero-sized. Example: a 500-wide bp and a
     * 200-wide logo give scaleFactor 0.5, so the logo is drawn 100 px wide, and the same factor
     * applies to its height, keeping its aspect ratio.
     */
    private static Bitmap addLogo(Bitmap bp, Bitmap logo) {
        if (bp == null) {
            return null;
        }

        if (logo == null) {
            return bp;
        }


        int bWidth = bp.getWidth();
        int bHeight = bp.getHeight();
        int lWidth = logo.getWidth();
        int lHeight = logo.getHeight();

        if (bWidth == 0 || bHeight == 0) {
            return null;
        }
        if (lWidth == 0 || lHeight == 0) {
            return bp;
        }

        // logo大小为二维码整体大小的1/5
        float scaleFactor = bWidth * 1.0f / 5 / lWidth;
        Bitmap bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bp, 0, 0, null);
            // Scaling about the bitmap center and then drawing the logo centered in unscaled
            // coordinates shrinks it in place, so its center stays at the middle of the code.
            canvas.scale(scaleFactor, scaleFactor, bWidth / 2, bHeight / 2);
            canvas.drawBitmap(logo, (bWidth - lWidth) / 2, (bHeight - lHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // A failed draw yields null rather than a partly drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Uses a 500 px square.
     */
    public static Bitmap createQRCode(String str) {
        return createQRCode(str, 500);
    }

    /**
     * @Description 根据用户输入的内容生成指定宽高的二维码
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) {
        try {
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H, the highest error correction, with margin 0 for no quiet zone; a
            // WriterException turns into a null return.
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hashtable.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(str,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,
                    hashtable);
            // Same row-major layout as createQRImage: index y * widthAndHeight + x.
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthAndHeight + x] = 0xff000000;
                    } else {
                        pixels[y * widthAndHeight + x] = 0xffffffff;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * Like createQRCode(String, int), but size becomes the MARGIN hint, the quiet-zone width in
     * modules that ZXing adds around the code inside the requested square.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight, int size) {
        try {
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 空白边距
            hashtable.put(EncodeHintType.MARGIN, size);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(str,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,
                    hashtable);
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthAndHeight + x] = 0xff000000;
                    } else {
                        pixels[y * widthAndHeight + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * Uses a 500 px square.
     */
    public static Bitmap createQRCodeWithLogo(String str, Bitmap mBitmap) {
        return createQRCodeWithLogo(str, 500, mBitmap);
    }

    /**
     * @Description 根据用户输入的内容生成二维码，并且创建中间Logo
     */
    public static Bitmap createQRCodeWithLogo(String str, int widthAndHeight, Bitmap mBitmap) {
        // logoSize is the half side of the logo square, so the logo spans a fifth of the code:
        // widthAndHeight 500 gives logoSize 50 and a 100 by 100 logo.
        try {
            // Logo半边长
            int logoSize = widthAndHeight / 10;
            // 配置参数
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets the code still be read with its center replaced by the logo; margin 1
            // leaves a one-module quiet zone.
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hashtable.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(str,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight,
                    hashtable);
            // 拿到本来二维码图片的宽度
            int bitmapWidth = bitMatrix.getWidth();
            int bitmapHeight = bitMatrix.getHeight();
            // 把logo放在中间去
            int middleLeft = bitmapWidth / 2;
            int middleTop = bitmapHeight / 2;
            Bitmap mLogoBitmap = null;

            Matrix m = new Matrix();
            // Separate x and y factors stretch mBitmap to 2 * logoSize on each side, so a
            // non-square logo is drawn as a square.
            float sx = (2 * logoSize / (float) mBitmap.getWidth());
            float sy = (2 * logoSize / (float) mBitmap.getHeight());
            m.setScale(sx, sy);// 设置缩放信息
            // 将logo图片按martix设置的信息缩放
            mLogoBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                    mBitmap.getWidth(), mBitmap.getHeight(), m, false);
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                // The bounds checks below are strict, leaving an open window: with size 500 and
                // logoSize 50 it covers x from 201 to 299, which maps to logo columns 1 to 99
                // through x - middleLeft + logoSize.
                for (int x = 0; x < widthAndHeight; x++) {
                    // 在二维码中间添加Logo图案
                    if (x > middleLeft - logoSize
                            && x < middleLeft + logoSize
                            && y > middleTop - logoSize
                            && y < middleTop + logoSize) {
                        pixels[y * bitmapWidth + x] = mLogoBitmap.getPixel(x - middleLeft
                                + logoSize, y - middleTop + logoSize);
                    } else {
                        // Outside the logo window, the matrix module decides the color, as in the
                        // other methods.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * widthAndHeight + x] = 0xff000000;
                        } else {
                            pixels[y * widthAndHeight + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * 生成二维码
     */
    public static Bitmap createQRImage(Context context, String url, Bitmap mBitmap) {
        // Null or empty url returns null at once. The side is three fifths of the display width,
        // dividing first, so 1080 gives 1080 / 5 * 3 = 648. The context is cast to Activity, so
        // any other context throws here, and the catch below returns null.
        try {
            // 判断内容是否为空
            if (url == null || "".equals(url)) {
                return null;
            }

            // 生成二维码，边长为屏幕宽度的3/5
            int mWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 5 * 3;
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Margin 1 leaves a one-module quiet zone around the code.
            hst.put(EncodeHintType.MARGIN, 1);
            // 绘制二维码
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix qrcode = qrCodeWriter.encode(url, BarcodeFormat.QR_CODE, mWidth, mWidth, hst);

            int[] pixels = new int[mWidth * mWidth];
            for (int y = 0; y < mWidth; y++) {
                for (int x = 0; x < mWidth; x++) {
                    if (qrcode.get(x, y)) {
                        pixels[y * mWidth + x] = 0xff000000;
                    } else {
                        pixels[y * mWidth + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(mWidth, mWidth, Bitmap.Config.ARGB_8888);
            // When a logo is given, the bitmap goes through addLogo, whose null result is passed
            // straight to the caller.
            bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mWidth);

            // 有Logo时叠加到二维码中间
            return mBitmap != null ? addLogo(bitmap, mBitmap) : bitmap;
        } catch (Exception e) {
            // Any exception, including a failed cast or bitmap creation, is logged and turned into
            // a null return.
            logger.e(e);
        }
        return null;
    }
}
