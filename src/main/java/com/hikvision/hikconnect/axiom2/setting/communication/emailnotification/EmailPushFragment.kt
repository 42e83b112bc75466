/*
 * Drives a settings screen for one e-mail notification slot of a device: it fills input fields
 * from a MailingBean supplied by the host, limits and checks what the user types, and sends test
 * e-mails. Field limits come from the mailing capabilities in IsapiDataCache, while current values
 * come from MailingHost.getMailingBean(position). Switch taps flip in-memory flags (emailEnabled,
 * authEnabled, backupEnabled, encryptionKey) that buildTestRequest later reads together with the
 * field text. Slot 0 acts as the primary mailbox, and the other slots get a backup switch that
 * only responds while slot 0 is enabled. Test e-mails go out through Axiom2HttpUtil, synchronously
 * or asynchronously, and the handler triggers polls for the async result.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.emailnotification

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseFragment
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.MailingBean
import com.hikvision.hikconnect.axiom2.http.bean.MailingCapabilitiesResp
import com.hikvision.hikconnect.axiom2.http.bean.MailingTestReq
import com.hikvision.hikconnect.axiom2.http.bean.NetworkCapResp
import com.hikvision.hikconnect.axiom2.http.bean.TestEmailAsyncReq
import com.hikvision.hikconnect.axiom2.setting.model.AddressingFormatTypeEnum
import com.hikvision.hikconnect.axiom2.setting.model.EncryptedTypeEnum
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.axiom2.widget.GroupLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min
import unnamed.AppSession
import unnamed.EmailTestResultConsumer
import unnamed.EncryptionSelectListener
import unnamed.IsapiDataCache
import unnamed.R
import unnamed.TestEmailAsyncConsumer
import unnamed.TestNotificationConsumer

class EmailPushFragment : BaseFragment() {

    /**
     * Any message delivered here starts one poll of the async test result through
     * fetchEmailTestResult. The message content is ignored. onDestroy removes pending messages, so
     * no poll starts after the fragment is destroyed.
     */
    internal val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            fetchEmailTestResult(this@EmailPushFragment)
        }
    }

    /**
     * Set in onAttach. It supplies the MailingBean for this slot and for slot 0, which
     * updateBackupSwitch and onBackupSwitchClick consult.
     */
    private var listener: MailingHost? = null
    /**
     * Slot index read from the "position_key" argument, defaulting to 0. Slot 0 never shows the
     * backup-mailbox row.
     */
    private var position = 0
    private var emailEnabled = false
    private var authEnabled = false
    /**
     * Stays null until a receiver carries a backupEnabled value or the switch is tapped. Null is
     * drawn as off.
     */
    private var backupEnabled: Boolean? = null
    private var encryptionDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null
    /**
     * Read once from the cached capabilities when the fragment is constructed. It only supplies
     * min/max limits and the presence of the backup option. Inside loadMailingData and
     * buildTestRequest, a local variable of the same name holds the host's current values instead.
     */
    private var mailingBean: MailingBean? =
        (IsapiDataCache.cache[MailingCapabilitiesResp::class.java.name] as MailingCapabilitiesResp?)?.mailingDTOList?.firstOrNull()
    /**
     * Uses the smaller of the IP and host-name minimums, with a missing bound counting as 0,
     * because the field accepts either form. For example, an IP min of 7 and a host-name min of 1
     * give 1.
     */
    private var minAddressLength: Int =
        min(mailingBean?.sender?.smtp?.ipAddress?.min ?: 0, mailingBean?.sender?.smtp?.hostName?.min ?: 0)
    /**
     * Uses the larger of the two maximums, with a missing bound counting as 64. For example, an IP
     * max of 15 and no host-name max give max(15, 64) = 64.
     */
    private var maxAddressLength: Int =
        max(mailingBean?.sender?.smtp?.ipAddress?.max ?: 64, mailingBean?.sender?.smtp?.hostName?.max ?: 64)
    /**
     * Holds the selected EncryptedTypeEnum key. It starts as unencrypted, is overwritten by
     * loadMailingData, and is read by buildTestRequest and the encryption dialog. It is internal,
     * so code elsewhere in the module can set it.
     */
    internal var encryptionKey = EncryptedTypeEnum.UNENCRYPTED.key
    /**
     * Filled only once, when the encryption dialog is first built in onEncryptionClick.
     */
    private val encryptionItems: ArrayList<ActionSheetListDialog.ItemInfo> = arrayListOf()
    /**
     * Captured at construction and used as the target device for every test request and poll.
     */
    private val deviceId = AppSession.getInstance().getDeviceId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A plain cast, so attaching to a host that does not implement MailingHost throws
        // ClassCastException.
        listener = context as MailingHost
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = arguments?.getInt("position_key") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_email_push_axiom2_component, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued poll messages so fetchEmailTestResult cannot run against a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.email_switch).setOnClickListener { onEmailSwitchClick(this, it) }
        view.findViewById<EditText>(R.id.et_sender_name).addTextChangedListener(EmailTextWatcher(view.findViewById(R.id.et_sender_name)))
        // Sender name, receiver name and user name are trimmed of leading and trailing control
        // characters and spaces when they lose focus. The address, port and password fields are
        // not trimmed.
        arrayOf<EditText>(
            view.findViewById(R.id.et_username),
            view.findViewById(R.id.et_receiver_name),
            view.findViewById(R.id.et_sender_name)
        ).forEach { it.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> trimTextOnFocusLost(v, hasFocus) } }
        view.findViewById<EditText>(R.id.et_sender_address).addTextChangedListener(EmailTextWatcher(view.findViewById(R.id.et_sender_address)))
        view.findViewById<EditText>(R.id.et_smtp_server_address).addTextChangedListener(EmailTextWatcher(view.findViewById(R.id.et_smtp_server_address)))
        view.findViewById<EditText>(R.id.et_smtp_server_port).addTextChangedListener(EmailTextWatcher(view.findViewById(R.id.et_smtp_server_port)))
        view.findViewById<LinearLayout>(R.id.ll_encryption_type).setOnClickListener { onEncryptionClick(this, it) }
        view.findViewById<ImageView>(R.id.server_auth_switch).setOnClickListener { onAuthSwitchClick(this, it) }
        view.findViewById<EditText>(R.id.et_username).addTextChangedListener(EmailTextWatcher(view.findViewById(R.id.et_username)))
        view.findViewById<EditText>(R.id.et_password).addTextChangedListener(EmailTextWatcher(view.findViewById(R.id.et_password)))
        view.findViewById<EditText>(R.id.et_password_confirm).addTextChangedListener(EmailTextWatcher(view.findViewById(R.id.et_password_confirm)))
        view.findViewById<EditText>(R.id.et_receiver_address).addTextChangedListener(EmailTextWatcher(view.findViewById(R.id.et_receiver_address)))
        view.findViewById<EditText>(R.id.et_receiver_name).addTextChangedListener(EmailTextWatcher(view.findViewById(R.id.et_receiver_name)))
        view.findViewById<LinearLayout>(R.id.ly_receiver_test).setOnClickListener { onReceiverTestClick(this, it) }
        view.findViewById<ImageView>(R.id.email_backup_switch).setOnClickListener { onBackupSwitchClick(this, it) }
        // Must come after the listeners are attached, because the setText calls then pass through
        // the watchers with the view already in place.
        loadMailingData()
    }


    /**
     * Copies the host's bean for this slot into the views. If the host has no bean, it returns
     * early and every field keeps its layout default. It dereferences view!!, so it must only run
     * while the view exists.
     */
    fun loadMailingData() {

        val mailingBean = listener?.getMailingBean(position)
        if(mailingBean == null) {
            return
        }

        emailEnabled = mailingBean.enabled
        // Runs first so row visibility matches the stored enabled flag before any field text is
        // set.
        applyEmailEnabled(emailEnabled)

        val sender = mailingBean.sender
        if (sender != null) {

            view!!.findViewById<EditText>(R.id.et_sender_name).setText(
                sender.name?.value?:""
            )

            view!!.findViewById<EditText>(R.id.et_sender_address).setText(
                sender.emailAddress?.value?:""
            )

            val smtp = sender.smtp
            if(smtp != null) {

                // The saved addressing format decides which value is shown. Any format other than
                // IPADDRESS shows the host name.
                if(smtp.addressingFormatType == AddressingFormatTypeEnum.IPADDRESS.key) {
                    view!!.findViewById<EditText>(R.id.et_smtp_server_address).setText(
                        smtp.ipAddress?.value?:""
                    )
                } else {
                    view!!.findViewById<EditText>(R.id.et_smtp_server_address).setText(
                        smtp.hostName?.value?:""
                    )
                }

                view!!.findViewById<EditText>(R.id.et_smtp_server_port).setText(
                    smtp.portNo?.value?.let {
                        // The port goes through Integer.valueOf and back to text, so the field
                        // shows the plain decimal form. A missing port leaves the field empty.
                        Integer.valueOf(it).toString()
                    }?:""
                )

                // TLS wins over SSL. If both flags are true, the key becomes TLS, and if neither
                // is true, the key becomes unencrypted.
                encryptionKey =
                    if (smtp.enableTLS?.value?.equals(true) == true) EncryptedTypeEnum.TLS.key
                    else if (smtp.enableSSL?.value?.equals(true) == true) EncryptedTypeEnum.SSL.key
                    else EncryptedTypeEnum.UNENCRYPTED.key

                EncryptedTypeEnum.fromKey(encryptionKey)?.let {
                    view!!.findViewById<TextView>(
                        R.id.tv_encryption_type
                    ).setText(it.resId)
                }

                // An absent flag leaves authEnabled at its previous value rather than resetting it
                // to false.
                smtp.enableAuthorization?.let { authEnabled = it.value }
                view!!.findViewById<ImageView>(
                    R.id.server_auth_switch
                ).setImageResource(if (authEnabled) R.drawable.autologin_on else R.drawable.autologin_off)

                view!!.findViewById<EditText>(R.id.et_username).setText(
                    smtp.accountName?.value?:""
                )

                // Both password fields get the stored password, so they start out matching.
                view!!.findViewById<EditText>(R.id.et_password).setText(
                    smtp.password?.value?:""
                )
                view!!.findViewById<EditText>(R.id.et_password_confirm).setText(
                    smtp.password?.value?:""
                )
            }
        }
        // Only the first receiver in the list is shown and edited.
        val receiverDTO = mailingBean.receiverList?.receiverList?.firstOrNull()
        if(receiverDTO != null) {

            view!!.findViewById<EditText>(R.id.et_receiver_name).setText(
                receiverDTO.name?.value?:""
            )

            view!!.findViewById<EditText>(R.id.et_receiver_address).setText(
                receiverDTO.emailAddress?.value?:""
            )

            // As with auth, an absent value keeps whatever backupEnabled already held.
            // updateBackupSwitch then redraws the switch from it.
            receiverDTO.backupEnabled?.let { backupEnabled = it }
            updateBackupSwitch(backupEnabled)
        }

    }

    /**
     * Sets the switch image and shows or hides every sender, SMTP, auth and receiver row together.
     * When disabled, the backup row is hidden as well.
     */
    fun applyEmailEnabled(enabled: Boolean) {
        emailEnabled = enabled

        view!!.findViewById<ImageView>(R.id.email_switch).setImageResource(
            when {
                emailEnabled -> R.drawable.autologin_on
                else -> R.drawable.autologin_off
            }
        )
        when {
            emailEnabled -> {

                view!!.findViewById<LinearLayout>(R.id.ll_sender_name).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_sender_address).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_smtp_address).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_smtp_port).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_encryption_type).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_server_auth).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_user_name).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_user_pwd).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_user_pwd_confirm).visibility = View.VISIBLE
                view!!.findViewById<GroupLayout>(R.id.ly_receiver).visibility = View.VISIBLE

                // The backup row depends on the capability bean, not on the host's bean. It is
                // shown only for slots other than 0 whose first capability receiver declares
                // backupEnabled.
                if(position == 0) {
                    view!!.findViewById<LinearLayout>(R.id.ly_backup_email).visibility = View.GONE
                } else {
                    if((mailingBean?.receiverList?.receiverList?.firstOrNull()?.backupEnabled) != null) {
                        view!!.findViewById<LinearLayout>(R.id.ly_backup_email).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.ly_backup_email).visibility = View.GONE
                    }
                }

            }
            else -> {
                view!!.findViewById<LinearLayout>(R.id.ll_sender_name).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_sender_address).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_smtp_address).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_smtp_port).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_encryption_type).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_server_auth).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_user_name).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_user_pwd).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_user_pwd_confirm).visibility = View.GONE
                view!!.findViewById<GroupLayout>(R.id.ly_receiver).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ly_backup_email).visibility = View.GONE
            }
        }
    }

    /**
     * Always stores the value, but only redraws for slots other than 0. While slot 0 is disabled,
     * the switch is drawn with the disabled image whatever backupEnabled holds.
     */
    fun updateBackupSwitch(enabled: Boolean?) {
        backupEnabled = enabled
        if(position != 0) {
            var hasPrimaryBeanEnabled = listener?.getMailingBean(0)?.enabled?:false
            when {
                hasPrimaryBeanEnabled -> {
                    view!!.findViewById<ImageView>(R.id.email_backup_switch).setImageResource(
                        when {
                            backupEnabled == true -> R.drawable.autologin_on
                            else -> R.drawable.autologin_off
                        }
                    )
                }
                else -> {
                    view!!.findViewById<ImageView>(R.id.email_backup_switch).setImageResource(R.drawable.autologin_off_dis)
                }
            }
        }
    }

    /**
     * Caps the length of one field by reverting to the text it had just before the edit. Upper
     * bounds come from the capability bean, with fixed defaults (32, 64 or 16) when a bound is
     * missing.
     */
    inner class EmailTextWatcher(
        private val editText: EditText,
    ) : TextWatcher {

        /**
         * Captured in beforeTextChanged on every edit, so restoreText always returns to the last
         * accepted text.
         */
        private var previousText: String? = null
        /**
         * True means the next change is checked. restoreText sets it to false so the change caused
         * by its own setText is skipped once, after which the flag turns true again.
         */
        private var ignoreChange = true

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            previousText = s.toString()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (!ignoreChange) {
                ignoreChange = true
                return
            }

            val text = s.toString()
            // The watched EditText is compared with each field looked up from the fragment's view,
            // so each watcher applies only the branch for its own field.
            when (editText) {
                getView()?.findViewById<EditText>(R.id.et_sender_name) -> {
                    // For example, with a max of 32, typing a 33rd character reverts the field to
                    // the previous 32 characters.
                    if (text.length > (mailingBean?.sender?.name?.max ?: 32)) {
                        restoreText()
                    }
                }
                getView()?.findViewById<EditText>(R.id.et_sender_address) -> {
                    if (text.length > (mailingBean?.sender?.emailAddress?.max ?: 64)) {
                        restoreText()
                    }
                }
                getView()?.findViewById<EditText>(R.id.et_smtp_server_address) -> {
                    if (text.length > maxAddressLength) {
                        restoreText()
                    }
                }

                getView()?.findViewById<EditText>(R.id.et_smtp_server_port) -> {
                    // Only a non-empty, all-digit value is compared, and only when the capability
                    // gives a port maximum. Text that is not numeric is left alone here. For
                    // example, with a max of 65535, typing "655350" reverts to "65535".
                    if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text) && mailingBean?.sender?.smtp?.portNo?.max?.let { text.toInt() > it } == true) {
                        restoreText()
                    }
                }

                getView()?.findViewById<EditText>(R.id.et_username) -> {
                    if (text.length > (mailingBean?.sender?.smtp?.accountName?.max?:32)) {
                        restoreText()
                    }
                }

                getView()?.findViewById<EditText>(R.id.et_password) -> {
                    if (text.length > (mailingBean?.sender?.smtp?.password?.max?:16)) {
                        restoreText()
                    }
                }
                // The confirmation field uses the same password maximum as the password field.
                getView()?.findViewById<EditText>(R.id.et_password_confirm) -> {
                    if (text.length > (mailingBean?.sender?.smtp?.password?.max?:16)) {
                        restoreText()
                    }
                }

                getView()?.findViewById<EditText>(R.id.et_receiver_address) -> {
                    val receiverDTO = mailingBean?.receiverList?.receiverList?.firstOrNull()
                    if (text.length > (receiverDTO?.emailAddress?.max?: 64)) {
                        restoreText()
                    }
                }

                getView()?.findViewById<EditText>(R.id.et_receiver_name) -> {
                    val receiverDTO = mailingBean?.receiverList?.receiverList?.firstOrNull()
                    if (text.length > (receiverDTO?.name?.max?: 32)) {
                        restoreText()
                    }
                }
            }
        }

        /**
         * setText fires afterTextChanged again, so the flag is cleared first to make that nested
         * call return at once. The cursor is then moved to the end of the restored text.
         */
        private fun restoreText() {
            ignoreChange = false
            editText.setText(previousText)
            editText.setSelection(editText.length())
        }
    }

    /**
     * Toggles the master switch through applyEmailEnabled, which also shows or hides the dependent
     * rows.
     */
    fun onEmailSwitchClick(fragment: EmailPushFragment, view: View?) {
        fragment.applyEmailEnabled(!fragment.emailEnabled)
    }

    fun onBackupSwitchClick(fragment: EmailPushFragment, view: View?) {
        // Taps are ignored unless slot 0 is enabled, which matches the disabled image drawn by
        // updateBackupSwitch.
        val mailingBean = fragment.listener?.getMailingBean(0)
        if(mailingBean?.enabled != true) {
            return
        }
        // A null backupEnabled counts as false, so the first tap turns backup on.
        fragment.updateBackupSwitch(!(fragment.backupEnabled == true))
    }

    /**
     * Removes every character at or below ' ' from both ends once the field loses focus. For
     * example, "  ab " gives start 2 and end 3, leaving "ab". An all-space or empty text ends with
     * start past end, giving an empty string.
     */
    private fun trimTextOnFocusLost(view: View?, hasFocus: Boolean) {
        if(!hasFocus) {
            val editText = view as TextView
            var s = editText.text
            var start = 0
            var end = s.length - 1
            var hasNonSpaceChar = false
            while(start <= end) {
                // It first walks start forward to the first visible character, then switches to
                // walking end backward from the right.
                val checkPos = if (hasNonSpaceChar) end else start
                val checkChar = s[checkPos]
                val isSpace = checkChar <= ' '
                if(!hasNonSpaceChar) {
                    if(!isSpace) {
                        hasNonSpaceChar = true
                    } else {
                        start++
                    }
                } else {
                    if(!isSpace) {
                        break
                    } else {
                        end--
                    }
                }
            }
            s = s.subSequence(start, end + 1)
            editText.text = s
        }
    }

    private fun onReceiverTestClick(fragment: EmailPushFragment, view: View?) {

        // An empty receiver address stops the test with a toast before any request is built.
        if( fragment.getView()!!.findViewById<EditText>(R.id.et_receiver_address).text.toString().length == 0 ) {
            val tips = fragment.getString(R.string.ax2_receiver_address_null)
            fragment.showToast(tips)
            return
        }

        // The cached network capabilities decide the path. A missing cache entry counts as not
        // supporting async testing.
        val isSupportTestEmailAsync =
            (IsapiDataCache.cache[NetworkCapResp::class.java.name] as NetworkCapResp?)?.isSupportTestAsynEmail() == true

        when {
            isSupportTestEmailAsync -> {
                fragment.showWaitingDialog(fragment.getString(R.string.ax2_testing))
                // The test request built from the current fields is converted to the async request
                // type. handleTestResult receives the subscription's Disposable at subscribe time,
                // and TestEmailAsyncConsumer handles the reply on the main thread.
                TestEmailAsyncReq().run {
                    Axiom2HttpUtil
                        .testEmailAsync(fragment.deviceId, this.convertFromMailingTestReq(fragment.buildTestRequest()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { fragment.handleTestResult(it) }
                        .subscribe(TestEmailAsyncConsumer(fragment))
                    // Returns from onReceiverTestClick itself, so the synchronous branch is not
                    // reached.
                    return
                }
            }
            else -> {
                val mailingTestReq = fragment.buildTestRequest()
                fragment.showWaitingDialog()
                // Sends the same test request in a single call, and TestNotificationConsumer
                // receives the reply on the main thread.
                Axiom2HttpUtil
                    .testNotificationEmail(fragment.deviceId, mailingTestReq)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { fragment.handleTestResult(it) }
                    .subscribe(TestNotificationConsumer(fragment))
            }
        }
    }

    private fun onEncryptionClick(fragment: EmailPushFragment, view: View?) {

        // The dialog and its items are built on the first tap and then reused. The items follow
        // the order of EncryptedTypeEnum.values(), and each item's key is the enum key.
        if (fragment.encryptionDialog == null) {

            fragment.encryptionItems.clear()
            EncryptedTypeEnum.values().forEach {
                fragment.encryptionItems.add(ActionSheetListDialog.ItemInfo(
                    fragment.getString(it.resId), it.key
                ))
            }

            fragment.encryptionDialog = ActionSheetListDialog(
                fragment.requireContext(), fragment.encryptionItems, EncryptionSelectListener(fragment)
            )
        }

        // Title and selected key are refreshed on every tap, so the dialog highlights the current
        // encryptionKey even after loadMailingData changed it.
        fragment.encryptionDialog?.setTitle(R.string.kSelectEncryptionType)
        fragment.encryptionDialog?.setSelectedKey(fragment.encryptionKey)
        fragment.encryptionDialog?.show()
    }

    /**
     * Only flips the flag and its image. The user name and password rows stay visible either way.
     */
    private fun onAuthSwitchClick(fragment: EmailPushFragment, view: View?) {
        fragment.authEnabled = !fragment.authEnabled
        fragment.getView()!!.findViewById<ImageView>(R.id.server_auth_switch).setImageResource(
            when {
                fragment.authEnabled -> R.drawable.autologin_on
                else -> R.drawable.autologin_off
            })
    }

    /**
     * Builds a test request from what is currently typed on screen, not from the stored bean. The
     * exception is the receiver id, which comes from the host's bean for this slot.
     */
    fun buildTestRequest() : MailingTestReq {
        val mailingTestReq = MailingTestReq()

        // The sender name and account name are trimmed of characters at or below ' '. The
        // addresses are sent as typed.
        mailingTestReq.sendName = getView()!!.findViewById<EditText>(R.id.et_sender_name).text.toString().run {
            trim { it <= ' ' }
        }
        mailingTestReq.sendEmailAddress = getView()!!.findViewById<EditText>(R.id.et_sender_address).text.toString()

        getView()!!.findViewById<EditText>(R.id.et_smtp_server_address).text.toString().run {
            // Text that isIpAddress accepts is sent as ipAddress with the IPADDRESS format.
            // Anything else, including empty text, is sent as hostName with the HOSTNAME format.
            if(!isIpAddress(this)) {
                mailingTestReq.hostName = this
                mailingTestReq.addressingFormatType = AddressingFormatTypeEnum.HOSTNAME.key
            } else {
                mailingTestReq.ipAddress = this
                mailingTestReq.addressingFormatType = AddressingFormatTypeEnum.IPADDRESS.key
            }
        }

        // ipv6Address is always sent as an empty string.
        mailingTestReq.ipv6Address = ""

        // An empty or non-numeric port is sent as "0". For example, "" becomes 0 and then "0".
        mailingTestReq.portNo = (getView()!!.findViewById<EditText>(R.id.et_smtp_server_port).text.toString().toIntOrNull()?:0).toString()
        // Both encryption flags are derived from the single encryptionKey value.
        mailingTestReq.enableSSL = encryptionKey == EncryptedTypeEnum.SSL.key
        mailingTestReq.enableTLS = encryptionKey == EncryptedTypeEnum.TLS.key
        mailingTestReq.enableAuthorization = authEnabled
        mailingTestReq.accountName = getView()!!.findViewById<EditText>(R.id.et_username).text.toString().run {
            trim { it <= ' ' }
        }
        // The password is set only when the field is not empty. The confirmation field is not read
        // here.
        if (getView()!!.findViewById<EditText>(R.id.et_password).text.toString().isNotEmpty()) {
            mailingTestReq.password =
                getView()!!.findViewById<EditText>(R.id.et_password).text.toString()
        }

        val mailingBean = listener?.getMailingBean(position)
        val receiverDTO = mailingBean?.receiverList?.receiverList?.firstOrNull()

        val requestReceiverDto = MailingTestReq.ReceiverListDTO.ReceiverDTO().apply {
            // Falls back to id "1" when the host's bean has no first receiver.
            id = receiverDTO?.id?.value?: "1"
            emailAddress = getView()!!.findViewById<EditText>(R.id.et_receiver_address).text.toString()
            name = getView()!!.findViewById<EditText>(R.id.et_receiver_name).text.toString()
        }
        // The request always carries exactly one receiver.
        val requestReceiverDeviceDto = MailingTestReq.ReceiverListDTO().apply {
            receiverList = arrayListOf<MailingTestReq.ReceiverListDTO.ReceiverDTO>().apply {
                add(requestReceiverDto)
            }
        }
        mailingTestReq.receiverList = requestReceiverDeviceDto

        return mailingTestReq
    }

    /**
     * Checks the given input against the minimum lengths from the capabilities
     * and shows an error on the field when it is too short.
     */
    fun validateEditText(text: EditText?): Boolean {
        val s = text?.text.toString()
        when (text) {
            view?.findViewById<EditText>(R.id.et_sender_name) -> {
                view!!.findViewById<EditText>(R.id.et_sender_name).error = null
                view!!.findViewById<EditText>(R.id.et_sender_name).clearFocus()
                if (s.length < (mailingBean?.sender?.name?.min ?: 0)) {
                    view!!.findViewById<EditText>(R.id.et_sender_name).error =
                        getString(R.string.ax2_invalid_keypad_pwd) + " " + getString(R.string.ax2_sender_name)
                    view!!.findViewById<EditText>(R.id.et_sender_name).requestFocus()
                    return false
                }
            }
            view?.findViewById<EditText>(R.id.et_sender_address) -> {
                view!!.findViewById<EditText>(R.id.et_sender_address).error = null
                view!!.findViewById<EditText>(R.id.et_sender_address).clearFocus()
                if (s.length < (mailingBean?.sender?.emailAddress?.min ?: 0)) {
                    view!!.findViewById<EditText>(R.id.et_sender_address).error =
                        getString(R.string.kEmailInvalid)
                    view!!.findViewById<EditText>(R.id.et_sender_address).requestFocus()
                    return false
                }
            }
            view?.findViewById<EditText>(R.id.et_smtp_server_address) -> {
                view!!.findViewById<EditText>(R.id.et_smtp_server_address).error = null
                view!!.findViewById<EditText>(R.id.et_smtp_server_address).clearFocus()
                if (s.length < minAddressLength) {
                    view!!.findViewById<EditText>(R.id.et_smtp_server_address).error =
                        getString(R.string.ax2_invalid_keypad_pwd) + " " + getString(R.string.ax2_smtp_server_address)
                    view!!.findViewById<EditText>(R.id.et_smtp_server_address).requestFocus()
                    return false
                }
            }
            view?.findViewById<EditText>(R.id.et_smtp_server_port) -> {
                view!!.findViewById<EditText>(R.id.et_smtp_server_port).error = null
                view!!.findViewById<EditText>(R.id.et_smtp_server_port).clearFocus()
                // An empty port is rejected outright. A non-digit port passes this method because
                // only all-digit text is compared with the minimum.
                if (TextUtils.isEmpty(s)) {
                    view!!.findViewById<EditText>(R.id.et_smtp_server_port).error =
                        getString(R.string.ax2_smtp_port_null)
                    view!!.findViewById<EditText>(R.id.et_smtp_server_port).requestFocus()
                    return false
                }
                if (TextUtils.isDigitsOnly(s)) {
                    // For example, with a minimum of 1, the port "0" is rejected.
                    if (s.toInt() < (mailingBean?.sender?.smtp?.portNo?.min ?: 0)) {
                        view!!.findViewById<EditText>(R.id.et_smtp_server_port).error =
                            getString(R.string.ax2_invalid_keypad_pwd) + " " + getString(R.string.ax2_smtp_server_port)
                        view!!.findViewById<EditText>(R.id.et_smtp_server_port).requestFocus()
                        return false
                    }
                }
            }
            view?.findViewById<EditText>(R.id.et_username) -> {
                view!!.findViewById<EditText>(R.id.et_username).error = null
                view!!.findViewById<EditText>(R.id.et_username).clearFocus()
                if (s.length < (mailingBean?.sender?.smtp?.accountName?.min ?: 0)) {
                    view!!.findViewById<EditText>(R.id.et_username).error =
                        getString(R.string.kUserNameIllegal)
                    view!!.findViewById<EditText>(R.id.et_username).requestFocus()
                    return false
                }
            }
            view?.findViewById<EditText>(R.id.et_password) -> {
                view!!.findViewById<EditText>(R.id.et_password).error = null
                view!!.findViewById<EditText>(R.id.et_password).clearFocus()
                if (s.length < (mailingBean?.sender?.smtp?.password?.min ?: 0)) {
                    view!!.findViewById<EditText>(R.id.et_password).error =
                        getString(R.string.kPasswordIllegal)
                    view!!.findViewById<EditText>(R.id.et_password).requestFocus()
                    return false
                }
            }
            view?.findViewById<EditText>(R.id.et_password_confirm) -> {
                view!!.findViewById<EditText>(R.id.et_password_confirm).error = null
                view!!.findViewById<EditText>(R.id.et_password_confirm).clearFocus()
                if (s.length < (mailingBean?.sender?.smtp?.password?.min ?: 0)) {
                    view!!.findViewById<EditText>(R.id.et_password_confirm).error =
                        getString(R.string.kPasswordIllegal)
                    view!!.findViewById<EditText>(R.id.et_password_confirm).requestFocus()
                    return false
                }
            }
            view?.findViewById<EditText>(R.id.et_receiver_address) -> {
                view!!.findViewById<EditText>(R.id.et_receiver_address).error = null
                view!!.findViewById<EditText>(R.id.et_receiver_address).clearFocus()
                val receiverDTO = mailingBean?.receiverList?.receiverList?.firstOrNull()
                if (s.length < (receiverDTO?.emailAddress?.min ?: 0)) {
                    view!!.findViewById<EditText>(R.id.et_receiver_address).error =
                        getString(R.string.kEmailInvalid)
                    view!!.findViewById<EditText>(R.id.et_receiver_address).requestFocus()
                    return false
                }
            }
            view?.findViewById<EditText>(R.id.et_receiver_name) -> {
                view!!.findViewById<EditText>(R.id.et_receiver_name).error = null
                view!!.findViewById<EditText>(R.id.et_receiver_name).clearFocus()
                val receiverDTO = mailingBean?.receiverList?.receiverList?.firstOrNull()
                if (s.length < (receiverDTO?.name?.min ?: 0)) {
                    view!!.findViewById<EditText>(R.id.et_receiver_name).error =
                        getString(R.string.ax2_invalid_keypad_pwd) + " " + getString(R.string.ax2_receiver_name)
                    view!!.findViewById<EditText>(R.id.et_receiver_name).requestFocus()
                    return false
                }
            }
        }
        return true
    }

    /**
     * 判断是否是IP
     */
    fun isIpAddress(str: String): Boolean {
        var str = str
        if (TextUtils.isEmpty(str) || str.length < 7)
            return false

        if (str.startsWith("http://")) {
            val strs = str.split("http://".toRegex()).toTypedArray()
            if (strs.size > 1) {
                str = str.split("http://".toRegex()).toTypedArray()[1]
            }
        }
        if (str.contains(":")) {
            val strs = str.split(":".toRegex()).toTypedArray()
            if (strs.size > 1) {
                str = str.split(":".toRegex()).toTypedArray()[0]
            }
        }

        val pattern = Pattern
            .compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}")
        val matcher = pattern.matcher(str)
        if (matcher.find()) {
            val split = str.split("\\.".toRegex()).toTypedArray()
            // A match with more than four dot-separated parts, such as "1.2.3.4.5", is rejected.
            if (split.size == 4) {
                try {
                    for (s in split) {
                        if (Integer.parseInt(s) < 0 || Integer.parseInt(s) > 255) {
                            return false
                        }
                    }
                    return true
                } catch (ignored: Exception) {
                }

            } else {
                return false
            }
        }
        return false
    }

    /**
     * Implemented by the host context. getMailingBean supplies the current values for a slot
     * index, and index 0 is treated as the primary mailbox.
     */
    interface MailingHost {
        fun onMailingChanged(mailingBean: MailingBean?)
        fun getMailingBean(position: Int) : MailingBean?
    }

    /**
     * Sends one request for the async test result. The subscription's Disposable goes to
     * handleTestResult, and the reply goes to EmailTestResultConsumer on the main thread. Each
     * handler message starts exactly one such request.
     */
    private fun fetchEmailTestResult(fragment: EmailPushFragment) {
        Axiom2HttpUtil
            .getEmailAsyncTestResult(fragment.deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { fragment.handleTestResult(it) }
            .subscribe(EmailTestResultConsumer(fragment))
    }

}
