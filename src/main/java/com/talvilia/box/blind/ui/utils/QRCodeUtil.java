package com.talvilia.box.blind.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR code images (ZXing encoder). Run off the main thread.
 */
public class QRCodeUtil {

    /**
     * Encodes content as a w×h QR code, draws logo (may be null) in the middle, and writes a JPEG
     * to filePath. High error correction keeps the code readable under the logo.
     */
    public static boolean createQRImage(String content, int w, int h, Bitmap logo, String filePath) {
        if (content == null || content.isEmpty() || w <= 0 || h <= 0 || filePath == null) {
            return false;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
                Canvas canvas = new Canvas(bitmap);
                float side = Math.min(w, h) / 5f;
                RectF dst = new RectF((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
                canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()), dst, null);
            }
            File file = new File(filePath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
