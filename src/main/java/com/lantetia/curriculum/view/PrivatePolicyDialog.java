/*
 * Shows a consent dialog whose message embeds two tappable links, one for the user agreement and
 * one for the privacy policy, and reports the user's choice through the Click callback. Every call
 * to show() builds the content again: it inflates the layout, wires both buttons, fills the text,
 * then puts the view into the window. Each button closes the dialog before it notifies Click.
 * Click may be null, because the one-argument constructor leaves it unset until setClick is
 * called.
 */
package com.lantetia.curriculum.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantetia.curriculum.R;

public class PrivatePolicyDialog extends AlertDialog {
    Context context;
    private TextView updata_content, tv_ok, tv_cancel;
    private Click click;

    public PrivatePolicyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PrivatePolicyDialog(Context context, Click click) {
        super(context);
        this.context = context;
        this.click = click;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // The layout is inflated after super.show() and then placed with window.setContentView, so
        // this custom view replaces the layout AlertDialog installs on first show.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_provate, null);
        updata_content = view.findViewById(R.id.updata_content);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed; the null check covers the constructor that takes no Click.
                dismiss();
                if (click != null) {
                    click.cancel();
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (click != null) {
                    click.ok();
                }
            }
        });
        dataInit();// 数据初始化

        // Only the two buttons close the dialog; tapping outside it does nothing.
        setCanceledOnTouchOutside(false);
        window.setContentView(view);
        // A transparent window background lets the inflated layout's own background be the visible
        // edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Builds the message as plain prefix, link 1, a connecting word, link 2, plain suffix, in that
     * order, by appending to the TextView.
     */
    private void dataInit() {
        SpannableString spanString1 = new SpannableString("《用户协议》");
        SpannableString spanString2 = new SpannableString("《隐私政策》");
        ShuoMClickableSpan span1 = new ShuoMClickableSpan("《用户协议》", 1, context);
        ShuoMClickableSpan span2 = new ShuoMClickableSpan("《用户协议》", 2, context);

        // Each bracketed title is 6 characters long, so the range 0 to 6 makes the whole title
        // clickable.
        spanString1.setSpan(span1, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString2.setSpan(span2, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        updata_content.setText("在您使用课程表达人前，请认真阅读并了解");
        updata_content.append(spanString1);
        updata_content.append("和");
        updata_content.append(spanString2);
        updata_content.append("点击同意既表示您已经阅读同意全部条款");

        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan, and the
        // links would never open.
        updata_content.setMovementMethod(LinkMovementMethod.getInstance());


    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void ok();

        void cancel();
    }
}
