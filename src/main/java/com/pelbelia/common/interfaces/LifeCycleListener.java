/*
 * Lets a component receive the owning activity's resume, pause, stop and destroy calls.
 */
package com.pelbelia.common.interfaces;

/**
 * 跟随 Activity 生命周期的组件
 */
public interface LifeCycleListener {

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
