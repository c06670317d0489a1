/*
 * Shows the text from the "qrcode" extra both as a caption and as a QR bitmap built with ZXing's
 * QRCodeWriter. Empty or missing text shows a placeholder and skips encoding. If encoding fails,
 * the image stays blank and a toast is shown.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixladex.qixiyuan.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请二维码: draws the "qrcode" extra as a QR image.
 */
public class QrCodeDisplayActivity extends TitleBaseActivity {
    /**
     * Width and height in pixels requested for the encoded matrix.
     */
    private static final int QR_SIZE = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_display);
        getTitleBar().setTitle("邀请二维码");
        String qrcode = getIntent().getStringExtra("qrcode");
        ImageView ivQrcode = findViewById(R.id.iv_qrcode);
        TextView tvQrcode = findViewById(R.id.tv_qrcode);
        if (TextUtils.isEmpty(qrcode)) {
            tvQrcode.setText("暂无二维码");
            return;
        }
        tvQrcode.setText(qrcode);
        Bitmap bitmap = createQrCode(qrcode);
        if (bitmap != null) {
            ivQrcode.setImageBitmap(bitmap);
        } else {
            showToast("二维码生成失败");
        }
    }

    private Bitmap createQrCode(String text) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text such as Chinese encode, and a margin of 1 keeps the quiet
        // border around the code thin.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            // Each matrix cell becomes one pixel, black when set and white otherwise, in row-major
            // order, so index y * width + x matches setPixels with a stride of width.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // null makes onCreate show the failure toast.
            return null;
        }
    }
}
