/*
 * Lists the panel's users and keeps that list current. onCreate wires the title bar, the retry
 * text and the RecyclerView, then asks UserListPresenter for the users; the answer comes back
 * through showUserList or showLoadFailed. Tapping a row opens UserDetailActivity for a result, and
 * the add button opens AddUserActivity for a result. A RESULT_OK from either screen makes
 * onActivityResult load the whole list again. The adapter holds its own list of users and redraws
 * every row on each load.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.alarmhost.axiom.setting.account.AddUserActivity
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R
import unnamed.UserDetailInfo

/**
 * The panel's user list: its users with their levels and permissions, loaded by UserListPresenter.
 * A user opens the user detail screen; a change made there (rename, delete) reloads the list, as does a user
 * added on the add-user screen (the title bar's add button).
 */
class UserListActivity : BaseActivity(), UserListContract.UserListView {

    /**
     * Set near the end of onCreate. The retry and row listeners read it only when they are
     * clicked, which is after it has been set.
     */
    private lateinit var presenter: UserListPresenter
    /**
     * Built along with the activity, so it can be attached to the RecyclerView before the
     * presenter exists.
     */
    private val adapter = UserAdapter()
    private lateinit var loadFailed: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p01_user_list)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton { onBackPressed() }
        titleBar.setTitle(R.string.p02_setting_user)
        titleBar.addRightButton(R.drawable.im_white_box_plus) {
            // The request code lets onActivityResult tell this screen's result apart from the
            // detail screen's result.
            startActivityForResult(Intent(this, AddUserActivity::class.java), REQUEST_ADD_USER)
        }
        loadFailed = findViewById(R.id.tv_load_failed)
        // A tap retries the same load. The text stays visible until a later showUserList hides it.
        loadFailed.setOnClickListener { presenter.loadUserList() }
        val list = findViewById<RecyclerView>(R.id.rv_user_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Created only after every view is bound, so an answer from the presenter always finds the
        // list and the failure text in place.
        presenter = UserListPresenter(this, this)
        presenter.loadUserList()
    }

    override fun showUserList(userList: MutableList<UserDetailInfo>, alarmHostCap: AlarmHostCap?) {
        loadFailed.visibility = View.GONE
        // toList gives the adapter a list of its own. The rows change only here, and not when the
        // caller later changes its mutable list.
        adapter.users = userList.toList()
        adapter.notifyDataSetChanged()
    }

    override fun showLoadFailed() {
        loadFailed.visibility = View.VISIBLE
    }

    private fun openUser(user: UserDetailInfo) {
        val intent = Intent(this, UserDetailActivity::class.java)
        // A user without an id is sent to the detail screen with id 0.
        intent.putExtra("user_id_key", user.id ?: 0)
        intent.putExtra("user_name_key", user.userName)
        // The level travels as the enum's name.
        intent.putExtra("user_type_key", user.userLevel.name)
        intent.putExtra("user_operate_type_key", user.userOperateType)
        intent.putExtra("single_key_pad_key", user.singleKeypadEnable)
        startActivityForResult(intent, REQUEST_USER_DETAIL)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes lead to the same reload. A cancelled result, or any other result,
        // leaves the list as it is.
        if ((requestCode == REQUEST_USER_DETAIL || requestCode == REQUEST_ADD_USER) && resultCode == Activity.RESULT_OK) {
            presenter.loadUserList()
        }
    }

    /**
     * Declared as an inner class so that its rows can call the activity's openUser.
     */
    private inner class UserAdapter : RecyclerView.Adapter<UserHolder>() {
        var users: List<UserDetailInfo> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            UserHolder(LayoutInflater.from(parent.context).inflate(R.layout.p01_user_list_item, parent, false))

        override fun getItemCount() = users.size

        override fun onBindViewHolder(holder: UserHolder, position: Int) {
            val user = users[position]
            holder.name.text = user.userName
            holder.level.setText(user.userLevel.resId)
            // Permissions are joined with ", ". A user with no permissions shows an empty text.
            holder.permissions.text = user.permissionList.joinToString(", ") { it.permission }
            holder.itemView.setOnClickListener { openUser(user) }
        }
    }

    private class UserHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_user_name)
        val level: TextView = view.findViewById(R.id.tv_user_level)
        val permissions: TextView = view.findViewById(R.id.tv_user_permission)
    }

    companion object {
        /**
         * The two codes differ so that onActivityResult can tell the detail screen from the
         * add-user screen.
         */
        const val REQUEST_USER_DETAIL = 1001
        const val REQUEST_ADD_USER = 1002
    }
}
