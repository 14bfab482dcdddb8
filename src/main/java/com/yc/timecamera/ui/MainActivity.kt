/*
 * Builds the app's main screen by filling the inherited lists with three fragments, three tab
 * labels, and two icon sets and two colors for the tabs. initView also tries to delete the
 * "imageCache" path. Permission and activity results are forwarded to the first fragment after the
 * base class handles them.
 */
package com.yc.timecamera.ui

import android.content.Intent
import android.view.View
import com.yc.basis.ui.BasisMainVpActivity
import com.yc.basis.utils.DrawableUtil
import com.yc.basis.utils.File10Util
import com.yc.timecamera.R
import com.yc.timecamera.dialog.LoginDialog
import com.yc.timecamera.ui.fragment.MeFragment
import com.yc.timecamera.ui.fragment.OneFragment
import com.yc.timecamera.ui.fragment.TwoFragment
import java.io.File

class MainActivity : BasisMainVpActivity() {

    override fun initView() {
        setContentView(R.layout.activity_main)
        pager = findViewById(R.id.vp_main)
        // Fragments, text views and both drawable lists must stay in the same order, since entries
        // share an index per tab.
        mData.add(OneFragment())
        mData.add(TwoFragment())
        mData.add(MeFragment())

        textViews.add(findViewById(R.id.tv_main_one))
        textViews.add(findViewById(R.id.tv_main_two))
        textViews.add(findViewById(R.id.tv_main_three))

        drawablesY.add(DrawableUtil.getDrawable(R.drawable.shouye_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.tuce_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.wode_s))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.shouye))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.tuce))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.wode))

        colorY = resources.getColor(R.color.main_color)
        colorN = resources.getColor(R.color.color_AAAAAA)
        delete()
    }

    fun delete() {
        try {
            // File.delete returns false, not an error, when the path holds a non-empty directory;
            // any exception is swallowed so startup goes on.
            File(File10Util.getFilePath("imageCache")).delete()
        } catch (e: Exception) {

        }
    }

    override fun baseClick(v: View?) {
    }

    override fun login() {
        LoginDialog.login(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the fragment at index 0 receives these results, whichever fragment started the
        // request.
        mData[0].onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mData[0].onActivityResult(requestCode, resultCode, data)
    }
}
