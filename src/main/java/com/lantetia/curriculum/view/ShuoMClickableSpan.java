/*
 * Marks a piece of text as a link in the app's main colour and opens a WebViewActivity with a
 * bundled asset page and a title when tapped. The type value picks the page: 1 opens the agreement
 * page, and any other value opens the privacy page.
 */
package com.lantetia.curriculum.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lantetia.curriculum.R;
import com.lantetia.curriculum.tt.WebViewActivity;

public class ShuoMClickableSpan extends ClickableSpan {
    String string;
    Context context;
    private int type = 1;

    public ShuoMClickableSpan(String string, int type, Context context) {
        this.string = string;
        this.context = context;
        this.type = type;

    }

    /**
     * Because super is not called, only the colour is set, so the default underline that
     * ClickableSpan draws does not appear.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        //设置链接文字颜色
        ds.setColor(ContextCompat.getColor(context, R.color.main_bg));
    }

    @Override
    public void onClick(View widget) {
        // The url and title extras are the only data passed to WebViewActivity; the stored string
        // field has no effect on which page opens.
        if (type == 1) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", "file:///android_asset/webpage/protocol.html");
            intent.putExtra("title", "用户协议");
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", "file:///android_asset/webpage/private_t.html");
            intent.putExtra("title", "隐私政策");
            context.startActivity(intent);
        }


    }
}
