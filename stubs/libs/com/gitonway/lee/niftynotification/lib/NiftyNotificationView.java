// Stand-in for NiftyNotification's NiftyNotificationView (com.gitonway.lee.niftynotification.lib),
// which no registry serves: shows the message and icon in the given view group, flipping in, for
// the display duration, then removes it.
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiftyNotificationView {

    private final Activity activity;
    private final String msg;
    private final Effects effects;
    private final int viewGroupResId;
    private final Configuration configuration;
    private int iconResId;

    private NiftyNotificationView(Activity activity, String msg, Effects effects, int viewGroupResId, Configuration configuration) {
        this.activity = activity;
        this.msg = msg;
        this.effects = effects;
        this.viewGroupResId = viewGroupResId;
        this.configuration = configuration;
    }

    public static NiftyNotificationView build(Activity activity, String msg, Effects effects, int viewGroupResId, Configuration configuration) {
        return new NiftyNotificationView(activity, msg, effects, viewGroupResId, configuration);
    }

    public NiftyNotificationView setIcon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public void show() {
        final ViewGroup parent = (ViewGroup) activity.findViewById(viewGroupResId);
        float density = activity.getResources().getDisplayMetrics().density;
        int height = (int) (configuration.viewHeight * density);
        int padding = (int) (configuration.textPadding * density);

        final LinearLayout notification = new LinearLayout(activity);
        notification.setOrientation(LinearLayout.HORIZONTAL);
        notification.setBackgroundColor(Color.parseColor(configuration.backgroundColor));
        if (iconResId != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconResId);
            icon.setBackgroundColor(Color.parseColor(configuration.iconBackgroundColor));
            icon.setPadding(padding, padding, padding, padding);
            notification.addView(icon, new LinearLayout.LayoutParams(height, height));
        }
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setTextColor(Color.parseColor(configuration.textColor));
        text.setPadding(padding, padding, padding, padding);
        text.setMaxLines(configuration.textLines);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setGravity(configuration.textGravity);
        notification.addView(text, new LinearLayout.LayoutParams(0, height, 1));

        // On top of the group's content: first in a LinearLayout, last (drawn above) otherwise.
        int index = parent instanceof LinearLayout ? 0 : -1;
        parent.addView(notification, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        if (effects == Effects.flip) {
            notification.setRotationX(-90);
            notification.animate().rotationX(0).setDuration(configuration.animDuration);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(notification);
            }
        }, configuration.dispalyDuration);
    }
}
