/*
 * Lists up to four alarm receiver centres as fixed rows and opens ArcPushActivity for the tapped
 * one. A row at position n does nothing while items has fewer than n entries. Otherwise it uses
 * that entry's sendARC id, or n itself when that id is null. The list request runs on the io
 * scheduler and delivers on the main thread. It registers its disposable with the fragment and
 * reports to ArcListSubscriber.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.arc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.SendArcListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppSession
import unnamed.ArcListSubscriber
import unnamed.R

class NewArcPushFragment : BaseFragment() {
    val deviceId = AppSession.getInstance().getDeviceId()
    /**
     * Read by the row click handlers by index; no code in this class adds to it.
     */
    val items = ArrayList<SendArcListResp.SendArcListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_arc_push_axiom2_fragment, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Row 1 reads entry 0. The tap is ignored when the list is empty, and a null sendARC falls
        // back to id 1.
        requireView().findViewById<LinearLayout>(R.id.ly_arc_1)
            .setOnClickListener{
            // Nothing starts once the fragment is detached, because activity is then null.
            activity?.let {
                val i: Int
                if (items.size < 1)
                    return@setOnClickListener
                i = items[0].sendARC?.id ?: 1
                ArcPushActivity.start(it, i)
            }
        }
        // Rows 2 to 4 follow the same rule with their own index; for example, row 3 needs three
        // entries and falls back to id 3.
        requireView().findViewById<LinearLayout>(R.id.ly_arc_2)
            .setOnClickListener{
                activity?.let {
                    val i: Int
                    if (items.size < 2)
                        return@setOnClickListener
                    i = items[1].sendARC?.id ?: 2
                    ArcPushActivity.start(it, i)
                }
            }
        requireView().findViewById<LinearLayout>(R.id.ly_arc_3)
            .setOnClickListener{
                activity?.let {
                    val i: Int
                    if (items.size < 3)
                        return@setOnClickListener
                    i = items[2].sendARC?.id ?: 3
                    ArcPushActivity.start(it, i)
                }
            }
        requireView().findViewById<LinearLayout>(R.id.ly_arc_4)
            .setOnClickListener{
                activity?.let {
                    val i: Int
                    if (items.size < 4)
                        return@setOnClickListener
                    i = items[3].sendARC?.id ?: 4
                    ArcPushActivity.start(it, i)
                }
            }

        showWaitingDialog()
        // subscribeOn affects the source wherever it sits in the chain, so the request runs on io
        // even though it is placed after observeOn.
        Axiom2HttpUtil.getSendArcList(deviceId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { addDisposable(it) }
            .subscribe(ArcListSubscriber(this))
    }
}
