/*
 * Base activity that inflates the subclass layout, styles the status bar, then calls main() for
 * setup, and fans its lifecycle callbacks out to registered listeners. Listeners are notified
 * after the system callback for resume, pause and stop, but before it for destroy, after which the
 * list is emptied.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelia.common.R;
import com.pelbelia.common.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Content is set before main() runs so subclasses can look up views there.
        setContentView(getLayoutId());
        setStatusBar();
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    /**
     * 状态栏文字是否用白色（深色背景）
     */
    protected boolean isStatusBarWhite() {
        return false;
    }

    private void setStatusBar() {
        // On API 23 and above the light-status-bar flag gives dark icons; subclasses with dark
        // backgrounds return true from isStatusBarWhite to keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isStatusBarWhite()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Does nothing if the current layout has no titleView.
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 布局里返回按钮的点击
     */
    public void backClick(View v) {
        finish();
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called once per
        // event.
        if (listener != null && !mLifeCycleListeners.contains(listener)) {
            mLifeCycleListeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        mLifeCycleListeners.remove(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Iterates over a copy so a listener may remove itself during its callback without a
        // ConcurrentModificationException.
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onDestroy();
        }
        mLifeCycleListeners.clear();
        super.onDestroy();
    }
}
