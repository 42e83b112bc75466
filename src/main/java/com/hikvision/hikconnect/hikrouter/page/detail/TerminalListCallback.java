/*
 * Handles each terminal-list reply for RouterDetailActivity. It keeps only entries whose device
 * info reports "online", writes that count to both panels, switches the loading layout between its
 * empty and content views, and replaces the adapter's list. A reply with a non-zero code resets
 * both counts to 0 and shows the empty view.
 */
package com.hikvision.hikconnect.hikrouter.page.detail;

import com.hikvision.hikconnect.hikrouter.entity.TerminalList;
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.RequestHolder;
import unnamed.R;
import unnamed.TerminalListAdapter;

public class TerminalListCallback implements RequestHolder<TerminalList> {

    public final RouterDetailActivity activity;

    public TerminalListCallback(RouterDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResult(ReqResult<TerminalList> request) {
        // A code of 0 is treated as success. Any other code takes the reset branch at the end.
        if (request.code == 0) {
            TerminalList data = request.data;
            int newCount = 0;
            if (data != null) {
                List<TerminalList.DeviceInfoListBean> list = data.deviceList;
                if (list != null && !list.isEmpty()) {

                    List<TerminalList.DeviceInfoListBean> newList = new ArrayList<>();
                    for (TerminalList.DeviceInfoListBean item : list) {

                        TerminalList.DeviceInfoListBean.DeviceInfoBean deviceInfo = item.deviceInfo;
                        //过滤离线得单元
                        if (deviceInfo != null) {
                            // Needs onlineStatus to be non-null, and only an exact, case-sensitive
                            // match counts. Entries with no deviceInfo are skipped without being
                            // counted.
                            if (deviceInfo.onlineStatus.equals("online")) {
                                newCount += 1;
                                newList.add(item);
                            }
                        }
                    }

                    //在线终端数量
                    String oneText = activity.getResources().getString(R.string.hik_router_connection_terminal) + " " + newCount;
                    // Both panels get the same text, for example the label followed by " 3" when
                    // three terminals are online.
                    String two = activity.getResources().getString(R.string.hik_router_connection_terminal) + " " + newCount;

                    activity.topTerminalCount.setText(oneText);
                    activity.middleTerminalCount.setText(two);

                    // The empty view is shown when no terminal is online, even if the raw list had
                    // entries.
                    if (newCount == 0) {
                        activity.loadingLayout.showView(activity.loadingLayout.emptyView);
                    } else {
                        activity.loadingLayout.showView(activity.loadingLayout.contentView);
                    }

                    TerminalListAdapter adapter = activity.terminalAdapter;
                    //终端列表
                    if (!adapter.terminals.isEmpty()) {
                        adapter.terminals.clear();
                    }
                    adapter.terminals.addAll(newList);
                    adapter.notifyDataSetChanged();
                } else {
                    // When the list is missing or empty, the counts and the adapter keep whatever
                    // values they had before. Only the empty view is switched in.
                    activity.loadingLayout.showView(activity.loadingLayout.emptyView);
                }
            } else {
                activity.loadingLayout.showView(activity.loadingLayout.emptyView);
            }
        } else {
            // On failure, both panels show the label followed by " 0".
            activity.topTerminalCount.setText(activity.getResources().getString(R.string.hik_router_connection_terminal) + " 0");
            activity.middleTerminalCount.setText(activity.getResources().getString(R.string.hik_router_connection_terminal) + " 0");
            activity.loadingLayout.showView(activity.loadingLayout.emptyView);
        }
    }
}
