package com.hikvision.hikconnect.axiom2.setting.communication.emailnotification

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.MailingBean
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.R

/**
 * The panel's event email settings: loads its mailing entries and their limits, then shows one
 * EmailPushFragment per entry (argument position_key), to which it hands the entry's saved bean.
 */
class EmailPushActivity : BaseActivity(), EmailPushFragment.MailingHost, EmailPushContract.View {

    private val presenter = EmailPushPresenter(this)

    private var mailingList: MutableList<MailingBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_push_axiom2_component)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.p02_email_notification)
        loadMailing()
    }

    /** Reads the entries and the limits together (EmailPushPresenter); the limits are kept in IsapiDataCache, where the fragments read them. */
    private fun loadMailing() {
        presenter.getMailing(AppSession.getInstance().getDeviceId())
    }

    override fun showMailingList(list: List<MailingBean>) {
        mailingList = list.toMutableList()
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filterIsInstance<EmailPushFragment>().forEach { transaction.remove(it) }
        list.indices.forEach { position ->
            transaction.add(R.id.ll_mailing, EmailPushFragment().apply {
                arguments = Bundle().apply { putInt("position_key", position) }
            })
        }
        transaction.commitNowAllowingStateLoss()
    }

    override fun onMailingChanged(mailingBean: MailingBean?) {
        val position = mailingList.indexOfFirst { it.id != null && it.id == mailingBean?.id }
        if (mailingBean != null && position >= 0) mailingList[position] = mailingBean
    }

    override fun getMailingBean(position: Int): MailingBean? = mailingList.getOrNull(position)
}
