/*
 * Shows one router's WAN upload and download rates and its online terminals. While the screen is
 * resumed, a three-second interval calls for the terminal list and the WAN info. Pull-to-refresh
 * sends the same two requests. TerminalListCallback and WanInfoCallback write the results into
 * matching views in two panels, topPanel and middlePanel. topPanel is shown only after the marker
 * view visibleTv scrolls to topHeight, which is computed in onWindowFocusChanged.
 */
package com.hikvision.hikconnect.hikrouter.page.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hikvision.hikconnect.hikrouter.device.data.dao.RouterDeviceInfo;
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository;
import com.hikvision.hikconnect.library.view.LoadingContentLayout;
import com.hikvision.hikconnect.library.view.TitleBar;
import com.hikvision.hikconnect.sdk.app.BaseActivity;
import com.hikvision.hikconnect.utils.Utils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import unnamed.R;
import unnamed.RouterRepositoryHolder;
import unnamed.RouterSettingClickListener;
import unnamed.TerminalItemListener;
import unnamed.TerminalListAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RouterDetailActivity extends BaseActivity {

    /**
     * Read from the launch intent. onResume uses it to look up the locally stored router name for
     * the title.
     */
    public String macAddress;
    /**
     * Non-null while polling is active. onPause sets it back to null so the next onResume starts a
     * new interval.
     */
    public Disposable refreshDisposable;

    public LoadingContentLayout loadingLayout;
    public TitleBar titleBar;
    public View topPanel;
    public View middlePanel;
    public TextView visibleTv;
    public TextView topDownloadValue;
    public TextView topUploadValue;
    public TextView topTerminalCount;
    public TextView topDownloadUnit;
    public TextView topUploadUnit;
    public NestedScrollView scrollView;
    /**
     * The screen Y position of the top of the content area. It stays 0 until the first window
     * focus change sets it.
     */
    public int topHeight;

    /**
     * The same statistics as the top views, held by the middle panel. Each callback writes both
     * sets so they stay equal.
     */
    public TextView middleDownloadValue;
    public TextView middleUploadValue;
    public TextView middleTerminalCount;
    public TextView middleDownloadUnit;
    public TextView middleUploadUnit;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TerminalListAdapter terminalAdapter;

    //路由器终端列表
    public static void loadTerminalList(RouterDetailActivity activity) {
        RouterRepositoryHolder.repository.getTerminalList(new TerminalListCallback(activity));
    }

    /**
     * The extra key must match the key that onCreate reads, or macAddress ends up null.
     */
    public static void start(Context context, String macAddress) {
        Intent intent = new Intent(context, RouterDetailActivity.class);
        intent.putExtra("KEY_MAC_ADDRESS",macAddress);
        context.startActivity(intent);
    }

    public final void refreshTerminalList() {
        RouterRepositoryHolder.repository.getTerminalList(new TerminalListCallback(this));
    }


    public final void refreshWanInfo() {
        // Each call creates a new callback bound to this activity. Repeated ticks can therefore
        // have several requests in flight at once.
        RouterRepositoryHolder.repository.getWanInfo(1, new WanInfoCallback(this));
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_detail);

        loadingLayout = findViewById(R.id.ll_loadingContentLayout);
        scrollView = findViewById(R.id.scrollView);

        titleBar = findViewById(R.id.title_bar);
        titleBar.addBackButton();
        // The settings button is placed with a 12dp margin, converted to pixels for this display.
        titleBar.addRightButton(R.drawable.home_card_setting, Utils.dip2px(this, 12f), new RouterSettingClickListener(this));

        visibleTv = findViewById(R.id.visible_tv);
        topPanel = findViewById(R.id.topPanel);
        // Both panels use the same child IDs, so each lookup starts from its own panel to get
        // separate views.
        topDownloadValue = topPanel.findViewById(R.id.tv_download);
        topUploadValue = topPanel.findViewById(R.id.tv_upload);
        topTerminalCount = topPanel.findViewById(R.id.tv_number);
        topDownloadUnit = topPanel.findViewById(R.id.tv_speed_download);
        topUploadUnit = topPanel.findViewById(R.id.tv_speed_upload);

        middlePanel = findViewById(R.id.middlePanel);
        middleDownloadValue = middlePanel.findViewById(R.id.tv_download);
        middleUploadValue = middlePanel.findViewById(R.id.tv_upload);
        middleTerminalCount = middlePanel.findViewById(R.id.tv_number);
        middleDownloadUnit = middlePanel.findViewById(R.id.tv_speed_download);
        middleUploadUnit = middlePanel.findViewById(R.id.tv_speed_upload);


        recyclerView = findViewById(R.id.recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        terminalAdapter = new TerminalListAdapter(this);
        terminalAdapter.itemListener = new TerminalItemListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(terminalAdapter);

        macAddress = getIntent().getStringExtra("KEY_MAC_ADDRESS");

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reads the marker view's absolute screen Y so it can be compared with topHeight,
                // which is in the same screen coordinates. With topHeight 100, a locationY of 80
                // shows the top panel and 150 hides it.
                int[] location = new int[2];
                visibleTv.getLocationOnScreen(location);
                int locationY = location[1];

                Log.d("locationY",locationY+"  topHeight的值是："+topHeight);

                // show the top panel once the marker view scrolls under the title area
                if (locationY <= topHeight){
                    if (topPanel.getVisibility() == View.GONE || topPanel.getVisibility() == View.INVISIBLE) {
                        topPanel.setVisibility(View.VISIBLE);
                    }
                }
                if (locationY > topHeight){
                    if (topPanel.getVisibility() == View.VISIBLE) {
                        topPanel.setVisibility(View.GONE);
                    }
                }
            }
        });

        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        // Places the refresh spinner between 0 and 100 px, and ends its drag at 180 px, so it
        // appears below the title bar.
        swipeRefreshLayout.setProgressViewOffset(true, 0, 100);
        swipeRefreshLayout.setProgressViewEndTarget(true, 180);
        swipeRefreshLayout.setColorSchemeColors(Color.BLACK);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the spinner at once. The two requests run on their own and update the
                // views when they return.
                swipeRefreshLayout.setRefreshing(false);
                refreshTerminalList();
                refreshWanInfo();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lookup of the locally stored router. The title is only changed when a record is found.
        RouterDeviceInfo deviceInfo = RouterDeviceRepository.getDeviceInfoLocal(macAddress).local();
        if (deviceInfo != null){
            titleBar.setTitle(deviceInfo.getRouterName());
        }

        // The null check prevents a second interval from starting when onResume runs without an
        // onPause in between.
        if (refreshDisposable == null) {
            // An initial delay of 0 makes the first tick fire right away. After that a tick comes
            // every 3 seconds, delivered on the main thread.
            refreshDisposable = Observable.interval(0, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object aLong) throws Exception {
                            loadTerminalList(RouterDetailActivity.this);
                            refreshWanInfo();
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object throwable) throws Exception {
                            // An error ends the interval stream. refreshDisposable stays non-null,
                            // so polling starts again only after onPause and then onResume.
                            Log.d("RouterDetailActivity", "Observable.interval error");
                        }
                    });
            addDisposable(refreshDisposable);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // frame.top is where the visible window area starts. contentTop is the content view's
        // offset inside the decor view. With values 72 and 140, topHeight becomes 212.
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int s = frame.top;
        int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        topHeight = s + contentTop;
    }
}
