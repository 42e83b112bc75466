/*
 * Shows mobile-network and Wi-Fi traffic for today, this month and all time, read from the shared
 * FlowStatistics singleton. Both onCreate and onResume call updateFlowStatistics. That method
 * first rolls the stored counters over when the current date differs from the recorded one, then
 * writes all six totals into the text views. The clear-data control is enabled only while some
 * history total is non-zero; its click and the back button are handled by listener classes that
 * receive this activity.
 */
package com.elvoro.iVMS.ui.control.config;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS.ui.control.main.BaseActivity;

import unnamed.ClearDataClickListener;
import unnamed.FlowStatistics;
import unnamed.R;
import unnamed.TitleBackClickListener;

/**
 * 流量统计
 */
public class DataStatisticsActivity extends BaseActivity {

    /**
     * The six flow views are bound in onCreate and must exist before updateFlowStatistics runs,
     * because it writes to each of them.
     */
    public TextView networkTodayFlowTextView;
    public TextView networkMonthFlowTextView;
    public TextView networkHistoryFlowTextView;
    public TextView wifiTodayFlowTextView;
    public TextView wifiMonthFlowTextView;
    public TextView wifiHistoryFlowTextView;
    public TextView clearDataTextView;
    public RelativeLayout clearDataLayout;

    /**
     * Static entry point that only forwards to updateFlowStatistics, for callers that hold the
     * activity as a parameter.
     */
    public static void refreshStatistics(DataStatisticsActivity activity) {
        activity.updateFlowStatistics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate, so the activity is locked to that
        // orientation from the start.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.data_statistics_layout);

        titleBackButton.setBackgroundResource(
                R.drawable.title_back);
        titleRightButton.setVisibility(View.INVISIBLE);
        titleTextView.setText(R.string.kTrafficStatistics);

        networkTodayFlowTextView = (TextView) findViewById(R.id.network_today_flow_textview);
        networkMonthFlowTextView = (TextView) findViewById(R.id.network_month_flow_textview);
        networkHistoryFlowTextView = (TextView) findViewById(R.id.network_history_flow_textview);
        wifiTodayFlowTextView = (TextView) findViewById(R.id.wifi_today_flow_textview);
        wifiMonthFlowTextView = (TextView) findViewById(R.id.wifi_month_flow_textview);
        wifiHistoryFlowTextView = (TextView) findViewById(R.id.wifi_history_flow_textview);
        clearDataLayout = (RelativeLayout) findViewById(R.id.clear_data_layout);
        clearDataTextView = (TextView) findViewById(R.id.clear_data_textview);

        // WIFI界面显示Wi-Fi标题
        TextView wifiTitleTextView = (TextView) findViewById(R.id.wifi_title_textview);
        wifiTitleTextView.setText("Wi-Fi");

        // The first refresh comes after every view is found; calling it earlier would write to
        // null view fields.
        updateFlowStatistics();

        titleBackButton.setOnClickListener(new TitleBackClickListener(this));
        clearDataTextView.setOnClickListener(new ClearDataClickListener(this));
    }

    @Override
    public void onResume() {
        // Refreshing on every resume means a day or month change that happened while the screen
        // was in the background still resets the counters before they are shown.
        updateFlowStatistics();

        super.onResume();
    }

    public final void updateFlowStatistics() {
        FlowStatistics networkFlowStatistics = FlowStatistics.getInstance();

        // An empty lastDate means no date was ever recorded, so the else branch only stamps the
        // current date and clears nothing.
        if(!"".equals(networkFlowStatistics.lastDate)) {
            String lastDateString = networkFlowStatistics.lastDate;
            String newDateString = networkFlowStatistics.getCurrentDate();

            if(!newDateString.equals(lastDateString)) {
                networkFlowStatistics.wifiTodayFlow = 0;
                networkFlowStatistics.networkTodayFlow = 0;
                // The month key is the date string minus its final two characters. Two dates that
                // differ only in those characters count as the same month, so only the today
                // counters are cleared; history totals are never touched here.
                String lastMonth = lastDateString.substring(0, lastDateString.length() - 2);
                String currentDateString = networkFlowStatistics.getCurrentDate();
                String newMonth = currentDateString.substring(0, currentDateString.length() - 2);
                if(!newMonth.equals(lastMonth)) {
                    networkFlowStatistics.wifiMonthFlow = 0;
                    networkFlowStatistics.networkMonthFlow = 0;
                }
                // Stamping the new date last stops the same rollover from repeating on later
                // refreshes with an unchanged date.
                networkFlowStatistics.lastDate = networkFlowStatistics.getCurrentDate();
            }
        } else {
            networkFlowStatistics.lastDate = networkFlowStatistics.getCurrentDate();
        }

        networkFlowStatistics = FlowStatistics.getInstance();

        networkTodayFlowTextView.setText(networkFlowStatistics.formatFlow(networkFlowStatistics.networkTodayFlow));
        networkMonthFlowTextView.setText(networkFlowStatistics.formatFlow(networkFlowStatistics.networkMonthFlow));
        networkHistoryFlowTextView.setText(networkFlowStatistics.formatFlow(networkFlowStatistics.networkHistoryFlow));

        wifiTodayFlowTextView.setText(networkFlowStatistics.formatFlow(networkFlowStatistics.wifiTodayFlow));
        wifiMonthFlowTextView.setText(networkFlowStatistics.formatFlow(networkFlowStatistics.wifiMonthFlow));
        wifiHistoryFlowTextView.setText(networkFlowStatistics.formatFlow(networkFlowStatistics.wifiHistoryFlow));

        // Clearing is offered only when there is something to clear: with both history totals at
        // zero, the layout and its text are disabled together.
        if((networkFlowStatistics.networkHistoryFlow == 0) && (networkFlowStatistics.wifiHistoryFlow == 0)) {
            clearDataLayout.setEnabled(false);
            clearDataTextView.setEnabled(false);
        } else {
            clearDataLayout.setEnabled(true);
            clearDataTextView.setEnabled(true);
        }
    }
}
