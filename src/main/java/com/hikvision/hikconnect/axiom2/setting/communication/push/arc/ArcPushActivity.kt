/*
 * Shows and saves the push settings of one alarm receiver centre, whose id arrives as an intent
 * extra and defaults to 1. On creation it zips the device's capability request with its receiver
 * list request and passes the paired result to ArcPushSubscriber. The save button packs the
 * presenter's items into a SendArcListItem and posts it through ArcSaveSubscriber. Both requests
 * show the waiting dialog first and run through the presenter's subscribe. showItems builds the
 * adapter on its first call and refreshes it on later calls.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.arc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.SendARCCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SendArcListResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import unnamed.ArcPushAdapter
import unnamed.ArcPushSubscriber
import unnamed.ArcSaveSubscriber
import unnamed.R

class ArcPushActivity : BaseActivity(), ArcPushContract.View2 {

    companion object {
        @JvmStatic
        fun start(context: Context, id: Int) {
            val intent = Intent(context, ArcPushActivity::class.java)
            intent.putExtra("arc_id_key", id)
            context.startActivity(intent)
        }
    }

    /**
     * Receiver id used in the title and given to the presenter; it stays 1 when the extra is
     * absent.
     */
    var arcId = 1
    /**
     * Null until the first showItems call, which also makes the save button visible.
     */
    var adapter: ArcPushAdapter? = null

    lateinit var presenter: ArcPushPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arc_push_axiom2_component)
        arcId = intent.getIntExtra("arc_id_key", 1)
        findViewById<TitleBar>(R.id.title_bar).setTitleText(getString(R.string.ax2_alarmReceiverCenter_ID, arcId))
        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        // The presenter must exist before the click listener and the load below, because both read
        // its deviceId, arcId and items.
        presenter = ArcPushPresenter(this, arcId)

        findViewById<RecyclerView>(R.id.rv_arc).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            presenter.view.showWaitingDialog()
            val item = SendArcListResp.SendArcListItem()
            // The payload is built from presenter.items at click time, so it reflects whatever
            // state those items hold then.
            item.sendARC = SendArcListResp.SendARC.from(presenter.items)
            presenter.subscribe(
                Axiom2HttpUtil.setSendArc(presenter.deviceId, presenter.arcId, item),
                ArcSaveSubscriber(presenter, presenter.view)
            )
        }
        presenter.view.showWaitingDialog()
        // Capabilities and the current receiver list are loaded together
        val request = Observable.zip(
            Axiom2HttpUtil.getSendArcCap(presenter.deviceId),
            Axiom2HttpUtil.getSendArcList(presenter.deviceId),
            BiFunction { cap: SendARCCapResp, list: SendArcListResp -> ArcPushPresenter.combine(cap, list) }
        )
        presenter.subscribe(request, ArcPushSubscriber(presenter, presenter.view))
    }

    override fun showItems(items: List<PushItemInfo>) {
        // On the first call the adapter wraps the given list. Later calls ignore the argument and
        // only refresh the existing adapter, so the list it already holds must be the one that
        // changed.
        adapter.let {
            if (it == null) {
                findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
                adapter = ArcPushAdapter(items)
                findViewById<RecyclerView>(R.id.rv_arc).adapter = adapter
            } else {
                it.refresh()
                adapter?.notifyDataSetChanged()
            }
        }
    }

}
