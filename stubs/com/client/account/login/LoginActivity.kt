/*
 * Stand-in for the account service's sign-in screen (no real sign-in): an 11-digit phone number signs in
 * locally (is_login, login_token, login_phone in the preferences) and returns RESULT_OK.
 */
package com.client.account.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.mh.gauge.intelligent.R
import common.util.PrefUtils

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<View>(R.id.tv_login).setOnClickListener {
            val phone = findViewById<EditText>(R.id.et_login_phone).text.toString().trim()
            if (!phone.matches(Regex("\\d{11}"))) {
                PrefUtils.showToast("请输入11位手机号码")
                return@setOnClickListener
            }
            PrefUtils.put("is_login", true)
            PrefUtils.put("login_token", "local-$phone")
            PrefUtils.put("login_phone", phone)
            setResult(RESULT_OK)
            finish()
        }
    }
}
