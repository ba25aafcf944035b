/*
 * Fetches one ticket order by its id extra and fills the detail views from it. Only when payStatus
 * is 1 does it make a second request for the verify code, which it shows both as text and as a QR
 * bitmap drawn locally with ZXing. Both requests send the same id map, and the second starts only
 * inside the first one's callback, so the code is never fetched for an unpaid order.
 */
package com.velbenor.app.velbenor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.base.BaseActivity;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.TicketOrderBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;
import com.velbenor.app.velbenor.net.UserApiUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * One ticket order and, once paid, the QR code of its verify code that staff scan at the door.
 */
public class TicketOrderDetailActivity extends BaseActivity {
    /**
     * Read once in onCreate from the extra, 0 if the extra is absent; both requests send it.
     */
    private int id;

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, TicketOrderDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_order_detail);
        initBack();
        initTitle("订单详情");
        id = getIntent().getIntExtra("id", 0);
        getOrder();
    }

    /**
     * A fresh map for each request, holding only the order id.
     */
    private Map<String, Object> idParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        return map;
    }

    private void getOrder() {
        NetUtils.getInstance().request(NetUtils.GET, UserApiUrl.getTicketOrder, idParams(), new MyNetCallBack() {
            @Override
            public void onExcute(String json) {
                super.onExcute(json);
                // The JSON is a BaseResponse whose data is the order; the TypeToken keeps the
                // generic type, so Gson builds a TicketOrderBean rather than a map.
                BaseResponse<TicketOrderBean> response = GsonUtils.fromJson(json, new TypeToken<BaseResponse<TicketOrderBean>>() {
                }.getType());
                TicketOrderBean order = response.getData();
                Glide.with(TicketOrderDetailActivity.this).load(order.getImgUrl()).into((ImageView) findViewById(R.id.iv_img));
                ((TextView) findViewById(R.id.tv_name)).setText(order.getTicketName());
                ((TextView) findViewById(R.id.tv_order_no)).setText("订单号：" + order.getOrderNo());
                ((TextView) findViewById(R.id.tv_count)).setText("数量：" + order.getCount() + "  金额：" + order.getPrice());
                ((TextView) findViewById(R.id.tv_time)).setText(order.getCreateTime());
                ((TextView) findViewById(R.id.tv_status)).setText(order.getPayStatus() == 1 ? "已支付" : "未支付");
                // Status 1 means paid, matching the label set just above; any other value skips
                // the code request.
                if (order.getPayStatus() == 1) {
                    getQrCode();
                }
            }
        });
    }

    private void getQrCode() {
        NetUtils.getInstance().request(NetUtils.GET, UserApiUrl.getTicketOrderQrCode, idParams(), new MyNetCallBack() {
            @Override
            public void onExcute(String json) {
                super.onExcute(json);
                // Here the data field is the verify code string itself, shown as text and encoded
                // into the QR image.
                BaseResponse<String> response = GsonUtils.fromJson(json, new TypeToken<BaseResponse<String>>() {
                }.getType());
                ((TextView) findViewById(R.id.tv_code)).setText(response.getData());
                ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(qrCode(response.getData()));
            }
        });
    }

    private static Bitmap qrCode(String text) {
        try {
            // Requests a 240 by 240 matrix; the bitmap takes the matrix's own size, so the loops
            // cover every pixel.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            // RGB_565 suffices because only black and white pixels are written.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // Dark modules become black and light ones white, one pixel at a time.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            LogUtils.e(e);
            // On an encoding failure the ImageView receives a null bitmap and shows no image.
            return null;
        }
    }
}
