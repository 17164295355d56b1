package com.zaltanix.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity without a toolbar: shows getLayoutId() and then calls initView().
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first, so initView() runs with its views already in place.
        setContentView(getLayoutId())
        initView()
    }
}
