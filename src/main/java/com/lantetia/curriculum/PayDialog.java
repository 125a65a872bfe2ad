/*
 * Dialog that asks the user to pay once to unlock all features, showing the current
 * MyApplication.price. Its content is built in show() rather than in the constructor, so the text
 * reflects the price at the moment the dialog appears. onClick routes the two buttons: close only
 * dismisses, while confirm runs the Confrim callback and then dismisses.
 */
package com.lantetia.curriculum;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lantetia.curriculum.tt.MyApplication;

public class PayDialog extends Dialog implements View.OnClickListener {

    private PayDialog.Confrim confrim;
    /**
     * 1 picks the text about changing timetable colours and 2 the text about adding more than two
     * courses; any other value keeps the layout's default description.
     */
    private int type = 1;
    private android.content.Context context;
    private View view;

    public PayDialog(Context context, int type, PayDialog.Confrim confrim) {
        super(context);
        this.confrim = confrim;
        this.context = context;
        this.type=type;
    }

    @Override
    public void show() {
        // super.show() runs first so that the window exists before the content view and layout
        // parameters are applied to it.
        super.show();
        Window dialogWindow = getWindow();
        // A new view is inflated on every show, so the listeners and texts are set up again each
        // time.
        view = LayoutInflater.from(context).inflate(R.layout.pay_dialog, null);
        (view.findViewById(R.id.tv_ok)).setOnClickListener(this);
        (view.findViewById(R.id.tv_close)).setOnClickListener(this);

        ((TextView) (view.findViewById(R.id.title))).setText("限时" + MyApplication.price + "元解锁全部功能");
        TextView desc=(view.findViewById(R.id.desc));
        switch (type){
            case 1:
                desc.setText("更换课程表颜色为付费功能，只需一次性支付 "+MyApplication.price+" 元即可成为特权用户，APP 所有功能免费使用且不受限制。\n\n" +
                        "我想给你们更好的选择，却还要填饱肚子，愿我渐渐长大后，不在用这种方式，感谢理解。本应于无广告仅解锁收费，祝愿您学业有成。");
                break;
            case 2:
                desc.setText("本应用单次允许添加两个课程，超过2个则需要付费，只需一次性支付 "+MyApplication.price+" 元即可成为特权用户，APP 所有功能免费使用且不受限制。\n\n" +
                        "我想给你们更好的选择，却还要填饱肚子，愿我渐渐长大后，不在用这种方式，感谢理解。本应于无广告仅解锁收费，祝愿您学业有成。");
                break;
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Stretches the dialog to the full screen width; with the transparent background set
        // below, only the inflated layout's own drawing is visible.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setContentView(view);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.tv_ok:
                // The callback is called before dismiss(); confrim must be non-null by the time
                // this button is tapped.
                confrim.confrim();
                dismiss();
                break;
        }
    }

    //提供设置接口
    public void setConfrim(Confrim confrim) {
        this.confrim = confrim;
    }

    //自定义按钮监听
    public interface Confrim {
        void confrim();
    }
}
